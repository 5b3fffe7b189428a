/*
 * Logs in with phone and password. login checks both fields, posts them to HttpBaseUrl.PWD_LOGIN
 * and, when the reply's state is 0, builds a UserModel from the reply's data. It marks that user
 * logged in with the returned api_token, saves it through HttpUtils and closes the screen. Any
 * other state, a malformed reply or a network failure shows a toast and keeps the screen open for
 * another try.
 */
package com.zaltetra.heartintelligencehelp.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.HttpBaseUrl;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: phone and password login. On success the user is saved as logged in with the server's
 * api_token and the screen closes, so the screen that opened it finds the login on resume.
 */
public class LoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_password;
    private Button btn_login;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initview() {
        setTitle(this, "登录");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void login() {
        // The phone is trimmed but the password is taken as typed, so leading or trailing spaces
        // count as part of the password.
        final String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // Both checks run before any request; the first empty field stops the login with its own
        // prompt.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        DialogMaker.showProgressDialog(this, "正在登录...", false);
        // map is shared with other requests from this screen, so it is cleared before the phone
        // and password go in.
        map.clear();
        map.put("phone", phone);
        map.put("password", password);
        okhttpRequestManager.requestAsyn(HttpBaseUrl.PWD_LOGIN, 2, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("登录", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString falls back to the typed phone when data has no user_name, so a
                        // reply whose data holds only an api_token yields a user named by the
                        // phone number.
                        UserModel user = new UserModel(data.optString("user_name", phone));
                        user.islogin = true;
                        // getString throws if api_token is missing, which jumps to the catch and
                        // shows 登录数据异常 without saving anything.
                        user.api_token = data.getString("api_token");
                        // The user is saved before finish, so the screen underneath already finds
                        // the logged-in state when it resumes.
                        HttpUtils.saveUser(LoginActivity.this, user);
                        ToastUtils.showToast(LoginActivity.this, jsonObject.getString("msg"));
                        finish();
                    } else {
                        ToastUtils.showToast(LoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks state, data or api_token, ends here.
                    ToastUtils.showToast(LoginActivity.this, "登录数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("登录", errorMsg);
                // Network failures show the raw error text to the user.
                ToastUtils.showToast(LoginActivity.this, errorMsg);
            }
        });
    }
}
