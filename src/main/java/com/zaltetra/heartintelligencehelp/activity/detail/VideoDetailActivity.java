/*
 * Shows the detail page of one video lesson, chosen by the goods_id extra, and handles viewing,
 * buying, commenting, collecting, following and sharing it. initData reads the id, and initview
 * binds the views and the two recommendation adapters. Each onResume re-reads the user, registers
 * a connectivity receiver and calls requestData; its success path runs initDetailData, which fills
 * the page, then calls getUserInfo and requestCalssAndNewsData. Every request method here clears
 * the map inherited from BaseActivity before filling it, and most results land in the shared data
 * field that the click handlers read later. Buying runs getAccountAmount, then showPayDialog, then
 * requestPayForBcc for coin payment or requestPay for WeChat payment.
 */
package com.zaltetra.heartintelligencehelp.activity.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.classandnewlist.ClassListActivity;
import com.zaltetra.heartintelligencehelp.activity.classandnewlist.NewsRecomListActivity;
import com.zaltetra.heartintelligencehelp.activity.information.InformationDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.spread.VisitCardActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.adapter.CommentListAdapter;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.MusicStatus;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ClassAndNewsBean;
import com.zaltetra.heartintelligencehelp.model.CommentBean;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.model.VideoDetailBean;
import com.zaltetra.heartintelligencehelp.roundimage.CircleImageRoundView;
import com.zaltetra.heartintelligencehelp.utils.DensityUtil;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HtmlFormat;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.SpUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ValidateUtils;
import com.zaltetra.heartintelligencehelp.view.AlertDialog;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;
import com.zaltetra.heartintelligencehelp.view.MyListView;
import com.zaltetra.heartintelligencehelp.view.PileLayout;
import com.zaltetra.heartintelligencehelp.view.RatingBarView;
import com.zaltetra.playview.media.IjkPlayerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * Cached login state, refreshed in onResume, initDetailData and requestPay. toShare reads this
     * field to decide whether to send api_token, while most other handlers read a fresh copy
     * through HttpUtils.readUser.
     */
    private UserModel userModel;
    /**
     * Copied from the loaded lesson in initDetailData and null before that. toShareSale sends
     * spread_id as the "id" parameter, and showShareSaleDialog shows spread_rebate in its text and
     * passes both values to VisitCardActivity.
     */
    private String spread_id;
    private String spread_rebate;

    String[] urls={
            "http://img2.imgtn.bdimg.com/it/u=1939271907,257307689&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=1939271907,257307689&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg"
    };

    /**
     * Both adapters are built in initview with null data; requestCalssAndNewsData replaces their
     * contents through setNewData. The lesson adapter feeds the horizontal paging list and the
     * news adapter feeds the vertical list.
     */
    CommentAdapter<ClassAndNewsBean.DataBean.LessonsBean> commentAdapterClass;
    CommentAdapter<ClassAndNewsBean.DataBean.InformationBean> commentAdapterNews;

    /*
    * 推荐课程
    * */
    RecyclerView mRecyclerView;
    /**
     * Three page-indicator dots under the recommended-lesson carousel. The scroll listener colours
     * the dot that matches the first visible item, and the recommendation callback hides the dots
     * beyond the number of returned lessons.
     */
    TextView tv_point_1;
    TextView tv_point_2;
    TextView tv_point_3;
    TextView tv_more_class;
    TextView tv_more_about;
    /**
     * rl_1 wraps the lesson carousel, rl_2 the news list and rl_recommend the whole recommendation
     * block; requestCalssAndNewsData shows or hides each one from the sizes of the returned lists.
     */
    RelativeLayout rl_1;
    RelativeLayout rl_2;
    RelativeLayout rl_recommend;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_detail;
    }

    /**
     * The player is shown only when initDetailData finds the lesson owned, or purchased by a
     * logged-in user. Lifecycle, key, back and configuration events are forwarded to it, and
     * NetTypeReceiver starts or pauses it when the network type changes.
     */
    private IjkPlayerView video_view_play;
    private ImageView iv_banner_music;
    private ImageView iv_collect;
    private TextView tv_title_music;
    private TextView tv_look_num;
    private TextView tv_study_num;
    private TextView tv_comment;
    private CircleImageView iv_teacher_photo;
    private PileLayout pile_layout;
    private LinearLayout ll_comment;
    private MyListView listview_comment;
    private TextView tv_teacher_name;
    private TextView tv_attention;
    private WebView webview_lesson_introuce;
    private TextView tv_commnet_num;
    private TextView tv_price;
    private LinearLayout ll_price;
    private LinearLayout ll_zixun;
    private LinearLayout ll_share;
    private LinearLayout ll_send;
    private LinearLayout ll_comment_go;
    /**
     * Created anew inside each successful requestPay callback and registered with the appid the
     * server returned for that order.
     */
    private IWXAPI msgApi;
    private TextView tv_go_buy;
    private TextView tv_buy_price;
    private LinearLayout ll_buy_price;
    /**
     * Overlay shown in place of the player while the lesson is locked; tapping it only shows a
     * toast or opens the login screen.
     */
    private ImageView iv_video_pause;
    private Dialog zixunDialog;
    private Dialog shareDialog;
    private LinearLayout ll_teacher_main;
    private ScrollView scrollView;
    private Dialog commentDialog;
    /**
     * Mobile-data warning, rebuilt by NetTypeReceiver's tap listener each time the player is
     * tapped on a mobile network; the wifi branch dismisses it if one exists.
     */
    private AlertDialog dialog;
    /**
     * A new instance is made and registered in each onResume and unregistered in onPause, so
     * registrations stay paired across resume cycles.
     */
    private NetTypeReceiver netTypeReceiver;
    private View title_bar;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    private View view_no_data;
    private LinearLayout ll_lesson_num;
    private LinearLayout ll_pad_eight;
    private TextView tv_price_vip;
    /**
     * Bottom action bar. It is hidden in full screen along with the title bar, and the scroll
     * view's bottom margin moves between 0 and 53 dp to match.
     */
    private View view_bootom;
    private LinearLayout ll_jump_vip;
    private TextView tv_vip_buy_explain;
    private CircleImageView iv_recomment_photo;
    private TextView tv_recomment_content;
    private TextView tv_recomment_desc;
    private TextView tv_btn_recomment;
    private RelativeLayout rl_recommend_1;
    /**
     * Registered once in initview and unregistered in onDestroy, so unlike netTypeReceiver it
     * spans the whole life of the activity rather than one resume.
     */
    private PaySucessReceiver paySucessReceiver;
    private TextView tv_to_answer;
    private Dialog shareSaleDialog;
    private LinearLayout ll_pad_comment;



    @Override
    public void initData() {
        // Starting with isComment false lets the first successful load set up the player;
        // toComment sets it to true so later reloads skip that setup.
        isComment = false;
        // A missing extra becomes "" below, so requests send an empty id rather than null.
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        if(goods_id == null){
            goods_id = "";
        }

        // Autoplay preference read by NetTypeReceiver's wifi branch: playback starts when it is
        // null or equals "auto", and the player is paused otherwise.
        auto = SpUtils.getString(this, "auto");
    }

    /**
     * The lesson id, sent as "id", "goods_id", "course_id" or "group_id" depending on the
     * endpoint.
     */
    private String goods_id = "";
    /**
     * Last network kind seen by NetTypeReceiver: "mobile", "wifi" or "no"; it starts as "type".
     * The player's tap listener shows the data warning only while it is "mobile".
     */
    private String type = "type";
    private String auto = "";


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so a login made on LoginActivity is in effect when the page
        // reloads.
        userModel = HttpUtils.readUser(this);

        // CONNECTIVITY_ACTION is a sticky broadcast, so this receiver runs right after registering
        // with the current network state. On wifi this may start or pause the player before
        // requestData has returned; with data still null the player is paused.
        netTypeReceiver = new NetTypeReceiver();
        registerReceiver(netTypeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Reloading on each resume refreshes ownership, prices and flags after the user returns
        // from the payment, login or VIP screens.
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        if(netTypeReceiver != null){
            unregisterReceiver(netTypeReceiver);
        }
        if(video_view_play == null){
            return;
        }

        // The player is paused before RecordPlayTime runs, so the position it reads is the stopped
        // one.
        video_view_play.onPause();

        UserModel userModel = HttpUtils.readUser(this);
        // Progress is saved only for a logged-in user who owns the lesson (haveCourse "1") or has
        // bought it (userPurchased "1"); a null data means the lesson never loaded, so there is
        // nothing to save.
        if(userModel.islogin){
            if(data == null){
                return;
            }

            if(data.getHaveCourse().equals("1") || data.getUserPurchased().equals("1")) {
                RecordPlayTime();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(video_view_play == null){
            return;
        }

        // Releases the player. The pay receiver is unregistered only after this, because the early
        // return above skips both when the player was never bound.
        video_view_play.onDestroy();

        if(paySucessReceiver == null){
            return;
        }
        unregisterReceiver(paySucessReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is told first so that its isScreen flag reflects the new orientation before
        // the page chrome is adjusted below.
        video_view_play.configurationChanged(newConfig);

        // In full screen the collect icon, title bar and bottom bar are hidden, the touch listener
        // returns true to swallow touches so the scroll view cannot scroll, and the bottom margin
        // drops to 0. Leaving full screen restores them with a 53 dp margin for the bottom bar.
        if (video_view_play.isScreen) {
            iv_collect.setVisibility(View.GONE);
            title_bar.setVisibility(View.GONE);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            view_bootom.setVisibility(View.GONE);
            initScrollviewMargin(0);
        } else {
            iv_collect.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            view_bootom.setVisibility(View.VISIBLE);
            initScrollviewMargin(53);
        }
    }

    @Override
    public void initListener() {
        // class_id is "" until initDetailData copies it from the loaded lesson, so a tap before
        // loading passes an empty id.
        tv_more_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ClassListActivity.class);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
            }
        });

        tv_more_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsRecomListActivity.class);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
            }
        });

        // Opens the full comment list for the same lesson id.
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDetailActivity.this, CommentListActivity.class);
                intent.putExtra(Contants.goods_id, goods_id);
                startActivity(intent);
            }
        });

        // isCollect chooses between adding and removing the collection; isFastDoubleClick drops
        // rapid repeat taps, and a guest is sent to the login screen instead.
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    if (!isCollect) {
                        addCollect();
                    } else {
                        cancelCollect();
                    }
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // Fetches the consultation text and WeChat id from the server, then shows them in
        // showZixunDialog.
        ll_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    getWechatNum();
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // Toggles following of the lecturer based on the server flag: "1" unfollows, any other
        // value follows. The button is restyled only inside the request callbacks, after the
        // server accepts the change.
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    if(data == null){
                        return;
                    }
                    if(data.getUserFocus().equals("1")){
                        CancelAttention(data.getLecturer_id());
                    }else {
                        addAttention(data.getLecturer_id());
                    }
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // Only shows a tip message; no request is made.
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(VideoDetailActivity.this, getResources().getString(R.string.send_tip));
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                toShare();
            }
        });

        // The server flag userEvaluate set to "1" blocks a second comment by the same user before
        // the dialog opens.
        ll_comment_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    if(data == null){
                        return;
                    }

                    if(data.getUserEvaluate().equals("1")){
                        ToastUtils.showToast(VideoDetailActivity.this, "您已经评论过该课程");
                        return;
                    }
                    showCommentDialog();
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // Buying starts by fetching the account balance and VIP status, which showPayDialog needs
        // to price the order and enable coin payment.
        ll_buy_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付的接口
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    getAccountAmount();
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // The overlay is visible only while the lesson is locked, so a logged-in user tapping it
        // is told the lesson is not bought.
        iv_video_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    ToastUtils.showToast(VideoDetailActivity.this, "您未购买此课程");
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // The lecturer id comes from the loaded lesson, so the tap is ignored until data has
        // loaded.
        ll_teacher_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;

                if(data == null){
                    return;
                }

                Intent intent = new Intent(VideoDetailActivity.this, TeacherActivity.class);
                intent.putExtra(Contants.lecturer_id, data.getLecturer_id());
                startActivity(intent);
            }
        });

        // The "vip_buy" extra is passed to VipNewActivity, the same one used by the VIP link in
        // the pay dialog.
        ll_jump_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    Intent intent = new Intent(VideoDetailActivity.this, VipNewActivity.class);
                    intent.putExtra("vip_buy", "vip_buy");
                    startActivity(intent);
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // Opens the promotion share flow; rl_recommend_1, which holds this button, is shown only
        // by getUserInfo when the lesson has a spread id.
        tv_btn_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    toShareSale();
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        // Passes the lecturer's master id and price to the question screen; initDetailData hides
        // this button when the master id is "0".
        tv_to_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                if(data == null){
                    return;
                }
                Intent intent = new Intent(VideoDetailActivity.this, AskProblemSingleActivity.class);
                intent.putExtra("master_id", data.getLecturer_master_id());
                intent.putExtra("price", data.getLecturer_master_price());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initview() {
        setTitle(this, "视频详情");
        title_bar = findViewById(R.id.title_bar);
        iv_banner_music = (ImageView) findViewById(R.id.iv_banner_music);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tv_title_music = (TextView) findViewById(R.id.tv_title_music);
        tv_look_num = (TextView) findViewById(R.id.tv_look_num);
        tv_study_num = (TextView) findViewById(R.id.tv_study_num);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_teacher_photo = (CircleImageView) findViewById(R.id.iv_teacher_photo);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        pile_layout = (PileLayout) findViewById(R.id.pile_layout);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        listview_comment = (MyListView) findViewById(R.id.listview_comment);
        webview_lesson_introuce = (WebView) findViewById(R.id.webview_lesson_introuce);
        video_view_play = (IjkPlayerView) findViewById(R.id.video_view_play);
        tv_commnet_num = (TextView) findViewById(R.id.tv_commnet_num);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_vip = (TextView) findViewById(R.id.tv_price_vip);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_comment_go = (LinearLayout) findViewById(R.id.ll_comment_go);
        tv_go_buy = (TextView) findViewById(R.id.tv_go_buy);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        ll_buy_price = (LinearLayout) findViewById(R.id.ll_buy_price);
        iv_video_pause = (ImageView) findViewById(R.id.iv_video_pause);
        ll_teacher_main = (LinearLayout) findViewById(R.id.ll_teacher_main);
        view_no_data = findViewById(R.id.view_no_data);
        view_bootom = findViewById(R.id.view_bootom);
        ll_lesson_num = (LinearLayout) findViewById(R.id.ll_lesson_num);
        ll_pad_eight = (LinearLayout) findViewById(R.id.ll_pad_eight);
        ll_jump_vip = (LinearLayout) findViewById(R.id.ll_jump_vip);
        tv_vip_buy_explain = (TextView) findViewById(R.id.tv_vip_buy_explain);
        iv_recomment_photo = (CircleImageView) findViewById(R.id.iv_recomment_photo);
        tv_recomment_content = (TextView) findViewById(R.id.tv_recomment_content);
        tv_recomment_desc = (TextView) findViewById(R.id.tv_recomment_desc);
        tv_btn_recomment = (TextView) findViewById(R.id.tv_btn_recomment);
        rl_recommend_1 = (RelativeLayout) findViewById(R.id.rl_recommend_1);
        ll_pad_comment = (LinearLayout) findViewById(R.id.ll_pad_comment);

        // Unlike netTypeReceiver, this receiver is registered once per activity instance here
        // rather than on each resume.
        paySucessReceiver = new PaySucessReceiver();
        registerReceiver(paySucessReceiver, new IntentFilter("com.zaltetra.pay.sucess"));

        // The second reset after 500 ms repeats the scroll to the top once later layout passes
        // have run, so the page opens at its top.
        scrollView.smoothScrollTo(0, 0);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
        // Giving the title bar focus means the scroll view has no focused child further down the
        // page to scroll towards.
        title_bar = findViewById(R.id.title_bar);
        title_bar.setFocusable(true);
        title_bar.setFocusableInTouchMode(true);
        title_bar.requestFocus();
        tv_to_answer = (TextView) findViewById(R.id.tv_to_answer);

        /*
        * 推荐课程
        * */
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        tv_point_1 = findViewById(R.id.tv_point_1);
        tv_point_2 = findViewById(R.id.tv_point_2);
        tv_point_3= findViewById(R.id.tv_point_3);
        tv_more_class = (TextView) findViewById(R.id.tv_more_class);
        tv_more_about = (TextView) findViewById(R.id.tv_more_about);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_recommend = findViewById(R.id.rl_recommend);
        recycle_view_about = (RecyclerView) findViewById(R.id.recycle_view_about);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        view_no_data = findViewById(R.id.view_no_data);
        // Lesson cards show the group name, lecturer name and cover image.
        commentAdapterClass = new CommentAdapter<ClassAndNewsBean.DataBean.LessonsBean>(R.layout.item_recommd_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder, ClassAndNewsBean.DataBean.LessonsBean item, int position) {
                holder.setText(R.id.item_class_title, item.getGroup_name());
                holder.setText(R.id.item_tv_name, item.getLecturer_name());

                holder.setGlideImageView(R.id.item_iv_icon,item.getGroup_cover(),mContext);
            }

            @Override
            public void setEvent(BaseViewHolder holder, ClassAndNewsBean.DataBean.LessonsBean item, int position) {
                holder.setOnClickListener(R.id.rl_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isFastDoubleClick()) return;
                        if (item == null) return;
                        // Routing by goods_type: "1" does nothing, "2", "4" or "5" opens
                        // LessonDetailActivity, and "3" is split by item_type. For example,
                        // goods_type "3" with item_type "2" starts another VideoDetailActivity for
                        // that group id; item_type "1" opens the text-and-picture page and "3" the
                        // music-video page.
                        String goods_type = item.getGoods_type();
                        if (goods_type.equals("1")) {
                        } else if (goods_type.equals("2") || item.getGoods_type().equals("4") || item.getGoods_type().equals("5")) {
                            Intent intent = new Intent(mContext, LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                        } else if (goods_type.equals("3")) {
                            String item_type = item.getItem_type();
                            if (item_type.equals("1")) {
                                Intent intent = new Intent(mContext, TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            } else if (item_type.equals("2")) {
                                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            } else if (item_type.equals("3")) {
                                Intent intent = new Intent(mContext, MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

        };

        // Horizontal layout plus PagerSnapHelper makes the carousel settle on one lesson card at a
        // time, like a pager.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(manager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.setAdapter(commentAdapterClass);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            @SuppressLint("NewApi")
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter position of the first attached child picks the green dot; for
                // example position 1 turns the second dot green and the others grey. Positions
                // above 2 match no branch and leave the dots unchanged.
                int currentPosition = ((RecyclerView.LayoutParams) mRecyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                if(currentPosition == 0){
                    tv_point_1.setBackground(getResources().getDrawable(R.drawable.green_point));
                    tv_point_2.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_3.setBackground(getResources().getDrawable(R.drawable.grey_point));
                }
                if(currentPosition == 1){
                    tv_point_1.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_2.setBackground(getResources().getDrawable(R.drawable.green_point));
                    tv_point_3.setBackground(getResources().getDrawable(R.drawable.grey_point));
                }
                if(currentPosition == 2){
                    tv_point_1.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_2.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_3.setBackground(getResources().getDrawable(R.drawable.green_point));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // News rows show the title and article image; appending "" turns a null value into the
        // text "null" rather than passing null.
        commentAdapterNews = new CommentAdapter<ClassAndNewsBean.DataBean.InformationBean>(R.layout.item_about_news, null) {
            @Override
            public void setViewData(BaseViewHolder holder, ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setText(R.id.item_tv_title, item.getTitle() + "");

                holder.setGlideImageView(R.id.item_iv_img, item.getArticle_image() + "", mContext);
            }

            @Override
            public void setEvent(BaseViewHolder holder, ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setOnClickListener(R.id.rl_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //单击跳转
                        Intent intent = new Intent(mContext, InformationDetailActivity.class);
                        intent.putExtra(Contants.zixun_id, item.getId());
                        startActivity(intent);
                    }
                });
            }
        };

        // The news list uses the default vertical orientation.
        recycle_view_about.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_view_about.setAdapter(commentAdapterNews);
    }

    /*
    * 获取推荐课程和资讯的数据
    * */
    String class_id = "";
    String lesson_id = "";
    LinearLayout ll_point;
    RecyclerView recycle_view_about;
    @SuppressLint("NewApi")
    private void requestCalssAndNewsData() {
        DialogMaker.showProgressDialog(mContext, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("class_id", class_id);
        map.put("lesson_id", lesson_id);
        okhttpRequestManager.requestAsyn("api/recommend/getLessonAndInformation", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d(class_id+"课程详情推荐课程和推荐资讯："+ result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A state of 0 means success; any other value shows the server's msg. A
                    // JSONException is swallowed, leaving the views as they were.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ClassAndNewsBean bean = JsonUtils.parse(result, ClassAndNewsBean.class);
                        commentAdapterClass.setNewData(bean.getData().getLessons());
                        commentAdapterNews.setNewData(bean.getData().getInformation());
                        if(bean.getData().getInformation().size() ==0 && bean.getData().getLessons().size() == 0){
                            rl_recommend.setVisibility(View.GONE);
                        }else {
                            rl_recommend.setVisibility(View.VISIBLE);
                        }
                        if(bean.getData().getInformation().size() == 0){
                            rl_2.setVisibility(View.GONE);
                        }else{
                            rl_2.setVisibility(View.VISIBLE);
                        }
                        if(bean.getData().getLessons().size() == 0){
                            ll_point.setVisibility(View.GONE);
                            rl_1.setVisibility(View.GONE);
                        }
                        if(bean.getData().getLessons().size() == 1){
                            rl_1.setVisibility(View.VISIBLE);
                            ll_point.setVisibility(View.VISIBLE);
                            tv_point_1.setVisibility(View.VISIBLE);
                            tv_point_2.setVisibility(View.GONE);
                            tv_point_3.setVisibility(View.GONE);
                        }
                        if(bean.getData().getLessons().size() == 2){
                            rl_1.setVisibility(View.VISIBLE);
                            ll_point.setVisibility(View.VISIBLE);
                            tv_point_1.setVisibility(View.VISIBLE);
                            tv_point_2.setVisibility(View.VISIBLE);
                            tv_point_3.setVisibility(View.GONE);
                        }
                        if(bean.getData().getLessons().size() == 3){
                            rl_1.setVisibility(View.VISIBLE);
                            ll_point.setVisibility(View.VISIBLE);
                            tv_point_1.setVisibility(View.VISIBLE);
                            tv_point_2.setVisibility(View.VISIBLE);
                            tv_point_3.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // A network failure hides the whole recommendation block.
                rl_recommend.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The last loaded lesson, null until the first success and replaced on each reload. Click
     * handlers and receivers check it for null before reading from it.
     */
    private VideoDetailBean.DataBean data;
    /**
     * Mirrors the server's userCollect flag and is flipped by addCollect and cancelCollect on
     * success.
     */
    private boolean isCollect;

    /**
     * GETs the lesson by id with the user's token, parses the whole response into VideoDetailBean
     * with Gson and hands it to initDetailData, which drives the rest of the page.
     */
    private void requestData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("id", goods_id);
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/lesson/video", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("视频详情", result);
                //解析数据
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        Gson gson = new Gson();
                        VideoDetailBean videoDetailBean = gson.fromJson(result, VideoDetailBean.class);
                        initDetailData(videoDetailBean);
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("视频详情", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    //获取推荐课程的用户信息
    private void getUserInfo() {
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/info", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                LogUtils.i("获取用户信息", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        userInfo.getData().getMember_class();
                        // data can still be null here if this callback runs after a reload that
                        // has not completed.
                        if(data == null){
                            rl_recommend_1.setVisibility(View.GONE);
                        }else if(!data.getSpread_id().equals("0")){
                            rl_recommend_1.setVisibility(View.VISIBLE);
                            if (!isFinishing()) {
                                ImageLoaderUtil.loadHeadImg(iv_recomment_photo, userInfo.getData().getAvatar());
                            }
                        }else {
                            rl_recommend_1.setVisibility(View.GONE);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("获取用户信息", errorMsg);
            }

        });
    }

    /**
     * Fills every part of the page from the response and decides whether the player is unlocked.
     * It ends by starting the user-info and recommendation requests, which depend on values set
     * here.
     */
    private void initDetailData(VideoDetailBean videoDetailBean) {
        data = videoDetailBean.getData();

        // A master id of "0" means the lecturer takes no questions, so the ask button is hidden.
        if(data.getLecturer_master_id().equals("0")){
            tv_to_answer.setVisibility(View.GONE);
        }else {
            tv_to_answer.setVisibility(View.VISIBLE);
        }

        // Kept in fields because toShareSale and showShareSaleDialog run later, after this bean
        // may have been replaced.
        spread_id = data.getSpread_id();
        spread_rebate = data.getSpread_expect();
        tv_recomment_content.setText(data.getSpread_desc());
        tv_recomment_desc.setText("推荐预计赚"+data.getSpread_expect()+"元");

        // playback is a position in seconds, turned into milliseconds for the player; for example
        // "90" becomes a seek position of 90000. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        video_view_play.setSeekPosition(Integer.parseInt(data.getPlayback()) * 1000);

        tv_title_music.setText(data.getGoods_name());

        // Image loads are skipped once the activity is finishing.
        if (!isFinishing()) {
            ImageLoaderUtil.loadHeadImg(iv_teacher_photo, data.getLecturer_avatar());
            ImageLoaderUtil.loadImg(iv_banner_music, data.getGoods_cover());
        }
        tv_teacher_name.setText(data.getLecturer_name());
        tv_price.setText("￥" + data.getGoods_price());


        //优惠价
        tv_price_vip.setText("￥" + data.getVipPrice());


        tv_look_num.setText(data.getClick_num() + "人查看");
        tv_study_num.setText(data.getSubscribe_num() + "人正在学习");
        tv_comment.setText(data.getEvaluate_num() + "人评论");
        tv_commnet_num.setText("学员评价（" + data.getEvaluate_num() + "）");
        //设置省钱
        try {
            // Savings are the regular price minus the VIP price, rounded to two places; for
            // example 99.00 and 79.50 give 19.5 and the text "VIP购买立省19.5元". A VIP price of zero
            // shows the free text instead. If either price fails to parse, the stack trace is
            // printed and the explain text and VIP link keep their previous state.
            double goods_price = Double.parseDouble(data.getGoods_price());
            double vip_price = Double.parseDouble(data.getVipPrice());
            double save_money = goods_price - vip_price;

            double round = ValidateUtils.round(save_money, 2);
            if(vip_price==0||vip_price==0.0||vip_price==0.00){
                tv_vip_buy_explain.setText("VIP购买免费");
            }else {
                tv_vip_buy_explain.setText("VIP购买立省"+round+"元");
            }

            String is_vip = data.getIs_vip();
            // The VIP upsell link is hidden for users who are already VIP ("1") and for a lesson
            // whose rounded savings are zero.
            if(is_vip.equals("1")){
                ll_jump_vip.setVisibility(View.GONE);
            }else {
                if (round == 0||round == 0.0|round == 0.00){
                    ll_jump_vip.setVisibility(View.GONE);

                }else if (round !=0){
                    ll_jump_vip.setVisibility(View.VISIBLE);
                }else {
                    ll_jump_vip.setVisibility(View.GONE);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        String userFocus = data.getUserFocus();
        // The HTML description passes through HtmlFormat and is loaded with a null base URL.
        webview_lesson_introuce.loadDataWithBaseURL(null, HtmlFormat.getNewContent(data.getGoods_desc()), "text/html", "utf-8", null);

        // A focus flag of "0" shows the follow style; any other value shows the followed style,
        // matching what addAttention and CancelAttention set.
        if (userFocus.equals("0")) {
            tv_attention.setText("+关注");
            tv_attention.setBackgroundResource(R.drawable.shape_attention_pre);
            tv_attention.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tv_attention.setText("已关注");
            tv_attention.setBackgroundResource(R.drawable.shape_attention_gray);
            tv_attention.setTextColor(getResources().getColor(R.color.attention));
        }

        // Unlock rules: a haveCourse other than "0" unlocks the player. With haveCourse "0",
        // userPurchased "1" unlocks it for a logged-in user, and any other value shows the locked
        // layout with price, buy button and pause overlay while hiding the comment button.
        String haveCourse = data.getHaveCourse();
        if (haveCourse.equals("0")) {
            String userPurchased = data.getUserPurchased();//0 没购买 1购买
            if (userPurchased.equals("1")) {
                UserModel userModel = HttpUtils.readUser(this);
                if (userModel.islogin) {
                    iv_video_pause.setVisibility(View.GONE);
                    video_view_play.setVisibility(View.VISIBLE);
                } else {
                    iv_video_pause.setVisibility(View.VISIBLE);
                    video_view_play.setVisibility(View.GONE);
                }
                iv_banner_music.setVisibility(View.VISIBLE);

                ll_price.setVisibility(View.GONE);
                ll_comment_go.setVisibility(View.VISIBLE);
                ll_buy_price.setVisibility(View.GONE);
                // The player is set up only when isComment is false, so reloads made after
                // toComment do not reinitialise it. Setup sets the title, uses the same url for
                // both source slots, loads the cover as thumbnail, posts MusicStatus "0" on
                // EventBus and records the lesson as learned.
                if (!isComment) {
                    video_view_play.init().setTitle(data.getGoods_name())
                            .setVideoSource(null, data.getUrl(), data.getUrl(), null, null);
                    Glide.with(this).load(data.getGoods_cover()).fitCenter().into(video_view_play.mPlayerThumb);
                    EventBus.getDefault().post(new MusicStatus("0"));
                    RecordLearnLeason(data.getGroup_id(), goods_id);
                }
                ll_price.setVisibility(View.GONE);
            } else {
                iv_video_pause.setVisibility(View.VISIBLE);
                iv_banner_music.setVisibility(View.VISIBLE);
                video_view_play.setVisibility(View.GONE);
                ll_price.setVisibility(View.VISIBLE);
                ll_comment_go.setVisibility(View.GONE);
                ll_buy_price.setVisibility(View.VISIBLE);
            }
        } else {
            iv_video_pause.setVisibility(View.GONE);
            iv_banner_music.setVisibility(View.VISIBLE);
            video_view_play.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.GONE);
            ll_comment_go.setVisibility(View.VISIBLE);
            ll_buy_price.setVisibility(View.GONE);
            if (!isComment) {
                video_view_play.init().setTitle(data.getGoods_name())
                        .setVideoSource(null, data.getUrl(), data.getUrl(), null, null);
                Glide.with(this).load(data.getGoods_cover()).fitCenter().into(video_view_play.mPlayerThumb);
                EventBus.getDefault().post(new MusicStatus("0"));
                RecordLearnLeason(data.getGroup_id(), goods_id);
            }
        }

        // The bottom buy button shows the VIP price for VIP users and the regular price otherwise.
        if(data.getIs_vip().equals("1")){
            tv_buy_price.setText("￥" + data.getVipPrice());
        }else {
            tv_buy_price.setText("￥" + data.getGoods_price());
        }

        // A null or empty list hides the comment section; otherwise a new CommentListAdapter
        // replaces the old one on each reload.
        List<CommentBean> evaluate = data.getEvaluate();
        if (evaluate == null || evaluate.size() == 0) {
            view_no_data.setVisibility(View.GONE);
            listview_comment.setVisibility(View.GONE);
            ll_pad_eight.setVisibility(View.GONE);
            ll_pad_comment.setVisibility(View.GONE);
            ll_comment.setVisibility(View.GONE);
        } else {
            ll_pad_comment.setVisibility(View.VISIBLE);
            // ll_pad_eight is hidden here in both branches, and the subscriber block below sets
            // its final visibility.
            ll_pad_eight.setVisibility(View.GONE);
            ll_comment.setVisibility(View.VISIBLE);
            view_no_data.setVisibility(View.GONE);
            listview_comment.setVisibility(View.VISIBLE);
            CommentListAdapter commentListAdapter = new CommentListAdapter(this, evaluate);
            listview_comment.setAdapter(commentListAdapter);
        }

        /*
        * 显示头像
        * */
        if (data.getSubscribers() == null || data.getSubscribers().size() == 0) {
            pile_layout.setVisibility(View.GONE);
            ll_lesson_num.setVisibility(View.GONE);
            ll_pad_eight.setVisibility(View.GONE);

        } else {
            // Old avatars are removed first so that reloading does not stack duplicates; one
            // item_praise view is inflated per subscriber image url.
            pile_layout.removeAllViews();
            pile_layout.setVisibility(View.VISIBLE);
            ll_lesson_num.setVisibility(View.VISIBLE);
            ll_pad_eight.setVisibility(View.VISIBLE);
            //获得LayoutInflater对象引用
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < data.getSubscribers().size(); i++) {
                CircleImageRoundView imageView = (CircleImageRoundView) inflater.inflate(R.layout.item_praise, pile_layout, false);
                if (!isFinishing()) {
                    ImageLoaderUtil.loadHeadImg(imageView, data.getSubscribers().get(i));
                }
                //添加子视图
                pile_layout.addView(imageView);
            }
        }

        //是否收藏
        String userCollect = data.getUserCollect();
        // A collect flag of "0" means not collected; any other value counts as collected.
        if (userCollect.equals("0")) {
            iv_collect.setImageResource(R.drawable.uncollected_video_course);
            isCollect = false;
        } else {
            iv_collect.setImageResource(R.drawable.collected_video_course);
            isCollect = true;
        }

        // Only a logged-in user gets the user-info request that may show the promotion block;
        // guests have it hidden right away.
        this.userModel = HttpUtils.readUser(this);
        if (this.userModel.islogin) {
            getUserInfo();
        } else {
            rl_recommend_1.setVisibility(View.GONE);
        }

        /*
        * 获取资讯和课程推荐的数据
        * */
        lesson_id = data.getGroup_id();
        class_id = data.getClass_id();
        requestCalssAndNewsData();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first, and only keys it does not handle reach the default
        // handling.
        if (video_view_play.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes back itself, the page stays. Otherwise the chrome is set from
        // isScreen and the activity's normal back handling runs.
        if (video_view_play.onBackPressed()) {
            return;
        }
        if (video_view_play.isScreen) {
            iv_collect.setVisibility(View.GONE);
            title_bar.setVisibility(View.GONE);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            view_bootom.setVisibility(View.GONE);
            initScrollviewMargin(0);
        } else {
            iv_collect.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            view_bootom.setVisibility(View.VISIBLE);
            initScrollviewMargin(53);
        }
        super.onBackPressed();
    }

    /**
     * Builds a full-screen consultation dialog showing the server text and WeChat id. The copy
     * button copies the trimmed id to the clipboard and closes the dialog, and tapping ll_kefu
     * also closes it.
     */
    private void showZixunDialog(String kefuDesc, String wechat) {
        View view = getLayoutInflater().inflate(R.layout.dialog_zixun, null);
        view.findViewById(R.id.tv_kefu);
        LinearLayout ll_rrotview = (LinearLayout) view.findViewById(R.id.ll_kefu);
        TextView tv_kefu_desc = (TextView) view.findViewById(R.id.tv_kefu_desc);
        TextView tv_wechat_num = (TextView) view.findViewById(R.id.tv_wechat_num);
        Button btn_copy_wechat_num = (Button) view.findViewById(R.id.btn_copy_wechat_num);

        btn_copy_wechat_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.copyTextToClip(VideoDetailActivity.this, tv_wechat_num.getText().toString().trim());
                zixunDialog.dismiss();
            }
        });


        tv_kefu_desc.setText(kefuDesc);
        tv_wechat_num.setText(wechat);
        ll_rrotview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zixunDialog.dismiss();
            }
        });
        // The click listeners above read zixunDialog when tapped, which is after the field is
        // assigned here, so each tap closes the current dialog.
        zixunDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        zixunDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = zixunDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Placing y at the screen height and using full width together with the style anchors the
        // window from the bottom of the screen.
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        zixunDialog.onWindowAttributesChanged(wl);
        zixunDialog.setCanceledOnTouchOutside(true);

        zixunDialog.show();
    }


    //获取客服
    private void getWechatNum() {
        // GETs the consultation info and passes data.str and data.wechat to showZixunDialog; a
        // non-zero state shows the server's msg.
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/lesson/consult", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("zixun", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String kefuDesc = data.getString("str");
                        String wechat = data.getString("wechat");
                        showZixunDialog(kefuDesc, wechat);
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }


    /**
     * POSTs the lesson id as JSON; on state 0 it shows the collected icon and sets isCollect, so
     * the next tap removes the collection.
     */
    private void addCollect() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在收藏中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("goods_id", goods_id);
        okhttpRequestManager.requestAsyn("api/lesson/collect", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("收藏", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int state = object.getInt("state");
                    if (state == 0) {
                        iv_collect.setImageResource(R.drawable.collected_video_course);
                        ToastUtils.showToast(VideoDetailActivity.this, "收藏成功");
                        isCollect = true;
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("收藏失败", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });

    }

    /**
     * POSTs the lesson id to remove it from the collection; on success the icon, data's
     * userCollect and isCollect are all reset to not collected.
     */
    private void cancelCollect() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在取消收藏中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("goods_id", goods_id);
        okhttpRequestManager.requestAsyn("api/lesson/uncollect", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("收藏", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int state = object.getInt("state");
                    if (state == 0) {
                        iv_collect.setImageResource(R.drawable.uncollected_video_course);
                        data.setUserCollect("0");
                        ToastUtils.showToast(VideoDetailActivity.this, "取消收藏成功");
                        isCollect = false;
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("收藏失败", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }


    /**
     * Replaces the scroll view's layout params wholesale: full size, below the title bar, with the
     * given bottom margin converted from dp to pixels by DensityUtil. Callers pass 53 to leave
     * room for the bottom bar and 0 in full screen.
     */
    private void initScrollviewMargin(int dpx) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.MATCH_PARENT));
        params.addRule(RelativeLayout.BELOW, R.id.title_bar);
        params.setMargins(0, 0, 0, DensityUtil.dip2px(this, dpx));
        scrollView.setLayoutParams(params);
    }

    //关注
    private void addAttention(String lecturer_id) {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在关注中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("lecturer_id", lecturer_id);
        okhttpRequestManager.requestAsyn("api/lecturer/focus", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("关注", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int state = object.getInt("state");
                    if (state == 0) {
                        tv_attention.setBackgroundResource(R.drawable.shape_attention_gray);
                        tv_attention.setText("已关注");
                        tv_attention.setTextColor(getResources().getColor(R.color.attention));
                        ToastUtils.showToast(VideoDetailActivity.this, "关注成功");
                        if(data!=null){
                            data.setUserFocus("1");
                        }
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("关注失败", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    //取消关注
    private void CancelAttention(String lecturer_id) {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在取消关注中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("lecturer_id", lecturer_id);
        okhttpRequestManager.requestAsyn("api/lecturer/unfocus", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("关注", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int state = object.getInt("state");
                    if (state == 0) {
                        tv_attention.setBackgroundResource(R.drawable.shape_attention_pre);
                        tv_attention.setText("+关注");
                        tv_attention.setTextColor(getResources().getColor(R.color.main_color));
                        if(data!=null){
                            data.setUserFocus("0");
                        }
                        ToastUtils.showToast(VideoDetailActivity.this, "取消关注成功");
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("关注失败", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Bottom-sheet share dialog with two targets, WeChat chat and WeChat moments, both sharing the
     * same cover, text and url through ShareUtil and then closing the dialog.
     */
    private void showShareDialog(String cover, String desc, String title, String url) {
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share, null);

        LinearLayout ll_shar_wechat = (LinearLayout) view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) view.findViewById(R.id.ll_shar_wechat_circle);
        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(VideoDetailActivity.this);
                shareUtil.toShare(VideoDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });
        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(VideoDetailActivity.this);
                shareUtil.toShare(VideoDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });


        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);

        shareDialog.show();
    }

    //请求课程分享
    private void toShare() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        if (userModel.islogin) {
            map.put("api_token", userModel.api_token);
        }
        map.put("id", goods_id);
        okhttpRequestManager.requestAsyn("api/lesson/share", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("分享", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String cover = data.getString("cover");
                        String desc = data.getString("desc");
                        String title = data.getString("title");
                        String url = data.getString("url");
                        showShareDialog(cover, desc, title, url);
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("分享失败", errorMsg);
            }
        });

    }


    /**
     * Full-screen comment dialog with a star rating and text box. Submit checks both inputs and
     * then calls toComment, and cancel closes the dialog.
     */
    private void showCommentDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_to_comment, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The empty click listener makes ll_kefu clickable, so taps on it are consumed and do
        // nothing.
        viewHolder.ll_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
            }
        });
        // A new rating bar shows five stars, so the score starts there too.
        score = 5;
        viewHolder.ratting_comment.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                score = ratingCount;
            }
        });
        viewHolder.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 or half a star is rejected, so the lowest score that is sent is
                // one star; for example a rating of 0.5 shows the "请评分" toast.
                if (score == 0 || score == 0.5f) {
                    ToastUtils.showToast(VideoDetailActivity.this, "请评分");
                    return;
                }
                // Trimming makes whitespace-only text count as empty, so it is rejected.
                String content = viewHolder.et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(VideoDetailActivity.this, "请输入评论内容");
                    return;
                }
                //请求评论
                toComment(score, content);
            }
        });

        commentDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        commentDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = commentDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        commentDialog.onWindowAttributesChanged(wl);
        commentDialog.setCanceledOnTouchOutside(true);

        commentDialog.show();
    }

    /**
     * Binds the views of dialog_to_comment once so the dialog's listeners can reach them.
     */
    public static class ViewHolder {
        public RatingBarView ratting_comment;
        public EditText et_comment;
        public TextView tv_cancel;
        public TextView tv_submit;
        public LinearLayout ll_kefu;
        public View rootView;

        public ViewHolder(View rootView) {

            this.rootView = rootView;
            this.ratting_comment = (RatingBarView) rootView.findViewById(R.id.ratting_comment);
            this.et_comment = (EditText) rootView.findViewById(R.id.et_comment);
            this.tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
            this.tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);
            this.ll_kefu = (LinearLayout) rootView.findViewById(R.id.ll_kefu);
        }

    }


    /**
     * score is shared by the rating listener and the submit handler; isComment tells
     * initDetailData whether to skip player setup.
     */
    private float score = 5f;
    private boolean isComment = false;

    /**
     * POSTs lesson id, token, score and text; the float is sent as a string, so 4.5f becomes
     * "4.5". On state 0 it closes the dialog, sets isComment and reloads the page so the new
     * comment and counts appear without restarting the player.
     */
    private void toComment(float score, String content) {
        DialogMaker.showProgressDialog(this, "正在评论中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("course_id", goods_id);
        map.put("api_token", userModel.api_token);
        map.put("score", score + "");
        map.put("content", content);
        okhttpRequestManager.requestAsyn("api/evaluate/lessonAdd", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("评论", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                        // With no dialog the method returns before the reload.
                        if (commentDialog == null) return;
                        commentDialog.dismiss();
                        isComment = true;
                        VideoDetailActivity.this.requestData();
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));

                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("评论", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }


    /**
     * GETs the account to learn the coin balance (bcc) and VIP status (is_vip), then opens the pay
     * dialog with them; a non-zero state shows the server's msg.
     */
    private void getAccountAmount() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/account", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("账户", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        data.getString("account_amount");
                        String bcc = data.getString("bcc");
                        String is_vip = data.getString("is_vip");

                        showPayDialog(bcc,is_vip);
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("账户", errorMsg);
            }
        });
    }

    private Dialog payDialog;




    /**
     * Builds the bottom pay sheet. The row listeners select one method each and update the pay
     * button and price, the initial price and VIP upsell are filled in, and the pay button then
     * dispatches on the checked box. The price compared with the coin balance comes from data as
     * it was when the dialog opened.
     */
    private void showPayDialog(String bcc,String is_vip) {
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);

        final PayViewHolder payViewHolder = new PayViewHolder(view);
        payDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        payDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty balance is shown as 0.
        if(bcc == null || TextUtils.isEmpty(bcc)){
            payViewHolder.tv_bcc_amount.setText("余额：0");
        }else {
            payViewHolder.tv_bcc_amount.setText("余额：" + bcc);
        }

        Window window = payDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        payDialog.onWindowAttributesChanged(wl);
        payDialog.setCanceledOnTouchOutside(true);

        payDialog.show();

        // The pay button starts enabled; the coin and alipay rows may disable it after they are
        // tapped.
        payViewHolder.btn_to_pay.setEnabled(true);

        payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

        // VIP users pay the VIP price, others the regular price; with data null, priceAmount keeps
        // its earlier value, which starts at 0.
        if(data != null){
            if(is_vip.equals("1")){
                priceAmount=Double.parseDouble(data.getVipPrice());
            }else {
                priceAmount=Double.parseDouble(data.getGoods_price());
            }
        }


        // an empty balance counts as zero, as in the label above
        final double bccamount = TextUtils.isEmpty(bcc) ? 0 : Double.parseDouble(bcc);

        payViewHolder.ll_coin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(true);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(false);

                // Coin payment is allowed only when the balance covers the price; for example a
                // balance of 50 against a price of 79.5 disables the button and shows the
                // low-balance toast.
                if(bccamount>=priceAmount){
                    payViewHolder.btn_to_pay.setEnabled(true);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);
                }else {
                    ToastUtils.showToast(VideoDetailActivity.this, "智慧币余额不足");
                    payViewHolder.btn_to_pay.setEnabled(false);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);
                }

                // The coin row shows the add-fee prices, while the WeChat and alipay rows show the
                // plain VIP or regular price.
                if(is_vip.equals("1")){
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getAdd_fee_vip_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                }else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getAdd_fee_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }

            }
        });

        // WeChat payment needs no balance check, so the button is re-enabled.
        payViewHolder.ll_wechat_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(true);
                payViewHolder.cb_alipay_pay.setChecked(false);
                payViewHolder.btn_to_pay.setEnabled(true);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

                if(is_vip.equals("1")){
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                }else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }

            }
        });
        // The alipay row can be checked but disables the button and shows a not-available toast.
        payViewHolder.ll_alipay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(true);
                payViewHolder.btn_to_pay.setEnabled(false);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);
                ToastUtils.showToast(VideoDetailActivity.this, "暂不能使用支付宝支付");
                if(is_vip.equals("1")){
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                }else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }
            }
        });

        payViewHolder.iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        // VIP users see their price with the upsell hidden. For others a VIP price of "0", "0.0"
        // or "0.00" shows the free-for-members text; otherwise the savings appear in a coloured
        // HTML span, for example 99 and 79.5 give 19.5. Zero rounded savings hide the upsell, and
        // a parse failure leaves these views as inflated.
        if(data != null){

            if(is_vip.equals("1")){
                payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                payViewHolder.tv_vip_pay.setVisibility(View.GONE);
            }else {
                payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                if(data.getVipPrice().equals("0")||data.getVipPrice().equals("0.0")||data.getVipPrice().equals("0.00")){
                    payViewHolder.tv_vip_pay.setText("会员免费");
                    payViewHolder.tv_vip_desc_pay.setText("成为心智邦会员，此单免费");
                } else {
                    try {
                        double goods_price = Double.parseDouble(data.getGoods_price());
                        double vip_price = Double.parseDouble(data.getVipPrice());
                        String strDesc="<font color='#666666'>成为心智邦会员，此单立省</font><font color='#96690E'>"+ ValidateUtils.round(goods_price-vip_price,2)+"</font><font color='#666666'>元</font>";


                        payViewHolder.tv_vip_pay.setText("会员价￥" + data.getVipPrice());
                        payViewHolder.tv_vip_desc_pay.setText((Html.fromHtml(strDesc)));
                    double round = ValidateUtils.round(goods_price - vip_price, 2);
                    if(round == 0||round == 0.0||round == 0.00){
                        payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                        payViewHolder.tv_vip_pay.setVisibility(View.GONE);
                    }else {
                        payViewHolder.ll_go_buy_vip.setVisibility(View.VISIBLE);
                        payViewHolder.tv_vip_pay.setVisibility(View.VISIBLE);
                    }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Opens the VIP purchase screen with the same "vip_buy" extra as the page link, and closes
        // the pay dialog.
        payViewHolder.ll_go_buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDetailActivity.this, VipNewActivity.class);
                intent.putExtra("vip_buy", "vip_buy");
                startActivity(intent);
                payDialog.dismiss();
            }
        });

        // Dispatches by the checked box: coin calls requestPayForBcc, which closes the dialog on
        // success; WeChat calls requestPay and closes the dialog at once; alipay only shows a
        // toast. With no box checked nothing happens, and a guest is sent to login.
        payViewHolder.btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(VideoDetailActivity.this);
                if (userModel.islogin) {
                    if (payViewHolder.cb_coin_pay.isChecked()) {
                        requestPayForBcc();
                    } else if (payViewHolder.cb_weixin_pay.isChecked()) {
                        requestPay();
                        payDialog.dismiss();
                    } else if (payViewHolder.cb_alipay_pay.isChecked()) {
                        ToastUtils.showToast(VideoDetailActivity.this, "暂不能使用支付宝支付");
                    }
                } else {
                    jumpToActivity(VideoDetailActivity.this, LoginActivity.class);
                    payDialog.dismiss();
                }
            }
        });



    }

    /**
     * Binds the views of dialog_pay once so showPayDialog's listeners can reach them.
     */
    public static class PayViewHolder {

        public ImageView iv_close_dialog;
        public TextView tv_to_pay_price;
        public TextView tv_vip_pay;
        public TextView tv_get_coin;
        public LinearLayout ll_price_dialog;
        public TextView tv_vip_desc_pay;
        public LinearLayout ll_go_buy_vip;
        public TextView tv_bcc_amount;
        public CheckBox cb_coin_pay;
        public TextView tv_rechage_coin;
        public LinearLayout ll_coin_pay;
        public CheckBox cb_weixin_pay;
        public LinearLayout ll_wechat_pay;
        public CheckBox cb_alipay_pay;
        public LinearLayout ll_alipay_pay;
        public Button btn_to_pay;
        public View rootView;

        public PayViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_close_dialog = (ImageView) rootView.findViewById(R.id.iv_close_dialog);
            this.tv_to_pay_price = (TextView) rootView.findViewById(R.id.tv_to_pay_price);
            this.tv_vip_pay = (TextView) rootView.findViewById(R.id.tv_vip_pay);
            this.tv_get_coin = (TextView) rootView.findViewById(R.id.tv_get_coin);
            this.ll_price_dialog = (LinearLayout) rootView.findViewById(R.id.ll_price_dialog);
            this.tv_vip_desc_pay = (TextView) rootView.findViewById(R.id.tv_vip_desc_pay);
            this.ll_go_buy_vip = (LinearLayout) rootView.findViewById(R.id.ll_go_buy_vip);
            this.tv_bcc_amount = (TextView) rootView.findViewById(R.id.tv_bcc_amount);
            this.cb_coin_pay = (CheckBox) rootView.findViewById(R.id.cb_coin_pay);
            this.tv_rechage_coin = (TextView) rootView.findViewById(R.id.tv_rechage_coin);
            this.ll_coin_pay = (LinearLayout) rootView.findViewById(R.id.ll_coin_pay);
            this.cb_weixin_pay = (CheckBox) rootView.findViewById(R.id.cb_weixin_pay);
            this.ll_wechat_pay = (LinearLayout) rootView.findViewById(R.id.ll_wechat_pay);
            this.cb_alipay_pay = (CheckBox) rootView.findViewById(R.id.cb_alipay_pay);
            this.ll_alipay_pay = (LinearLayout) rootView.findViewById(R.id.ll_alipay_pay);
            this.btn_to_pay = (Button) rootView.findViewById(R.id.btn_to_pay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share SDK receives the results of the share
        // screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * POSTs the lesson id as group_id for coin payment. On state 0 it shows a success toast,
     * reloads the page so ownership unlocks the player, and closes the pay dialog when one exists.
     */
    private void requestPayForBcc() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在支付中...", false);
        map.clear();

        map.put("api_token", userModel.api_token);
        map.put("group_id", goods_id);
        okhttpRequestManager.requestAsyn("api/order/bccLesson", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("智慧币支付", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ToastUtils.showToast(VideoDetailActivity.this, "支付成功");
                        VideoDetailActivity.this.requestData();
                        if (payDialog == null) return;
                        payDialog.dismiss();
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("智慧币支付", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * POSTs the lesson id with trade_type "APP" and phone_system "1" to create an order. The
     * out_trade fields are copied into a PayReq and sent through a new WeChat API instance
     * registered with that appid.
     */
    private void requestPay() {
         userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在支付中...", false);
        map.clear();

        map.put("api_token", userModel.api_token);
        map.put("group_id", goods_id);

        map.put("trade_type", "APP");
        map.put("phone_system", "1");
        LogUtils.i("参数", "group_id=" + goods_id);
        okhttpRequestManager.requestAsyn("api/order/lesson", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();

                LogUtils.i("订单", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        //调用微信支付的接口
                        JSONObject out_trade = data.getJSONObject("out_trade");

                        String appid = "";
                        String noncestr = "";
                        String packageName = "";
                        String partnerid = "";
                        String prepayid = "";
                        String sign = "";
                        String timestamp = "";
                        // A missing field throws org.json.JSONException, which this inner catch
                        // does not match; the outer catch takes it, so no pay request is sent.
                        try {
                            appid = out_trade.getString("appid");
                            noncestr = out_trade.getString("noncestr");
                            packageName = out_trade.getString("package");
                            partnerid = out_trade.getString("partnerid");
                            prepayid = out_trade.getString("prepayid");
                            sign = out_trade.getString("sign");
                            timestamp = out_trade.getString("timestamp");

                            msgApi = WXAPIFactory.createWXAPI(VideoDetailActivity.this, null);
                            msgApi.registerApp(appid);
                            PayReq request = new PayReq();
                            request.appId = appid;
                            request.partnerId = partnerid;
                            request.prepayId = prepayid;
                            request.packageValue = packageName;
                            request.nonceStr = noncestr;
                            request.timeStamp = timestamp;
                            request.sign = sign;
                            msgApi.sendReq(request);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("订单失败", errorMsg);
            }
        });
    }

    /**
     * POSTs the player's current position as "time" for this lesson; both outcomes are only
     * logged.
     */
    private void RecordPlayTime() {
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();


        map.put("api_token", userModel.api_token);
        map.put("course_id", goods_id);
        map.put("time", video_view_play.getCurrDuration());
        LogUtils.i("参数", "course_id=" + goods_id);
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

    //请求推荐分享
    private void toShareSale() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("id", spread_id);
        map.put("api_token", userModel.api_token);
        map.put("card", "0");
        okhttpRequestManager.requestAsyn("api/lesson/spread", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("分享", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String cover = data.getString("cover");
                        String desc = data.getString("desc");
                        String title = data.getString("title");
                        String url = data.getString("url");
                        showShareSaleDialog(cover, desc, title, url);
                    } else {
                        ToastUtils.showToast(VideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("分享失败", errorMsg);
            }
        });
    }

    /**
     * Bottom-sheet promotion dialog. It shows the expected rebate, with an empty value shown as 0,
     * and offers WeChat chat, WeChat moments and an invite-card screen that receives spread_id and
     * the rebate as "coinnum".
     */
    private void showShareSaleDialog(String cover, String desc, String title, String url) {
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share_sale, null);
        shareSaleDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareSaleDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShareHolder shareHolder = new ShareHolder(view);
        if(spread_rebate == null || TextUtils.isEmpty(spread_rebate)){
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚0元");
        }else {
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚" + spread_rebate + "元");
        }
        shareHolder.ll_shar_wechat_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(VideoDetailActivity.this);
                shareUtil.toShare(VideoDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareSaleDialog.dismiss();
            }
        });
        shareHolder.ll_shar_wechat_circle_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(VideoDetailActivity.this);
                shareUtil.toShare(VideoDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareSaleDialog.dismiss();
            }
        });
        shareHolder.ll_visit_friend_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                Intent intent = new Intent(VideoDetailActivity.this, VisitCardActivity.class);
                // Without a spread id, VisitCardActivity is started with no extras.
                if(spread_id != null){
                    intent.putExtra("spread_id", spread_id);
                    intent.putExtra("coinnum", spread_rebate);
                }
                startActivity(intent);
                shareSaleDialog.dismiss();
            }
        });

        Window window = shareSaleDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareSaleDialog.onWindowAttributesChanged(wl);
        shareSaleDialog.setCanceledOnTouchOutside(true);

        shareSaleDialog.show();
    }

        /**
         * Binds the views of dialog_to_share_sale once so showShareSaleDialog can reach them.
         */
        public static class ShareHolder {

            public TextView tv_visit_desc;
            public LinearLayout ll_shar_wechat_sale;
            public LinearLayout ll_shar_wechat_circle_sale;
            public LinearLayout ll_visit_friend_sale;
            public View rootView;

            public ShareHolder(View rootView) {
                this.rootView = rootView;
                this.tv_visit_desc = (TextView) rootView.findViewById(R.id.tv_visit_desc);
                this.ll_shar_wechat_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_sale);
                this.ll_shar_wechat_circle_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_circle_sale);
                this.ll_visit_friend_sale = (LinearLayout) rootView.findViewById(R.id.ll_visit_friend_sale);

            }
        }

    /**
     * Price the coin balance is checked against, set by showPayDialog from data and is_vip and
     * read by the coin row's click handler.
     */
    private double priceAmount = 0;
    /**
     * Listens for "com.zaltetra.pay.sucess" from the time initview runs until onDestroy. It only
     * shows a toast and does not reload the page.
     */
    class PaySucessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.showToast(VideoDetailActivity.this, "支付成功");
        }
    }

    /**
     * Reacts to connectivity changes. On mobile it records the type, pauses the player and
     * installs a tap listener that asks before playing; on wifi it applies the autoplay preference
     * and closes any open warning; with no network it only records "no".
     */
    public class NetTypeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            LogUtils.i("网络", "移动");//移动的4G、3G、2G网络
                            type = "mobile";
                            video_view_play.type = "mobile";

                            // The listener is replaced on each mobile change. A tap shows the
                            // warning only while type is still "mobile"; confirming plays only
                            // when a lesson url is loaded, and cancelling pauses.
                            video_view_play.setIsOnclickListener(new IjkPlayerView.IsOnclickListener() {
                                @Override
                                public void isClick(boolean isClick) {
                                    if(isClick){
                                        if(type.equals("mobile")){
                                            dialog = new AlertDialog(VideoDetailActivity.this).builder();
                                            dialog.setCancelable(true)
                                                    .setMsg("您当前处于非WiFi环境下, 继续观看会耗费流量, 您要继续观看吗?")
                                                    .setNegativeButton("取消", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            video_view_play.pause();
                                                        }
                                                    })
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if(data == null || TextUtils.isEmpty(data.getUrl())){

                                                                video_view_play.pause();
                                                            }else {
                                                                video_view_play.start();
                                                                EventBus.getDefault().post(new MusicStatus("0"));
                                                                // lesson_id is the group id set in initDetailData,
                                                                // so the learned record names the same group as the
                                                                // one made at load time.
                                                                RecordLearnLeason(lesson_id, goods_id);
                                                            }

                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                }
                            });
                            video_view_play.pause();

                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            LogUtils.i("网络", "wifi");//WIFI网络
                            type = "wifi";
                            video_view_play.type = "WIFI";
                            // A null preference and a preference equal to "auto" both start
                            // playback when a lesson url is loaded; any other value pauses.
                            // Starting also posts MusicStatus "0" and records the lesson as
                            // learned.
                            if(auto == null){
                                if(data == null || TextUtils.isEmpty(data.getUrl())){
                                    video_view_play.pause();
                                }else {
                                    video_view_play.start();
                                    EventBus.getDefault().post(new MusicStatus("0"));
                                    RecordLearnLeason(lesson_id, goods_id);
                                }

                            }else {
                                if(auto.equals("auto")){
                                    if(data == null || TextUtils.isEmpty(data.getUrl())){
                                        video_view_play.pause();
                                    }else {
                                        video_view_play.start();
                                        EventBus.getDefault().post(new MusicStatus("0"));
                                        RecordLearnLeason(lesson_id, goods_id);
                                    }

                                }else {
                                    video_view_play.pause();
                                }
                            }


                            // Returning here only skips the dismiss when no warning dialog has
                            // been built.
                            if(dialog == null) return;
                            dialog.dissmiss();
                            break;

                    }
                } else {
                    //网络断开
                    type = "no";
                    video_view_play.type = "no";
                }
            }

        }

    }

}
