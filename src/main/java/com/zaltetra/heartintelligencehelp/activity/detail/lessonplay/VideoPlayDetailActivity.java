/*
 * On start, fetches one video section by its goods_id and prepares IjkPlayerView with the saved
 * position, title, source and cover. It then posts MusicStatus "0" on EventBus. The player follows
 * the activity's lifecycle: it is paused in onPause and released in onDestroy. Each pause by a
 * logged-in user sends the current position to the server. The base class's map is cleared before
 * each request.
 */
package com.zaltetra.heartintelligencehelp.activity.detail.lessonplay;

import com.bumptech.glide.Glide;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.MusicStatus;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.LessonPlayBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.playview.media.IjkPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情: One video section of a course, opened with
 * Contants.goods_id (section), Contants.lesson_id (course) and the int "position": its video from
 * api/lesson/single in IjkPlayerView, from the saved position; leaving records the position with
 * api/lesson/learnRecord.
 */
public class VideoPlayDetailActivity extends BaseActivity {

    /**
     * The section's id. It is sent as "id" to load the video and as "lesson_id" when the position
     * is recorded.
     */
    private String goods_id;
    /**
     * The course's id, sent as "course_id" when the position is recorded.
     */
    private String lesson_id;
    private int position;
    private IjkPlayerView video_view_play;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_play_detail;
    }

    @Override
    public void initview() {
        setTitle(this, "详情");
        video_view_play = (IjkPlayerView) findViewById(R.id.video_view_play);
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
        // The stored user's api_token goes with the section request.
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("id", goods_id);
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/lesson/single", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Dismissed first, so the dialog closes even if parsing fails.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("小节视频详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // Example: a playback of "90" becomes a seek position of 90000.
                        LessonPlayBean.DataBean data = JsonUtils.parse(result, LessonPlayBean.class).getData();
                        // playback is in seconds, the player seeks in milliseconds.
                        video_view_play.setSeekPosition(Integer.parseInt(data.getPlayback()) * 1000);
                        // The seek position is set before init, and then the title and the
                        // goods_url source are given to the initialised player.
                        video_view_play.init().setTitle(data.getGoods_name())
                                .setVideoSource(null, data.getGoods_url(), data.getGoods_url(), null, null);
                        // The response can arrive after the user has left, so the cover is loaded
                        // into the player's thumbnail only while the activity is not finishing.
                        if (!isFinishing()) {
                            Glide.with(VideoPlayDetailActivity.this).load(data.getGoods_cover()).fitCenter().into(video_view_play.mPlayerThumb);
                        }
                        // Pauses the audio that plays in the background.
                        EventBus.getDefault().post(new MusicStatus("0"));
                    } else {
                        ToastUtils.showToast(VideoPlayDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("小节视频详情", errorMsg);
                // On failure the dialog is closed and the error is logged with no message to the
                // user.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused before the position is recorded, so RecordPlayTime reads
        // getCurrDuration from the paused player.
        video_view_play.onPause();
        // Only logged-in users record their position, and a record is sent on each pause.
        if (HttpUtils.readUser(this).islogin) {
            RecordPlayTime();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the activity's own teardown.
        video_view_play.onDestroy();
        super.onDestroy();
    }

    /**
     * 视频播放记录时长: the position in the section (lesson_id) of the course (course_id).
     */
    private void RecordPlayTime() {
        // Clearing drops the "id" key left from the section request.
        map.clear();
        map.put("api_token", HttpUtils.readUser(this).api_token);
        // The course id goes under "course_id" and the section id under "lesson_id", so the server
        // keys differ from the field names.
        map.put("course_id", lesson_id);
        map.put("lesson_id", goods_id);
        // The time sent is the player's getCurrDuration value, read at the moment of the pause.
        map.put("time", video_view_play.getCurrDuration());
        okhttpRequestManager.requestAsyn("api/lesson/learnRecord", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("记录时间", result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("记录时间", errorMsg);
            }
        });
    }
}
