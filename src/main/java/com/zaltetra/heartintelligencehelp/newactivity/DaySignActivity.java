/*
 * Shows a daily poster fetched from api/information/playbill, filling a date, a weekday text, a
 * background image and a QR code generated from the returned URL inside rl_pic. Half a second
 * after a successful load, rl_pic is captured into bitmap; the two share buttons send that bitmap
 * through ShareUtil and then report the share with the poster id to api/information/sharePlaybill.
 * The save button writes rl_pic to a file directly, without waiting for that capture. Data loads
 * once, from initData.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.SignBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ZXingUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/*
日签
* */
public class DaySignActivity extends BaseActivity {

    RelativeLayout rl_pic;
    TextView tv_date;
    TextView tv_today_what;
    ImageView iv_qr_code;
    ImageView iv_bg;
    /**
     * id starts as "" so requestAddsSign can tell that no poster has loaded yet.
     */
    String url,id="";
    /**
     * Snapshot of rl_pic; stays null until the delayed capture in requestData runs, and both share
     * buttons do nothing while it is null.
     */
    private Bitmap bitmap;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_day_sign;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_today_what = (TextView) findViewById(R.id.tv_today_what);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayout ll_shar_wechat = (LinearLayout) findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) findViewById(R.id.ll_shar_wechat_circle);
        LinearLayout ll_save_pic = (LinearLayout) findViewById(R.id.ll_save_pic);

        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap == null) {
                    return;
                }
                ShareUtil shareUtil = new ShareUtil(DaySignActivity.this);
                // Shares with the SHARE_MEDIA.WEIXIN target, then reports the share right away
                // without waiting for the share's outcome.
                shareUtil.toShareImage(DaySignActivity.this, SHARE_MEDIA.WEIXIN, bitmap);
                requestAddsSign();
            }
        });

        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap == null) {
                    return;
                }
                ShareUtil shareUtil = new ShareUtil(DaySignActivity.this);
                // Same as the button above, but with the SHARE_MEDIA.WEIXIN_CIRCLE target.
                shareUtil.toShareImage(DaySignActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                requestAddsSign();

            }
        });


        ll_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the live rl_pic view rather than the cached bitmap; the millisecond
                // timestamp suffix gives each save its own name, e.g. a save at 1234 ms is named
                // heartintelligencehelp1234.
                FileUtils.saveBitmap(rl_pic, "heartintelligencehelp" + System.currentTimeMillis(), DaySignActivity.this);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        requestData();
    }



    private void requestData() {
        final UserModel userModel = HttpUtils.readUser(this);
        // The progress dialog stays up until either callback dismisses it.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/information/playbill", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("日签：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        SignBean bean = JsonUtils.parse(result, SignBean.class);
                        tv_date.setText(bean.getData().getTime());
                        tv_today_what.setText(bean.getData().getWeek());
                        ImageLoaderUtil.loadMyImg(iv_bg, bean.getData().getImage());

                        // The QR code encodes the returned URL at the image view's current width
                        // and height, so its size depends on iv_qr_code having been measured
                        // before the response arrives.
                        Bitmap qrBitmap = ZXingUtils.generateBitmap(bean.getData().getUrl(), iv_qr_code.getWidth(), iv_qr_code.getHeight(), true);
                        iv_qr_code.setImageBitmap(qrBitmap);

                        url = bean.getData().getUrl();
                        id = bean.getData().getId();
                        // Captures rl_pic 500 ms later instead of at once, after the texts and QR
                        // image set above have had a chance to be drawn; a share tapped before
                        // then finds bitmap still null and does nothing.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = FileUtils.viewTOBitmapBill(rl_pic, DaySignActivity.this);
                            }
                        }, 500);

                    } else {
                        // A non-zero state leaves the previous poster, bitmap and id untouched and
                        // only shows the server message.
                        ToastUtils.showToast(DaySignActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("\n", errorMsg);
            }
        });
    }


    /**
     * Reports one share of the current poster; only the id is sent, with no token, and the result
     * is only logged, or shown as a toast when the state is non-zero.
     */
    private void requestAddsSign() {

        // Skips the report until requestData has stored a poster id.
        if (id == null || id.equals("")) {
            return;
        }

        UserModel user = HttpUtils.readUser(this);
        map.clear();
        map.put("id", id);
        okhttpRequestManager.requestAsyn("api/information/sharePlaybill", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("日签加一：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state != 0) {
                        ToastUtils.showToast(DaySignActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("\n", errorMsg);
            }
        });
    }

}
