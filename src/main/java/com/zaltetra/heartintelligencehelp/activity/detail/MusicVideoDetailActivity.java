/*
 * Shows one audio lesson's detail page and drives its purchase, playback, collecting, following,
 * commenting, sharing and recommendation actions. Each onResume re-reads the stored user and calls
 * requestData. On success, initDetailData stores the parsed lesson in `data`, fills the views,
 * then requests recommended lessons and articles for the two RecyclerViews. Most click handlers
 * read `data` and the ids copied from it, so they do nothing useful until the first load succeeds.
 * Every request rebuilds the shared `map` (cleared, then filled) right before its requestAsyn
 * call, and most success paths act only when the reply's `state` is 0.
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
import android.view.LayoutInflater;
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
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ClassAndNewsBean;
import com.zaltetra.heartintelligencehelp.model.CommentBean;
import com.zaltetra.heartintelligencehelp.model.MusicDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.roundimage.CircleImageRoundView;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HtmlFormat;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ValidateUtils;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;
import com.zaltetra.heartintelligencehelp.view.CommonVideoView;
import com.zaltetra.heartintelligencehelp.view.MyListView;
import com.zaltetra.heartintelligencehelp.view.PileLayout;
import com.zaltetra.heartintelligencehelp.view.RatingBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/**
 * The fields below are mostly views bound in initview. The ones that carry state between requests
 * and clicks are data, goods_id, isCollect, isComment, score, priceAmount, class_id, lesson_id,
 * spread_id, spread_rebate and userModel.
 */
public class MusicVideoDetailActivity extends BaseActivity {
    String[] urls = {"http://img2.imgtn.bdimg.com/it/u=1939271907,257307689&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=1939271907,257307689&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=2263418180,3668836868&fm=206&gp=0.jpg"
    };
    private ImageView iv_banner_music;

    private TextView tv_title_music;
    private TextView tv_look_num;
    private TextView tv_study_num;
    private TextView tv_comment;
    private CircleImageView iv_teacher_photo;
    private TextView tv_teacher_name;
    private TextView tv_attention;
    private PileLayout pile_layout;
    private LinearLayout ll_comment;
    private MyListView listview_comment;
    private TextView tv_commnet_num;
    private TextView tv_price;
    private View title_bar;
    /**
     * The lesson id taken from the launching intent, never null after initData. It is sent as
     * "id", "goods_id", "course_id" or "group_id" depending on the endpoint, so it identifies the
     * same lesson across detail, collect, comment and payment calls.
     */
    private String goods_id;
    private TextView tv_price_vip;
    private IWXAPI msgApi;
    /**
     * Mirrors the server's UserCollect flag: "0" sets it false, anything else true. addCollect and
     * cancelCollect flip it on success. The collect icon reads it to choose which of the two
     * endpoints to call.
     */
    private boolean isCollect;
    private ImageView iv_collect;
    private LinearLayout ll_price;
    private LinearLayout ll_zixun;
    /**
     * Built anew each time showZixunDialog runs. The copy button and the root view close whichever
     * instance is current.
     */
    private Dialog zixunDialog;
    private LinearLayout ll_share;
    private Dialog shareDialog;
    private Dialog commentDialog;
    private LinearLayout ll_send;
    private LinearLayout ll_comment_go;
    private TextView tv_go_buy;
    /**
     * Set only in showPayDialog. The pay-dialog buttons, requestPayForBcc's success path and the
     * VIP jump dismiss it, and requestPayForBcc checks it for null before dismissing.
     */
    private Dialog payDialog;
    private LinearLayout ll_buy_price;
    private TextView tv_buy_price;
    private WebView webview_lesson_introuce;
    private ImageView iv_music_pause;
    private LinearLayout ll_teacher_main;
    private RelativeLayout rl_recommend_1;
    private CircleImageView iv_recomment_photo;
    private TextView tv_recomment_content;
    private TextView tv_recomment_desc;
    /**
     * Registered in initview for the action "com.zaltetra.pay.sucess" and unregistered in
     * onDestroy when non-null, so register and unregister stay paired over the activity's life.
     */
    private PaySucessReceiver paySucessReceiver;
    private TextView tv_btn_recomment;
    private Dialog shareSaleDialog;
    private LinearLayout ll_lesson_num;
    private LinearLayout ll_pad_eight;
    private LinearLayout ll_pad_comment;
    private TextView tv_to_answer;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    private View view_no_data;
    private ScrollView scrollView;
    /**
     * Star rating chosen in the comment dialog. showCommentDialog resets it to 5 on every open.
     * The submit handler rejects 0 and 0.5 before it reaches toComment.
     */
    private float score = 5.0f;
    private LinearLayout ll_jump_vip;
    private CommonVideoView common_videoView_music;
    private TextView tv_vip_buy_explain;
    /**
     * Set true once toComment succeeds, so the reload that follows refreshes the page without
     * calling start on the player or RecordLearnLeason again. Only initData resets it, so it stays
     * true for later onResume reloads of this instance too.
     */
    private boolean isComment = false;
    /**
     * Promotion id and expected rebate, copied from the detail reply in initDetailData. spread_id
     * is the "id" of the spread request and is forwarded to VisitCardActivity together with the
     * rebate, which also labels the share-sale dialog.
     */
    private String spread_id = "";
    private String spread_rebate = "";
    RecyclerView mRecyclerView;
    RecyclerView recycle_view_about;
    CommentAdapter<ClassAndNewsBean.DataBean.LessonsBean> commentAdapterClass;
    CommentAdapter<ClassAndNewsBean.DataBean.InformationBean> commentAdapterNews;
    /**
     * Category id of the loaded lesson, empty until initDetailData sets it. It is sent to the
     * recommendation endpoint and passed to the two "more" list screens.
     */
    String class_id = "";
    TextView tv_point_1;
    TextView tv_point_2;
    TextView tv_point_3;
    TextView tv_more_class, tv_more_about;

    LinearLayout ll_point;
    /**
     * Price the coin-payment row compares against the balance. showPayDialog sets it to the member
     * price when the account reports is_vip "1", otherwise to the normal price.
     */
    private double priceAmount = 0.0;
    /**
     * Group id of the loaded lesson, set at the end of initDetailData and sent as "lesson_id" to
     * the recommendation endpoint.
     */
    String lesson_id = "";

    /**
     * Parsed lesson detail, null until the first successful requestData. Click handlers that need
     * lecturer or evaluation flags return early while it is null, and the follow calls update its
     * UserFocus in place.
     */
    private MusicDetailBean.DataBean data;
    RelativeLayout rl_1, rl_2, rl_recommend;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_music_video_detail;
    }

    /**
     * Runs before the first onResume load. It clears the comment flag and normalises a missing
     * goods_id extra to "", so later map.put calls never receive a null id.
     */
    @Override
    public void initData() {
        isComment = false;
        goods_id = getIntent().getStringExtra(Contants.goods_id);

        if (goods_id == null) {
            goods_id = "";
        }


    }

    /**
     * Cached stored user, refreshed in onResume, initDetailData and requestPay. toShare reads this
     * field directly instead of re-reading storage.
     */
    private UserModel userModel;

    /**
     * Reloading on every resume refreshes price, purchase and follow state when the user returns
     * from login, payment, VIP purchase or the comment list. Each reload shows a blocking progress
     * dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        requestData();
    }

    /**
     * Undoes the registerReceiver call made in initview. The null check covers the case where
     * initview never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paySucessReceiver == null) {

        } else {
            unregisterReceiver(paySucessReceiver);
        }

    }

    /**
     * Most handlers share one pattern: a fast-double-click guard, then a fresh read of the stored
     * user. When the user is not logged in, they go to LoginActivity instead of acting.
     */
    @Override
    public void initListener() {
        // class_id is still "" if this is tapped before the detail reply arrives, so the list
        // screen then receives an empty id.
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
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list for this lesson. The row is hidden in initDetailData
                // when the lesson has no evaluations.
                Intent intent = new Intent(MusicVideoDetailActivity.this, CommentListActivity.class);
                intent.putExtra(Contants.goods_id, goods_id);
                startActivity(intent);
            }
        });
        // isCollect picks the endpoint: false leads to addCollect, true to cancelCollect. Each
        // success path flips the flag, so repeated taps alternate between the two calls.
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (userModel.islogin) {
                    if (!isCollect) {
                        addCollect();
                    } else {
                        cancelCollect();
                    }
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }
            }
        });
        // Logged-in users trigger getWechatNum, whose success opens the consult dialog with the
        // number the server returns.
        ll_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    getWechatNum();
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }
            }
        });
        // UserFocus "1" means the lecturer is already followed, so the tap unfollows. Any other
        // value follows. The follow calls update data's flag on success, so the next tap picks the
        // opposite endpoint without a reload.
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (userModel.islogin) {
                    if (data == null) {
                        return;
                    }
                    if (data.getUserFocus().equals("1")) {
                        CancelAttention(data.getLecturer_id());
                    } else {
                        addAttention(data.getLecturer_id());
                    }
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }
            }
        });

        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(MusicVideoDetailActivity.this, getResources().getString(R.string.send_tip));
            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                toShare();
            }
        });
        // UserEvaluate "1" means this user has already reviewed the lesson, and the handler only
        // shows a toast. Otherwise the rating dialog opens. This row is visible only when the
        // lesson is playable.
        ll_comment_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    if (data == null) {
                        return;
                    }
                    if (data.getUserEvaluate().equals("1")) {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "您已经评论过该课程");
                    } else {
                        showCommentDialog();
                    }
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }

            }
        });
        // Buying starts with a balance lookup. getAccountAmount opens the pay dialog with the coin
        // balance and VIP flag it receives, so the dialog never opens without both.
        ll_buy_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    getAccountAmount();
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }

            }
        });
        // This overlay is shown only while the lesson is not playable. A tap gives logged-in users
        // a not-purchased toast and sends others to login.
        iv_music_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    ToastUtils.showToast(MusicVideoDetailActivity.this, "您未购买此课程");
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }


            }
        });
        ll_teacher_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(MusicVideoDetailActivity.this, TeacherActivity.class);
                intent.putExtra(Contants.lecturer_id, data.getLecturer_id());
                startActivity(intent);
            }
        });
        // The "vip_buy" extra is passed to VipNewActivity, the same extra used by the pay dialog's
        // VIP link.
        ll_jump_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    Intent intent = new Intent(MusicVideoDetailActivity.this, VipNewActivity.class);
                    intent.putExtra("vip_buy", "vip_buy");
                    startActivity(intent);
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }
            }
        });
        // Starts the promotion-share flow. toShareSale fetches share content for spread_id and
        // then opens the three-option share dialog.
        tv_btn_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    toShareSale();
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                }

            }
        });
        // Opens the question screen for the lecturer's master id and per-question price. The
        // button is hidden in initDetailData when that id is "0".
        tv_to_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(MusicVideoDetailActivity.this, AskProblemSingleActivity.class);
                intent.putExtra("master_id", data.getLecturer_master_id());
                intent.putExtra("price", data.getLecturer_master_price());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the bottom payment sheet. bcc is the coin balance string and is_vip is "1" for
     * members. Three rows act as mutually exclusive choices, each unchecking the other two boxes,
     * and the pay button dispatches on whichever box is checked. No box is checked when the sheet
     * opens, so pressing pay before choosing does nothing for a logged-in user.
     */
    private void showPayDialog(String bcc, String is_vip) {
        View dialog_other_view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        PayViewHolder payViewHolder = new PayViewHolder(dialog_other_view);
        payDialog = new Dialog(MusicVideoDetailActivity.this, R.style.transparentFrameWindowStyle);
        payDialog.setContentView(dialog_other_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty or null balance is shown as 0, matching how bccamount treats it below.
        if (bcc != null && !TextUtils.isEmpty(bcc)) {
            payViewHolder.tv_bcc_amount.setText("余额：" + bcc);
        } else {
            payViewHolder.tv_bcc_amount.setText("余额：" + "0");
        }
        // Full width, wrap-content height, with y set to the display height and a slide animation
        // style. Where the window finally sits also depends on the dialog style.
        Window window = payDialog.getWindow();
        //设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置宽度
        payDialog.onWindowAttributesChanged(wl);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();
        // The button starts enabled with the active background. The coin and Alipay rows may later
        // disable it and the WeChat row re-enables it.
        payViewHolder.btn_to_pay.setEnabled(true);
        payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

        // Members are charged the VIP price, others the normal price. Both come as strings, and a
        // non-numeric value throws NumberFormatException, which this method does not catch.
        if (data != null) {
            if (is_vip.equals("1")) {
                priceAmount = Double.parseDouble(data.getVipPrice());
            } else {
                priceAmount = Double.parseDouble(data.getGoods_price());
            }
        }
        // 余额为空时按0处理，与上面的显示一致
        final double bccamount = TextUtils.isEmpty(bcc) ? 0 : Double.parseDouble(bcc);
        // Coin payment is allowed only when the balance covers priceAmount. For example, a balance
        // of 12.5 against a price of 9.9 enables the button, while 5 against 9.9 disables it with
        // a low-balance toast. In this row both labels show the add-fee price rather than the cash
        // price.
        payViewHolder.ll_coin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(true);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(false);
                if (bccamount >= priceAmount) {
                    payViewHolder.btn_to_pay.setEnabled(true);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);
                } else {
                    ToastUtils.showToast(MusicVideoDetailActivity.this, "智慧币余额不足");
                    payViewHolder.btn_to_pay.setEnabled(false);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);
                }
                if (is_vip.equals("1")) {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getAdd_fee_vip_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                } else {
                    payViewHolder.tv_to_pay_price.setText("￥" + data.getAdd_fee_price());
                    payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                }
            }
        });
        // WeChat payment is always allowed. The row shows the cash price (VIP or normal) and the
        // add-fee coin amount.
        payViewHolder.ll_wechat_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(true);
                payViewHolder.cb_alipay_pay.setChecked(false);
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
        // Choosing Alipay disables the pay button and shows a toast, so the Alipay branch in the
        // pay handler is not reached from a disabled button.
        payViewHolder.ll_alipay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(true);
                payViewHolder.btn_to_pay.setEnabled(false);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);
                ToastUtils.showToast(MusicVideoDetailActivity.this, "暂不能使用支付宝支付");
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
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        // Sets the labels shown before any row is tapped. Members see only their price, and the
        // VIP upsell is hidden. For others, a VIP price string of "0", "0.0" or "0.00" shows the
        // free-for-members text. Any other VIP price shows the saving instead.
        if (data != null) {
            if (is_vip.equals("1")) {
                payViewHolder.tv_to_pay_price.setText("￥" + data.getVipPrice());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_vip_price() + "智慧币");
                payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
                payViewHolder.tv_vip_pay.setVisibility(View.GONE);
            } else {
                payViewHolder.tv_to_pay_price.setText("￥" + data.getGoods_price());
                payViewHolder.tv_get_coin.setText(data.getAdd_fee_price() + "智慧币");
                if (data.getVipPrice().equals("0") || data.getVipPrice().equals("0.0") || data.getVipPrice().equals("0.00")) {
                    payViewHolder.tv_vip_pay.setText("会员免费");
                    payViewHolder.tv_vip_desc_pay.setText("成为心智邦会员，此单免费");
                } else {
                    try {
                        double goods_price = Double.parseDouble(data.getGoods_price());
                        double vip_price = Double.parseDouble(data.getVipPrice());
                        // Saving rounded to two places by ValidateUtils.round. For example, a
                        // price of 99 and a VIP price of 69 give 30.0, shown in the coloured HTML
                        // line as the amount saved. A zero saving hides the upsell row and label,
                        // and a non-numeric price skips this block through the catch below.
                        double round = ValidateUtils.round(goods_price - vip_price, 2);
                        String strDesc = "<font color='#666666'>成为心智邦会员，此单立省</font>" + "<font color='#96690E'>" + round + "</font><font color='#666666'>元</font>";
                        payViewHolder.tv_vip_pay.setText("会员价￥" + data.getVipPrice());
                        payViewHolder.tv_vip_desc_pay.setText(Html.fromHtml(strDesc));
                    if (round == 0 | round == 0.0 | round == 0.00) {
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
        //跳转购买会员
        payViewHolder.ll_go_buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing after starting VipNewActivity means that coming back triggers
                // onResume, which reloads the detail with the possibly changed VIP price state.
                Intent intent = new Intent(MusicVideoDetailActivity.this, VipNewActivity.class);
                intent.putExtra("vip_buy", "vip_buy");
                startActivity(intent);
                payDialog.dismiss();
            }
        });
        // Coin payment goes to requestPayForBcc, which dismisses this sheet itself on success.
        // WeChat payment dismisses at once, because the outcome arrives later through the
        // broadcast receiver and the next onResume reload. A logged-out user is sent to login and
        // the sheet closes.
        payViewHolder.btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                if (userModel.islogin) {
                    if (payViewHolder.cb_coin_pay.isChecked()) {
                        requestPayForBcc();
                    } else if (payViewHolder.cb_weixin_pay.isChecked()) {
                        requestPay();
                        payDialog.dismiss();
                    } else if (payViewHolder.cb_alipay_pay.isChecked()) {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "暂不能使用支付宝支付");
                    }
                } else {
                    jumpToActivity(MusicVideoDetailActivity.this, LoginActivity.class);
                    payDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds every view, wires both recommendation RecyclerViews and registers the payment
     * receiver. The adapters start with null data and are filled by requestCalssAndNewsData.
     */
    @Override
    public void initview() {
        setTitle(MusicVideoDetailActivity.this, "音频详情");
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
        tv_commnet_num = (TextView) findViewById(R.id.tv_commnet_num);
        tv_price = (TextView) findViewById(R.id.tv_price);

        common_videoView_music = (CommonVideoView) findViewById(R.id.common_videoView_music);
        tv_price_vip = (TextView) findViewById(R.id.tv_price_vip);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_comment_go = (LinearLayout) findViewById(R.id.ll_comment_go);
        tv_go_buy = (TextView) findViewById(R.id.tv_go_buy);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        ll_buy_price = (LinearLayout) findViewById(R.id.ll_buy_price);
        webview_lesson_introuce = (WebView) findViewById(R.id.webview_lesson_introuce);
        iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);
        ll_teacher_main = (LinearLayout) findViewById(R.id.ll_teacher_main);
        ll_lesson_num = (LinearLayout) findViewById(R.id.ll_lesson_num);
        ll_pad_eight = (LinearLayout) findViewById(R.id.ll_pad_eight);
        view_no_data = findViewById(R.id.view_no_data);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_jump_vip = (LinearLayout) findViewById(R.id.ll_jump_vip);
        tv_vip_buy_explain = (TextView) findViewById(R.id.tv_vip_buy_explain);
        // The scroll is reset immediately and again after 500 ms, so content that lays out late,
        // such as the WebView, does not leave the page scrolled down.
        scrollView.smoothScrollTo(0, 0);
        iv_recomment_photo = (CircleImageView) findViewById(R.id.iv_recomment_photo);
        tv_to_answer = (TextView) findViewById(R.id.tv_to_answer);
        tv_recomment_content = (TextView) findViewById(R.id.tv_recomment_content);
        tv_recomment_desc = (TextView) findViewById(R.id.tv_recomment_desc);
        tv_btn_recomment = (TextView) findViewById(R.id.tv_btn_recomment);
        rl_recommend_1 = (RelativeLayout) findViewById(R.id.rl_recommend_1);
        ll_pad_comment = (LinearLayout) findViewById(R.id.ll_pad_comment);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
        title_bar = findViewById(R.id.title_bar);
        // Giving the title bar focus keeps initial focus at the top, rather than on a focusable
        // view lower in the page that the ScrollView would scroll to.
        title_bar.setFocusable(true);
        title_bar.setFocusableInTouchMode(true);
        title_bar.requestFocus();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        paySucessReceiver = new PaySucessReceiver();
        registerReceiver(paySucessReceiver, new IntentFilter("com.zaltetra.pay.sucess"));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        tv_point_1 = (TextView) findViewById(R.id.tv_point_1);
        tv_point_2 = (TextView) findViewById(R.id.tv_point_2);
        tv_point_3 = (TextView) findViewById(R.id.tv_point_3);
        tv_more_class = (TextView) findViewById(R.id.tv_more_class);
        tv_more_about = findViewById(R.id.tv_more_about);
        rl_1=findViewById(R.id.rl_1);
        rl_2=findViewById(R.id.rl_2);
        rl_recommend=findViewById(R.id.rl_recommend);

        recycle_view_about = findViewById(R.id.recycle_view_about);
        ll_point = findViewById(R.id.ll_point);

        view_no_data = findViewById(R.id.view_no_data);
        // Recommended-lesson cards show the group name, lecturer name and cover. A tap routes by
        // goods_type and item_type to the matching detail screen, always passing the group id as
        // goods_id.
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
                    public void onClick(View v) {
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (item == null) {
                            return;
                        }
                        // goods_type "2", "4" and "5" open LessonDetailActivity. Type "3" opens
                        // the text, video or audio detail for item_type "1", "2" or "3". Any other
                        // value does nothing, and an audio item opens a new instance of this same
                        // activity.
                        String goods_type = item.getGoods_type();
                        if (goods_type.equals("1")) {
                            // 图文课程不跳转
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
        // Horizontal list with PagerSnapHelper, so each swipe settles on one whole card.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(commentAdapterClass);
        // When scrolling changes state, the adapter position of the first attached child picks
        // which of the three dots turns green. Position 1 lights the second dot, and positions
        // beyond 2 leave the dots unchanged.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @SuppressLint("NewApi")
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRecyclerView.getChildAt(0).getLayoutParams();
                //mRecyclerView第一个item的位置
                int currentPosition = layoutParams.getViewAdapterPosition();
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

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Related articles in a vertical list. A tap opens InformationDetailActivity with the
        // article id. The "" + prefix turns a null title or image into the text "null" rather than
        // passing null to the holder.
        commentAdapterNews = new CommentAdapter<ClassAndNewsBean.DataBean.InformationBean>(R.layout.item_about_news, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setText(R.id.item_tv_title, "" + item.getTitle());
                holder.setGlideImageView(R.id.item_iv_img, "" + item.getArticle_image(), mContext);
            }

            @Override
            public void setEvent(BaseViewHolder holder, final ClassAndNewsBean.DataBean.InformationBean item, int position) {
                holder.setOnClickListener(R.id.rl_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, InformationDetailActivity.class);
                        intent.putExtra(Contants.zixun_id, item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        recycle_view_about.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_view_about.setAdapter(commentAdapterNews);


    }

    /**
     * 请求课程
     */
    private void requestData() {
        // GETs the audio detail with id and api_token. On state 0, Gson parses the whole reply and
        // initDetailData renders it, and any other state toasts the server's msg. A malformed JSON
        // reply is swallowed, and a failed request only closes the progress dialog. This runs from
        // onResume, after a successful comment and after a coin payment.
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        map.clear();
        map.put("id", goods_id);
        map.put("api_token", userModel.api_token);
        LogUtils.i("音频详情", goods_id);
        okhttpRequestManager.requestAsyn("api/lesson/audio", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("音频详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        Gson gson = new Gson();
                        MusicDetailBean musicDetailBean = gson.fromJson(result, MusicDetailBean.class);
                        initDetailData(musicDetailBean);
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("音频详情", errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    //几个课程和最近资讯
    @SuppressLint("NewApi")
    private void requestCalssAndNewsData() {
        // Posts class_id and lesson_id as a form and fills both adapters from the reply. The whole
        // recommendation block is hidden only when both lists are empty or the request fails. The
        // articles section hides on its own when empty.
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
                        ClassAndNewsBean bean = JsonUtils.parse(result, ClassAndNewsBean.class);
                        commentAdapterClass.setNewData(bean.getData().getLessons());
                        commentAdapterNews.setNewData(bean.getData().getInformation());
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
                        // Lesson count drives the dots. For example, 2 lessons show the section
                        // and dots one and two and hide dot three, while 0 lessons hide the
                        // section and the dots. A count above 3 matches no branch and keeps the
                        // previous visibility.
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
     * Renders the whole page from the reply and copies the ids that later requests and clicks
     * depend on. It is reached only from requestData's success path, and it ends by starting the
     * recommendation request.
     */
    private void initDetailData(MusicDetailBean musicDetailBean) {

        data = musicDetailBean.getData();
        // A master id of "0" means there is no one to ask, so the ask button is hidden.
        if(data.getLecturer_master_id().equals("0")){
            tv_to_answer.setVisibility(View.GONE);
        }else{
            tv_to_answer.setVisibility(View.VISIBLE);
        }
        spread_id = data.getSpread_id();
        spread_rebate = data.getSpread_expect();
        tv_recomment_content.setText(data.getSpread_desc());
        tv_recomment_desc.setText("推荐预计赚" + data.getSpread_expect() + "元");
        if (data != null) {
            // Playback is stored in seconds and the player seeks in milliseconds. For example,
            // "120" becomes a seek to 120000. A non-integer value throws NumberFormatException
            // here.
            common_videoView_music.setSeekCurrPosition(Integer.parseInt(data.getPlayback()) * 1000);
            tv_title_music.setText(data.getGoods_name());
            if (!isFinishing()) {
                ImageLoaderUtil.loadHeadImg(iv_teacher_photo, data.getLecturer_avatar());
                ImageLoaderUtil.loadImg(iv_banner_music, data.getGoods_cover());
            }
            tv_teacher_name.setText(data.getLecturer_name());
            tv_price.setText("￥" + data.getGoods_price());
            tv_price_vip.setText("￥" + data.getVipPrice());
            tv_look_num.setText(data.getClick_num() + "人查看");
            tv_study_num.setText(data.getSubscribe_num() + "人正在学习");
            tv_comment.setText(data.getEvaluate_num() + "人评论");
            tv_commnet_num.setText("学员评价（" + data.getEvaluate_num() + "）");
            // The VIP line shows either free or the saving. For example, a price of 99 and a VIP
            // price of 69 give "立省30.0元". The VIP jump row is hidden for members and when the
            // rounded saving is zero. A non-numeric price skips the whole block through the catch.
            try {
                double goods_price = Double.parseDouble(data.getGoods_price());
                double vip_price = Double.parseDouble(data.getVipPrice());
                double round = ValidateUtils.round(goods_price - vip_price, 2);
                if (vip_price == 0 | vip_price == 0.0 | vip_price == 0.00) {
                    tv_vip_buy_explain.setText("VIP购买免费");
                } else {
                    tv_vip_buy_explain.setText("VIP购买立省" + round + "元");
                }
                if (data.getIs_vip().equals("1")) {
                    ll_jump_vip.setVisibility(View.GONE);
                } else if (round == 0 | round == 0.0 | round == 0.00) {
                    ll_jump_vip.setVisibility(View.GONE);
                } else {
                    ll_jump_vip.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The description HTML is normalised by HtmlFormat and loaded with a null base URL as
            // UTF-8 text/html.
            webview_lesson_introuce.loadDataWithBaseURL(null, HtmlFormat.getNewContent(data.getGoods_desc()), "text/html", "utf-8", null);
            // UserFocus "0" shows the follow style. Any other value shows the followed style,
            // which is the same appearance addAttention and CancelAttention set on success.
            if (data.getUserFocus().equals("0")) {
                tv_attention.setText("+关注");
                tv_attention.setBackgroundResource(R.drawable.shape_attention_pre);
                tv_attention.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                tv_attention.setText("已关注");
                tv_attention.setBackgroundResource(R.drawable.shape_attention_gray);
                tv_attention.setTextColor(getResources().getColor(R.color.attention));
            }

            if (data.getUserCollect().equals("0")) {
                iv_collect.setImageResource(R.drawable.uncollected_video_course);
                isCollect = false;
            } else {
                iv_collect.setImageResource(R.drawable.collected_video_course);
                isCollect = true;
            }
            // Playable means HaveCourse is not "0", or HaveCourse is "0" with UserPurchased "1". A
            // purchase with a logged-out user still shows the overlay instead of the player.
            // Unpurchased lessons show the price block and buy bar and hide the comment entry.
            if (data.getHaveCourse().equals("0")) {
                if (data.getUserPurchased().equals("1")) {
                    UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
                    if (userModel.islogin) {
                        iv_music_pause.setVisibility(View.GONE);
                        common_videoView_music.setVisibility(View.VISIBLE);
                    } else {
                        iv_music_pause.setVisibility(View.VISIBLE);
                        common_videoView_music.setVisibility(View.GONE);
                    }
                    // Playback starts and learning is recorded only while isComment is false. This
                    // keeps the reload that follows a new comment from calling start on the player
                    // or RecordLearnLeason again.
                    if(!isComment){
                        common_videoView_music.start(data.getUrl());//开始播放
                        Glide.with(this)
                                .load(data.getGoods_cover())
                                .fitCenter()
                                .into(common_videoView_music.imageView);
                        RecordLearnLeason(data.getGroup_id(), goods_id);
                    }

                    iv_banner_music.setVisibility(View.VISIBLE);
                    ll_price.setVisibility(View.GONE);
                    ll_comment_go.setVisibility(View.VISIBLE);
                    ll_buy_price.setVisibility(View.GONE);
                    ll_price.setVisibility(View.GONE);
                } else {
                    iv_music_pause.setVisibility(View.VISIBLE);
                    common_videoView_music.setVisibility(View.GONE);
                    iv_banner_music.setVisibility(View.VISIBLE);
                    ll_price.setVisibility(View.VISIBLE);
                    ll_comment_go.setVisibility(View.GONE);
                    ll_buy_price.setVisibility(View.VISIBLE);
                }
            } else {
                iv_music_pause.setVisibility(View.GONE);
                common_videoView_music.setVisibility(View.VISIBLE);
                if(!isComment) {
                    common_videoView_music.start(data.getUrl());//开始播放
                    Glide.with(this)
                            .load(data.getGoods_cover())
                            .fitCenter()
                            .into(common_videoView_music.imageView);
                    RecordLearnLeason(data.getGroup_id(), goods_id);
                }
                iv_banner_music.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);
                ll_comment_go.setVisibility(View.VISIBLE);
                ll_buy_price.setVisibility(View.GONE);
            }

            // The buy bar shows what this user would pay: the VIP price when the reply's Is_vip is
            // "1", otherwise the normal price.
            if (data.getIs_vip().equals("1")){
                tv_buy_price.setText("￥" + data.getVipPrice());
            }else{
                tv_buy_price.setText("￥" + data.getGoods_price());
            }

            //设置评论
            List<CommentBean> evaluate = data.getEvaluate();
            // With no evaluations, the list, its header row and both spacers are hidden.
            // view_no_data is hidden in both branches.
            if (evaluate == null || evaluate.size() == 0) {
                view_no_data.setVisibility(View.GONE);
                listview_comment.setVisibility(View.GONE);
                ll_pad_eight.setVisibility(View.GONE);
                ll_comment.setVisibility(View.GONE);
                ll_pad_comment.setVisibility(View.GONE);
            } else {
                view_no_data.setVisibility(View.GONE);
                listview_comment.setVisibility(View.VISIBLE);
                ll_pad_eight.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.VISIBLE);
                ll_pad_comment.setVisibility(View.VISIBLE);
                listview_comment.setAdapter(new CommentListAdapter(MusicVideoDetailActivity.this, evaluate));
            }

            // The subscriber block runs after the comment block and also sets ll_pad_eight, so its
            // result wins. For example, comments present but no subscribers leave that spacer
            // hidden.
            if(data.getSubscribers()==null || data.getSubscribers().size()==0){
                pile_layout.setVisibility(View.GONE);
                ll_lesson_num.setVisibility(View.GONE);
                ll_pad_eight.setVisibility(View.GONE);
            }else{
                // Clearing first matters because this runs on every onResume reload. Without it,
                // avatars would be appended again each time.
                pile_layout.removeAllViews();
                pile_layout.setVisibility(View.VISIBLE);
                ll_lesson_num.setVisibility(View.VISIBLE);
                ll_pad_eight.setVisibility(View.VISIBLE);
                // 添加学习者头像
                LayoutInflater inflater = LayoutInflater.from(MusicVideoDetailActivity.this);
                for (int i = 0; i < data.getSubscribers().size(); i++) {
                    CircleImageRoundView image = (CircleImageRoundView) inflater.inflate(
                            R.layout.item_praise, pile_layout, false);
                    if (!isFinishing()) {
                        ImageLoaderUtil.loadHeadImg(image, data.getSubscribers().get(i));
                    }
                    pile_layout.addView(image);
                }
            }
            // The promotion card's visibility is decided by getUserInfo only for logged-in users.
            // Everyone else never sees it.
            userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
            if (userModel.islogin) {
                getUserInfo();
            } else {
                rl_recommend_1.setVisibility(View.GONE);
            }
        }
        // The recommendation request needs these two ids, so it is started only after they are
        // copied from the reply.
        lesson_id=data.getGroup_id();
        class_id=data.getClass_id();
        requestCalssAndNewsData();//获取扩展页面数据
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the user profile to fill the promotion card. The card is shown with the user's
        // avatar only when the lesson's spread id is not "0", and it stays hidden if the lesson
        // detail is still missing.
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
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
                        if (data == null) {
                            rl_recommend_1.setVisibility(View.GONE);
                        } else {
                            if (!data.getSpread_id().equals("0")) {
                                rl_recommend_1.setVisibility(View.VISIBLE);
                                if (!isFinishing()) {
                                    ImageLoaderUtil.loadHeadImg(iv_recomment_photo, userInfo.getData().getAvatar());
                                }
                            } else {
                                rl_recommend_1.setVisibility(View.GONE);
                            }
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
     * 收藏
     */
    private void addCollect() {
        // Posts goods_id to the collect endpoint. Only state 0 changes the icon and isCollect.
        // Other states toast the server message, and a network failure only closes the progress
        // dialog.
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在收藏中...", false);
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
                        isCollect = true;
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "收藏成功");
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, object.getString("msg"));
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
        // Mirror of addCollect against the uncollect endpoint. Success resets the icon and sets
        // isCollect to false, so the next tap collects again.
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在取消收藏中...", false);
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
                        isCollect = false;
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "取消收藏成功");
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, object.getString("msg"));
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
     * 咨询
     */
    private void showZixunDialog(String desc, final String wechat) {
        // Full-screen consult dialog showing the server's description and WeChat number. The copy
        // button puts the trimmed number on the clipboard and closes the dialog, and a tap on the
        // root view also closes it.
        View dialog_other_view = getLayoutInflater().inflate(R.layout.dialog_zixun, null);
        dialog_other_view.findViewById(R.id.tv_kefu);
        LinearLayout ll_rrotview = (LinearLayout) dialog_other_view.findViewById(R.id.ll_kefu);
        TextView tv_kefu_desc = (TextView) dialog_other_view.findViewById(R.id.tv_kefu_desc);
        TextView tv_wechat_num = (TextView) dialog_other_view.findViewById(R.id.tv_wechat_num);
        Button btn_copy_wechat_num = (Button) dialog_other_view.findViewById(R.id.btn_copy_wechat_num);
        btn_copy_wechat_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.copyTextToClip(MusicVideoDetailActivity.this, tv_wechat_num.getText().toString().trim());
                zixunDialog.dismiss();
            }
        });
        tv_kefu_desc.setText(desc);
        tv_wechat_num.setText(wechat);
        ll_rrotview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zixunDialog.dismiss();
            }
        });
        zixunDialog = new Dialog(MusicVideoDetailActivity.this, R.style.transparentFrameWindowStyle);
        zixunDialog.setContentView(dialog_other_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = zixunDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置宽度
        zixunDialog.onWindowAttributesChanged(wl);
        //设置点击外围消失
        zixunDialog.setCanceledOnTouchOutside(true);

        zixunDialog.show();
    }

    /**
     * GETs the consult info. The reply's data object must contain both "str" and "wechat", or the
     * JSONException is caught and no dialog opens. The local `data` here shadows the lesson field.
     */
    private void getWechatNum() {
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在加载中...", false);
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
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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
     *
     * @param lecturer_id
     */
    private void addAttention(String lecturer_id) {
        // Follows the lecturer. On success the button switches to the followed style, and data's
        // UserFocus becomes "1" so the next tap unfollows.
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在关注中...", false);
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
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "关注成功");
                        if (data != null) {
                            data.setUserFocus("1");
                        }
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, object.getString("msg"));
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
     * Unfollows the lecturer. On success the button returns to the follow style, and UserFocus
     * becomes "0" so the next tap follows again.
     */
    private void CancelAttention(String lecturer_id) {
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在取消关注中...", false);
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
                        if (data != null) {
                            data.setUserFocus("0");
                        }
                        tv_attention.setTextColor(getResources().getColor(R.color.main_color));
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "取消关注成功");
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, object.getString("msg"));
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
     * 分享dialog
     */

    private void showShareDialog(final String cover, final String desc, final String title, final String url) {
        // Bottom share sheet with two targets, WeChat chat and WeChat moments. Both call ShareUtil
        // with the server-provided cover, description, URL and title and then close the sheet.
        View dialog_other_view = getLayoutInflater().inflate(R.layout.dialog_to_share, null);
        LinearLayout ll_shar_wechat = (LinearLayout) dialog_other_view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) dialog_other_view.findViewById(R.id.ll_shar_wechat_circle);

        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(MusicVideoDetailActivity.this);
                shareUtil.toShare(MusicVideoDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });
        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(MusicVideoDetailActivity.this);
                shareUtil.toShare(MusicVideoDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareDialog.dismiss();

            }
        });
        shareDialog = new Dialog(MusicVideoDetailActivity.this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(dialog_other_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        //设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置宽度
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * The token is added only for a logged-in user, so anonymous users can still fetch share
     * content. It reads the cached userModel field set in onResume rather than the stored user.
     */
    private void toShare() {
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在加载中...", false);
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
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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
     * 评论dialog
     */

    private void showCommentDialog() {
        // Opens the rating-and-text dialog. Submit needs a score other than 0 or 0.5 and non-blank
        // trimmed text before calling toComment. Cancel only dismisses the dialog.
        View dialog_other_view = getLayoutInflater().inflate(R.layout.dialog_to_comment, null);
        final ViewHolder viewHolder = new ViewHolder(dialog_other_view);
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
                if (score == 0 || score == 0.5) {
                    ToastUtils.showToast(MusicVideoDetailActivity.this, "请评分");
                    return;
                }
                final String content = viewHolder.et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(MusicVideoDetailActivity.this, "请输入评论内容");
                    return;
                }
                toComment(score, content);

            }
        });
        commentDialog = new Dialog(MusicVideoDetailActivity.this, R.style.transparentFrameWindowStyle);
        commentDialog.setContentView(dialog_other_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = commentDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置宽度
        commentDialog.onWindowAttributesChanged(wl);
        //设置点击外围消失
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Posts the rating as text, so a score of 4.0f is sent as "4.0". On state 0 it sets isComment,
     * closes the dialog and reloads the detail, which updates UserEvaluate and the comment list.
     * When commentDialog is null, it returns before the reload.
     */
    private void toComment(float score, String content) {
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在评论中...", false);
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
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
                        isComment=true;
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
                        if (commentDialog == null) {
                            return;
                        }
                        commentDialog.dismiss();
                        requestData();
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享结果交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void requestPayForBcc() {
        // Pays with coins for group_id = goods_id. Success reloads the detail so the lesson
        // becomes playable and then closes the pay sheet. Other states toast the server message.
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在支付中...", false);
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
                        ToastUtils.showToast(MusicVideoDetailActivity.this, "支付成功");
                        requestData();
                        if (payDialog == null) {
                            return;
                        }
                        payDialog.dismiss();
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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
     * Creates a server order and hands its out_trade fields to the WeChat SDK as a PayReq. The app
     * id used to register comes from the reply. A missing field throws org.json's JSONException,
     * which falls through to the outer catch. The payment result is not handled here.
     */
    private void requestPay() {
        userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在支付中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("group_id", goods_id);
        map.put("trade_type", "APP");
        map.put("phone_system", "1");
        LogUtils.i("参数", goods_id);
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
                        JSONObject out_trade = data.getJSONObject("out_trade");
                        try {
                            String appid = out_trade.getString("appid");
                            String noncestr = out_trade.getString("noncestr");
                            String aPackage = out_trade.getString("package");
                            String partnerid = out_trade.getString("partnerid");
                            String prepayid = out_trade.getString("prepayid");
                            String sign = out_trade.getString("sign");
                            String timestamp = out_trade.getString("timestamp");

                            // The API is created without an app id and registered with the one the
                            // server returned before sendReq is called.
                            msgApi = WXAPIFactory.createWXAPI(MusicVideoDetailActivity.this, null);
                            msgApi.registerApp(appid);
                            PayReq request = new PayReq();
                            request.appId = appid;
                            request.partnerId = partnerid;
                            request.prepayId = prepayid;
                            request.packageValue = aPackage;
                            request.nonceStr = noncestr;
                            request.timeStamp = timestamp;
                            request.sign = sign;
                            msgApi.sendReq(request);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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
     * 获取账户余额
     */
    private void getAccountAmount() {
        // Reads the account's coin balance and VIP flag and opens the pay sheet with them. The
        // reply must contain account_amount, bcc and is_vip, or the sheet does not open.
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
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
                        String account_amount = data.getString("account_amount");
                        String bcc = data.getString("bcc");
                        String is_vip = data.getString("is_vip");
                        showPayDialog(bcc, is_vip);
                    } else {
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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
     * Saves playback progress whenever the page is paused, but only for a logged-in user with a
     * loaded lesson that is playable, meaning HaveCourse "1" or UserPurchased "1".
     */
    @Override
    protected void onPause() {
        super.onPause();

        UserModel userModel = HttpUtils.readUser(this);
        if (userModel.islogin) {
            if (data == null) {
                return;
            }

            if (data.getHaveCourse().equals("1") || data.getUserPurchased().equals("1")) {
                RecordPlayTime();
            }
        }

    }

    /**
     * Posts the player's current position as "time" with course_id = goods_id. The reply is only
     * logged, so a failed save is not retried.
     */
    private void RecordPlayTime() {
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("course_id", goods_id);
        map.put("time", common_videoView_music.getCurrDuration());
        LogUtils.i("参数", goods_id);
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
     * Holds the pay sheet's views so the anonymous listeners in showPayDialog can read and toggle
     * the same checkboxes, labels and button.
     */
    public static class PayViewHolder {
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
     * Holds the comment dialog's rating bar, text field and buttons for showCommentDialog's
     * listeners.
     */
    public static class ViewHolder {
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
     * Only shows a success toast. The page refreshes its purchase state through the onResume
     * reload, not from this receiver.
     */
    class PaySucessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.showToast(MusicVideoDetailActivity.this, "支付成功");
        }
    }

    //********推荐下级部分
    public static class ShareHolder {
        public View rootView;
        public TextView tv_visit_desc;
        public LinearLayout ll_shar_wechat_sale;
        public LinearLayout ll_shar_wechat_circle_sale;
        public LinearLayout ll_visit_friend_sale;

        public ShareHolder(View rootView) {
            this.rootView = rootView;
            this.tv_visit_desc = (TextView) rootView.findViewById(R.id.tv_visit_desc);
            this.ll_shar_wechat_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_sale);
            this.ll_shar_wechat_circle_sale = (LinearLayout) rootView.findViewById(R.id.ll_shar_wechat_circle_sale);
            this.ll_visit_friend_sale = (LinearLayout) rootView.findViewById(R.id.ll_visit_friend_sale);
        }
    }

    /**
     * GETs promotion share content for spread_id with card "0". On state 0 it opens the share-sale
     * dialog with the returned cover, description, title and URL.
     */
    private void toShareSale() {
        UserModel userModel = HttpUtils.readUser(MusicVideoDetailActivity.this);
        DialogMaker.showProgressDialog(MusicVideoDetailActivity.this, "正在加载中...", false);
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
                        ToastUtils.showToast(MusicVideoDetailActivity.this, jsonObject.getString("msg"));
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
     * Bottom sheet offering WeChat chat, WeChat moments or an invite card. An empty rebate is
     * shown as 0. The invite card opens VisitCardActivity with spread_id and the rebate as
     * "coinnum" when spread_id is non-null.
     */
    private void showShareSaleDialog(final String cover, final String desc, final String title, final String url) {
        View dialog_other_view = getLayoutInflater().inflate(R.layout.dialog_to_share_sale, null);
        shareSaleDialog = new Dialog(MusicVideoDetailActivity.this, R.style.transparentFrameWindowStyle);
        shareSaleDialog.setContentView(dialog_other_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShareHolder shareHolder = new ShareHolder(dialog_other_view);

        if (spread_rebate == null || TextUtils.isEmpty(spread_rebate)) {
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚" + 0 + "元");
        } else {
            shareHolder.tv_visit_desc.setText("邀请好友学习，预计赚" + spread_rebate + "元");
        }
        shareHolder.ll_shar_wechat_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(MusicVideoDetailActivity.this);
                shareUtil.toShare(MusicVideoDetailActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareSaleDialog.dismiss();
            }
        });
        shareHolder.ll_shar_wechat_circle_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil = new ShareUtil(MusicVideoDetailActivity.this);
                shareUtil.toShare(MusicVideoDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareSaleDialog.dismiss();
            }
        });
        shareHolder.ll_visit_friend_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(MusicVideoDetailActivity.this, VisitCardActivity.class);
                if (spread_id != null) {
                    intent.putExtra("spread_id", spread_id);
                    intent.putExtra("coinnum", spread_rebate);
                }
                startActivity(intent);
                shareSaleDialog.dismiss();
            }
        });
        Window window = shareSaleDialog.getWindow();
        //设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置宽度
        shareSaleDialog.onWindowAttributesChanged(wl);
        shareSaleDialog.setCanceledOnTouchOutside(true);
        shareSaleDialog.show();
    }
}
