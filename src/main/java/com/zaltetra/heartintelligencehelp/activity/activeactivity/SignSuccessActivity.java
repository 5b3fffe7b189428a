/*
 * Fetches the activity's details once in initData and fills a card with the cover, title, time
 * range and address. Only a state-0 response changes the views. Any other state, a parse error or
 * a network failure leaves the card as laid out, with at most a toast or a log line.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ActiveDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名成功: says that the sign-up went through and shows the activity named by "active_id"
 * (api/activity/show). Back closes it.
 */
public class SignSuccessActivity extends BaseActivity {

    /**
     * Read from the intent in initData and sent as "id".
     */
    private String active_id;
    ImageView item_iv_active_icon;
    TextView item_iv_active_name;
    TextView item_tv_active_time;
    TextView item_tv_active_address;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_success;
    }

    @Override
    public void initview() {
        setTitle(this, "报名成功");
        item_iv_active_icon = (ImageView) findViewById(R.id.item_iv_active_icon);
        item_iv_active_name = (TextView) findViewById(R.id.item_iv_active_name);
        item_tv_active_time = (TextView) findViewById(R.id.item_tv_active_time);
        item_tv_active_address = (TextView) findViewById(R.id.item_tv_active_address);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        active_id = getIntent().getStringExtra("active_id");
        UserModel userModel = HttpUtils.readUser(mContext);
        // Clears the inherited map before adding this request's keys, so no keys from an earlier
        // call are sent.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", active_id);
        okhttpRequestManager.requestAsyn("api/activity/show", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("GET线下课详情\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero state is passed over without any message.
                    if (jsonObject.getInt("state") == 0) {
                        ActiveDetailBean.DataBean data = JsonUtils.parse(result, ActiveDetailBean.class).getData();
                        ImageLoaderUtil.loadImg(item_iv_active_icon, data.getCover());
                        item_iv_active_name.setText(data.getTitle());
                        // Joins the start and end as given; for example, start A and end B show as
                        // 线下课时间：A至B.
                        item_tv_active_time.setText("线下课时间：" + data.getActivity_start_at() + "至" + data.getActivity_end_at());
                        item_tv_active_address.setText("线下课地址：" + data.getAddress());
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "线下课详情数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request is only logged, and the card stays empty.
                LogUtils.i("GET线下课详情", errorMsg);
            }
        });
    }
}
