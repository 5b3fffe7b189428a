/*
 * Last step of the password change. initData takes the phone and sms code from the intent. The
 * finish button checks that the new password is not empty and matches the repeat, then
 * changePassword posts token, phone, code and password to api/login/change. The server's msg is
 * always toasted, and the screen closes only when state is 0.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码: Last step of the password change, opened with the "phone" and the checked "sms" code:
 * the new password, typed twice, is sent with them to api/login/change.
 */
public class UpdatePwdFinishActivity extends BaseActivity {

    /**
     * Carried in from the previous step; null if the launching intent lacks the extra.
     */
    private String phone;
    private String sms;
    private EditText et_new_pwd;
    private EditText et_new_pwd_again;
    private Button btn_finish;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_pwd_finish;
    }

    @Override
    public void initview() {
        setTitle(this, "修改密码");
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initListener() {
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                // Both entries are trimmed before comparing, so "abc " and "abc" count as the same
                // password and "abc" is what gets sent.
                String password = et_new_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(UpdatePwdFinishActivity.this, "请输入新密码");
                    return;
                }
                // A mismatch stops here without any request.
                if (!password.equals(et_new_pwd_again.getText().toString().trim())) {
                    ToastUtils.showToast(UpdatePwdFinishActivity.this, "两次输入的密码不一致");
                    return;
                }
                changePassword(password);
            }
        });
    }

    @Override
    public void initData() {
        // Read in initData, so both values must be in the intent before this screen starts.
        phone = getIntent().getStringExtra("phone");
        sms = getIntent().getStringExtra("sms");
    }

    private void changePassword(String password) {
        DialogMaker.showProgressDialog(this, "正在提交...", false);
        map.clear();
        // The saved user's token goes along with the phone and code.
        map.put("api_token", HttpUtils.readUser(this).api_token);
        map.put("phone", phone);
        map.put("sms", sms);
        map.put("password", password);
        okhttpRequestManager.requestAsyn("api/login/change", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("修改密码", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The msg is shown before the state is checked, so every parseable reply
                    // produces a toast.
                    ToastUtils.showToast(UpdatePwdFinishActivity.this, jsonObject.getString("msg"));
                    // Only state 0 closes the screen; on any other state the user stays here and
                    // can try again.
                    if (jsonObject.getInt("state") == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("修改密码", errorMsg);
            }
        });
    }
}
