/*
 * Shows and edits the user's profile. initData sends the saved api_token to api/my/info and, on
 * state 0, loads the avatar, puts the member name into the editable field and shows the phone. The
 * save button runs saveName, which posts the field's trimmed text to api/my/editInfo and toasts
 * the server's msg. Both requests share the inherited map, so each clears it before filling it.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: The user's avatar, name and phone from api/my/info, opened from the mine tab; the name
 * is edited here and saved with api/my/editInfo.
 */
public class PersonCenterActivity extends BaseActivity {

    private ImageView iv_avatar;
    private EditText et_name;
    private TextView tv_phone;
    private Button btn_save;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_center;
    }

    @Override
    public void initview() {
        setTitle(this, "个人资料");
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap on save is ignored, so the name is not submitted twice.
                if (StringUtils.isFastDoubleClick()) return;
                saveName();
            }
        });
    }

    @Override
    public void initData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        // The profile is fetched for the saved user's token, so a stored login is needed.
        map.put("api_token", HttpUtils.readUser(this).api_token);
        okhttpRequestManager.requestAsyn("api/my/info", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("个人资料", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero state leaves the avatar, name and phone blank without any
                    // message.
                    if (jsonObject.getInt("state") == 0) {
                        // The reply is parsed again into UserInfo so the fields come from the
                        // typed bean.
                        UserInfo.DataBean data = JsonUtils.parse(result, UserInfo.class).getData();
                        ImageLoaderUtil.loadHeadImg(iv_avatar, data.getAvatar());
                        // The name lands in the editable field, which saveName later reads back.
                        et_name.setText(data.getMember_name());
                        tv_phone.setText(data.getMember_mobile());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("个人资料", errorMsg);
            }
        });
    }

    private void saveName() {
        DialogMaker.showProgressDialog(this, "正在保存...", false);
        map.clear();
        map.put("api_token", HttpUtils.readUser(this).api_token);
        // The trimmed text is sent with no local check, so an empty field is sent as an empty
        // name.
        map.put("member_name", et_name.getText().toString().trim());
        okhttpRequestManager.requestAsyn("api/my/editInfo", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("修改资料", result);
                try {
                    // The msg is shown whatever the state, so success and rejection both show the
                    // server's text; nothing on screen is reloaded.
                    ToastUtils.showToast(PersonCenterActivity.this, new JSONObject(result).getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // On failure only the dialog closes and the error is logged; the typed name stays
                // in the field.
                LogUtils.i("修改资料", errorMsg);
            }
        });
    }
}
