/*
 * Screen for requesting a cash withdrawal. On each resume it posts the stored api_token to
 * api/agent/withdrawInfo, and a state-0 reply fills balance, stock, the card list, and the first
 * card's id and text fields. The withdraw button checks those loaded values in order: balance at
 * least 50, stock not negative, at least one card, and a card id other than "0". The first three
 * failures show an error dialog; if all pass, it posts the typed amount and card id to
 * api/agent/withdraw and closes on state 0. A text watcher caps the amount field at the loaded
 * balance, and both requests reuse the inherited map, clearing it first.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.WithdrawInfo;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.MyTextUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现消息界面
 */

public class WithdrawMsgActivity extends BaseActivity{
    TextView tv_bank_card;
    Button btn_withdraw;
    EditText et_withdraw_money;
    /**
     * Available amount parsed from the account field of the last info reply; it stays 0 until a
     * reply arrives, so a click before then shows the under-50 dialog.
     */
    double balance = 0;
    /**
     * Parsed from the stock field of the reply; a negative value blocks withdrawal with dialog
     * type 3, while the default 0 passes.
     */
    double stock;
    /**
     * Latest error dialog; each showErrorDialog call replaces it, and the dialog's button
     * listeners dismiss whichever one is current.
     */
    Dialog mSignDialog;
    TextView tv_bank_name;
    TextView tv_card_number;
    TextView tv_card_of_person;
    TextView tv_account;
    /**
     * Null until the first state-0 info reply; the click handler treats null or empty as no bound
     * card.
     */
    List<WithdrawInfo.DataBean.DetailBean> detailBeans;

    /**
     * Id of the first card from the last reply that had cards; "0" means none yet, and the click
     * handler then returns without any dialog.
     */
    String bank_id = "0";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdraw_msg;
    }

    @Override
    public void initview() {
        // Assigned to the title bar field inherited from BaseActivity.
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);//标题
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);//银行卡
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);//银行名称
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);//卡号
        tv_card_of_person = (TextView) findViewById(R.id.tv_card_of_person);//持卡人
        tv_account = (TextView) findViewById(R.id.tv_account);//可提取
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);//提现按钮
        et_withdraw_money = (EditText) findViewById(R.id.et_withdraw_money);//提现金额

        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawMsgActivity.this.finish();
            }
        });

        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Checks run in this order, so only the first failing one shows a dialog, e.g.
             // balance 30 with no card shows type 2, not type 1.
             if (balance < 50) {
                    showErrorDialog(2);
                    return;
                }

                if (stock < 0) {
                    showErrorDialog(3);
                    return;
                }
                if (detailBeans == null || detailBeans.size() == 0) {
                    showErrorDialog(1);
                    return;
                }

                if (bank_id == null || bank_id.equals("0")) {
                    return;
                }
                // The amount is sent as the typed text. The watcher below has already cleared any
                // value above balance.
                withDraw(MyTextUtils.getEtText(et_withdraw_money), bank_id);
            }
        });

        et_withdraw_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.equals("") || s == null) {
                    return;
                }

                String price = s.toString();

                if (price.equals("") || price == null) {
                    return;
                }
                // Caps input at the last loaded balance: with balance 80, typing "81" clears the
                // field. The reset fires this callback again with empty text, which stops at the
                // empty check. A partial amount such as "." is left as typed.
                try {
                    if (Double.valueOf(price) > balance) {
                        et_withdraw_money.setText("");
                    }
                } catch (NumberFormatException e) {
                    // Text that does not parse ends the check and leaves the field unchanged.
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListener() {
        tv_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return, onResume reloads the info and shows the first card of the new reply.
                jumpToActivity(mContext, CardsListActivity.class);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return from the card screens, so balance, stock and
        // card data are refreshed after each visit.
        requestData();
    }

    private void requestData() {
        // The progress dialog is not cancelable; both request callbacks dismiss it.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        // The map is shared with withDraw; clearing it drops the sum and bank_id left from an
        // earlier withdraw call.
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/agent/withdrawInfo", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                DialogMaker.dismissProgressDialog();
                LogUtils.d("POST 提现页面的信息:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // Only state 0 updates the fields; any other state keeps the previous values
                    // and shows nothing.
                    if (state == 0) {
                        WithdrawInfo withdrawInfo = JsonUtils.parse(result, WithdrawInfo.class);
                        detailBeans = new ArrayList<>();
                        detailBeans.clear();
                        detailBeans = withdrawInfo.getData().getDetail();
                        balance = Double.valueOf(withdrawInfo.getData().getAccount());
                        stock = Double.valueOf(withdrawInfo.getData().getStock());
                        // Displays the server's account string as sent, not the parsed double.
                        tv_account.setText(withdrawInfo.getData().getAccount());
                        // With no cards, bank_id and the card fields keep their earlier values.
                        if (withdrawInfo.getData().getDetail() == null) {
                            return;
                        }
                        if (withdrawInfo.getData().getDetail().size() == 0) {
                            return;
                        }
                        // The first card in the list is the one the withdrawal will use.
                        bank_id = withdrawInfo.getData().getDetail().get(0).getId();
                        tv_bank_card.setText(withdrawInfo.getData().getDetail().get(0).getBank_name());
                        tv_bank_name.setText(withdrawInfo.getData().getDetail().get(0).getBank_name());
                        tv_card_number.setText(withdrawInfo.getData().getDetail().get(0).getCard());
                        tv_card_of_person.setText(withdrawInfo.getData().getDetail().get(0).getName());
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or has no integer state.
                    ToastUtils.showToast(mContext, "提现页面的信息数据异常");
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("提现页面的信息error:", errorMsg);
                // On failure the fields keep their earlier values and no message is shown.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * 弹出框
     */
    private void showErrorDialog(int typeError) {
        // The dialog cannot be closed by back or an outside touch, so only the image button's
        // listener closes it.
        mSignDialog = new Dialog(mContext, R.style.dialogFullscreenStyle);
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_withdraw_error, null);
        mSignDialog.setContentView(dialog);
        mSignDialog.setCancelable(false);
        mSignDialog.setCanceledOnTouchOutside(false);
        mSignDialog.show();
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        ImageView iv_bind_card = (ImageView) dialog.findViewById(R.id.iv_bind_card);

        // Type 1 (no card) opens AddMoneyCardActivity and dismisses; types 2 and 3 only dismiss.
        // Any other value shows the layout's default content with no click handler.
        if (typeError == 1) {
            tv_content.setText("绑定银行卡后才能申请提现");
            iv_bind_card.setImageResource(R.drawable.unable_content_botton_become);
            iv_bind_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToActivity(mContext, AddMoneyCardActivity.class);
                    mSignDialog.dismiss();
                }
            });
        } else if (typeError == 2) {
            tv_content.setText("团队奖金必须≥50元才能申请提现");
            iv_bind_card.setImageResource(R.drawable.unable_content_botton_become_1);
            iv_bind_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignDialog.dismiss();
                }
            });
        } else if (typeError == 3) {
            tv_content.setText("您的VIP名额为负值，需要完成补货，方可提现");
            iv_bind_card.setImageResource(R.drawable.unable_content_botton_become_1);
            iv_bind_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignDialog.dismiss();
                }
            });
        }
    }

    /**
     * 提现请求
     */
    private void withDraw(String money_number, String bank_id) {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        // The amount goes out exactly as typed, e.g. "60.5".
        map.put("sum", money_number);
        map.put("bank_id", bank_id);
        okhttpRequestManager.requestAsyn("api/agent/withdraw", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("POST 提现结果:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // On state 0 the server's msg is toasted and the screen closes; any other
                    // state keeps the screen open with no message.
                    if (state == 0) {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "提现结果数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("提现结果的信息error:", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
