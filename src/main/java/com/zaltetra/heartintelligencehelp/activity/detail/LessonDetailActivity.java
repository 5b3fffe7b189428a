/*
 * Shows one lesson's detail page for the goods_id passed in the starting intent. The page reloads
 * from the server on every resume, and the reply sets the banner, prices, collect icon, buy or
 * comment bar and a three-page tab pager. Bottom-bar handlers mostly check the stored login state
 * first, then call server endpoints to collect, consult, share, recommend, comment or pay, each
 * behind a progress dialog that both callbacks dismiss. Every request reuses one inherited map
 * that is cleared before use, so requests are built one at a time on the UI thread. A scroll
 * listener moves the tab strip into the title bar once the scroll passes mHeight, and two
 * receivers registered in initview react to pay and comment broadcasts.
 */
package com.zaltetra.heartintelligencehelp.activity.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.spread.VisitCardActivity;
import com.zaltetra.heartintelligencehelp.adapter.MyFragmetPagerAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.fragment.lessondetail.LessonCircleFragment;
import com.zaltetra.heartintelligencehelp.fragment.lessondetail.LessonDetailFragment;
import com.zaltetra.heartintelligencehelp.fragment.lessondetail.LessonTableFragment;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.LessonDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ValidateUtils;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;
import com.zaltetra.heartintelligencehelp.view.CustomViewPager;
import com.zaltetra.heartintelligencehelp.view.ObservableScrollView;
import com.zaltetra.heartintelligencehelp.view.RatingBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll callback so it can pin the tab strip to the title bar. Several callbacks
 * read and write the shared fields declared below.
 */
public class LessonDetailActivity extends BaseActivity implements ObservableScrollView.OnObservableScrollViewScrollChanged
{

    private LinearLayout ll_line;
    private TextView tv_recomment_content;
    private TextView tv_recomment_desc;
    private ImageView iv_banner_music;
    private TextView tv_btn_recomment;
    /**
     * Tab titles read from the lesson_detail_title array in initTitle and handed to the pager
     * adapter together with the fragment list.
     */
    private String[] TITLES;
    private SlidingTabLayout sliding_tabs_lesson;
    public CustomViewPager view_pager_lesson;
    private LinearLayout ll_slide_tab;
    private ObservableScrollView scrollView;
    private LinearLayout ll_title;
    private LinearLayout ll_zixun;
    private LinearLayout ll_share;
    private LinearLayout ll_send;
    private LinearLayout ll_comment_go;
    private TextView tv_go_buy;
    private Dialog zixunDialog;
    private Dialog shareDialog;
    private Dialog shareSaleDialog;
    private Dialog commentDialog;
    private View title_bar;
    /**
     * The lesson key from the intent, or "" when absent. Requests send it under the names id,
     * goods_id, course_id or group_id, depending on the endpoint.
     */
    public String goods_id;
    /**
     * Filled by requestData from the whole server reply via Gson and exposed through
     * getLessonDetailBean; it stays null until the first successful load.
     */
    public LessonDetailBean lessonDetailBean;
    private CircleImageView iv_recomment_photo;
    private MyFragmetPagerAdapter myFragmetPagerAdapter;
    private LinearLayout ll_buy_price;
    private TextView tv_buy_price;
    private Dialog payDialog;
    /**
     * Replaced wholesale by the subscribers list of each detail reply, so callers of getPhotos see
     * the latest list only after a load.
     */
    public List<String> photos=new ArrayList<String>();
    private LinearLayout ll_jump_vip;
    private TextView tv_vip_buy_explain;
    /**
     * Created anew for each WeChat order in requestPay and registered with the appid returned by
     * that order.
     */
    private IWXAPI msgApi;
    private ImageView iv_collect;
    private PaySucessReceiver paySucessReceiver;
    private CommentReceiver commentReceiver;
    /**
     * Mirrors the server's userCollect flag and picks between addCollect and cancelCollect. Only a
     * successful server reply changes it, so a failed request leaves the toggle as it was.
     */
    private boolean isCollect;
    private RelativeLayout rl_recommend;
    /**
     * Refreshed in onResume and requestPay. toShare reads this field instead of rereading the
     * user, so it sees the login state from the last resume.
     */
    private UserModel userModel;
    /**
     * The current rating in the comment dialog. It is reset to 5 each time the dialog opens and
     * updated by the rating bar listener.
     */
    private float score = 5;
    /**
     * The spread id and expected rebate from the last detail reply. They feed the recommend
     * request, the share-sale text and the VisitCardActivity extras; the rebate reads "0" before
     * any load.
     */
    private String spread_id = "";
    private String spread_rebate = "0";
    private List<Fragment> fragments;
    /**
     * The class id from the detail reply, stored before initTitle runs so that the
     * LessonDetailFragment built there receives it.
     */
    String class_id="";
    String distribution_id="";

    /**
     * Scroll threshold in pixels: the top of ll_slide_tab inside the scroll content. It is
     * recomputed in several places because showing or hiding rl_recommend moves the strip.
     * Example: with the strip top at 600, a scroll offset of 650 pins the tabs to the title bar.
     */
    private int mHeight = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    public void initData() {
        // A missing extra becomes "" so that later string concatenation and map entries never hold
        // null.
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        if (goods_id==null){
            goods_id="";
        }
        LogUtils.i("goods_id:",goods_id+"");

        // The value read here can be 0 when no layout pass has run yet. onWindowFocusChanged,
        // initTitle and the scroll callback refresh it later.
        mHeight = ll_slide_tab.getTop();
    }

    /**
     * Returns the list object itself, so changes made by a caller are visible here.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public LessonDetailBean getLessonDetailBean() {
        return lessonDetailBean;
    }

    /**
     * Stores nothing; requestData assigns lessonDetailBean directly before calling this.
     */
    public void setLessonDetailBean(LessonDetailBean lessonDetailBean) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads the stored user so that a login finished in LoginActivity applies on return.
        userModel = HttpUtils.readUser(this);
        if (rl_recommend.getVisibility()==View.VISIBLE){

            mHeight = ll_slide_tab.getTop();
        }
        // The detail reloads on every resume, so coming back from the VIP or payment screens
        // refreshes prices, the buy bar and the collect state.
        requestData();
    }

    /**
     * Most handlers below drop rapid repeat taps through isFastDoubleClick. Those that need an
     * account read the user fresh at tap time and open LoginActivity when islogin is false.
     */
    @Override
    public void initListener() {
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登录
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }

                if (userModel.islogin){

                    // isCollect was set by the last detail reply or collect call. A tap therefore
                    // sends the request that flips the server state.
                    if (!isCollect){

                        addCollect();
                    } else {

                        cancelCollect();
                    }
                }else {
                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);

                }

            }
        });

        ll_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // 判断是否登录
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                if (userModel.islogin){
                    // Fetches the consult text and the wechat value first; the dialog opens only
                    // from a successful reply.
                    getWechatNum();
                }else{

                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);
                }
            }
        });

        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only shows a fixed tip string. No login check or request is made.
                ToastUtils.showToast(LessonDetailActivity.this, getResources().getString(R.string.send_tip));
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // Sharing needs no login. toShare adds the token only when the user is logged in.
                toShare();
            }
        });

        ll_comment_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }

                // 判断是否登录
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                if (userModel.islogin){

                    // data stays null until a detail load succeeds, so a tap before then is
                    // ignored without a message.
                    if (data==null){

                        return;

                    }else {

                        // A userEvaluate of "1" marks an existing comment from this user, which
                        // blocks a second comment dialog.
                        if (data.getUserEvaluate().equals("1")){

                            ToastUtils.showToast(LessonDetailActivity.this, "您已经评论过该课程");
                        }else{
                            showCommentDialog();
                        }
                    }
                }else {

                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);

                }
            }
        });

        ll_buy_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // 判断是否登录
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                if (userModel.islogin){

                    // The pay dialog needs the account's bcc balance and is_vip flag, so these are
                    // fetched before it is shown.
                    getAccountAmount();
                }else {

                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);

                }
            }
        });

        tv_btn_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // 判断是否登录
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                if (userModel.islogin){
                    // Requests the recommend share payload using spread_id from the last detail
                    // reply.
                    toShareSale();

                }else {

                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);

                }
            }
        });
        ll_jump_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // 判断是否登录
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                if (userModel.islogin){

                    // Opens the VIP page with the vip_buy extra, the same as the pay dialog's VIP
                    // row.
                    Intent intent = new Intent(LessonDetailActivity.this, VipNewActivity.class);
                    intent.putExtra("vip_buy", "vip_buy");
                    startActivity(intent);                }else {

                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);

                }
            }
        });


    }

    /**
     * Builds the bottom share sheet for recommending the lesson. It uses the cover, desc, title
     * and url from the spread reply and shows the expected rebate. Three rows share to a chat,
     * share to the timeline, or open VisitCardActivity, and each closes the sheet.
     */
    private void showShareSaleDialog(String cover, final String desc, final String title, final String url) {
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share_sale, null);
        shareSaleDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareSaleDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ShareHolder shareHolder = new ShareHolder(view);

        // A null or empty rebate shows 0; a rebate of "12.5" shows as 12.5 in the same sentence.
        if (spread_rebate ==null || TextUtils.isEmpty(spread_rebate)){

            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚0元");

        }else {
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚"+ spread_rebate +"元");
        }

        shareHolder.ll_shar_wechat_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap creates its own ShareUtil and passes the activity for the share call.
                ShareUtil shareUtil = new ShareUtil(LessonDetailActivity.this);

                shareUtil.toShare(LessonDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareSaleDialog.dismiss();

            }
        });

        shareHolder.ll_shar_wechat_circle_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtil shareUtil = new ShareUtil(LessonDetailActivity.this);
                shareUtil.toShare(LessonDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareSaleDialog.dismiss();

            }
        });

        shareHolder.ll_visit_friend_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重复点击
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }

                // The spread extras go in only when spread_id is non-null; otherwise
                // VisitCardActivity starts without them.
                Intent intent = new Intent(LessonDetailActivity.this, VisitCardActivity.class);

                if (spread_id!=null){
                    intent.putExtra("spread_id", spread_id);
                    intent.putExtra("coinnum", spread_rebate);

                }

                startActivity(intent);

                shareSaleDialog.dismiss();


            }
        });

        // The window is animated, stretched to full width and wraps its height. Tapping outside it
        // cancels it.
        Window window = shareSaleDialog.getWindow();

        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareSaleDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareSaleDialog.setCanceledOnTouchOutside(true);
        shareSaleDialog.show();

    }

    /**
     * Posts api_token and goods_id. A reply with state 0 switches the icon to collected and sets
     * isCollect. Any other state shows the server's msg. A reply that fails to parse only prints
     * the stack trace, leaving the icon unchanged.
     */
    private void addCollect() {

        UserModel userModel = HttpUtils.readUser(this);

        DialogMaker.showProgressDialog(this, "正在收藏中...", false);

            // The map is shared by every request in this class, so clearing it drops keys such as
            // id, score or card left over from an earlier call.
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

                    if (state==0){

                        iv_collect.setImageResource(R.drawable.collected_video_course);
                        isCollect = true;
                        ToastUtils.showToast(LessonDetailActivity.this, "收藏成功");
                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, object.getString("msg"));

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
     * Mirrors addCollect against the uncollect endpoint. Only a state 0 reply clears isCollect and
     * restores the empty icon.
     */
    private void cancelCollect() {

        final UserModel userModel = HttpUtils.readUser(this);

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

                    if (state==0){

                        iv_collect.setImageResource(R.drawable.uncollected_video_course);
                        isCollect = false;
                        ToastUtils.showToast(LessonDetailActivity.this, "取消收藏成功");
                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, object.getString("msg"));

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
     * Binds the views, hooks the scroll callback, takes focus for the title bar, and registers the
     * pay and comment receivers that onDestroy unregisters.
     */
    @Override
    public void initview() {

        setTitle(this, "课程详情");

        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        iv_recomment_photo = (CircleImageView) findViewById(R.id.iv_recomment_photo);

        tv_recomment_content = (TextView) findViewById(R.id.tv_recomment_content);
        tv_recomment_desc = (TextView) findViewById(R.id.tv_recomment_desc);
        tv_btn_recomment = (TextView) findViewById(R.id.tv_btn_recomment);
        iv_banner_music = (ImageView) findViewById(R.id.iv_banner_music);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);

        sliding_tabs_lesson = (SlidingTabLayout) findViewById(R.id.sliding_tabs_lesson);
        ll_slide_tab = (LinearLayout) findViewById(R.id.ll_slide_tab);
        view_pager_lesson = (CustomViewPager) findViewById(R.id.view_pager_lesson);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);

        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_comment_go = (LinearLayout) findViewById(R.id.ll_comment_go);

        tv_go_buy = (TextView) findViewById(R.id.tv_go_buy);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        ll_buy_price = (LinearLayout) findViewById(R.id.ll_buy_price);
        ll_jump_vip = (LinearLayout) findViewById(R.id.ll_jump_vip);

        tv_vip_buy_explain = (TextView) findViewById(R.id.tv_vip_buy_explain);
        rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);

        // From here on, each scroll step calls onObservableScrollViewScrollChanged, which may move
        // sliding_tabs_lesson.
        scrollView.setOnObservableScrollViewScrollChanged(this);

        // The first scroll acts now. The posted runnable runs only after the messages already
        // queued, which include pending layout.
        scrollView.smoothScrollTo(0, 0);
        //设置延时，保证加载完毕之后滚动到顶部
        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 0);

        // Giving the title bar focus in touch mode keeps focus away from views inside the scroll
        // view.
        title_bar = findViewById(R.id.titlebar);
        title_bar.setFocusable(true);
        title_bar.setFocusableInTouchMode(true);
        title_bar.requestFocus();

        paySucessReceiver = new PaySucessReceiver();

        // The second action below is the one toComment broadcasts after a successful comment.
        IntentFilter intentFilter = new IntentFilter("com.zaltetra.pay.sucess");

        registerReceiver(paySucessReceiver , intentFilter);

        commentReceiver = new CommentReceiver();

        IntentFilter intentFilter1= new IntentFilter("com.zaltetra.commended");

        registerReceiver(commentReceiver , intentFilter1);

    }

    /**
     * getTop is meaningful only after layout, and the window gaining focus comes after the first
     * layout. The offset is therefore re-read here, and again whenever the recommend panel is
     * visible.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus){

            mHeight = ll_slide_tab.getTop();
        }

        if(rl_recommend.getVisibility() ==View.VISIBLE){

            mHeight = ll_slide_tab.getTop();
        }


    }

    /**
     * t is the new vertical scroll offset. Example: with mHeight 480, t = 500 moves the strip into
     * ll_title, and scrolling back to t = 300 returns it to ll_slide_tab. The parent checks make
     * each crossing move the view once. Adding a view that still has a parent would throw.
     */
    @Override
    public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {

        // The visible recommend panel sits above the strip and can shift its top, so the threshold
        // is refreshed on each scroll.
        if(rl_recommend.getVisibility() ==View.VISIBLE){

            mHeight = ll_slide_tab.getTop();
        }

        if ( t >= mHeight ){

            if (sliding_tabs_lesson.getParent() != ll_title) {
                ll_slide_tab.removeView(sliding_tabs_lesson);
                ll_title.addView(sliding_tabs_lesson);
            }

        } else {

            if(sliding_tabs_lesson.getParent() != ll_slide_tab){
                ll_title.removeView(sliding_tabs_lesson);
                ll_slide_tab.addView(sliding_tabs_lesson);
            }

        }

    }

    /**
     * Runs after each successful detail load. It builds three new fragments, but only the first
     * call hands that list and the titles to a new adapter. Later calls keep the existing adapter
     * and call update(0) on it. It then ties the tab strip to the pager and installs the tab
     * listener.
     */
    private void initTitle() {

        mHeight = ll_slide_tab.getTop();

        TITLES = getResources().getStringArray(R.array.lesson_detail_title);

        fragments = new ArrayList<>();

        fragments.clear();

        fragments.add(new LessonDetailFragment(class_id));
        fragments.add(new LessonTableFragment());
        fragments.add(new LessonCircleFragment());


        // The activity's own support manager, despite the local name.
        FragmentManager mChildFragmentManager = getSupportFragmentManager();

        if (myFragmetPagerAdapter==null){

             myFragmetPagerAdapter = new MyFragmetPagerAdapter(mChildFragmentManager, fragments, TITLES);
            view_pager_lesson.setAdapter(myFragmetPagerAdapter);

        }else {
            myFragmetPagerAdapter.update(0);

        }

        // setViewPager links tab clicks and page swipes to the pager.
        sliding_tabs_lesson.setViewPager(view_pager_lesson);

        // Reapplying the pager's current item keeps the user on the same tab after a reload
        // instead of jumping back to the first page.
        view_pager_lesson.setCurrentItem(view_pager_lesson.getCurrentItem());
        sliding_tabs_lesson.setCurrentTab(view_pager_lesson.getCurrentItem());

        if (sliding_tabs_lesson.getCurrentTab()==view_pager_lesson.getCurrentItem()){

            sliding_tabs_lesson.setTextSelectColor(getResources().getColor(R.color.black_light4));

        }else {
            sliding_tabs_lesson.setTextSelectColor(getResources().getColor(R.color.gray_text));

        }
        // Page heights are reset for page 0 on load and for the chosen page on each tab select,
        // before the pager switches to it.
        view_pager_lesson.resetHeight(0);

        sliding_tabs_lesson.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                scrollView.smoothScrollBy(0,0);
                view_pager_lesson.resetHeight(position);
                view_pager_lesson.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }



    /**
     * Loads the lesson with id and token. On state 0 it parses the reply into lessonDetailBean and
     * data, then fills every price, button and flag on the page. Next it rebuilds the tabs, and
     * for a logged-in user it asks getUserInfo whether to show the recommend panel. A non-zero
     * state shows msg. A JSON error is swallowed after the progress dialog has already closed.
     */
    private void requestData() {

        DialogMaker.showProgressDialog(this, "正在加载中...", false);

        UserModel userModel = HttpUtils.readUser(this);

        map.clear();
        map.put("id", goods_id);
        map.put("api_token", userModel.api_token);

        okhttpRequestManager.requestAsyn("api/lesson/lesson", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {

                DialogMaker.dismissProgressDialog();

                LogUtils.i("课程详情", result);

                try {

                    JSONObject jsonObject = new JSONObject(result);

                    int state = jsonObject.getInt("state");

                    if (state==0){

                        Gson gson = new Gson();
                        // The whole reply, including state and msg, is mapped onto
                        // LessonDetailBean; the payload is taken from its data member.
                        lessonDetailBean = gson.fromJson(result, LessonDetailBean.class);
                        setLessonDetailBean(lessonDetailBean);

                        data = lessonDetailBean.getData();
                        class_id = data.getClass_id();

                        // The reply can arrive after the activity has started finishing, so the
                        // image load is skipped then.
                        if (!LessonDetailActivity.this.isFinishing()){

                            ImageLoaderUtil.loadImg(iv_banner_music, data.getGoods_cover());

                        }
                        tv_recomment_content.setText(data.getSpread_desc());
                        tv_recomment_desc.setText("推荐预计赚"+data.getSpread_expect()+"元");

                        String haveCourse = data.getHaveCourse();

                        // For haveCourse "0" the bar depends on purchase. For example,
                        // userPurchased "0" shows the price bar and hides the comment entry. Any
                        // other haveCourse value always shows the comment entry.
                        if (haveCourse.equals("0")){

                            if (data.getUserPurchased().equals("1")){

                                ll_comment_go.setVisibility(View.VISIBLE);
                                ll_buy_price.setVisibility(View.GONE);

                            }else {

                                ll_comment_go.setVisibility(View.GONE);
                                ll_buy_price.setVisibility(View.VISIBLE);

                            }

                        }else {

                            ll_comment_go.setVisibility(View.VISIBLE);
                            ll_buy_price.setVisibility(View.GONE);

                        }

                        String userCollect = data.getUserCollect();

                        // Only "0" counts as not collected; any other value shows the filled icon.
                        if (userCollect.equals("0")){

                            iv_collect.setImageResource(R.drawable.uncollected_video_course);
                            isCollect =false;


                        }else {

                            iv_collect.setImageResource(R.drawable.collected_video_course);
                            isCollect =true;
                        }

                        // Members see the VIP price on the buy bar, others the normal goods price.
                        if (data.getIs_vip().equals("1")){  // 如果是会员
                            tv_buy_price.setText("￥"+ data.getVipPrice());

                        }else {
                            tv_buy_price.setText("￥"+ data.getGoods_price());
                        }


                        photos = data.getSubscribers();

                        // Kept for the recommend flow: toShareSale sends spread_id, and the
                        // share-sale sheet shows spread_rebate.
                        spread_id = data.getSpread_id();
                        spread_rebate = data.getSpread_expect();

                        // Example: goods price "99.00" and VIP price "59.00" give round = 40.0.
                        // The label then reads a saving of 40.0, and non-members see the VIP row.
                        // If either price fails to parse, the label and the row keep their
                        // previous state.
                        try {

                            double goods_price = Double.parseDouble(data.getGoods_price());
                            double vip_price = Double.parseDouble(data.getVipPrice());
                            double round = ValidateUtils.round(goods_price - vip_price, 2);

                            // A VIP price of zero shows the free-for-VIP label instead of a
                            // saving.
                            if (vip_price==0||vip_price==0||vip_price==0){

                                tv_vip_buy_explain.setText("VIP购买免费");


                            }else {

                                tv_vip_buy_explain.setText("VIP购买立省"+round+"元");

                            }

                            // Members never see the VIP prompt. Non-members see it only when the
                            // VIP price actually saves something.
                            if (data.getIs_vip().equals("1")){

                                ll_jump_vip.setVisibility(View.GONE);

                            }else if (round==0||round == 0|round ==0) {

                                ll_jump_vip.setVisibility(View.GONE);

                            }else{

                                ll_jump_vip.setVisibility(View.VISIBLE);

                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Called after class_id is set so that the detail fragment is built with
                        // it.
                        initTitle();

                        // 如果登录了
                        if (userModel.islogin){
                            getUserInfo();
                        }else {
                            rl_recommend.setVisibility(View.GONE);
                        }


                    } else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));
                    }




                } catch (JSONException e) {
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

                LogUtils.i("课程详情", errorMsg);

                DialogMaker.dismissProgressDialog();

            }

        });


    }

    /**
     * Fetches the user's info. The recommend panel is hidden when data is null or the lesson's
     * spread_id is "0". Otherwise the panel is shown with the user's avatar. A request failure
     * only logs, so the panel keeps its previous visibility.
     */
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

                    if (state==0){

                        Gson gson = new Gson();
                        // The parsed user info supplies only the avatar here.
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        userInfo.getData().getMember_class();

                        if (data ==null){

                            rl_recommend.setVisibility(View.GONE);

                        }else {

                            if (data.getSpread_id().equals("0")){

                                rl_recommend.setVisibility(View.GONE);

                            }else {
                                rl_recommend.setVisibility(View.VISIBLE);

                                // getTop reflects the last layout pass. The scroll callback
                                // re-reads the value while the panel is visible, so the new offset
                                // is picked up once layout catches up.
                                mHeight = ll_slide_tab.getTop();

                                if (!LessonDetailActivity.this.isFinishing()){

                                    ImageLoaderUtil.loadHeadImg(iv_recomment_photo, userInfo.getData().getAvatar());

                                }
                            }
                            mHeight = ll_slide_tab.getTop();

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
     * Shows a full-screen dialog with the consult text and the wechat value. The copy button puts
     * the trimmed value on the clipboard and closes. A tap on the ll_kefu container also closes
     * it.
     */
    private void showZixunDialog(String kefuDesc, String wechat) {
        View view = getLayoutInflater().inflate(R.layout.dialog_zixun, null);

        view.findViewById(R.id.tv_kefu);
        LinearLayout ll_rrotview = (LinearLayout) view.findViewById(R.id.ll_kefu);

        TextView tv_kefu_desc = (TextView) view.findViewById(R.id.tv_kefu_desc);
        final TextView tv_wechat_num = (TextView) view.findViewById(R.id.tv_wechat_num);
        Button btn_copy_wechat_num = (Button) view.findViewById(R.id.btn_copy_wechat_num);

        btn_copy_wechat_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text as displayed, trimmed, rather than the wechat argument itself.
                FileUtils.copyTextToClip(LessonDetailActivity.this, tv_wechat_num.getText().toString().trim());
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

        // The click listeners above read the zixunDialog field at tap time, by which point it
        // holds this dialog.
        zixunDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        zixunDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = zixunDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置显示位置
        zixunDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        zixunDialog.setCanceledOnTouchOutside(true);
        zixunDialog.show();
    }

    /**
     * Builds the full-screen comment dialog: a rating bar, a text box, and cancel and submit
     * buttons. Submit checks the input locally and calls toComment; the dialog stays open until
     * that request succeeds.
     */
    private void showCommentDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_to_comment, null);

        final ViewHolder viewHolder=new ViewHolder(view);

        // An empty listener still makes ll_kefu clickable, so taps on it are consumed and do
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

                // Ratings of 0 and 0.5 are rejected with a prompt to rate. Example: 1.0 or 4.5
                // passes to the content check.
                if (score ==0||score ==0.5){

                    ToastUtils.showToast(LessonDetailActivity.this, "请评分");

                }else {

                    String content = viewHolder.et_comment.getText().toString().trim();

                    // The text is trimmed first, so whitespace-only input counts as empty.
                    if (TextUtils.isEmpty(content)){

                        ToastUtils.showToast(LessonDetailActivity.this, "请输入评论内容");

                    }else {

                        toComment(score, content);

                    }
                }

            }
        });

        commentDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        commentDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = commentDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置显示位置
        commentDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Posts the rating and text. On success it broadcasts com.zaltetra.commended, which this
     * activity's own CommentReceiver turns into update(0) on the adapter. It then reloads the
     * detail so userEvaluate blocks a second comment.
     */
    private void toComment(float score, String content) {
        DialogMaker.showProgressDialog(this, "正在评论中...", false);

        UserModel userModel = HttpUtils.readUser(this);

        // Rating and text go out with the lesson key under course_id. For example, a score of 4.5f
        // is sent as the string "4.5".
        map.clear();
        map.put("course_id", goods_id);
        map.put("api_token", userModel.api_token);
        map.put("score", score+"");
        map.put("content", content);

        okhttpRequestManager.requestAsyn("api/evaluate/lessonAdd", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {

                LogUtils.i("评论", result);

                DialogMaker.dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int state = jsonObject.getInt("state");

                    if (state==0){

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));
                        getLessonDetailBean();

                        // The broadcast reaches this activity's CommentReceiver, which refreshes
                        // the first pager page.
                        LessonDetailActivity.this.sendBroadcast(new Intent("com.zaltetra.commended"));
                        // The reload picks up userEvaluate "1", so the comment entry then refuses
                        // a second comment.
                        requestData();

                        // Guards against a missing dialog before dismissing it.
                        if (commentDialog ==null){

                            return;
                        }

                    commentDialog.dismiss();

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));

                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));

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
     * Fetches the consult info with the user's token. From data it reads str and wechat and opens
     * the dialog. A missing key throws JSONException, which is caught, so no dialog appears. A
     * request failure only closes the progress dialog.
     */
    private void getWechatNum() {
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

                    if (state==0){

                        // This local data shadows the lesson data field inside the callback.
                        JSONObject data = jsonObject.getJSONObject("data");

                        String kefuDesc = data.getString("str");
                        String wechat = data.getString("wechat");

                        showZixunDialog(kefuDesc, wechat);

                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));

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
     * A two-target version of the share sheet: chat and timeline, with the payload from
     * api/lesson/share. Each row shares and then dismisses the sheet through the shareDialog
     * field.
     */
    private void showShareDialog(String cover, final String desc, final String title, final String url) {
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share, null);

        LinearLayout ll_shar_wechat = (LinearLayout) view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) view.findViewById(R.id.ll_shar_wechat_circle);

        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtil shareUtil = new ShareUtil(LessonDetailActivity.this);

                shareUtil.toShare(LessonDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareDialog.dismiss();

            }
        });

        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtil shareUtil = new ShareUtil(LessonDetailActivity.this);
                shareUtil.toShare(LessonDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });

        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = shareDialog.getWindow();

        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Requests the share payload for goods_id and opens showShareDialog from a state 0 reply. The
     * token is added only when the userModel field, set in onResume, is logged in. A JSON error is
     * swallowed after the progress dialog has closed.
     */
    private void toShare() {

        DialogMaker.showProgressDialog(this, "正在加载中...", false);

        map.clear();
        if (userModel.islogin)
        map.put("api_token", userModel.api_token);

        map.put("id", goods_id);

        okhttpRequestManager.requestAsyn("api/lesson/share", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {

                DialogMaker.dismissProgressDialog();

                LogUtils.i("分享", result);

                try {

                    JSONObject jsonObject = new JSONObject(result);

                    int state = jsonObject.getInt("state");

                    if (state==0){

                        JSONObject data = jsonObject.getJSONObject("data");

                        String cover = data.getString("cover");
                        String desc = data.getString("desc");
                        String title = data.getString("title");
                        String url = data.getString("url");

                        showShareDialog(cover, desc, title, url);

                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));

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
     * Requests the recommend payload. spread_id comes from the last detail reply and is "" before
     * any load; card is fixed at "0". A state 0 reply opens showShareSaleDialog with cover, desc,
     * title and url.
     */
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

                    if (state==0){

                        JSONObject data = jsonObject.getJSONObject("data");

                        String cover = data.getString("cover");
                        String desc = data.getString("desc");
                        String title = data.getString("title");
                        String url = data.getString("url");

                        showShareSaleDialog(cover, desc, title, url);

                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));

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
     * Builds the bottom pay sheet. It shows the bcc balance and sets priceAmount from the lesson
     * price that matches is_vip. The coin, WeChat and Alipay rows act as one radio group. The pay
     * button sends whichever method's checkbox is checked, and does nothing when none is.
     */
    private void showPayDialog(String bcc, final String is_vip) {

        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);

        final PayViewHolder payViewHolder = new PayViewHolder(view);

        payDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        payDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty or null balance shows as 0, matching the 0 used for bccamount below.
        if (bcc != null && !TextUtils.isEmpty(bcc)) {
            payViewHolder.tv_bcc_amount.setText("余额：" + bcc);
        } else {
            payViewHolder.tv_bcc_amount.setText("余额：0");
        }

        Window window = payDialog.getWindow();

        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        payDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();


        payViewHolder.btn_to_pay.setEnabled(true);
        payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

        // priceAmount is a field. When data is null it keeps the value from an earlier dialog, or
        // 0.
        if (data !=null){

            if (is_vip.equals("1")){

                priceAmount = Double.parseDouble(data.getVipPrice());

            }else {

                priceAmount = Double.parseDouble(data.getGoods_price());

            }
        }


        // 余额为空时按 0 处理，与上面的显示一致
        final double bccamount = TextUtils.isEmpty(bcc) ? 0 : Double.parseDouble(bcc);

        // Each row checks its own box and clears the other two, so at most one method is selected
        // through the rows.
        payViewHolder.ll_coin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payViewHolder.cb_coin_pay.setChecked(true);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(false);

                // Coin pay needs the balance to cover the price. Example: balance 30 against price
                // 59 shows the low-balance toast and greys out the pay button; balance 59 enables
                // it.
                if (bccamount >= priceAmount) {

                    payViewHolder.btn_to_pay.setEnabled(true);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

                } else {

                    ToastUtils.showToast(LessonDetailActivity.this, "智慧币余额不足");

                    payViewHolder.btn_to_pay.setEnabled(false);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);

                }

                // With coin pay selected, both the amount and the coin text show the add-fee price
                // for the user's tier.
                if (is_vip.equals("1")){

                    payViewHolder.tv_to_pay_price.setText("￥"+ data.getAdd_fee_vip_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price()+"智慧币");

                }else {

                    payViewHolder.tv_to_pay_price.setText("￥"+ data.getAdd_fee_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price()+"智慧币");

                }

            }
        });

        payViewHolder.ll_wechat_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(true);
                payViewHolder.cb_alipay_pay.setChecked(false);

                // WeChat pay always re-enables the button, even if coin pay had disabled it.
                payViewHolder.btn_to_pay.setEnabled(true);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

                if (is_vip.equals("1")){

                    payViewHolder.tv_to_pay_price.setText("￥"+ data.getVipPrice());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price()+"智慧币");

                }else {

                    payViewHolder.tv_to_pay_price.setText("￥"+ data.getGoods_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price()+"智慧币");

                }

            }
        });

        payViewHolder.ll_alipay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(true);

                // Selecting Alipay disables the pay button and shows a not-available toast. The
                // price text still switches to the plain tier price.
                payViewHolder.btn_to_pay.setEnabled(false);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);

                ToastUtils.showToast(LessonDetailActivity.this, "暂不能使用支付宝支付");

                if (is_vip.equals("1")){

                    payViewHolder.tv_to_pay_price.setText("￥"+ data.getVipPrice());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price()+"智慧币");

                }else {

                    payViewHolder.tv_to_pay_price.setText("￥"+ data.getGoods_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price()+"智慧币");

                }

            }
        });

        payViewHolder.iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payDialog.dismiss();
            }
        });

        // Sets the initial price text before any row is tapped. Members get no VIP offer.
        // Non-members see either the free-for-VIP text or the saving.
        if (data !=null){

            if (is_vip.equals("1")){
                payViewHolder.tv_to_pay_price.setText("￥"+data.getVipPrice());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price()+"智慧币");
                payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                payViewHolder.tv_vip_pay.setVisibility(View.GONE);

            }else {
                payViewHolder.tv_to_pay_price.setText("￥"+data.getGoods_price());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_price()+"智慧币");


                // Only these three exact zero spellings count as free. Any other value goes to the
                // numeric saving path.
                if (data.getVipPrice().equals("0")||data.getVipPrice().equals("0.0")||data.getVipPrice().equals("0.00")){

                    payViewHolder.tv_vip_pay.setText("会员免费");
                    payViewHolder.tv_vip_desc_pay.setText("成为心智邦会员，此单免费");


                }else {

                    try {

                        double goods_price = Double.parseDouble(data.getGoods_price());
                        double vip_price = Double.parseDouble(data.getVipPrice());
                        double round = ValidateUtils.round(goods_price - vip_price, 2);
                        // Html.fromHtml turns the font tags into coloured spans, so only the
                        // saving amount stands out.
                        String strDesc = "<font color='#666666'>成为心智邦会员，此单立省</font><font color='#96690E'>"+round+"</font><font color='#666666'>元</font>";

                        payViewHolder.tv_vip_pay.setText("会员价￥"+data.getVipPrice());
                        payViewHolder.tv_vip_desc_pay.setText(Html.fromHtml(strDesc));

                        // A zero saving hides the VIP row and the member price even though the
                        // text was already set.
                        if (round ==0|round ==0|round ==0){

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
        payViewHolder.ll_go_buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LessonDetailActivity.this, VipNewActivity.class);
                intent.putExtra("vip_buy", "vip_buy");
                startActivity(intent);

                payDialog.dismiss();
            }
        });

        payViewHolder.btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果登录了再进入支付界面
                UserModel userModel = HttpUtils.readUser(LessonDetailActivity.this);
                // Login is checked again at tap time. Coin pay keeps the dialog open until its
                // reply arrives, while WeChat pay closes it right after the order request is sent.
                if (userModel.islogin) {

                    if (payViewHolder.cb_coin_pay.isChecked()){

                        requestPayForBcc();

                    }else if (payViewHolder.cb_weixin_pay.isChecked()){

                        requestPay();

                        payDialog.dismiss();

                    }else if(payViewHolder.cb_alipay_pay.isChecked()){

                        ToastUtils.showToast(LessonDetailActivity.this, "暂不能使用支付宝支付");

                    }
                } else {

                    jumpToActivity(LessonDetailActivity.this, LoginActivity.class);

                    payDialog.dismiss();
                }

            }
        });

    }

    /**
     * Pays with bcc by posting goods_id as group_id. On state 0 it confirms, reloads the detail so
     * that the buy bar turns into the comment entry, and closes the pay sheet. Other states show
     * msg; parse errors are swallowed.
     */
    private void requestPayForBcc() {
        final UserModel userModel = HttpUtils.readUser(this);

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

                    if (state==0){

                        ToastUtils.showToast(LessonDetailActivity.this, "支付成功");
                        requestData();

                        if (payDialog ==null){

                            return;
                        }

                        payDialog.dismiss();
                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share flows started from this page can finish
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a WeChat app order: group_id is goods_id, with trade_type APP and phone_system "1".
     * The reply's data.out_trade fields are copied one by one into a PayReq and sent through a
     * newly registered IWXAPI. A non-zero state shows msg.
     */
    private void requestPay() {

        userModel = HttpUtils.readUser(LessonDetailActivity.this);

        DialogMaker.showProgressDialog(this, "正在支付中...", false);

        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("group_id", goods_id);
        map.put("trade_type", "APP");
        map.put("phone_system", "1");

        // Only the key names are logged, so the token value does not reach the log.
        LogUtils.i("参数", map.keySet().toString());

        okhttpRequestManager.requestAsyn("api/order/lesson", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {

                DialogMaker.dismissProgressDialog();

                LogUtils.i("订单", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int state = jsonObject.getInt("state");

                    if (state==0){

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject out_trade = data.getJSONObject("out_trade");

                        try {

                            String appid = out_trade.getString("appid");
                            String noncestr = out_trade.getString("noncestr");
                            String aPackage = out_trade.getString("package");
                            String partnerid = out_trade.getString("partnerid");
                            String prepayid = out_trade.getString("prepayid");
                            String sign = out_trade.getString("sign");
                            String timestamp = out_trade.getString("timestamp");

                            msgApi = WXAPIFactory.createWXAPI(LessonDetailActivity.this, null);

                            // The app id comes from the order reply, so the API is registered
                            // before the request is sent.
                            msgApi.registerApp(appid);

                            PayReq request = new PayReq();
                            request.appId = appid;
                            request.partnerId = partnerid;
                            request.prepayId= prepayid;
                            request.packageValue = aPackage;
                            request.nonceStr= noncestr;
                            request.timeStamp= timestamp;
                            request.sign= sign;
                            msgApi.sendReq(request);

                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered only if it was created. When paySucessReceiver is null,
        // the method returns before the commentReceiver check.
        if(paySucessReceiver==null){
            return;
        }
        unregisterReceiver(paySucessReceiver);

        if (commentReceiver ==null){
            return;
        }

        unregisterReceiver(commentReceiver);
    }

    /**
     * Reads the account with the user's token. It passes bcc and is_vip from data to
     * showPayDialog. A missing key or a non-zero state means no pay sheet; the latter shows msg. A
     * request failure only closes the progress dialog and logs.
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

                    if (state==0){

                        JSONObject data = jsonObject.getJSONObject("data");

                        data.getString("account_amount");
                        String bcc = data.getString("bcc");
                        String is_vip = data.getString("is_vip");

                        showPayDialog(bcc, is_vip);

                    }else {

                        ToastUtils.showToast(LessonDetailActivity.this, jsonObject.getString("msg"));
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
    /**
     * The lesson payload from the last successful detail load. It is null before that, and the
     * comment and pay paths check for null before reading it.
     */
    private LessonDetailBean.DataBean data;
    /**
     * The price that coin pay compares with the balance. showPayDialog sets it from the member or
     * normal price.
     */
    private double priceAmount = 0;

    /**
     * Holds the views of the share-sale sheet, looked up once from its inflated root.
     */
    public static class ShareHolder{

        public View rootView;
        public LinearLayout ll_shar_wechat_sale;
        public LinearLayout ll_shar_wechat_circle_sale;
        public LinearLayout ll_visit_friend_sale;
        public TextView tv_visit_desc;
        public ShareHolder(View rootView) {
            this.rootView = rootView;
            this.tv_visit_desc = (TextView) rootView.findViewById(R.id.tv_visit_desc);
            this.ll_shar_wechat_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_sale);
            this.ll_shar_wechat_circle_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_circle_sale);
            this.ll_visit_friend_sale = (LinearLayout) rootView.findViewById(R.id.ll_visit_friend_sale);
        }

    }

    /**
     * Receives the pay success action and only shows a toast. Refreshing the page happens on the
     * next resume.
     */
    class PaySucessReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            ToastUtils.showToast(LessonDetailActivity.this, "支付成功");
        }
    }
    class CommentReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // The adapter exists only after the first successful detail load, so an earlier
            // comment broadcast is ignored.
            if (myFragmetPagerAdapter==null){

                return;
            }

            myFragmetPagerAdapter.update(0);

        }
    }
    /**
     * Holds the rating bar, text box, buttons and ll_kefu of the comment dialog's inflated root.
     */
    public static class ViewHolder{

        public View rootView;
        public RatingBarView ratting_comment;
        public EditText et_comment;
        public TextView tv_cancel;
        public TextView tv_submit;
        public LinearLayout ll_kefu;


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
     * Holds every view of the pay sheet, looked up once so that the row listeners in showPayDialog
     * can share them.
     */
    public static class PayViewHolder{
        public View rootView;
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

        public PayViewHolder(View rootView) {
            this.rootView = rootView;
            iv_close_dialog=(ImageView) rootView.findViewById(R.id.iv_close_dialog);
            tv_to_pay_price=(TextView) rootView.findViewById(R.id.tv_to_pay_price);
            tv_vip_pay=(TextView) rootView.findViewById(R.id.tv_vip_pay);
            tv_get_coin=(TextView) rootView.findViewById(R.id.tv_get_coin);
            ll_price_dialog=(LinearLayout) rootView.findViewById(R.id.ll_price_dialog);
            tv_vip_desc_pay=(TextView) rootView.findViewById(R.id.tv_vip_desc_pay);
            ll_go_buy_vip=(LinearLayout) rootView.findViewById(R.id.ll_go_buy_vip);
            tv_bcc_amount=(TextView) rootView.findViewById(R.id.tv_bcc_amount);
            cb_coin_pay=(CheckBox) rootView.findViewById(R.id.cb_coin_pay);
            tv_rechage_coin=(TextView) rootView.findViewById(R.id.tv_rechage_coin);
            ll_coin_pay=(LinearLayout) rootView.findViewById(R.id.ll_coin_pay);
            cb_weixin_pay=(CheckBox) rootView.findViewById(R.id.cb_weixin_pay);
            ll_wechat_pay=(LinearLayout) rootView.findViewById(R.id.ll_wechat_pay);
            cb_alipay_pay=(CheckBox) rootView.findViewById(R.id.cb_alipay_pay);
            ll_alipay_pay=(LinearLayout) rootView.findViewById(R.id.ll_alipay_pay);
            btn_to_pay=(Button) rootView.findViewById(R.id.btn_to_pay);

        }
    }

}
