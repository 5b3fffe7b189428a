/*
 * First step of a password change: it proves the user owns the registered phone number before
 * moving on. getUserInfo loads the phone number into the phone field, and the send-code click then
 * asks api/sms/change to send a code to it. On success, a 60-second countdown blocks resending.
 * Typing six or more characters enables the confirm button, which posts the code to api/sms/check.
 * When the answer says check is "1", UpdatePwdFinishActivity opens with the phone and code, and
 * this screen closes. initview must run before initListener, because the listeners are attached to
 * views it finds. userModel is only set in onResume, and both requests read its token.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.view.EditTextWithDel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {

    private TextView tv_phone;
    private EditTextWithDel et_input_code;
    private TextView tv_get_code;
    private Button btn_get_code;
    /**
     * Empty until getUserInfo succeeds; while empty, the send-code click does nothing.
     */
    private String phone = "";
    /**
     * Set in onResume and read by sendCode and the confirm click. It stays null until the first
     * onResume.
     */
    private UserModel userModel;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initData() {
        // Only the phone number comes back from this call; the token comes from userModel.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so requests use whatever token is stored by then.
        userModel = HttpUtils.readUser(this);

    }

    @Override
    public void initListener() {

        et_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length without trimming. Five characters keep the button grey and
                // disabled; the sixth enables it.
                if (s.length() >= 6) {
                    btn_get_code.setEnabled(true);
                    btn_get_code.setBackgroundResource(R.drawable.shape_button);
                } else {
                    btn_get_code.setEnabled(false);
                    btn_get_code.setBackgroundResource(R.drawable.shape_button_gray);
                }
            }

        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick())
                    return;
                // With no phone loaded yet, the tap is ignored without any message.
                if (phone == null || TextUtils.isEmpty(phone)) {
                    return;
                }
                sendCode(phone);
            }
        });

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_input_code.getText().toString().trim();
                // Reachable despite the six-character gate. For example, six spaces enable the
                // button but trim to empty here.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(UpdatePwdActivity.this, "请输入验证码");
                    return;
                }
                DialogMaker.showProgressDialog(UpdatePwdActivity.this, "正在加载中...", false);
                map.put("phone", phone);
                map.put("captcha", et_input_code.getText().toString().trim());
                map.put("api_token", userModel.api_token);
                // The string "6" is sent as the type field.
                map.put("type", "6");
                okhttpRequestManager.requestAsyn("api/sms/check", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        LogUtils.i("修改密码", result);
                        DialogMaker.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing state, data or check key throws JSONException, which is
                            // caught below and shows nothing.
                            int state = jsonObject.getInt("state");
                            if (state == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String check = data.getString("check");
                                // Only the exact string "1" counts as accepted; anything else
                                // shows the invalid-code toast.
                                if (check.equals("1")) {
                                    Intent intent = new Intent(UpdatePwdActivity.this, UpdatePwdFinishActivity.class);
                                    // Extras are added only when a phone is known, so the next
                                    // screen can receive neither of them.
                                    if (phone != null && !TextUtils.isEmpty(phone)) {
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("sms", et_input_code.getText().toString().trim());
                                    }
                                    startActivity(intent);
                                    // Finishing means Back from the next screen does not return to
                                    // this one.
                                    finish();
                                } else {
                                    ToastUtils.showToast(UpdatePwdActivity.this, "验证码错误或者已经失效");
                                }
                            } else {
                                // Non-zero states show the server's own msg text.
                                ToastUtils.showToast(UpdatePwdActivity.this, jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LogUtils.i("修改密码", errorMsg);
                        DialogMaker.dismissProgressDialog();
                    }
                });
            }
        });

    }

    @Override
    public void initview() {
        setTitle(this, "修改密码");

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_input_code = (EditTextWithDel) findViewById(R.id.et_input_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);

        // Starts disabled to match the empty input; the text watcher takes over from here.
        btn_get_code.setEnabled(false);
        btn_get_code.setBackgroundResource(R.drawable.shape_button_gray);

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Not cancelable, so the dialog stays until either callback dismisses it.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/info", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("获取用户信息", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        UserInfo.DataBean data = userInfo.getData();
                        // Stored for both click handlers and shown as plain text.
                        phone = data.getMember_mobile();
                        tv_phone.setText(phone);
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

    /**
     * Called only with a non-empty phone. It relies on onResume having set userModel.
     */
    private void sendCode(String mobile) {
        DialogMaker.showProgressDialog(this, "正在发送中...", false);
        // Clears the inherited map so parameters from the earlier profile request are not resent.
        map.clear();
        map.put("phone", mobile);
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/sms/change", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("发送验证码", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // Both branches show the server's msg, but only state 0 starts the resend
                    // countdown.
                    if (state == 0) {
                        ToastUtils.showToast(UpdatePwdActivity.this, jsonObject.getString("msg"));
                        getCaptchaTime();
                    } else {
                        ToastUtils.showToast(UpdatePwdActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("发送验证码", errorMsg);
            }
        });
    }

    /**
     * 验证码重发时间
     */
    int captchaTime = 60;
    Runnable mRunnable;
    /**
     * Created with the activity on the main thread, so every tick runs there and may update
     * tv_get_code directly.
     */
    Handler mHandler = new Handler();

    /**
     * Each tick lowers the count and re-posts itself one second later. Starting at 60, the first
     * tick shows 59, and when the count reaches 0 the button text is restored and the chain stops
     * because nothing is re-posted. A new countdown replaces a running one.
     */
    private void getCaptchaTime() {
        // Drops a pending tick from a previous countdown. captchaTime is not reset here, so a
        // countdown restarted at 42 shows 41 next.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                captchaTime--;
                if (captchaTime == -1) {
                    mHandler.removeCallbacks(mRunnable);
                    return;
                }
                // At 0 the button becomes clickable again, and the count resets to 60 so the next
                // send starts a full countdown.
                if (captchaTime <= 0) {
                    mHandler.removeCallbacks(mRunnable);
                    tv_get_code.setClickable(true);
                    tv_get_code.setText("重新发送");
                    tv_get_code.setTextColor(getResources().getColor(R.color.main_color));
                    captchaTime = 60;
                } else {
                    // For example, the first tick shows 已发送(59)s and makes the text unclickable,
                    // so no resend can start mid-countdown.
                    tv_get_code.setText("已发送(" + captchaTime + ")s");
                    tv_get_code.setClickable(false);
                    tv_get_code.setTextColor(getResources().getColor(R.color.gray_text));
                    // Re-posting this same runnable keeps a single chain, which the
                    // removeCallbacks calls can cancel.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick comes one second after a successful send, so the text stays unchanged
        // during that second.
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the countdown does not touch tv_get_code after the activity
        // is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
