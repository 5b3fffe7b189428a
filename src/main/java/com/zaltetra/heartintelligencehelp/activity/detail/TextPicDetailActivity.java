/*
 * Shows one picture-and-text lesson chosen by the goods_id extra and lets the user follow its
 * lecturer, collect, comment on, share, promote and buy it with a bcc balance or WeChat Pay. Every
 * onResume calls requestData, and its reply becomes the data field in initDetailData. That method
 * then calls getUserInfo for a logged-in user and requestCalssAndNewsData for recommended lessons
 * and news. Click handlers set in initListener check the stored login and call request methods
 * whose callbacks update views and the shared fields data, isCollect and priceAmount. Each request
 * clears and refills the inherited map first, and a successful comment or bcc payment reloads
 * through requestData.
 */
package com.zaltetra.heartintelligencehelp.activity.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ClassAndNewsBean;
import com.zaltetra.heartintelligencehelp.model.CommentBean;
import com.zaltetra.heartintelligencehelp.model.TextPicDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ValidateUtils;
import com.zaltetra.heartintelligencehelp.utils.WebViewUtil;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;
import com.zaltetra.heartintelligencehelp.view.MyListView;
import com.zaltetra.heartintelligencehelp.view.RatingBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

public class TextPicDetailActivity extends BaseActivity {

    private TextView tv_go_buy;
    private TextView tv_title_textpic;
    private CircleImageView iv_user_photo;
    private TextView tv_teacher_name;
    private TextView tv_attention;
    private ImageView iv_collect;
    /**
     * Shows goods_desc with the CSS_STYLE block placed in front of it and a default font size of
     * 13, both set at the end of initDetailData.
     */
    private WebView webview_textpic_desc;
    private TextView tv_price;
    private TextView tv_price_vip;
    private TextView tv_look_num;
    private TextView tv_study_num;
    private TextView tv_comment;
    private TextView tv_time;
    private MyListView listview_comment;
    private LinearLayout ll_zixun;
    private LinearLayout ll_share;
    private LinearLayout ll_send;
    private LinearLayout ll_comment;
    private LinearLayout ll_comment_go;
    private LinearLayout ll_buy_price;
    private TextView tv_buy_price;
    private TextView tv_commnet_num;
    private View view_no_data;
    private LinearLayout ll_buy_pre;
    private TextView tv_free_desc;
    private LinearLayout ll_line;
    private View title_bar;
    /**
     * Holds either the full goods_content or the try_see_content preview; initDetailData picks one
     * from the haveCourse and userPurchased flags.
     */
    private WebView webview_desc;
    private LinearLayout ll_teacher_main;
    private LinearLayout ll_jump_vip;
    private TextView tv_vip_buy_explain;
    private ScrollView scrollView_textpic;
    private CircleImageView iv_recomment_photo;
    private TextView tv_recomment_content;
    private TextView tv_recomment_desc;
    private TextView tv_btn_recomment;
    private TextView tv_to_answer;
    /**
     * Promotion banner, shown only for a logged-in user when the lesson's spread_id is not "0";
     * initDetailData or getUserInfo hides it in every other case.
     */
    private RelativeLayout rl_recommend_1;
    /**
     * Created and registered in initview, and unregistered in onDestroy when it is non-null.
     */
    private PaySucessReceiver paySucessReceiver;
    /**
     * Horizontal pager of recommended lessons; its scroll listener moves the green highlight among
     * tv_point_1, tv_point_2 and tv_point_3.
     */
    RecyclerView mRecyclerView;
    TextView tv_point_1, tv_point_2, tv_point_3, tv_more_class, tv_more_about;
    RelativeLayout rl_1, rl_2, rl_recommend;
    RecyclerView recycle_view_about;
    LinearLayout ll_point;
    /**
     * Both adapters start with null data and get their lists from setNewData in
     * requestCalssAndNewsData after each detail load.
     */
    CommentAdapter<ClassAndNewsBean.DataBean.LessonsBean> commentAdapterClass;
    CommentAdapter<ClassAndNewsBean.DataBean.InformationBean> commentAdapterNews;

    /**
     * 微信支付
     */
    private IWXAPI msgApi;

    /**
     * Layout for this screen; every findViewById in initview expects its id to exist in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_textpic_detail;
    }

    /**
     * Detail from the last successful requestData, null until then, so most listeners that read it
     * return early while it is null. addAttention and CancelAttention change its userFocus in
     * place so the follow button toggles without a reload.
     */
    private TextPicDetailBean.DataBean data;
    private Dialog shareDialog;
    private Dialog payDialog;
    private Dialog shareSaleDialog;
    private Dialog zixunDialog;
    private Dialog commentDialog;
    /**
     * Decides whether tapping the collect icon calls addCollect or cancelCollect; seeded from
     * userCollect in initDetailData and flipped only on a state 0 reply.
     */
    private boolean isCollect;
    /**
     * Login snapshot refreshed in onResume, initDetailData and requestPay; toShare reads this
     * field directly instead of reading the user again.
     */
    private UserModel userModel;
    /**
     * Copied from spread_expect in initDetailData; shown in the promotion sheet and passed to
     * VisitCardActivity as coinnum.
     */
    private String spread_rebate;
    /**
     * Copied from the detail; sent as id to api/lesson/spread and passed to VisitCardActivity.
     */
    private String spread_id;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    /**
     * Lesson id from the intent, used as id, goods_id, course_id or group_id depending on the
     * endpoint.
     */
    private String goods_id;
    /**
     * Rating from the comment dialog; showCommentDialog resets it to 5 and the rating bar
     * overwrites it on each change.
     */
    private float score = 5;
    /**
     * Both ids stay empty until initDetailData copies class_id and group_id from the detail; the
     * recommendation request and the two more buttons send them.
     */
    String class_id = "";
    String lesson_id = "";

    @Override
    public void initData() {
        // A missing extra becomes "" so the map never receives null for the lesson id.
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        if (goods_id == null) {
            goods_id = "";
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, not only the first one, so a login, VIP purchase or payment
        // made on another screen shows up when the user returns.
        super.onResume();
        userModel = HttpUtils.readUser(this);
        requestData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver was created.
        if (paySucessReceiver == null) {
            return;
        }
        this.unregisterReceiver(paySucessReceiver);
    }

    private void requestData() {
        // GETs api/lesson/article with id and api_token. On state 0 the whole body is parsed with
        // Gson into TextPicDetailBean and passed to initDetailData; any other state shows the
        // server msg. A body that is not JSON or lacks state is caught without any further step,
        // so the views keep their previous content.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        // Clears the shared map so parameters from an earlier request, such as score or content,
        // are not sent along.
        map.clear();
        map.put("id", goods_id);
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/lesson/article", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("图文详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        Gson gson = new Gson();
                        TextPicDetailBean textPicDetailBean = gson.fromJson(result, TextPicDetailBean.class);
                        initDetailData(textPicDetailBean);
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("图文详情", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });

    }

    private void getUserInfo() {
        // Asks the server for the user profile only to get the avatar for the promotion banner;
        // called from initDetailData after data is set. A state other than 0 leaves the banner as
        // it was.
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
                        // The result of this call is not used.
                        userInfo.getData().getMember_class();
                        // Covers a reply that arrives while no detail is loaded; the banner is
                        // hidden.
                        if (data == null) {
                            rl_recommend_1.setVisibility(View.GONE);
                            return;
                        }
                        // The banner needs a promotion id: spread_id "12" shows it with the user's
                        // avatar, while "0" hides it.
                        if (!data.getSpread_id().equals("0")) {
                            rl_recommend_1.setVisibility(View.VISIBLE);
                            // The reply can arrive after the user has left the page, so the image
                            // load is skipped once the activity is finishing.
                            if (!TextPicDetailActivity.this.isFinishing()) {
                                ImageLoaderUtil.loadHeadImg(iv_recomment_photo, userInfo.getData().getAvatar());
                            }
                        } else {
                            rl_recommend_1.setVisibility(View.GONE);
                            return;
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
     * 填充数据
     */
    private void initDetailData(TextPicDetailBean textPicDetailBean) {
        // Style block placed in front of goods_desc near the end of this method so that body
        // paragraphs render gray; the other WebView does not get it.
        String CSS_STYLE = "<style>" +
                "{font-size:26px;line-height:0px;}" +
                "p {color:#666666;}" +
                "</style>";
        // Stored before anything else so listeners and later callbacks see the new detail. The
        // method then fills the views and ends with getUserInfo and requestCalssAndNewsData, which
        // rely on data, class_id and lesson_id being set.
        data = textPicDetailBean.getData();
        // The ask-a-teacher button appears only when the lecturer has a master id other than "0".
        if (data.getLecturer_master_id().equals("0")) {
            tv_to_answer.setVisibility(View.GONE);
        } else {
            tv_to_answer.setVisibility(View.VISIBLE);
        }
        spread_id = data.getSpread_id();
        spread_rebate = data.getSpread_expect();
        tv_title_textpic.setText(data.getGoods_name());
        tv_recomment_content.setText(data.getSpread_desc());
        tv_recomment_desc.setText("推荐预计赚" + data.getSpread_expect() + "元");
        if (!TextPicDetailActivity.this.isFinishing()) {
            ImageLoaderUtil.loadHeadImg(iv_user_photo, data.getLecturer_avatar());
        }
        tv_teacher_name.setText(data.getLecturer_name());
        // Both price strings are parsed here; if either is not a number, the catch leaves
        // tv_vip_buy_explain and ll_jump_vip as they were.
        try {
            //以前的出售价
            double user_price = Double.parseDouble(data.getGoods_price());
            //现在的vip价格
            double guideline_price = Double.parseDouble(data.getVipPrice());
            //价格差
            double endPrice = ValidateUtils.round(user_price - guideline_price, 2);
            // Worked case: goods_price "99" and vipPrice "69" give 30 after ValidateUtils.round(…,
            // 2), and the label shows that saving. A vipPrice of "0" picks the VIP-free text
            // instead.
            if (guideline_price == 0 || guideline_price == 0.0 || guideline_price == 0.00) {
                tv_vip_buy_explain.setText("VIP购买免费");
            } else {
                tv_vip_buy_explain.setText("VIP购买立省" + endPrice + "元");
            }
            // The VIP upsell row is hidden for a user whose is_vip is "1" and when both prices are
            // equal, such as "50" and "50" giving 0; otherwise it is shown.
            if (data.getIs_vip().equals("1")) {
                ll_jump_vip.setVisibility(View.GONE);
            } else if (endPrice == 0 | endPrice == 0.0) {
                ll_jump_vip.setVisibility(View.GONE);
            } else if (endPrice == 0.0) {
                ll_jump_vip.setVisibility(View.GONE);
            } else {
                ll_jump_vip.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A userFocus of "0" draws the follow style, and any other value draws the followed style.
        // The click listener reads the same field to pick the endpoint.
        if (data.getUserFocus().equals("0")) {
            tv_attention.setText("+关注");
            tv_attention.setBackgroundResource(R.drawable.shape_attention_pre);
            tv_attention.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            tv_attention.setText("已关注");
            tv_attention.setBackgroundResource(R.drawable.shape_attention_gray);
            tv_attention.setTextColor(getResources().getColor(R.color.attention));
        }

        // 1已购买  别的未购买
        if (data.getHaveCourse().equals("0")) {
            if (data.getUserPurchased().equals("1")) {
                ll_comment_go.setVisibility(View.VISIBLE);
                ll_buy_price.setVisibility(View.GONE);
                ll_buy_pre.setVisibility(View.GONE);
                // An empty goods_content hides the WebView, but the load call still runs below.
                if (TextUtils.isEmpty(data.getGoods_content())) {
                    webview_desc.setVisibility(View.GONE);
                } else {
                    webview_desc.setVisibility(View.VISIBLE);
                }
                WebViewUtil.loadHtmlUrl(webview_desc, data.getGoods_content());
                ll_buy_pre.setVisibility(View.GONE);

            } else {
                ll_buy_pre.setVisibility(View.VISIBLE);
                ll_comment_go.setVisibility(View.GONE);
                ll_buy_price.setVisibility(View.VISIBLE);
                // An empty preview hides both the WebView and its tv_free_desc heading.
                if (TextUtils.isEmpty(data.getTry_see_content())) {
                    webview_desc.setVisibility(View.GONE);
                    tv_free_desc.setVisibility(View.GONE);
                } else {
                    webview_desc.setVisibility(View.VISIBLE);
                    tv_free_desc.setVisibility(View.VISIBLE);
                }

                WebViewUtil.loadHtmlUrl(webview_desc, data.getTry_see_content());

            }
        } else {
            ll_comment_go.setVisibility(View.VISIBLE);
            ll_buy_price.setVisibility(View.GONE);
            ll_buy_pre.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.getGoods_content())) {
                webview_desc.setVisibility(View.GONE);
            } else {
                webview_desc.setVisibility(View.VISIBLE);
            }
            WebViewUtil.loadHtmlUrl(webview_desc, data.getGoods_content());


        }
        // The buy bar shows the VIP price for is_vip "1" and the normal price otherwise; the row
        // below always shows both prices.
        if (data.getIs_vip().equals("1")) {
            tv_buy_price.setText("￥" + data.getVipPrice());
        } else {
            tv_buy_price.setText("￥" + data.getGoods_price());
        }
        // The font size is set before loading, so the HTML renders at 13 from the first draw.
        webview_textpic_desc.getSettings().setDefaultFontSize(13);
        WebViewUtil.loadHtmlUrl(webview_textpic_desc, CSS_STYLE + data.getGoods_desc());

        tv_price.setText("￥" + data.getGoods_price());
        tv_price_vip.setText("￥" + data.getVipPrice());
        // The counts are joined to the text exactly as the server returned them, with no number
        // formatting.
        tv_look_num.setText(data.getClick_num() + "人查看");
        tv_study_num.setText(data.getSubscribe_num() + "人学习");
        tv_comment.setText(data.getEvaluate_num() + "人评论");
        tv_commnet_num.setText("学员评价（" + data.getEvaluate_num() + "）");

        List<CommentBean> evaluate = data.getEvaluate();
        // With no comments the whole section is hidden, including ll_comment, which otherwise
        // opens CommentListActivity.
        if (evaluate == null || evaluate.size() == 0) {
            view_no_data.setVisibility(View.GONE);
            listview_comment.setVisibility(View.GONE);
            ll_comment.setVisibility(View.GONE);
        } else {
            ll_comment.setVisibility(View.VISIBLE);
            view_no_data.setVisibility(View.GONE);
            listview_comment.setVisibility(View.VISIBLE);
            listview_comment.setAdapter(new CommentListAdapter(this, evaluate));
        }
        //0:未收藏;1:已收藏
        if (data.getUserCollect().equals("0")) {
            iv_collect.setImageResource(R.drawable.uncollected_tuwen_course);
            isCollect = false;
        } else {
            iv_collect.setImageResource(R.drawable.collected_tuwen_course);
            isCollect = true;
        }
        // Read again so the login check matches the stored user at the moment the detail arrives.
        userModel = HttpUtils.readUser(this);
        if (userModel.islogin) {
            getUserInfo();
        } else {
            //未登录
            rl_recommend_1.setVisibility(View.GONE);
        }
        // The detail's group_id becomes lesson_id for the recommendation request that follows.
        lesson_id = data.getGroup_id();
        class_id = data.getClass_id();
        requestCalssAndNewsData();

    }

    @Override
    public void initListener() {
        // Most handlers below first drop a repeated tap through StringUtils.isFastDoubleClick,
        // then send a logged-out user to LoginActivity instead of calling the server. Both more
        // buttons pass the current class_id, which is still empty if the detail has not loaded.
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
        // Opens the full comment list for this lesson by goods_id.
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更多评论
                Intent intent = new Intent(TextPicDetailActivity.this, CommentListActivity.class);
                intent.putExtra(Contants.goods_id, goods_id);
                startActivity(intent);
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                // The double-tap check comes before any request, so a quick second tap cannot send
                // collect or uncollect twice.
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (userModel.islogin) {
                    if (!isCollect) {
                        //收藏
                        addCollect();
                    } else {
                        cancelCollect();
                    }
                } else {
                    //去登陆
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }
            }

        });
        ll_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (userModel.islogin) {
                    // Fetches the consult text and the wechat id before the zixun dialog can be
                    // shown.
                    getWechatNum();
                } else {
                    //去登陆
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }
            }
        });
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (userModel.islogin) {
                    // Without a loaded detail there is no lecturer id to follow.
                    if (data == null) {
                        return;
                    }
                    // Toggles on the cached userFocus, which addAttention and CancelAttention
                    // update on success, so taps in a row alternate between the two endpoints.
                    if (data.getUserFocus().equals("1")) {
                        CancelAttention(data.getLecturer_id());
                    } else {
                        //添加关注
                        addAttention(data.getLecturer_id());
                    }

                } else {
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }
            }
        });
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the send_tip string; no request is made.
                ToastUtils.showToast(TextPicDetailActivity.this, getString(R.string.send_tip));
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // toShare also works for a logged-out user; it just leaves out api_token.
                toShare();
            }
        });
        ll_comment_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (userModel.islogin) {
                    if (data == null) {
                        return;
                    }
                    // A user who already rated (userEvaluate "1") gets a toast instead of the
                    // dialog; after toComment succeeds, the reload brings a fresh value for this
                    // flag.
                    if (data.getUserEvaluate().equals("1")) {
                        ToastUtils.showToast(TextPicDetailActivity.this, "您已经评论过该课程");
                        return;
                    }
                    showCommentDialog();
                } else {
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }
            }
        });
        ll_buy_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (userModel.islogin) {
                    // The account balance is fetched first so the pay sheet can decide whether the
                    // bcc option can cover the price.
                    getAccountAmount();
                } else {
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }
            }
        });
        ll_teacher_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(TextPicDetailActivity.this, TeacherActivity.class);
                // The lecturer page is opened by the detail's lecturer_id.
                intent.putExtra(Contants.lecturer_id, data.getLecturer_id());
                startActivity(intent);
            }
        });
        ll_jump_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (userModel.islogin) {
                    Intent intent = new Intent(TextPicDetailActivity.this, VipNewActivity.class);
                    // Passes the vip_buy extra, as the link inside the pay sheet does too.
                    intent.putExtra("vip_buy", "vip_buy");
                    startActivity(intent);
                } else {
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }

            }
        });
        tv_btn_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (userModel.islogin) {
                    // Fetches promotion share data for spread_id and shows the promotion sheet.
                    toShareSale();
                } else {
                    //去登陆
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                }

            }
        });
        tv_to_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (data == null) return;
                Intent intent = new Intent(TextPicDetailActivity.this, AskProblemSingleActivity.class);
                // Passes the lecturer's master id and the master price to
                // AskProblemSingleActivity.
                intent.putExtra("master_id", data.getLecturer_master_id());//老师ID
                intent.putExtra("price", data.getLecturer_master_price());//价格
                startActivity(intent);
            }
        });

    }

    /**
     * 获取账户余额后弹出支付视窗
     */
    private void getAccountAmount() {
        // GETs api/my/account and opens the pay sheet with the returned bcc balance and is_vip
        // flag. Here is_vip comes from the account reply, not from the detail. A missing key ends
        // in the caught JSONException, and then no sheet opens.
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
                        showPayDialog(bcc, is_vip);
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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


    @Override
    public void initview() {
        // Looks up all views, sets up both recommendation lists and registers the payment
        // receiver.
        setTitle(this, "图文详情");
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        tv_title_textpic = (TextView) findViewById(R.id.tv_title_textpic);
        iv_user_photo = (CircleImageView) findViewById(R.id.iv_user_photo);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        webview_textpic_desc = (WebView) findViewById(R.id.webview_textpic_desc);
        webview_desc = (WebView) findViewById(R.id.webview_desc);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_vip = (TextView) findViewById(R.id.tv_price_vip);

        ll_buy_pre = (LinearLayout) findViewById(R.id.ll_buy_pre);
        tv_look_num = (TextView) findViewById(R.id.tv_look_num);
        tv_study_num = (TextView) findViewById(R.id.tv_study_num);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        listview_comment = (MyListView) findViewById(R.id.listview_comment);

        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_commnet_num = (TextView) findViewById(R.id.tv_commnet_num);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_comment_go = (LinearLayout) findViewById(R.id.ll_comment_go);
        tv_go_buy = (TextView) findViewById(R.id.tv_go_buy);
        ll_buy_price = (LinearLayout) findViewById(R.id.ll_buy_price);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        view_no_data = findViewById(R.id.view_no_data);
        tv_free_desc = (TextView) findViewById(R.id.tv_free_desc);
        ll_jump_vip = (LinearLayout) findViewById(R.id.ll_jump_vip);
        tv_vip_buy_explain = (TextView) findViewById(R.id.tv_vip_buy_explain);
        scrollView_textpic = (ScrollView) findViewById(R.id.scrollView_textpic);
        ll_teacher_main = (LinearLayout) findViewById(R.id.ll_teacher_main);
        iv_recomment_photo = (CircleImageView) findViewById(R.id.iv_recomment_photo);
        tv_recomment_content = (TextView) findViewById(R.id.tv_recomment_content);
        tv_recomment_desc = (TextView) findViewById(R.id.tv_recomment_desc);
        tv_btn_recomment = (TextView) findViewById(R.id.tv_btn_recomment);
        tv_to_answer = (TextView) findViewById(R.id.tv_to_answer);
        rl_recommend_1 = (RelativeLayout) findViewById(R.id.rl_recommend_1);

        // Scrolls to the top at once and again after 500 ms, so content laid out later, such as
        // the WebViews, does not leave the page scrolled down.
        scrollView_textpic.smoothScrollTo(0, 0);
        scrollView_textpic.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView_textpic.smoothScrollTo(0, 0);
            }
        }, 500);

        title_bar = findViewById(R.id.title_bar);
        // Giving the title bar focus keeps the ScrollView from scrolling to a focusable child,
        // such as a WebView, when the page first lays out.
        title_bar.setFocusable(true);
        title_bar.setFocusableInTouchMode(true);
        title_bar.requestFocus();
        paySucessReceiver = new PaySucessReceiver();
        // Listens for the com.zaltetra.pay.sucess action; onDestroy unregisters it.
        this.registerReceiver(paySucessReceiver, new IntentFilter("com.zaltetra.pay.sucess"));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        tv_point_1 = (TextView) findViewById(R.id.tv_point_1);
        tv_point_2 = (TextView) findViewById(R.id.tv_point_2);
        tv_point_3 = (TextView) findViewById(R.id.tv_point_3);
        tv_more_class = (TextView) findViewById(R.id.tv_more_class);
        tv_more_about = (TextView) findViewById(R.id.tv_more_about);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        recycle_view_about = (RecyclerView) findViewById(R.id.recycle_view_about);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        view_no_data = findViewById(R.id.view_no_data);
        // Lesson cards show the group name, the lecturer and the cover loaded through Glide; the
        // list stays empty until requestCalssAndNewsData fills it.
        commentAdapterClass = new CommentAdapter<ClassAndNewsBean.DataBean.LessonsBean>(R.layout.item_recommd_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final ClassAndNewsBean.DataBean.LessonsBean item, int position) {
                holder.setText(R.id.item_class_title, item.getGroup_name());
                holder.setText(R.id.item_tv_name, item.getLecturer_name());
                holder.setGlideImageView(R.id.item_iv_icon, item.getGroup_cover(), mContext);
            }

            @Override
            public void setEvent(BaseViewHolder holder, final ClassAndNewsBean.DataBean.LessonsBean item, int position) {
                holder.setOnClickListener(R.id.rl_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (item == null) {
                            return;
                        }
                        // A goods_type of "1" has an empty branch, so such a card does nothing.
                        // "2", "4" and "5" open LessonDetailActivity. "3" picks a screen by
                        // item_type, and for "1" that is this activity again with the card's group
                        // id.
                        String goods_type = item.getGoods_type();
                        if (goods_type.equals("1")) {
                        } else if (goods_type.equals("2") || item.getGoods_type().equals("4") || item.getGoods_type().equals("5")) {
                            Intent intent = new Intent(mContext, LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                        } else if (goods_type.equals("3")) {
                            String item_type = item.getItem_type();//类型分类(1:图文2视频 3音频)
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
        // The horizontal layout with a PagerSnapHelper moves the list one card at a time, which
        // lets adapter positions 0, 1 and 2 map onto the three dots.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(commentAdapterClass);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滚动状态改变时调用
             * 有三种状态：
             * SCROLL_STATE_IDLE：空闲状态
             * SCROLL_STATE_DRAGGING：拖动状态
             * SCROLL_STATE_SETTLING：惯性滚动状态
             */
            @Override
            @SuppressLint("NewApi")
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first attached child is taken as the current card. After swiping to the
                // second card, position 1 turns tv_point_2 green and the other two grey. Positions
                // above 2 change no dot.
                int currentPosition = ((RecyclerView.LayoutParams) mRecyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                if (currentPosition == 0) {
                    tv_point_1.setBackground(getResources().getDrawable(R.drawable.green_point));
                    tv_point_2.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_3.setBackground(getResources().getDrawable(R.drawable.grey_point));
                }
                if (currentPosition == 1) {
                    tv_point_1.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_2.setBackground(getResources().getDrawable(R.drawable.green_point));
                    tv_point_3.setBackground(getResources().getDrawable(R.drawable.grey_point));
                }
                if (currentPosition == 2) {
                    tv_point_1.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_2.setBackground(getResources().getDrawable(R.drawable.grey_point));
                    tv_point_3.setBackground(getResources().getDrawable(R.drawable.green_point));
                }
            }

            /**
             * 滚动时调用
             * dx:水平方向滚动的距离
             * dy:竖直方向滚动的距离
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // News rows show title and image; appending "" turns a null title into the text "null"
        // instead of passing null.
        commentAdapterNews = new CommentAdapter<ClassAndNewsBean.DataBean.InformationBean>(R.layout.item_about_news, null) {
            @Override
            public void setViewData(BaseViewHolder holder, ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setText(R.id.item_tv_title, item.getTitle() + "");
                holder.setGlideImageView(R.id.item_iv_img, item.getArticle_image() + "", mContext);
            }

            @Override
            public void setEvent(BaseViewHolder holder, final ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setOnClickListener(R.id.rl_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the news item by its id under the zixun_id extra.
                        Intent intent = new Intent(mContext, InformationDetailActivity.class);
                        intent.putExtra(Contants.zixun_id, item.getId());
                        TextPicDetailActivity.this.startActivity(intent);
                    }
                });
            }
        };
        // The news list is vertical, unlike the lesson pager above.
        recycle_view_about.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_view_about.setAdapter(commentAdapterNews);

    }

    /**
     * POSTs class_id and lesson_id as a form to api/recommend/getLessonAndInformation and fills
     * both adapters. Called at the end of initDetailData, so it runs after every detail load. A
     * failed request hides the whole recommendation block.
     */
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
                LogUtils.d(class_id + "课程详情推荐课程和推荐资讯：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        //成功，列表
                        ClassAndNewsBean bean = JsonUtils.parse(result, ClassAndNewsBean.class);
                        commentAdapterClass.setNewData(bean.getData().getLessons());
                        commentAdapterNews.setNewData(bean.getData().getInformation());
                        // The block is hidden only when both lists are empty; each list then sets
                        // its own row below.
                        if (bean.getData().getInformation().size() == 0 && bean.getData().getLessons().size() == 0) {
                            rl_recommend.setVisibility(View.GONE);
                        } else {
                            rl_recommend.setVisibility(View.VISIBLE);
                        }
                        if (bean.getData().getInformation().size() == 0) {
                            rl_2.setVisibility(View.GONE);
                        } else {
                            rl_2.setVisibility(View.VISIBLE);
                        }
                        // There are three dots for the first three lesson pages: sizes 1, 2 and 3
                        // show that many dots, and size 0 hides both the lesson row and the dot
                        // row.
                        if (bean.getData().getLessons().size() == 0) {
                            ll_point.setVisibility(View.GONE);
                            rl_1.setVisibility(View.GONE);
                        }
                        if (bean.getData().getLessons().size() == 1) {
                            rl_1.setVisibility(View.VISIBLE);
                            ll_point.setVisibility(View.VISIBLE);
                            tv_point_1.setVisibility(View.VISIBLE);
                            tv_point_2.setVisibility(View.GONE);
                            tv_point_3.setVisibility(View.GONE);
                        }
                        if (bean.getData().getLessons().size() == 2) {
                            rl_1.setVisibility(View.VISIBLE);
                            ll_point.setVisibility(View.VISIBLE);
                            tv_point_1.setVisibility(View.VISIBLE);
                            tv_point_2.setVisibility(View.VISIBLE);
                            tv_point_3.setVisibility(View.GONE);
                        }
                        if (bean.getData().getLessons().size() == 3) {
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
                rl_recommend.setVisibility(View.GONE);
            }
        });


    }


    /**
     * 收藏
     */
    private void addCollect() {
        // POSTs goods_id as JSON to api/lesson/collect. Only a state 0 reply switches the icon and
        // sets isCollect, so a failed call leaves the toggle as it was.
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
                        iv_collect.setImageResource(R.drawable.collected_tuwen_course);
                        isCollect = true;
                        ToastUtils.showToast(TextPicDetailActivity.this, "收藏成功");
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, object.getString("msg"));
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
     * 取消收藏
     */
    private void cancelCollect() {
        // Mirrors addCollect against api/lesson/uncollect; on state 0 it restores the uncollected
        // icon and clears isCollect.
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
                        iv_collect.setImageResource(R.drawable.uncollected_tuwen_course);
                        isCollect = false;
                        ToastUtils.showToast(TextPicDetailActivity.this, "取消收藏成功");
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, object.getString("msg"));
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
     * 咨询视窗，显示说明文字和可复制的微信号
     */
    private void showZixunDialog(String desc, final String wechat) {
        // Builds a full-screen dialog with desc and the wechat id from getWechatNum.
        View view = getLayoutInflater().inflate(R.layout.dialog_zixun, null);
        view.findViewById(R.id.tv_kefu);
        LinearLayout ll_rrotview = (LinearLayout) view.findViewById(R.id.ll_kefu);
        TextView tv_kefu_desc = (TextView) view.findViewById(R.id.tv_kefu_desc);
        final TextView tv_wechat_num = (TextView) view.findViewById(R.id.tv_wechat_num);
        Button btn_copy_wechat_num = (Button) view.findViewById(R.id.btn_copy_wechat_num);
        btn_copy_wechat_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the shown id, trimmed, through FileUtils.copyTextToClip, then closes the
                // dialog.
                FileUtils.copyTextToClip(TextPicDetailActivity.this, tv_wechat_num.getText().toString().trim());
                zixunDialog.dismiss();
            }
        });
        tv_kefu_desc.setText(desc);
        tv_wechat_num.setText(wechat);
        // A tap on the ll_kefu area closes the dialog too, besides a touch outside it.
        ll_rrotview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zixunDialog.dismiss();
            }
        });
        // The field is assigned after the listeners are set but before show; the listeners only
        // read zixunDialog when tapped, and by then it holds this dialog.
        zixunDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        zixunDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = zixunDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // An x of 0 and a y equal to the display height, applied through onWindowAttributesChanged
        // together with transparentFrameWindowStyle, set where the window sits; the share, comment
        // and pay dialogs use the same steps.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置显示位置
        zixunDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        zixunDialog.setCanceledOnTouchOutside(true);
        zixunDialog.show();
    }

    /**
     * 获取微信号码和说明文字
     */
    private void getWechatNum() {
        // GETs api/lesson/consult and reads data.str and data.wechat. A missing key ends in the
        // logged JSONException, and then no dialog opens.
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
                        String desc = data.getString("str");
                        String wechat = data.getString("wechat");
                        showZixunDialog(desc, wechat);
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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
     * 关注
     */
    private void addAttention(String lecturer_id) {
        // POSTs lecturer_id to api/lecturer/focus. On state 0 it redraws the button as followed
        // and sets data.userFocus to "1", which the click listener reads to call CancelAttention
        // on the next tap.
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
                        ToastUtils.showToast(TextPicDetailActivity.this, "关注成功");
                        if (data != null) {
                            data.setUserFocus("1");
                        }
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, object.getString("msg"));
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
     * 取消关注
     */
    private void CancelAttention(String lecturer_id) {
        // Reverses addAttention through api/lecturer/unfocus and sets userFocus back to "0".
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
                        if (data != null) {
                            data.setUserFocus("0");
                        }
                        ToastUtils.showToast(TextPicDetailActivity.this, "取消关注成功");
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, object.getString("msg"));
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
     * 弹出分享的视窗
     */
    private void showShareDialog(final String cover, final String desc, final String title, final String url) {
        // Each target builds a ShareUtil and shares cover, desc, url and title through WEIXIN or
        // WEIXIN_CIRCLE, then closes the sheet. The argument order given to toShare puts url
        // before title.
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share, null);
        LinearLayout ll_shar_wechat = (LinearLayout) view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) view.findViewById(R.id.ll_shar_wechat_circle);
        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信好友
                ShareUtil shareUtil = new ShareUtil(TextPicDetailActivity.this);
                shareUtil.toShare(TextPicDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });
        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信朋友圈
                ShareUtil shareUtil = new ShareUtil(TextPicDetailActivity.this);
                shareUtil.toShare(TextPicDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });

        // The sheet fills the width and wraps its height, with main_menu_animstyle as its window
        // animation.
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

    }

    /**
     * 分享
     */
    private void toShare() {
        // GETs api/lesson/share for goods_id using the userModel field read in onResume, and sends
        // api_token only when that user is logged in. A state 0 reply opens showShareDialog with
        // cover, desc, title and url.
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
                        //cover desc title url
                        String cover = data.getString("cover");
                        String desc = data.getString("desc");
                        String title = data.getString("title");
                        String url = data.getString("url");
                        showShareDialog(cover, desc, title, url);
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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
     * 去评论
     */
    private void showCommentDialog() {
        // Rating and text are checked here before toComment runs; the dialog stays open until the
        // request succeeds or cancel is tapped.
        View view = getLayoutInflater().inflate(R.layout.dialog_to_comment, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Setting a listener makes ll_kefu clickable, so taps on it are consumed there and do
        // nothing.
        viewHolder.ll_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                // A rating of zero or half a star counts as no rating: 0.5 is refused with a
                // toast, while 1.0 passes.
                if (score == 0 || score == 0.5f) {
                    ToastUtils.showToast(TextPicDetailActivity.this, "请评分");
                    return;
                }
                String content = viewHolder.et_comment.getText().toString().trim();
                // The content is trimmed, so text made only of whitespace is refused.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(TextPicDetailActivity.this, "请输入评论内容");
                    return;
                }
                toComment(score, content);


            }
        });


        commentDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        commentDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = commentDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置显示位置
        commentDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * 评论接口
     *
     * @param score   评分
     * @param content 评论内容
     */
    private void toComment(float score, String content) {
        // POSTs course_id, api_token, score and content to api/evaluate/lessonAdd. The float score
        // is sent in its string form, so 4 stars goes as "4.0" and 3.5 as "3.5". On state 0 the
        // dialog closes and requestData reloads the comment list and userEvaluate.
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
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
                        // If the dialog field is null, the reload is skipped as well.
                        if (commentDialog == null) {
                            return;
                        }
                        commentDialog.dismiss();
                        requestData();
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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
     * 支付
     */
    private void showPayDialog(final String bcc, final String is_vip) {
        // Bottom sheet for buying the lesson with the bcc, weixin or alipay option. It sets
        // priceAmount from the detail, and each option handler then relabels the prices and
        // enables or grays btn_to_pay, which sends the order to requestPayForBcc or requestPay.
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        final PayViewHolder payViewHolder = new PayViewHolder(view);
        payDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        payDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null or empty balance is shown as 0.
        if (bcc != null && !TextUtils.isEmpty(bcc)) {
            payViewHolder.tv_bcc_amount.setText("余额：" + bcc);
        } else {
            payViewHolder.tv_bcc_amount.setText("余额：0");
        }

        Window window = payDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        payDialog.onWindowAttributesChanged(wl);


        // 设置点击外围解散
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();
        // The pay button starts enabled with the normal background; the option handlers below may
        // gray it.
        payViewHolder.btn_to_pay.setEnabled(true);
        payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

        // priceAmount takes the VIP or normal price depending on is_vip; with no detail loaded it
        // keeps its previous value, 0.0 at first.
        if (data != null) {
            if (is_vip.equals("1")) {
                priceAmount = Double.parseDouble(data.getVipPrice());
            } else {
                priceAmount = Double.parseDouble(data.getGoods_price());
            }
        }
        // 余额为空时按0处理
        final double bccamount = TextUtils.isEmpty(bcc) ? 0 : Double.parseDouble(bcc);

        payViewHolder.ll_coin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payViewHolder.cb_coin_pay.setChecked(true);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(false);
                // Balance against price: a balance of 50 against a price of 69 disables and grays
                // the button with a toast, while 69 or more keeps it enabled.
                if (bccamount >= priceAmount) {
                    payViewHolder.btn_to_pay.setEnabled(true);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);
                } else {
                    ToastUtils.showToast(TextPicDetailActivity.this, "智慧币余额不足");
                    payViewHolder.btn_to_pay.setEnabled(false);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);
                }
                // The bcc option labels both the price and the coin line with the add_fee prices,
                // while the other two options put the normal or VIP price in tv_to_pay_price.
                if (is_vip.equals("1")) {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getAdd_fee_vip_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                } else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getAdd_fee_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }
            }
        });
        payViewHolder.ll_wechat_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(true);
                payViewHolder.cb_alipay_pay.setChecked(false);

                // WeChat payment is always allowed, so the button is enabled again even if the bcc
                // option grayed it before.
                payViewHolder.btn_to_pay.setEnabled(true);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

                if (is_vip.equals("1")) {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                } else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }
            }
        });
        payViewHolder.ll_alipay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(true);

                // Picking alipay always disables the button, and the pay handler also refuses that
                // option.
                payViewHolder.btn_to_pay.setEnabled(false);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);

                ToastUtils.showToast(TextPicDetailActivity.this, "暂不能使用支付宝支付");

                if (is_vip.equals("1")) {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                } else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }
            }
        });
        payViewHolder.iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        // Labels shown before any option is tapped: a VIP sees only the VIP price and no offer,
        // others see the normal price plus a VIP offer.
        if (data != null) {
            if (is_vip.equals("1")) {
                payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                payViewHolder.tv_vip_pay.setVisibility(View.GONE);
            } else {
                payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                // A VIP price written as "0", "0.0" or "0.00" shows the VIP-free text; any other
                // text is parsed as a number below.
                if (data.getVipPrice().equals("0") || data.getVipPrice().equals("0.0") || data.getVipPrice().equals("0.00")) {
                    payViewHolder.tv_vip_pay.setText("会员免费");
                    payViewHolder.tv_vip_desc_pay.setText("成为悦学苑会员，此单免费");
                } else {
                    try {
                        //以前的出售价
                        double user_price = Double.parseDouble(data.getGoods_price());
                        //现在的vip价格
                        double guideline_price = Double.parseDouble(data.getVipPrice());
                        // Html.fromHtml shows the saved amount in a color apart from the text
                        // around it; prices 99 and 69 put 30 in that span.
                        String strDesc = "<font color='#666666'>成为悦学苑会员，此单立省</font><font color='#96690E'>" + ValidateUtils.round(user_price - guideline_price, 2) + "</font><font color='#666666'>元</font>";
                        payViewHolder.tv_vip_pay.setText("会员价￥" + data.getVipPrice());
                        payViewHolder.tv_vip_desc_pay.setText(Html.fromHtml(strDesc));
                        double endPrice = ValidateUtils.round((user_price - guideline_price), 2);
                        // Equal prices hide the VIP offer and its price line, as there is no
                        // saving to show.
                        if (endPrice == 0 | endPrice == 0.0) {
                            payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                            payViewHolder.tv_vip_pay.setVisibility(View.GONE);
                        } else if (endPrice == 0.0) {
                            payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                            payViewHolder.tv_vip_pay.setVisibility(View.GONE);
                        } else {
                            payViewHolder.ll_go_buy_vip.setVisibility(View.VISIBLE);
                            payViewHolder.tv_vip_pay.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Opens VipNewActivity with the vip_buy extra and closes the sheet.
        payViewHolder.ll_go_buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TextPicDetailActivity.this, VipNewActivity.class);
                intent.putExtra("vip_buy", "vip_buy");
                startActivity(intent);
                payDialog.dismiss();
            }
        });
        payViewHolder.btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login state is read again at the moment of the tap.
                UserModel userModel = HttpUtils.readUser(TextPicDetailActivity.this);
                if (userModel.islogin) {
                    // The checked box picks the path. bcc waits for requestPayForBcc to close the
                    // sheet on success, WeChat closes the sheet right after starting the order
                    // request, and alipay only shows a toast. With nothing checked, the tap does
                    // nothing.
                    if (payViewHolder.cb_coin_pay.isChecked()) {
                        //BCC 智慧币 支付
                        requestPayForBcc();

                    } else if (payViewHolder.cb_weixin_pay.isChecked()) {
                        //微信支付
                        requestPay();
                        payDialog.dismiss();

                    } else if (payViewHolder.cb_alipay_pay.isChecked()) {
                        ToastUtils.showToast(TextPicDetailActivity.this, "暂不能使用支付宝支付");
                    }
                } else {
                    jumpToActivity(TextPicDetailActivity.this, LoginActivity.class);
                    payDialog.dismiss();
                }

            }
        });
    }

    /**
     * Price the bcc option is compared against; showPayDialog writes it and its click handler
     * reads it, so it holds the value of the sheet opened last.
     */
    private double priceAmount = 0.0;

    /**
     * Forwards results to UMShareAPI so the share library gets the outcome of share screens opened
     * from the sheets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 智慧币进行购买
     */
    private void requestPayForBcc() {
        // POSTs group_id to api/order/bccLesson to pay from the balance. On state 0 it shows a
        // toast, reloads through requestData so the full content unlocks, and closes the pay
        // sheet.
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
                        ToastUtils.showToast(TextPicDetailActivity.this, "支付成功");
                        requestData();
                        if (payDialog == null) {
                            return;
                        }
                        payDialog.dismiss();
                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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
     * 微信支付
     */
    private void requestPay() {
        // Stores the user it reads again in the userModel field, then POSTs group_id, trade_type
        // APP and phone_system 1 to api/order/lesson.
        userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在支付中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("group_id", goods_id);
        map.put("trade_type", "APP");
        map.put("phone_system", "1");
        LogUtils.i("参数", map.toString());
        okhttpRequestManager.requestAsyn("api/order/lesson", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("订单", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        // On state 0 the order fields in data.out_trade are copied one to one into
                        // a PayReq.
                        JSONObject data = jsonObject.getJSONObject("data");

                        //使用JSONObject解析result，获取所需信息
                        JSONObject out_trade = data.getJSONObject("out_trade");
                        // A missing key here makes getString throw org.json.JSONException, which
                        // the outer catch (Exception) handles by printing the trace.
                        try {

                            String appid = out_trade.getString("appid"); //应用ID
                            String noncestr = out_trade.getString("noncestr");//随机字符串
                            String packageValue = out_trade.getString("package");//数据包
                            String partnerid = out_trade.getString("partnerid"); //商户id
                            String prepayid = out_trade.getString("prepayid"); //预支付交易会话ID
                            String sign = out_trade.getString("sign");//签名
                            String timestamp = out_trade.getString("timestamp"); //时间戳


                            // A new IWXAPI is created and registered with the appid from the reply
                            // before sendReq hands the request to WeChat; the payment outcome does
                            // not come back through this callback.
                            msgApi = WXAPIFactory.createWXAPI(TextPicDetailActivity.this, null);
                            msgApi.registerApp(appid);
                            PayReq request = new PayReq();
                            request.appId = appid;
                            request.partnerId = partnerid;
                            request.prepayId = prepayid;
                            request.packageValue = packageValue;
                            request.nonceStr = noncestr;
                            request.timeStamp = timestamp;
                            request.sign = sign;
                            msgApi.sendReq(request);


                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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
    protected void onPause() {
        // Each pause by a logged-in user on a lesson they own (haveCourse "1") or bought
        // (userPurchased "1") calls RecordPlayTime; with no detail loaded nothing is sent.
        super.onPause();
        UserModel userModel = HttpUtils.readUser(this);
        if (userModel.islogin) {
            if (data == null) {
                return;
            }
            // 已拥有或已购买时记录学习
            if (data.getHaveCourse().equals("1") || data.getUserPurchased().equals("1")) {
                RecordPlayTime();
            }
        }
    }

    /**
     * Views of dialog_pay, looked up once so showPayDialog and its handlers share them.
     */
    static
    public class PayViewHolder {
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

    /**
     * Views of dialog_to_comment used by showCommentDialog and its submit handler.
     */
    static
    public class ViewHolder {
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
     * Receiver for the action registered in initview; it only shows the success toast, and the
     * detail reloads on the next onResume.
     */
    class PaySucessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.showToast(TextPicDetailActivity.this, "支付成功");
        }
    }

    /**
     * POSTs course_id with time "0" to api/lesson/learnRecord; the reply in either callback is
     * only logged.
     */
    private void RecordPlayTime() {
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("course_id", goods_id);
        map.put("time", 0 + "");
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

    /**
     * 获取分享参数，弹出推荐分享提示视窗，跳转微信好友，微信朋友圈，我的名片
     */
    private void toShareSale() {
        // GETs api/lesson/spread with spread_id and card "0"; a state 0 reply opens
        // showShareSaleDialog with the same four share fields that toShare reads.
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
                        String cover = data.getString("cover");  //分享图标
                        String desc = data.getString("desc");     //描述
                        String title = data.getString("title");        //标题
                        String url = data.getString("url");  //被分享的链接
                        showShareSaleDialog(cover, desc, title, url);

                    } else {
                        ToastUtils.showToast(TextPicDetailActivity.this, jsonObject.getString("msg"));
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
     * 增加推荐分享提示
     */
    private void showShareSaleDialog(final String cover, final String desc, final String title, final String url) {
        //分享视窗
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share_sale, null);
        // The dialog is created before the handlers are set, so shareSaleDialog already refers to
        // this dialog when they dismiss it.
        shareSaleDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareSaleDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        ShareHolder shareHolder = new ShareHolder(view);
        // A missing or empty rebate is shown as 0; spread_rebate "12.5" puts 12.5 into the text.
        if (spread_rebate != null && !TextUtils.isEmpty(spread_rebate)) {
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚" + spread_rebate + "元");
        } else {
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚0元");
        }

        shareHolder.ll_shar_wechat_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信好友
                ShareUtil shareUtil = new ShareUtil(TextPicDetailActivity.this);
                shareUtil.toShare(TextPicDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareSaleDialog.dismiss();
            }
        });
        shareHolder.ll_shar_wechat_circle_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信朋友圈
                ShareUtil shareUtil = new ShareUtil(TextPicDetailActivity.this);
                shareUtil.toShare(TextPicDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareSaleDialog.dismiss();
            }
        });
        shareHolder.ll_visit_friend_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的名片
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(TextPicDetailActivity.this, VisitCardActivity.class);
                // Without a spread_id the card screen opens with neither extra.
                if (spread_id != null) {
                    intent.putExtra("spread_id", spread_id);
                    //智慧币数目
                    intent.putExtra("coinnum", spread_rebate);
                }

                startActivity(intent);
                shareSaleDialog.dismiss();
            }
        });

        Window window = shareSaleDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareSaleDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareSaleDialog.setCanceledOnTouchOutside(true);
        shareSaleDialog.show();

    }

    /**
     * Views of dialog_to_share_sale used by showShareSaleDialog.
     */
    static
    public class ShareHolder {
        public View rootView;
        public LinearLayout ll_shar_wechat_sale;
        public TextView tv_visit_desc;
        public LinearLayout ll_shar_wechat_circle_sale;
        public LinearLayout ll_visit_friend_sale;

        public ShareHolder(View rootView) {
            this.rootView = rootView;
            this.ll_shar_wechat_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_sale);
            this.tv_visit_desc = (TextView) rootView.findViewById(R.id.tv_visit_desc);
            this.ll_shar_wechat_circle_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_circle_sale);
            this.ll_visit_friend_sale = (LinearLayout) rootView.findViewById(R.id.ll_visit_friend_sale);
        }
    }

}
