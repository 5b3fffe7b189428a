/*
 * Collects a new bank card's details, gets an SMS verification code and submits both to the
 * server. On setup it binds the views and loads the user's profile to show a masked mobile number
 * in the phone field. The code label sends a code request and starts a countdown on success. The
 * add button checks six fields in order and posts the card data. All three requests reuse the
 * inherited map, clearing it first, and each shows a progress dialog that its callback dismisses
 * before reading the response.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.CountDownTimerUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.MyTextUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增银行卡
 */

public class AddMoneyCardActivity extends BaseActivity {
    /**
     * Inputs read by the add button; et_phone_number is only checked for emptiness and is not put
     * into either request map.
     */
    EditText  et_card_number, et_card_people, et_card_of_bank_name, et_card_of_bank, et_phone_number, et_code;
    TextView get_code;
    Button btn_add;
    CheckBox ck_user_agreement;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_money_card;
    }


    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        // The title bar's back control just closes this screen.
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        get_code = (TextView) findViewById(R.id.get_code);
        btn_add = (Button) findViewById(R.id.btn_add);
        ck_user_agreement = (CheckBox)findViewById(R.id.ck_user_agreement);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_card_people = (EditText) findViewById(R.id.et_card_people);
        et_card_of_bank_name = (EditText) findViewById(R.id.et_card_of_bank_name);
        et_card_of_bank = (EditText) findViewById(R.id.et_card_of_bank);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_code = (EditText) findViewById(R.id.et_code);
        // Runs once the views are bound, so the phone field is filled when the profile response
        // arrives; the other inputs start as the layout defines them.
        getUserInfo();
    }

    @Override
    public void initListener() {
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is only requested when the phone field has text; the request itself sends
                // just the token.
                if(MyTextUtils.isEtEmpty(et_phone_number)){
                    ToastUtils.showToast(mContext,"手机号不能为空");
                    return ;
                }
                requestCode();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first empty field with its own toast,
                // so only one problem is reported per tap; only when all six fields have text does
                // the card request go out.
                if(MyTextUtils.isEtEmpty(et_card_number)){
                    ToastUtils.showToast(mContext,"卡号不能为空");
                    return ;
                }
                if(MyTextUtils.isEtEmpty(et_card_people)){
                    ToastUtils.showToast(mContext,"持卡人姓名不能为空");
                    return ;
                }
                if(MyTextUtils.isEtEmpty(et_card_of_bank_name)){
                    ToastUtils.showToast(mContext,"银行名称不能为空");
                    return ;
                }
                if(MyTextUtils.isEtEmpty(et_card_of_bank)){
                    ToastUtils.showToast(mContext,"开户行不能为空");
                    return ;
                }
                if(MyTextUtils.isEtEmpty(et_phone_number)){
                    ToastUtils.showToast(mContext,"手机号不能为空");
                    return ;
                }
                if(MyTextUtils.isEtEmpty(et_code)){
                    ToastUtils.showToast(mContext,"验证码不能为空");
                    return ;
                }
                requestData();
            }
        });
    }

    /**
     * Posts the card as JSON to api/agent/bankAdd with the token, holder name, bank name, card
     * number, opening bank and code read from the inputs.
     */
    private void requestData() {
        // The stored user's api_token is read with no null check on the returned model.
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // Clearing drops keys left by an earlier request, such as the code or profile request,
        // since this screen's requests all share the one map.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("name", MyTextUtils.getEtText(et_card_people));
        map.put("bank_name", MyTextUtils.getEtText(et_card_of_bank_name));
        map.put("card", MyTextUtils.getEtText(et_card_number));
        map.put("opening_bank", MyTextUtils.getEtText(et_card_of_bank));
        map.put("code", MyTextUtils.getEtText(et_code));
        // The checkbox sets the default field: checked sends "1", unchecked sends "0".
        if(ck_user_agreement.isChecked()){
            map.put("default",String.valueOf(1));
        }else {
            map.put("default",String.valueOf(0));
        }
        okhttpRequestManager.requestAsyn("api/agent/bankAdd", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The dialog is dismissed before parsing so that it closes even when the body is
                // not valid JSON.
                DialogMaker.dismissProgressDialog();
                LogUtils.d("用户新增银行卡："+result);
                // State 0 means success; any other state shows the server's msg and keeps the
                // screen open for another try. A body that fails to parse is caught with no toast.
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if(state == 0){
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                        // Finishes the screen 500 ms after the success toast instead of at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },500);
                    }else{
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a failed request only the dialog closes and a log line is written; the user
                // sees no toast.
                DialogMaker.dismissProgressDialog();
                LogUtils.d("用户新增银行卡error");
            }
        });


    }

    @Override
    public void initData() {

    }

    /**
     * Asks api/sms/addBank to send a verification code, carrying only the api_token.
     */
    private void requestCode() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/sms/addBank", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("用户新增银行卡发送验证码："+result);
                try {
                    JSONObject jsonObject =new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if(state==0){
                        // After a successful send the code label gets a countdown of 60000 ms
                        // total in 1000 ms steps, that is 60 one-second ticks; a refused send only
                        // shows msg.
                        ToastUtils.showToast(mContext,"已发送");
                        //初始化倒计时
                        new CountDownTimerUtils(get_code, 60000, 1000).start();
                    }else{
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("用户新增银行卡发送验证码-error");
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // GETs api/my/info with the token; only the mobile number from the response is used here.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token",userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/info", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("获取用户信息", result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if(state == 0){
                        Gson gson=new Gson();
                        // Gson maps the whole body into UserInfo only after state is confirmed to
                        // be 0.
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        UserInfo.DataBean data = userInfo.getData();
                        String member_mobile = data.getMember_mobile();
                        // Masks the middle four characters: the first three, four stars, then
                        // everything from index 7, so "12345678901" shows as "123****8901"; the
                        // number needs at least seven characters. This masked text is what the
                        // later emptiness checks on the phone field see.
                        et_phone_number.setText(member_mobile.substring(0, 3) + "****" + member_mobile.substring(7, member_mobile.length()));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("获取用户信息", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

}
