/*
 * Shows the account balance and coin count. initData sends the saved api_token to api/my/account.
 * On state 0 it writes data.account_amount and data.bcc into the two labels with fixed prefixes;
 * any other state toasts the server's msg. The labels keep their layout text until the reply
 * arrives.
 */
package com.zaltetra.heartintelligencehelp.activity.my.account;

import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户: Account page, opened from the mine tab: the balance and the coins from api/my/account.
 */
public class AccountActivity extends BaseActivity {

    private TextView tv_balance;
    private TextView tv_coin;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    public void initview() {
        setTitle(this, "我的账户");
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_coin = (TextView) findViewById(R.id.tv_coin);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        // The account is looked up by the saved user's token.
        map.put("api_token", HttpUtils.readUser(this).api_token);
        okhttpRequestManager.requestAsyn("api/my/account", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("账户", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Values are shown as the server sends them, with no formatting; an
                        // account_amount of "12.50" shows as 余额：￥12.50.
                        tv_balance.setText("余额：￥" + data.getString("account_amount"));
                        tv_coin.setText("智慧币：" + data.getString("bcc"));
                    } else {
                        // A non-zero state, such as a rejected token, shows the server's msg.
                        ToastUtils.showToast(AccountActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // A network failure only closes the dialog and logs the error.
                LogUtils.i("账户", errorMsg);
            }
        });
    }
}
