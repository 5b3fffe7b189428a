/*
 * Hosts the app's four bottom tabs and a floating "last lesson" bar. It switches tabs by hiding
 * every tab fragment and showing one, and it links push messages, an audio player service and
 * several server calls. onCreate builds the views and binds MusicService, whose binder later
 * drives the bar's play button and the EventBus play and pause events. onResume rebuilds the tab
 * list and reloads the last lesson, which fills the shared last field that every bar handler
 * reads. All server calls go through one OkhttpRequestManager and one shared parameter map that
 * each request clears first, and receivers, the EventBus subscription and the service binding are
 * released in onDestroy.
 */
package com.zaltetra.heartintelligencehelp.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.TextPicDetailDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.VideoPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.beannew.MusicPlayBean;
import com.zaltetra.heartintelligencehelp.beannew.MyLastBean;
import com.zaltetra.heartintelligencehelp.common.AppManager;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTeacher;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTogether;
import com.zaltetra.heartintelligencehelp.eventbean.MusicStatus;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UpdateBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.myfg.FindFragment;
import com.zaltetra.heartintelligencehelp.myfg.HomeNewFragment;
import com.zaltetra.heartintelligencehelp.myfg.minefragment.MineNewFragment;
import com.zaltetra.heartintelligencehelp.myfg.teacher.TeachersFragment;
import com.zaltetra.heartintelligencehelp.receiver.ExampleUtil;
import com.zaltetra.heartintelligencehelp.receiver.LocalBroadcastManager;
import com.zaltetra.heartintelligencehelp.service.MusicService;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.NoticationUtils;
import com.zaltetra.heartintelligencehelp.utils.SpUtils;
import com.zaltetra.heartintelligencehelp.utils.StatusBarManager;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static flag that is true only between onResume and onPause, so code outside this activity
     * can tell whether it is in front; it is set alongside the JPush resume and pause calls.
     */
    public static boolean isForeground = false;

    private BroadcastReceiver myReceiver;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; starting at 0
     * makes the first press always more than 2000 ms later.
     */
    private long mExitTime = 0; //退出时间
    private RadioGroup group;
    private RadioButton foot_bar_home, foot_bar_im, main_footbar_user, foot_bar_circle;
    /**
     * Tab fragments in tab order: 0 home, 1 find, 2 teachers, 3 mine. switchFragments hides only
     * the entries in this list, so a fragment added to the container but missing here would stay
     * visible.
     */
    private List<Fragment> listpages = new ArrayList<>();
    private FrameLayout container;
    private View rootView;
    private RelativeLayout layoutFooter, activity_footer;
    private View viewSplit;
    private UserModel userModel;
    private FindFragment findFragment;
    private HomeNewFragment homeFragment;
    private TeachersFragment teachersFragment;
    private MineNewFragment mineFragment = null;
    /**
     * Index of the selected tab, 0 to 3, in the same order as listpages.
     */
    public int tabPosition = 0;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    Dialog myupdateDialog;
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.zaltetra.heartintelligencehelp.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private OkhttpRequestManager okhttpRequestManager;
    /**
     * One parameter map reused by every request method; each clears it before filling so keys from
     * an earlier request are not sent.
     */
    private HashMap<String, String> map;
    public SharedPreferences sp;
    Dialog mDialog;
    private ImageView iv_close_lesson, iv_lesson_poup, iv_play_poup;
    private RelativeLayout rl_lesson_poup;
    private TextView tv_lesson_title_poup, tv_teacher_name_poup;
    /**
     * Last-studied lesson from the server, null until get_learning_lesson succeeds or when the
     * server returns none; the bar's click handlers read it and delBrowserRecord blanks its
     * fields.
     */
    private MyLastBean.DataBean.LastBean last;
    String itemType;
    /**
     * lesson_id and goods_id hold the audio to play next; getMusicVideo parses lesson_id as a
     * start position in whole seconds, so it has to hold digits when playback is requested.
     */
    String lesson_id = "", goods_id = "", goods_id_realy = "";

    /**
     * Assigned when the service connection is made; every player call checks it for null, so the
     * playback controls do nothing until binding completes.
     */
    private MusicService.MyBinder mBinder;
    /**
     * Kept so onDestroy can unbind the same connection object that was bound.
     */
    MyConnection conn;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded; the @Subscribe methods below are the handlers it delivers to.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sp = getSharedPreferences("config", MODE_PRIVATE);
        // commit writes the flag synchronously rather than in the background.
        sp.edit().putBoolean("isFirstRunning", false).commit();

        // The JPush registration id is stored under "registrationid" so other screens can read it
        // through SpUtils.
        String registrationID = JPushInterface.getRegistrationID(this);

        LogUtils.d("来到了首页----jpushId:" + registrationID);
        SpUtils.putString(this, "registrationid", registrationID);

        // The status bar style is set before setContentView; every view lookup from here on needs
        // setContentView to have run first.
        initSysTitileBar();
        okhttpRequestManager = OkhttpRequestManager.getInstance(this);
        map = new HashMap<>();
        setContentView(R.layout.activity_main);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Besides finding the tab views, this starts the tab fragments, both receivers, the update
        // check, the notification check and the MusicService binding.
        initview();

        AppManager.getAppManager().addActivity(this);

        // Lesson bar views; get_learning_lesson, first run from onResume after onCreate, relies on
        // these being set.
        iv_close_lesson = (ImageView) findViewById(R.id.iv_close_lesson);
        rl_lesson_poup = (RelativeLayout) findViewById(R.id.rl_lesson_poup);
        iv_lesson_poup = (ImageView) findViewById(R.id.iv_lesson_poup);
        tv_lesson_title_poup = (TextView) findViewById(R.id.tv_lesson_title_poup);
        tv_teacher_name_poup = (TextView) findViewById(R.id.tv_teacher_name_poup);
        iv_play_poup = (ImageView) findViewById(R.id.iv_play_poup);
        // Only audio lessons (item_type "3") react here: the bound player is toggled and the icon
        // swapped, play_popup_stop while playing and play_icon while paused. Text, video or an
        // unbound player leave everything unchanged.
        iv_play_poup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a second tap in quick succession so one press cannot
                // toggle twice.
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                last = getLast();
                if (last == null) {
                    return;
                }
                String item_type = last.getItem_type();
                String goods_type = last.getGoods_type();
                final String goods_id = last.getGoods_id();
                if (item_type.equals("3") && mBinder != null) {
                    if (mBinder.isplaying()) {
                        LogUtils.d("点击暂停了");
                        mBinder.pause();
                        iv_play_poup.setImageResource(R.drawable.play_icon);
                    } else {
                        LogUtils.d("点击开始了了");
                        mBinder.start();
                        iv_play_poup.setImageResource(R.drawable.play_popup_stop);
                    }
                }
            }
        });
        // Opens the screen matching the last lesson. goods_type "1" opens nothing; "2", "4" and
        // "5" open the lesson-play screens by item_type (1 text and pictures, 2 video, 3 audio)
        // with the goods id, the course id as lesson_id and position -1; "3" opens the detail
        // screens, where text passes goods_id while video and audio pass course_id under the
        // goods_id key. Any other value does nothing.
        rl_lesson_poup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                last = getLast();
                if (last == null) {
                    return;
                }
                String course_id = last.getCourse_id();
                String item_type = last.getItem_type();
                String goods_type = last.getGoods_type();
                String goods_id = last.getGoods_id();
                if (goods_type.equals("1")) {
                    return;
                }

                if (goods_type.equals("2") || goods_type.equals("4") || goods_type.equals("5")) {
                    if (item_type.equals("1")) {
                        Intent intent = new Intent(MainActivity.this, TextPicDetailDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        intent.putExtra(Contants.lesson_id, course_id);
                        intent.putExtra("position", -1);

                        startActivity(intent);
                    } else if (item_type.equals("2")) {
                        Intent intent = new Intent(MainActivity.this, VideoPlayDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        intent.putExtra(Contants.lesson_id, course_id);
                        intent.putExtra("position", -1);

                        startActivity(intent);
                    } else if (item_type.equals("3")) {
                        Intent intent = new Intent(MainActivity.this, MusicPlayDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        intent.putExtra(Contants.lesson_id, course_id);
                        intent.putExtra("position", -1);
                        startActivity(intent);

                    }
                } else if (goods_type.equals("3")) {
                    if (item_type.equals("1")) {
                        Intent intent = new Intent(MainActivity.this, TextPicDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        startActivity(intent);
                    } else if (item_type.equals("2")) {
                        Intent intent = new Intent(MainActivity.this, VideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id, course_id);
                        startActivity(intent);
                    } else if (item_type.equals("3")) {
                        Intent intent = new Intent(MainActivity.this, MusicVideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id, course_id);
                        startActivity(intent);
                    }
                }
            }
        });
        // The bar is hidden before the double-tap check, so even a dropped tap hides it; the
        // server-side delete runs only when a last lesson is known.
        iv_close_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_lesson_poup.setVisibility(View.GONE);
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (last == null) {
                    return;
                }
                String course_id = last.getCourse_id();
                delBrowserRecord(course_id);
            }
        });
    }


    /**
     * Translucent status bar with dark icons, applied at startup and again on every tab change.
     */
    private void initSysTitileBar() {
        StatusBarManager.setTranslucentStatus(this);
        StatusBarManager.setStatusBarFontDark(this, true);
    }


    /**
     * Needs setContentView first because every lookup uses the activity layout, and
     * initfragmentdata relies on group being found here. The service is bound last with
     * BIND_AUTO_CREATE, which creates MusicService if it is not running; mBinder arrives later
     * through MyConnection.
     */
    private void initview() {

        container = (FrameLayout) findViewById(R.id.container);
        viewSplit = findViewById(R.id.viewSplit);

        foot_bar_home = (RadioButton) findViewById(R.id.foot_bar_home);
        foot_bar_im = (RadioButton) findViewById(R.id.foot_bar_im);
        main_footbar_user = (RadioButton) findViewById(R.id.main_footbar_user);
        foot_bar_circle = (RadioButton) findViewById(R.id.foot_bar_circle);
        group = (RadioGroup) findViewById(R.id.group);
        layoutFooter = (RelativeLayout) findViewById(R.id.layoutFooter);
        activity_footer = (RelativeLayout) findViewById(R.id.activity_footer);

        userModel = HttpUtils.readUser(this);
        registBroadCastReceiver();
        initfragmentdata();

        registerMessageReceiver();
        checkUpdate();

        if (NoticationUtils.isNotificationEnabled(this)) {
            LogUtils.d("打开了通知---");
        } else {
            LogUtils.d("没有打开通知---");
            // Only a dialog is shown when notifications are off; startup continues either way.
            showSettingDialog("检测到你没有开启消息通知权限，可能收不到通知");
        }
        Intent serviceIntent = new Intent(this, MusicService.class);
        conn = new MyConnection();
        bindService(serviceIntent, conn, BIND_AUTO_CREATE);

    }

    //主页收到发送来的要播放的音频和进度
    @Subscribe
    public void getMusicVideo(MusicPlayBean bean) {
        LogUtils.d("收到了主页要播放的音频和进度-------------");
        // A bean with an empty goods id keeps the previous lesson_id and goods_id, so the earlier
        // audio is played again from its stored position.
        if (!"".equals(bean.getGoodId())) {
            lesson_id = bean.getLesson_id();
            goods_id = bean.getGoodId();
        }

        // The runnable reads lesson_id and goods_id when it runs, not when it is posted, so a
        // second event within the 500 ms changes what the first one plays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBinder != null) {
                    // The position in seconds becomes milliseconds, e.g. lesson_id "90" starts at
                    // 90000; if the binder has not arrived by now the request is dropped.
                    mBinder.playAudio(goods_id, (Integer.parseInt(lesson_id)) * 1000);
                    iv_play_poup.setImageResource(R.drawable.play_popup_stop);
                }
            }
        }, 500);

    }

    //主页收到发送来的要暂停播放的通知
    @Subscribe
    public void getPauseVideo(MusicStatus status) {
        LogUtils.d("收到了主页要暂停播放的通知-------------");
        // Only status "0" pauses; other values are ignored. A missing last lesson skips only the
        // time record, not the pause.
        if (status.getStatus().equals("0")) {
            if (mBinder != null) {
                mBinder.pause();
                iv_play_poup.setImageResource(R.drawable.play_icon);

                last = getLast();
                if (last == null) {
                    return;
                }
                String course_id = last.getCourse_id();
                String goods_id = last.getGoods_id();
                RecordPlayTime(goods_id, course_id,
                        mBinder.currentSeek());    //记录播放时长
            }
        }
    }

    //记录播放时长
    private void RecordPlayTime(String goods_id, String course_id, String CurrDuration) {
        // Sends one learning-time record: course_id gets the course id, lesson_id gets the goods
        // id, and time gets the player's position string unchanged. The response is only logged
        // and a failure is not retried.
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("course_id", course_id);
        map.put("lesson_id", goods_id);
        map.put("time", CurrDuration);
        LogUtils.i("参数", map.toString());
        okhttpRequestManager.requestAsyn("api/lesson/learnRecord", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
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

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * The list order must match the positions used in the checked-change listener and in setRadio.
     * Home is shown first. After recreation the fragments restored by onAttachFragment are kept, so
     * that switching hides them.
     */
    private void initfragmentdata() {

        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();
        }
        listpages.add(homeFragment);

        if (findFragment == null) {
            findFragment = new FindFragment();
        }
        listpages.add(findFragment);

        if (teachersFragment == null) {
            teachersFragment = new TeachersFragment();
        }
        listpages.add(teachersFragment);

        if (mineFragment == null) {
            mineFragment = new MineNewFragment();
        }
        listpages.add(mineFragment);

        switchFragments(listpages.get(0));
        // Each tab resets the status bar, stores its index and shows listpages at that index. The
        // mine tab needs a logged-in user; without one, checking home runs this listener again for
        // home, the login screen opens and position stays 0, so home is shown.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The user is re-read on every tab change so a login finished on another screen is
                // seen at once.
                userModel = HttpUtils.readUser(MainActivity.this);
                int position = 0;
                switch (checkedId) {
                    case R.id.foot_bar_home:
                        initSysTitileBar();
                        position = 0;
                        tabPosition = 0;
                        setTabPosition(tabPosition);
                        break;
                    case R.id.foot_bar_im:
                        initSysTitileBar();
                        position = 1;
                        tabPosition = 1;
                        setTabPosition(tabPosition);
                        break;
                    case R.id.foot_bar_circle:
                        initSysTitileBar();
                        position = 2;
                        tabPosition = 2;
                        setTabPosition(tabPosition);
                        break;
                    case R.id.main_footbar_user:
                        initSysTitileBar();
                        tabPosition = 3;
                        if (userModel.islogin) {
                            position = 3;
                            setTabPosition(tabPosition);
                        } else {
                            foot_bar_home.setChecked(true);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                }
                switchFragments(listpages.get(position));
            }
        });
    }

    /**
     * On Lollipop and newer this drops translucency and lets content run under a solid status bar
     * painted main_color; on KitKat only the bar is made translucent; older versions keep the
     * default. Dark status icons are requested in every case.
     */
    private void initMineTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }

        StatusBarManager.setStatusBarFontDark(MainActivity.this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userModel = HttpUtils.readUser(this);
        // The fields are normally already set by initfragmentdata or onAttachFragment, so these
        // checks only fill gaps.
        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();

        }
        if (findFragment == null) {
            findFragment = new FindFragment();

        }
        if (teachersFragment == null) {
            teachersFragment = new TeachersFragment();

        }
        if (mineFragment == null) {
            mineFragment = new MineNewFragment();
        }
        // Clearing and refilling keeps listpages at exactly four entries in tab order instead of
        // growing on every resume.
        listpages.clear();
        listpages.add(homeFragment);
        listpages.add(findFragment);
        listpages.add(teachersFragment);
        listpages.add(mineFragment);

        isForeground = true;
        JPushInterface.onResume(this);

        setTabPosition(tabPosition);
        // The lesson bar is reloaded on every resume, so changes made on other screens show up
        // when returning here.
        get_learning_lesson();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        JPushInterface.onPause(this);
        super.onPause();
    }

    /**
     * Listens for "com.zaltetra.receiver.action" through the context's receiver registry; any such
     * broadcast moves the app back to the home tab. The receiver is created once and reused.
     */
    private void registBroadCastReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.zaltetra.receiver.action");
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
        }
        registerReceiver(myReceiver, intent);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Selects a tab by index; checking the button fires the group's listener, which does the
     * fragment switch and the login check. Index 1 is foot_bar_im and 2 is foot_bar_circle,
     * matching listpages; values outside 0 to 3 do nothing.
     */
    public void setRadio(int position) {
        switch (position) {
            case 0:
                group.check(R.id.foot_bar_home);
                break;
            case 1:
                group.check(R.id.foot_bar_im);
                break;
            case 2:
                group.check(R.id.foot_bar_circle);
                break;
            case 3:
                group.check(R.id.main_footbar_user);
                break;
        }

    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking home fires the tab listener, so the broadcast both selects the home button
            // and shows the home fragment.
            foot_bar_home.setChecked(true);
        }
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // on=true sets FLAG_TRANSLUCENT_STATUS in the window flags and on=false clears only that
        // bit with AND NOT, leaving the other flags; writing the attributes back applies the
        // change.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Shows one tab fragment and hides the others. Each fragment is added to the container on
     * first use only, so later switches reuse it with its state. commitAllowingStateLoss lets the
     * switch run even after the activity has saved its state, as from a receiver or event
     * callback, where commit would throw.
     */
    private void switchFragments(Fragment fragment) {
        //获得fragment管理者
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏集合中所有界面
        for (int i = 0; i < listpages.size(); i++) {
            // Only fragments not already hidden get a hide step.
            if (!listpages.get(i).isHidden()) {
                transaction.hide(listpages.get(i));
            }

        }
        // 显示需要显示的界面
        if (!fragment.isAdded()) {
            transaction.add(R.id.container, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
    }


    /**
     * Lets one listener receive window focus changes; setting another replaces it and null stops
     * forwarding.
     */
    public interface OnWindowFocusChangedInterface {
        void onWindowFocusChanged(boolean hasFocus);
    }

    public OnWindowFocusChangedInterface onWindowFocusChangedInterface;

    public void setOnWindowFocusChangedInterface(OnWindowFocusChangedInterface onWindowFocusChangedInterface) {
        this.onWindowFocusChangedInterface = onWindowFocusChangedInterface;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (onWindowFocusChangedInterface != null) {
            onWindowFocusChangedInterface.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * After recreation the manager reattaches the earlier fragments before onResume. Null fields
     * are filled from them, so initfragmentdata and onResume put those instances in listpages
     * instead of new ones.
     * Only the first fragment of each type is kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof HomeNewFragment) {
            homeFragment = (HomeNewFragment) fragment;
        } else if (findFragment == null && fragment instanceof FindFragment) {
            findFragment = (FindFragment) fragment;
        } else if (teachersFragment == null && fragment instanceof TeachersFragment) {
            teachersFragment = (TeachersFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineNewFragment) {
            mineFragment = (MineNewFragment) fragment;

        }

    }

    @Subscribe
    public void getJumpMsg(JumpToTogether toTogether) {
        // Status 1 selects the find tab and, 500 ms later, posts JumpToTogether(2) for the find
        // page; this method ignores status 2, so its own post does not loop back here. Status 3
        // only selects the find tab.
        if (toTogether.getStatus() == 1) {
            LogUtils.d("收到跳转到发现页面一起创业的消息");
            foot_bar_im.setChecked(true);
            //延时后通知发现页切换
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new JumpToTogether(2));
                }
            }, 500);
        }
        if (toTogether.getStatus() == 3) {
            LogUtils.d("收到跳转到发现页面线下课的消息");
            foot_bar_im.setChecked(true);

        }
    }

    @Subscribe
    public void getJumpTeacherMsg(JumpToTeacher toTeacher) {
        // Jump 1 selects foot_bar_circle, index 2, which shows TeachersFragment; other values are
        // ignored.
        if (toTeacher.getJump() == 1) {
            LogUtils.d("收到跳转到教练页面的消息");
            foot_bar_circle.setChecked(true);
        }

    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, which among other things sets the font
        // scale to 1, so text sizes ignore the system font-size setting. Because it runs on each
        // resource access, any other configuration change applied to these resources is
        // overwritten.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();//重置为默认配置
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        // Releases in this order: service binding, EventBus, the global receiver, the local push
        // receiver, then the AppManager entry. If myReceiver is null, the last three steps are
        // skipped.
        super.onDestroy();
        unbindService(conn);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (myReceiver == null) {
            return;
        }
        unregisterReceiver(myReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        AppManager.getAppManager().finishActivity(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only on a second press within 2000 ms. Example: with mExitTime 0, a press at
        // 10000 ms differs by 10000, so 10000 is stored and the hint shown; a press at 11500
        // differs by 1500 and exits. Returning true keeps the default handler from finishing the
        // activity; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                mExitTime = System.currentTimeMillis();//更新mExitTime
                ToastUtils.showToast(this, "再点一次退出");
            } else {
                // The user is saved before every tracked activity is finished and System.exit(0)
                // ends the process, so no code after it runs.
                UserModel userModel = HttpUtils.readUser(this);
                HttpUtils.saveUser(this, userModel);
                AppManager.getAppManager().finishAllActivity();   //消灭掉所有的活动的Activity

                System.exit(0);//否则退出程序
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Registers for MESSAGE_RECEIVED_ACTION through the app's LocalBroadcastManager with priority
     * 1000 on the filter; onDestroy unregisters it through the same manager.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the message and, when not empty, the extras; any exception is caught here
            // so it does not propagate out of onReceive.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    LogUtils.i("receiver", showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * With state 0, the dialog shows only if both the description and is_update are present and
     * is_update is not "2". The version text joins major, subversion and phase with dots; for
     * example 2, 1 and 3 give "2.1.3". Bad JSON shows a toast, while a network failure is only
     * logged.
     */
    private void checkUpdate() {
        final UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/checkVersionUpdate", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("POST设置--检测更新：" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);

                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        UpdateBean bean = JsonUtils.parse(result, UpdateBean.class);
                        if (bean.getData().getUpdate_desc() != null && bean.getData().getIs_update() != null
                                && !bean.getData().getIs_update().equals("2")) {
                            showUpdateDialog(bean.getData().getUpdate_desc(), bean.getData().getDownload_url(),
                                    bean.getData().getMajor_version() + "." + bean.getData().getSubversion_version() + "." + bean.getData().getPhase_version(),
                                    bean.getData().getIs_update());
                        }
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(MainActivity.this, "服务器数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.d("设置--检测更新");
            }
        });
    }

    /**
     * 版本更新提示框
     *
     * @param content 更改的内容
     */
    private void showUpdateDialog(String content, final String url, String news_version, final String isForcedUpdate) {
        // is_update "1" makes the update mandatory: the cancel text is hidden and neither back nor
        // an outside tap closes the dialog, leaving the update button as its only control. Any
        // other value shows cancel and allows dismissal. The update button dismisses and opens
        // url.
        myupdateDialog = new Dialog(this, R.style.dialogFullscreenStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);

        ImageView tv_update = (ImageView) dialogView.findViewById(R.id.iv_to_update);
        TextView tv_no_update = (TextView) dialogView.findViewById(R.id.tv_cancel_update);
        TextView tv_news_version = (TextView) dialogView.findViewById(R.id.tv_news_version);
        TextView tv_update_content = (TextView) dialogView.findViewById(R.id.tv_update_content);
        tv_update_content.setText(content);
        tv_news_version.setText(news_version);
        myupdateDialog.setContentView(dialogView);
        if (isForcedUpdate.equals("1")) {
            tv_no_update.setVisibility(View.GONE);
            myupdateDialog.setCancelable(false);
            myupdateDialog.setCanceledOnTouchOutside(false);
        } else {
            tv_no_update.setVisibility(View.VISIBLE);
            myupdateDialog.setCancelable(true);
            myupdateDialog.setCanceledOnTouchOutside(true);
        }
        myupdateDialog.show();
        tv_no_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myupdateDialog.dismiss();
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    myupdateDialog.dismiss();
                    openURL(url);
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * 调用浏览器打开界面
     */
    public void openURL(String URL) {
        // Sends ACTION_VIEW for the URL; when no app can handle it or the intent fails, the
        // exception is caught and a toast shown instead.
        Intent i;
        try {
            i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse(URL));
            startActivity(i);
        } catch (Exception e) {
            ToastUtils.showToast(this, "调用浏览器失败");
        }
    }


    /**
     * The close icon and the cancel text both only dismiss; the confirm text opens the
     * notification settings screen and then dismisses. Back also closes the dialog because it is
     * cancelable.
     */
    private void showSettingDialog(String title) {
        mDialog = new Dialog(this, R.style.dialogFullscreenStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_withdraw_tosetpwd, null);
        mDialog.setContentView(dialogView);
        mDialog.setCancelable(true);
        mDialog.show();
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_error);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tv_sure.setText("去开启");
        tv_title.setText(title);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticationUtils.gotoNotificationSetting(MainActivity.this);
                mDialog.dismiss();
            }
        });
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Loads the last-studied lesson into last and itemType, then draws the bar. A non-zero state
     * shows the server's msg and bad JSON is ignored, leaving the bar as it was.
     */
    private void get_learning_lesson() {
        final UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);

        okhttpRequestManager.requestAsyn("api/my/learningLesson", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("获取正在学数据：", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        MyLastBean bean = JsonUtils.parse(result, MyLastBean.class);
                        last = bean.getData().getLast();
                        itemType = last == null ? null : last.getItem_type();
                        setLast(last);
                        // The bar hides when there is no lesson, when goods_id is "0" or when the
                        // name is empty; delBrowserRecord writes exactly those values, so a
                        // deleted lesson stays hidden if the bar is redrawn. Otherwise cover,
                        // title and lecturer are shown, with icon_loading_fail while loading or on
                        // error.
                        if (last == null || last.getGoods_id().equals("0") || TextUtils.isEmpty(last.getGoods_name())) {
                            rl_lesson_poup.setVisibility(View.GONE);
                        } else {
                            rl_lesson_poup.setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_loading_fail).error(R.drawable.icon_loading_fail);
                            Glide.with(MainActivity.this).load(last.getGoods_cover()).apply(options)
                                    .into(iv_lesson_poup);
                            tv_lesson_title_poup.setText(last.getGoods_name());
                            tv_teacher_name_poup.setText(last.getLecturer_name());
                        }

                    } else {
                        ToastUtils.showToast(MainActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("删除记录", errorMsg);
            }
        });
    }

    //获取上次播放
    public MyLastBean.DataBean.LastBean getLast() {
        // The bar handlers read last through this getter, so they see the value from the latest
        // load or delete.
        return last;
    }

    public void setLast(MyLastBean.DataBean.LastBean last) {
        this.last = last;
    }

    //删除浏览记录
    private void delBrowserRecord(String course_id) {
        final UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("course_id", course_id);
        LogUtils.i("参数", map.toString());
        okhttpRequestManager.requestAsyn("api/information/learning", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("删除记录", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        rl_lesson_poup.setVisibility(View.GONE);
                        if (last == null) {
                            return;
                        }
                        last.setGoods_id("0");
                        last.setGoods_name("");
                        last.setGoods_cover("");
                        last.setLecturer_name("");
                        if (mBinder != null) {
                            mBinder.pause();
                            iv_play_poup.setImageResource(R.drawable.play_icon);
                        }
                    } else {
                        ToastUtils.showToast(MainActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("删除记录", errorMsg);
            }
        });
    }


    /**
     * Stores the binder cast to MusicService.MyBinder once connected; a disconnect leaves mBinder
     * unchanged.
     */
    private class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (MusicService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
