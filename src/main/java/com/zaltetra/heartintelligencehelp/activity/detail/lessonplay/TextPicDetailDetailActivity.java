/*
 * On start, fetches one section by its goods_id and shows its name and HTML article. Each time the
 * screen leaves the foreground, a logged-in user's visit is recorded against the section and its
 * course. Both requests share the base class's map, and each clears it before filling it.
 */
package com.zaltetra.heartintelligencehelp.activity.detail.lessonplay;

import android.webkit.WebView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.LessonPlayBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情: One text section of a course, opened with
 * Contants.goods_id (section), Contants.lesson_id (course) and the int "position": its title and its
 * article (goods_content) from api/lesson/single; leaving records the section with api/lesson/learnRecord.
 */
public class TextPicDetailDetailActivity extends BaseActivity {

    /**
     * The section's id. It is sent as "id" to load the section and as "lesson_id" when the visit
     * is recorded.
     */
    private String goods_id;
    /**
     * The course's id, sent as "course_id" when the visit is recorded.
     */
    private String lesson_id;
    private int position;
    private TextView tv_title_desc;
    private WebView webview_content;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_text_pic_detail_detail;
    }

    @Override
    public void initview() {
        setTitle(this, "详情");
        tv_title_desc = (TextView) findViewById(R.id.tv_title_desc);
        webview_content = (WebView) findViewById(R.id.webview_content);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        lesson_id = getIntent().getStringExtra(Contants.lesson_id);
        position = getIntent().getIntExtra("position", 0);
        requestData();
    }

    private void requestData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // The stored user supplies the api_token sent with the section request.
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("id", goods_id);
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/lesson/single", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The dialog is dismissed before the body is parsed, so it closes even when
                // parsing fails.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("小节图文详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // The typed bean is built only after the state check succeeds.
                        LessonPlayBean.DataBean data = JsonUtils.parse(result, LessonPlayBean.class).getData();
                        tv_title_desc.setText(data.getGoods_name());
                        // The section's goods_content is treated as HTML and handed to WebViewUtil
                        // to show in the WebView.
                        WebViewUtil.loadHtmlUrl(webview_content, data.getGoods_content());
                    } else {
                        ToastUtils.showToast(TextPicDetailDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("小节图文详情", errorMsg);
                // On failure the dialog is closed and the error is logged; the user sees no
                // message.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs every time the screen leaves the foreground, so a logged-in user may send a
        // record several times. Users who are not logged in send none.
        if (HttpUtils.readUser(this).islogin) {
            RecordPlayTime();
        }
    }

    /**
     * 记录学习: the section (lesson_id) of the course (course_id); an article has no position.
     */
    private void RecordPlayTime() {
        // Clearing drops the "id" key left from the section request.
        map.clear();
        map.put("api_token", HttpUtils.readUser(this).api_token);
        // The server keys and the fields differ: the course id goes under "course_id" and the
        // section id under "lesson_id".
        map.put("course_id", lesson_id);
        map.put("lesson_id", goods_id);
        // A text section sends a fixed time of "0".
        map.put("time", "0");
        okhttpRequestManager.requestAsyn("api/lesson/learnRecord", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("记录学习", result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("记录学习", errorMsg);
            }
        });
    }
}
