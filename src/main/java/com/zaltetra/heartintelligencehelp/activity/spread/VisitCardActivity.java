/*
 * Builds the card from two intent extras and one server call. initData writes the earnings line at
 * once, and requestCard then sends the id with the card flag. On state 0 it fills the title and
 * draws the returned url as a QR bitmap. A progress dialog covers the request and is closed on
 * both success and failure.
 */
package com.zaltetra.heartintelligencehelp.activity.spread;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ZXingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的名片: the user's spread card, opened with "spread_id" and "coinnum": the lesson's title, the QR
 * code of the user's spread link (api/lesson/spread) and the expected earnings.
 */
public class VisitCardActivity extends BaseActivity {

    private String spread_id;
    private String coinnum;
    private TextView tv_card_title;
    private TextView tv_card_coin;
    private ImageView iv_card_code;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_visit_card;
    }

    @Override
    public void initview() {
        setTitle(this, "我的名片");
        tv_card_title = (TextView) findViewById(R.id.tv_card_title);
        tv_card_coin = (TextView) findViewById(R.id.tv_card_coin);
        iv_card_code = (ImageView) findViewById(R.id.iv_card_code);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        spread_id = getIntent().getStringExtra("spread_id");
        coinnum = getIntent().getStringExtra("coinnum");
        // A missing coinnum shows as 0, so no extra gives 邀请好友学习，预计赚0元; any other value is shown
        // exactly as given.
        tv_card_coin.setText("邀请好友学习，预计赚" + (coinnum == null ? "0" : coinnum) + "元");
        requestCard();
    }

    private void requestCard() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // map is the shared request map from BaseActivity, so it is cleared before refilling to
        // drop keys left by earlier requests.
        map.clear();
        // A missing spread_id is sent as an empty string rather than left out of the request.
        map.put("id", spread_id == null ? "" : spread_id);
        map.put("api_token", HttpUtils.readUser(this).api_token);
        map.put("card", "1");
        okhttpRequestManager.requestAsyn("api/lesson/spread", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("我的名片", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any state other than 0 shows the server's msg as a toast and leaves the
                    // title and code empty.
                    if (jsonObject.getInt("state") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        tv_card_title.setText(data.getString("title"));
                        // The link becomes a 200 by 200 bitmap that is set straight into the
                        // ImageView.
                        iv_card_code.setImageBitmap(ZXingUtils.generateBitmap(data.getString("url"), 200, 200, false));
                    } else {
                        ToastUtils.showToast(VisitCardActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed; the dialog is already closed,
                    // and the screen stays without title or code.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure is only logged: no toast is shown, and the card keeps its empty title
                // and code.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("我的名片", errorMsg);
            }
        });
    }
}
