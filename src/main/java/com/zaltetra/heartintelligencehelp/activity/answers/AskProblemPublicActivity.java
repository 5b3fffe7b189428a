/*
 * Checks the typed question and posts it with the user's api_token. The screen closes only when
 * the server answers with state 0. A progress dialog covers the request and is dismissed in both
 * callbacks.
 */
package com.zaltetra.heartintelligencehelp.activity.answers;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 提问: Asks a public question, opened from the find tab: the text goes to api/problem/askPublic.
 */
public class AskProblemPublicActivity extends BaseActivity {

    EditText et_problem_content;
    Button btn_submit;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ask_problem_public;
    }

    @Override
    public void initview() {
        setTitle(this, "提问");
        et_problem_content = (EditText) findViewById(R.id.et_problem_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped so that one press does not post the question twice.
                if (StringUtils.isFastDoubleClick())
                    return;
                // The text is trimmed first, so a question made only of spaces counts as empty and
                // is not sent.
                String content = et_problem_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, "请输入问题内容");
                    return;
                }
                askProblem(content);
            }
        });
    }

    @Override
    public void initData() {
    }

    private void askProblem(String content) {
        DialogMaker.showProgressDialog(this, "正在提交中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        // Clears the inherited map so that no keys from an earlier request are sent.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("problem_content", content);
        okhttpRequestManager.requestAsyn("api/problem/askPublic", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("提问", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown for any state.
                    ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getInt("state") == 0) {
                        // Only state 0 closes the screen; otherwise the text stays for another
                        // try.
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "提问数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the dialog closes and the error is only logged; the screen stays open
                // with its text.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("提问", errorMsg);
            }
        });
    }
}
