/*
 * Settings screen with two actions. Changing the password opens UpdatePwdActivity. Logging out
 * posts the saved api_token to api/login/logout and, on state 0, overwrites the saved user,
 * broadcasts "com.zaltetra.receiver.action" and closes. Both clicks pass through the
 * fast-double-click guard first.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置: Settings, opened from the mine tab: change the password, or log out (the saved user is
 * cleared and MainActivity's receiver of "com.zaltetra.receiver.action" goes back to the home tab).
 */
public class SettingActivity extends BaseActivity {

    private TextView tv_update_pwd;
    private TextView tv_exit_login;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initview() {
        setTitle(this, "设置");
        tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
        tv_exit_login = (TextView) findViewById(R.id.tv_exit_login);
    }

    @Override
    public void initListener() {
        tv_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                // Opens the first step of the password change.
                jumpToActivity(SettingActivity.this, UpdatePwdActivity.class);
            }
        });
        tv_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                // The guard above keeps a quick second tap from sending a second logout.
                exitLogin();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void exitLogin() {
        DialogMaker.showProgressDialog(this, "正在退出...", false);
        map.clear();
        // The token of the user being logged out is read before the saved user is replaced below.
        map.put("api_token", HttpUtils.readUser(this).api_token);
        okhttpRequestManager.requestAsyn("api/login/logout", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("退出登录", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // The saved user, including its api_token, is overwritten by a newly built
                        // UserModel.
                        HttpUtils.saveUser(SettingActivity.this, new UserModel());
                        // The broadcast goes out after the save, so the replaced user is already
                        // stored when it is received.
                        sendBroadcast(new Intent("com.zaltetra.receiver.action"));
                        finish();
                    } else {
                        // A non-zero state keeps the user logged in and shows the server's reason.
                        ToastUtils.showToast(SettingActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // A network failure keeps the user logged in with no message on screen.
                LogUtils.i("退出登录", errorMsg);
            }
        });
    }
}
