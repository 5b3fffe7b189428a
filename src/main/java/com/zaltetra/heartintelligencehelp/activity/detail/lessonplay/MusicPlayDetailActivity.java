/*
 * Plays one audio lesson and shows its cover, title and three tabbed pages built from the loaded
 * lesson. Each onResume posts a MusicStatus event and reloads the lesson. A successful load fills
 * the views, starts the player at the position from the response, rebuilds the tabs and records
 * learning. The lesson text, attachments, lesson list and position are kept in public fields and
 * getters for use outside this class. onPause saves whether the player is playing and its current
 * position, and reports that position for logged-in users. onStop and onDestroy read that saved
 * state, pause the player and post the URL and position on EventBus.
 */
package com.zaltetra.heartintelligencehelp.activity.detail.lessonplay;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.MyFragmetPagerAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.base.IApplication;
import com.zaltetra.heartintelligencehelp.beannew.MusicPlayBean;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.MusicStatus;
import com.zaltetra.heartintelligencehelp.fragment.lessonplay.LessonCourseFragment;
import com.zaltetra.heartintelligencehelp.fragment.lessonplay.LessonIntroduceFragment;
import com.zaltetra.heartintelligencehelp.fragment.lessonplay.LessonSelectFragment;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.CourseBean;
import com.zaltetra.heartintelligencehelp.model.LessonPlayBean;
import com.zaltetra.heartintelligencehelp.model.LessonTableBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.view.CommonVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频播放页面
 */
public class MusicPlayDetailActivity extends BaseActivity {

    private ImageView iv_banner_lesson_play;
    private SlidingTabLayout sliding_tabs_lesson;
    private LinearLayout ll_slide_tab;
    private ViewPager view_pager_lesson;
    private String[] TITLES;
    private ArrayList<Fragment> fragments;
    private MyFragmetPagerAdapter myFragmetPagerAdapter;
    /**
     * Taken from IApplication.instance.getData(), or an empty list when that is null.
     */
    public List<LessonTableBean> lessonlist;
    public int position = 0;
    private TextView tv_title_desc;
    public String goods_id;
    public String lesson_id;
    private CommonVideoView common_videoView_music;
    public String goods_content;
    public List<CourseBean> attachList;
    /**
     * Player position from onPause, parsed as an int from getCurrDuration and forwarded in
     * MusicPlayBean.
     */
    int seek;
    /**
     * Captured in onPause so onStop and onDestroy know whether playback was running.
     */
    boolean is_video_play;
    /**
     * Stays "" until a load succeeds, so a MusicPlayBean posted before then carries "" rather than
     * null.
     */
    String goods_url = "";
    @Override
    public int getLayoutResId() {
        return R.layout.activity_lesson_play_music;
    }

    @Override
    public void initData() {

        // Missing extras become "" so the request parameters are never null.
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        lesson_id = getIntent().getStringExtra(Contants.lesson_id);
        if (null==lesson_id){
            lesson_id = "";
        }
        if (null==goods_id){
            goods_id = "";
        }
        lessonlist = IApplication.instance.getData();

        if (lessonlist == null) {
            lessonlist = new ArrayList<>();
        }
        // Intent extra "position", defaulting to 0.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initListener() {

    }

    /**
     * Getters and setters for the description and attachments set by each successful load.
     */
    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public List<CourseBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<CourseBean> attachList) {
        this.attachList = attachList;
    }
    @Override
    public void initview() {
        setTitle(MusicPlayDetailActivity.this,"详情");
        iv_banner_lesson_play = (ImageView) findViewById(R.id.iv_banner_lesson_play);
        sliding_tabs_lesson = (SlidingTabLayout) findViewById(R.id.sliding_tabs_lesson);
        ll_slide_tab = (LinearLayout) findViewById(R.id.ll_slide_tab);
        view_pager_lesson = (ViewPager) findViewById(R.id.view_pager_lesson);
        tv_title_desc = (TextView) findViewById(R.id.tv_title_desc);
        common_videoView_music = (CommonVideoView) findViewById(R.id.common_videoView_music);
    }

    /**
     * Runs after every successful load. The pager adapter is created only on the first call, and
     * later calls rebuild its pages from the section just loaded. The order of TITLES has to match
     * the order of the three fragments.
     */
    private void initTitle() {
        TITLES = getResources().getStringArray(R.array.lesson_detail_play);

        // A new list of the three fragments is built on every call, in the same order as TITLES.
        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(new LessonIntroduceFragment());
        fragments.add(new LessonCourseFragment());
        fragments.add(new LessonSelectFragment());
        FragmentManager mChildFragmentManager =getSupportFragmentManager();
        if (myFragmetPagerAdapter == null) {
            myFragmetPagerAdapter = new MyFragmetPagerAdapter(mChildFragmentManager, fragments, TITLES);
            view_pager_lesson.setAdapter(myFragmetPagerAdapter);
        }else {
            myFragmetPagerAdapter.update(0);
        }

        sliding_tabs_lesson.setViewPager(view_pager_lesson);
        // Keeps the page that was selected before the reload and syncs the tab strip to it.
        view_pager_lesson.setCurrentItem(view_pager_lesson.getCurrentItem());
        sliding_tabs_lesson.setCurrentTab(view_pager_lesson.getCurrentItem());
        //设置选项卡字体颜色
        if (sliding_tabs_lesson.getCurrentTab() == view_pager_lesson.getCurrentItem()) {
            sliding_tabs_lesson.setTextSelectColor(getResources().getColor(R.color.black_light4));
        } else {
            sliding_tabs_lesson.setTextSelectColor(getResources().getColor(R.color.gray_text));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, before the reload.
        EventBus.getDefault().post(new MusicStatus("0"));
        // Reloading here means returning to the activity refetches the lesson and restarts the
        // player from the position in the response.
        requestData();
    }

    public void requestData() {

        DialogMaker.showProgressDialog(MusicPlayDetailActivity.this, "正在加载中...", false);
        UserModel userModel=  HttpUtils.readUser(this);
        map.clear();
        // The lesson is fetched by goods_id as "id".
        map.put("id",goods_id);
        map.put("api_token",userModel.api_token);
        LogUtils.i("id:sss",goods_id);

        okhttpRequestManager.requestAsyn("api/lesson/single",
                OkhttpRequestManager.TYPE_GET,
                map,new OkhttpRequestManager.ReqCallBack<String>(){

                    @Override
                    public void onReqSuccess(String result) {
                        DialogMaker.dismissProgressDialog();
                        LogUtils.i("小节音频详情",result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int state = jsonObject.getInt("state");
                            if (state==0){
                                Gson gson = new Gson();
                                LessonPlayBean lessonPlayBean = gson.fromJson(result, LessonPlayBean.class);
                                // Skips the image loads if the response arrives after the activity
                                // has started finishing.
                                if (!isFinishing()) {
                                    ImageLoaderUtil.loadImg(iv_banner_lesson_play,lessonPlayBean.getData().getGoods_cover());
                                }

                                tv_title_desc.setText(lessonPlayBean.getData().getGoods_name());

                                goods_content = lessonPlayBean.getData().getGoods_desc();
                                attachList = lessonPlayBean.getData().getAttach();
                                setGoods_content(goods_content);
                                setAttachList(attachList);

                                // Saved so onStop and onDestroy can include the URL in the
                                // MusicPlayBean they post.
                                goods_url = lessonPlayBean.getData().getGoods_url();
                                //设置播放时
                                common_videoView_music.setSeekCurrPosition( Integer.parseInt(lessonPlayBean.getData().getPlayback()) * 1000 );
                                //设置路径
                                common_videoView_music.start(lessonPlayBean.getData().getGoods_url());
                                //设置图片
                                if (!isFinishing()) {
                                    Glide.with(MusicPlayDetailActivity.this)
                                            .load( lessonPlayBean.getData().getGoods_cover() )
                                            .fitCenter()
                                            .into( common_videoView_music.imageView );
                                }

                                // Runs after goods_content and attachList are set, so the rebuilt
                                // pages are created after the new data is stored.
                                initTitle();
                                //记录学习时长
                                RecordLearnLeason(lesson_id,goods_id);
                            }else {
                                // A nonzero state shows the server's "msg" and leaves the views as
                                // they were.
                                ToastUtils.showToast(MusicPlayDetailActivity.this,jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast(MusicPlayDetailActivity.this,"小节音频详情数据异常");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LogUtils.i("小节音频详情",errorMsg);
                        // A failure only closes the dialog, so the page keeps whatever it showed
                        // before.
                        DialogMaker.dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Saved before onStop so that onStop and onDestroy see the state from before the player is
        // paused.
        is_video_play = common_videoView_music.isPlaying();
        seek = Integer.parseInt(common_videoView_music.getCurrDuration());
        LogUtils.d("==暂停==");
        UserModel userModel = HttpUtils.readUser(MusicPlayDetailActivity.this);
        // Only logged-in users send their position to the server.
        if (userModel.islogin){
            RecordPlayTime();
        }
        // The result only selects a log message.
        if (isAppOnForeground()) {
            LogUtils.d("----切換到后台");
        }
        else {
            LogUtils.d("----切換到前台");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("==停止==");
        // is_video_play is not reset here, so if it was true, onDestroy pauses and posts the same
        // MusicPlayBean again.
        if(is_video_play) {
            common_videoView_music.pause();
            LogUtils.d("正在播放------");
            EventBus.getDefault().post(new MusicPlayBean(goods_url,String.valueOf(seek)));

        }
    }

    @Override
    public void onDestroy() {
        if (is_video_play) {
            common_videoView_music.pause();
            LogUtils.d("正在播放------");
            EventBus.getDefault().post(new MusicPlayBean(goods_url, String.valueOf(seek)));

        }
        super.onDestroy();
        LogUtils.d("==销毁==");
    }

    /**
     * 判断app是否在前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A process counts only if its name equals this package name and its importance is
        // IMPORTANCE_FOREGROUND.
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        // With no process list available, the app is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视频播放记录时长
     */
    private void RecordPlayTime() {
        // Sends the player's current getCurrDuration as "time" in a JSON POST using the shared
        // map; the response is only logged and is not applied to the page.
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("course_id", lesson_id);
        map.put("lesson_id", goods_id);
        map.put("time", common_videoView_music.getCurrDuration());
        LogUtils.i("参数", map.toString());

        okhttpRequestManager.requestAsyn("api/lesson/learnRecord",
                OkhttpRequestManager.TYPE_POST_JSON,
                map, new OkhttpRequestManager.ReqCallBack<String>() {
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
