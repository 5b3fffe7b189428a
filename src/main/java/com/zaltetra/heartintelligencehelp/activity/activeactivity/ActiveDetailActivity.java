/*
 * Shows the detail page of one offline course, whose id comes from the "active_id" intent extra,
 * and decides what the sign-up button does. initview reads the id and calls bindViews, which finds
 * the views, builds the horizontal member list and hooks pull-to-refresh. initListener must run
 * after it, because the three buttons it wires are found in bindViews. requestData calls
 * "api/activity/show" on every resume and refresh, fills the views and caches the sign window,
 * status, forbidden flag, is_sign, signup count and signup id that the button handlers read later.
 * The customer-service button calls "api/common/webSetting" and opens a contact dialog. Both
 * requests share the inherited map and clear it before use.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.ServiceConnectBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ActiveDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.TimeUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.WebViewUtil;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/**
 * 线下课详情页面
 */

public class ActiveDetailActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_active_detail;
    }

    /**
     * Root layout that showShareDialog renders into the bitmap it shares.
     */
    RelativeLayout rl_parent;//父布局

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the page comes back to the front, so sign-up state, counts and members
        // are refreshed after a page opened from here is closed.
        requestData();
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveDetailActivity.this.finish();
            }
        });
        // Without the extra, id keeps its "" default and that empty value is sent as the "id"
        // parameter.
        if (getIntent().getStringExtra("active_id") != null) {
            id = getIntent().getStringExtra("active_id");
        }
        // Must run before initListener and before any request callback, since both use the fields
        // assigned here.
        bindViews();
    }

    @Override
    public void initListener() {
        //点击进入全部报名人员
        tv_more_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActiveDetailActivity.this, JionActivePeopleActivity.class);
                intent.putExtra("active_id", id);
                startActivity(intent);
            }
        });
        //客服
        tv_consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestConnectData();
            }
        });
        //立即报名
        tv_sign_up_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(mContext);
                // Checks run in a fixed order: login, forbidden flag, ended status, then the
                // sign-up window. The first one that fails shows its message and stops the later
                // checks.
                if (!userModel.islogin) {
                    jumpToActivity(mContext, LoginActivity.class);
                } else {

                    if (is_forbidden) {
                        ToastUtils.showToast(mContext, "线下课禁止报名");
                    } else {
                        // active_status holds the server status string. It is "" until the first
                        // successful load, and then this branch is skipped.
                        if (active_status.equals("end")) {
                            ToastUtils.showToast(mContext, "线下课已结束请参与其他线下课");
                        } else {

                            String currentTime = TimeUtils.getTime(System.currentTimeMillis());
                            // Both times are strings as the server sends them, compared with the
                            // formatted current time.
                            int status = TimeUtils.compareTime(currentTime, sign_time_start);
                            int endStatus = TimeUtils.compareTime(currentTime, sign_time_end);
                            // A result of -1 against the start is treated as not yet open, and 1
                            // against the end as closed. Any other pair of results falls through
                            // to the is_sign cases.
                            if (status == -1) {
                                ToastUtils.showToast(mContext, "报名时间未开始");
                                return;
                            } else if (endStatus == 1) {
                                ToastUtils.showToast(mContext, "报名时间已结束");
                                return;
                            }


                            //is_sign  0：未报名   1：自己已报名  2：为他人报名  3：自己和他人都有报名
                            if (is_sign == 0) {
                                Intent intent = new Intent(ActiveDetailActivity.this, SignFormBodyActivity.class);
                                intent.putExtra("active_id", id);
                                startActivity(intent);
                            }
                            if (is_sign == 1 || is_sign == 2) {
                                showSignDialog();
                            }
                            if (is_sign == 3) {
                                Intent intent = new Intent(ActiveDetailActivity.this, SignFormBodyActivity.class);
                                intent.putExtra("active_id", id);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void requestData() {
        // Every exit of the callback dismisses this progress dialog: success, parse failure and
        // request failure.
        DialogMaker.showProgressDialog(ActiveDetailActivity.this, "正在加载中...", false);

        LogUtils.d("发生了请求ID为：" + id);
        UserModel userModel = HttpUtils.readUser(mContext);
        // The map is shared with requestConnectData. Clearing it keeps that request's "code" key
        // out of this one.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", id);
        okhttpRequestManager.requestAsyn("api/activity/show", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("GET线下课详情" + "\n" + result);
                try {
                    // Stops the pull-to-refresh spinner before parsing, so it ends even when the
                    // JSON is malformed.
                    swipe_layout.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // Only state 0 updates fields and views. Any other state leaves the previous
                    // data as it was and shows no message.
                    if (state == 0) {
                        ActiveDetailBean activeDetailBean = JsonUtils.parse(result, ActiveDetailBean.class);
                        // Cached for the sign-up button, which refuses sign-up when it is true.
                        is_forbidden = activeDetailBean.getData().isIs_forbidden();
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.icon_loading_fail)
                                .error(R.drawable.icon_loading_fail);
                        // Glide is only called while a context is present.
                        if (mContext != null) {
                            Glide.with(mContext)
                                    .load(activeDetailBean.getData().getCover())
                                    .apply(options)
                                    .into(item_iv_active_icon);
                        }

                        item_iv_active_name.setText(activeDetailBean.getData().getTitle() + "");
                        tv_already_sign_up.setText("已报名：（" + activeDetailBean.getData().getMember_count() + "）");
                        // The sign-up window bounds are kept for the time checks in the sign-up
                        // handler, as well as being shown in the label below.
                        sign_time_start = activeDetailBean.getData().getStart_at();
                        sign_time_end = activeDetailBean.getData().getEnd_at();
                        tv_sign_up_time.setText("报名时间：" + activeDetailBean.getData().getStart_at() + "至" + activeDetailBean.getData().getEnd_at());
                        item_tv_active_time.setText(activeDetailBean.getData().getActivity_start_at() + "至" + activeDetailBean.getData().getActivity_end_at());
                        item_tv_active_address.setText(activeDetailBean.getData().getAddress());
                        item_tv_sign_number.setText(activeDetailBean.getData().getMember_count() + "人已报名");
                        // Id of the user's own signup record. It is passed as "active_id" to
                        // MyActiveDetailActivity when exactly one signup exists.
                        signleid = activeDetailBean.getData().getSignup_id();
                        WebViewUtil.loadHtmlUrl(tv_active_detail, activeDetailBean.getData().getContent());

                        is_sign = activeDetailBean.getData().getIs_sign();
                        // signup_count arrives as a string and is converted to an int here. The
                        // "view my sign-up" button compares it with 1.
                        sign_number = Integer.parseInt(activeDetailBean.getData().getSignup_count());
                        active_status = activeDetailBean.getData().getStatus();

                        // With no members the adapter is cleared and the whole signed-up section
                        // is hidden. Otherwise the list replaces the adapter data and the section
                        // is shown.
                        if (activeDetailBean.getData().getMember().size() == 0) {
                            commentAdapter.setNewData(null);
                            rl_sign.setVisibility(View.GONE);
                        } else {
                            commentAdapter.setNewData(activeDetailBean.getData().getMember());
                            rl_sign.setVisibility(View.VISIBLE);
                        }

                        // Only "pending", "end" and "progressing" set the label. Any other status
                        // leaves whatever text was there before.
                        if (activeDetailBean.getData().getStatus().equals("pending")) {
                            //未开始
                            tv_join_status.setText("未开始");
                        }
                        if (activeDetailBean.getData().getStatus().equals("end")) {
                            //已结束
                            tv_join_status.setText("已结束");
                        }
                        if (activeDetailBean.getData().getStatus().equals("progressing")) {
                            //进行中
                            if (activeDetailBean.getData().getIs_sign() == 0) {
                                tv_join_status.setText("未参与");
                            } else {
                                tv_join_status.setText("已参与");
                            }
                        }

                        // Compares the price as the exact string "0.00". A match shows the free
                        // tag and any other text hides it, for example "0" or "12.00".
                        if (activeDetailBean.getData().getPrice().equals("0.00"))
                            item_tv_active_is_pay.setVisibility(View.VISIBLE);
                        else
                            item_tv_active_is_pay.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    // Reached only for JSONException thrown from parsing the state. The spinner
                    // and the progress dialog have already been stopped above.
                    ToastUtils.showToast(mContext, "线下课详情数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the spinner and dialog are stopped and the error is only logged.
                // Views and cached fields keep their earlier values.
                swipe_layout.setRefreshing(false);
                DialogMaker.dismissProgressDialog();
                LogUtils.i("GET线下课详情", errorMsg);
            }

        });
    }


    /**
     * 请求平台客服数据
     */
    private void requestConnectData() {
        DialogMaker.showProgressDialog(ActiveDetailActivity.this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        // The map is cleared first, so requestData's "id" key is not sent, and the token is sent
        // together with the "customer_service" code.
        map.put("api_token", userModel.api_token);
        map.put("code", "customer_service");
        okhttpRequestManager.requestAsyn("api/common/webSetting", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("网站设置--客服" + "\n" + result);
                try {
                    // Stops the refresh spinner in case this request overlaps a pull-to-refresh,
                    // since both use the same layout.
                    swipe_layout.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ServiceConnectBean serviceConnectBean = JsonUtils.parse(result, ServiceConnectBean.class);
                        // Only a state-0 reply opens the dialog. Other states end silently after
                        // the progress dialog is dismissed.
                        showConnectDialog(serviceConnectBean.getData().getValue().getPhone(), serviceConnectBean.getData().getValue().getWeixin());
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "网站设置--客服数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure dismisses the progress dialog, logs the error and shows no dialog.
                swipe_layout.setRefreshing(false);
                LogUtils.i("网站设置--客服" + "-error", errorMsg);
                DialogMaker.dismissProgressDialog();
            }

        });

    }

    /**
     * Points at the most recent contact dialog. Each tap on the consultation button builds a new
     * one and overwrites this field.
     */
    Dialog mConnectDialog;

    private void showConnectDialog(String phone, String weixin) {
        mConnectDialog = new Dialog(this, R.style.dialogFullscreenStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_active_connect, null);
        final TextView tv_phone = (TextView) dialogView.findViewById(R.id.tv_phone);
        tv_phone.setText("客服电话：" + phone);
        TextView tv_weixin = (TextView) dialogView.findViewById(R.id.tv_weixin);
        tv_weixin.setText("客服微信：" + weixin);

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textPhone = tv_phone.getText().toString();
                // The number dialed is the label after "客服电话：", the phone value as given (a
                // mobile number or a landline).
                String phone = textPhone.substring("客服电话：".length());
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Starts the dialer as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mConnectDialog.setContentView(dialogView);

        // Closes on back press or on a touch outside the dialog.
        mConnectDialog.setCancelable(true);
        mConnectDialog.setCanceledOnTouchOutside(true);
        mConnectDialog.show();
    }

    /**
     * Holds the dialog built by the latest showSignDialog call. All three buttons in it dismiss
     * through this field.
     */
    Dialog mSignDialog;

    /**
     * Offers the choice shown to users who already have a signup (is_sign 1 or 2): sign up someone
     * else, view their own signup, or cancel.
     */
    private void showSignDialog() {
        mSignDialog = new Dialog(mContext, R.style.dialogFullscreenStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_active_already, null);

        mSignDialog.setContentView(dialogView);
        mSignDialog.setCancelable(true);
        mSignDialog.setCanceledOnTouchOutside(true);
        mSignDialog.show();

        // The views are looked up in the inflated layout after show(). Listeners attached here
        // still apply to the dialog that is already visible.
        TextView tv_sign_for_other = (TextView) dialogView.findViewById(R.id.tv_sign_for_other);
        TextView tv_look_my_sign_msg = (TextView) dialogView.findViewById(R.id.tv_look_my_sign_msg);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);

        tv_sign_for_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing up another person opens the same form as a first signup, using the
                // course id.
                Intent intent = new Intent(ActiveDetailActivity.this, SignFormBodyActivity.class);
                intent.putExtra("active_id", id);
                startActivity(intent);
                if (mSignDialog != null) {
                    mSignDialog.dismiss();
                }
            }
        });
        tv_look_my_sign_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, sign_number 1 opens the single record through signleid, while 2 or
                // more opens the MyActivteActivity list.
                if (sign_number == 1) {
                    Intent intent = new Intent(ActiveDetailActivity.this, MyActiveDetailActivity.class);
                    // With no signup id the click returns early and the dialog stays open.
                    if (signleid == null || signleid.isEmpty()) {
                        return;
                    }
                    intent.putExtra("active_id", signleid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActiveDetailActivity.this, MyActivteActivity.class);
                    startActivity(intent);
                }
                // Reached after either page is started, so the dialog closes once the user has
                // moved on.
                if (mSignDialog != null) {
                    mSignDialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSignDialog != null) {
                    mSignDialog.dismiss();
                }
            }
        });

    }

    /**
     * Built anew on each showShareDialog call. The share listeners dismiss whichever dialog this
     * field holds when they are clicked.
     */
    private Dialog shareDialog;

    /**
     * 分享弹框
     */
    private void showShareDialog() {
        // Renders the page root into a bitmap that the share listeners read later through the
        // bitmap field.
        bitmap = FileUtils.viewTOBitmapBill(rl_parent, this);
        View view = getLayoutInflater().inflate(R.layout.dialog_to_share_paper, null);
        LinearLayout ll_shar_wechat = (LinearLayout) view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) view.findViewById(R.id.ll_shar_wechat_circle);
        LinearLayout ll_save_pic = (LinearLayout) view.findViewById(R.id.ll_save_pic);
        // The second share entry is hidden, so the listener on it below cannot be reached from the
        // dialog.
        ll_shar_wechat_circle.setVisibility(View.GONE);
        TextView tv_pic = (TextView) view.findViewById(R.id.tv_spread_pic);
        TextView tv_visit_desc = (TextView) view.findViewById(R.id.tv_visit_desc);
        ImageView iv_spread_pic = (ImageView) view.findViewById(R.id.iv_spread_pic);

        tv_pic.setText("生成海报");
        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null render leaves the dialog open and shares nothing.
                if (bitmap == null) {
                    return;
                }
                ShareUtil shareUtil = new ShareUtil(ActiveDetailActivity.this);
                // Shares the rendered bitmap through ShareUtil to the SHARE_MEDIA.WEIXIN target
                // and then closes the dialog.
                shareUtil.toShareImage(ActiveDetailActivity.this, SHARE_MEDIA.WEIXIN, bitmap);
                shareDialog.dismiss();
            }
        });
        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    return;
                }
                ShareUtil shareUtil = new ShareUtil(ActiveDetailActivity.this);
                shareUtil.toShareImage(ActiveDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                shareDialog.dismiss();
            }
        });

        // Created after the listeners. Those read the shareDialog field only when clicked, by
        // which time it has been assigned.
        shareDialog = new Dialog(ActiveDetailActivity.this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // The window spans the full width with wrap-content height. Its y offset is set to the
        // display height, and the attributes are applied through onWindowAttributesChanged.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

    }

    /**
     * Shared between showShareDialog and its click listeners. It is replaced on every call.
     */
    private Bitmap bitmap;

    /**
     * Holds the signed-up members for the horizontal list. Its data is replaced by each successful
     * detail load.
     */
    CommentAdapter<ActiveDetailBean.DataBean.MemberBean> commentAdapter;
    String id = "";
    /**
     * Stays "" until a load returns a signup id. The view-my-signup button checks for this empty
     * value before using it.
     */
    String signleid = "";
    /**
     * Starts at -1, which matches none of the branches in the sign-up handler.
     */
    int is_sign = -1;//0：未报名   1：自己已报名  2：为他人报名  3：自己和他人都有报名
    /**
     * Starts at -1. Before a load, view-my-signup therefore takes the list branch.
     */
    int sign_number = -1;
    String active_status = "";
    /**
     * The start and end strings from the server are stored as they arrive and passed to
     * TimeUtils.compareTime.
     */
    String sign_time_start = "";
    String sign_time_end = "";
    /**
     * Defaults to false until the first successful load sets it.
     */
    boolean is_forbidden;

    SwipeRefreshLayout swipe_layout;
    ImageView item_iv_active_icon;
    TextView tv_consultation;
    TextView item_iv_active_name;


    TextView tv_sign_up_now;
    TextView tv_sign_up_time;
    TextView item_tv_active_time;
    TextView tv_more_sign_up;
    TextView item_tv_active_address;
    TextView item_tv_sign_number;
    WebView tv_active_detail;

    /*
        已报名
     */
    RelativeLayout rl_sign;
    RecyclerView recycle_view_sign_people;
    TextView tv_already_sign_up;
    TextView item_tv_active_is_pay;
    TextView tv_join_status;//参与状态

    private void bindViews() {
        recycle_view_sign_people = (RecyclerView) findViewById(R.id.recycle_view_sign_people);
        item_iv_active_icon = (ImageView) findViewById(R.id.item_iv_active_icon);
        item_iv_active_name = (TextView) findViewById(R.id.item_iv_active_name);
        tv_already_sign_up = (TextView) findViewById(R.id.tv_already_sign_up);
        item_tv_active_time = (TextView) findViewById(R.id.item_tv_active_time);
        item_tv_active_address = (TextView) findViewById(R.id.item_tv_active_address);
        item_tv_sign_number = (TextView) findViewById(R.id.item_tv_sign_number);
        tv_active_detail = (WebView) findViewById(R.id.tv_active_detail);
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        tv_sign_up_time = (TextView) findViewById(R.id.tv_sign_up_time);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        tv_more_sign_up = (TextView) findViewById(R.id.tv_more_sign_up);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        tv_consultation = (TextView) findViewById(R.id.tv_consultation);
        tv_sign_up_now = (TextView) findViewById(R.id.tv_sign_up_now);
        item_tv_active_is_pay = (TextView) findViewById(R.id.item_tv_active_is_pay);
        tv_join_status = (TextView) findViewById(R.id.tv_join_status);

        // Starts with null data. setViewData fills each member cell with a circular avatar,
        // falling back to the default head image, and the member name.
        commentAdapter = new CommentAdapter<ActiveDetailBean.DataBean.MemberBean>(R.layout.item_active_people_layout, null) {

            @Override
            public void setViewData(BaseViewHolder holder, ActiveDetailBean.DataBean.MemberBean item, int position) {
                holder.setGlideCircleImageView(R.id.item_iv_user_icon, item.getAvatar(), mContext, R.drawable.head_default_me);
                holder.setText(R.id.item_tv_name, item.getMember_name() + "");

            }

            @Override
            public void setEvent(BaseViewHolder holder, ActiveDetailBean.DataBean.MemberBean item, int position) {

            }

        };
        // Horizontal layout, so the signed-up members scroll sideways in one row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_view_sign_people.setLayoutManager(manager);
        recycle_view_sign_people.setAdapter(commentAdapter);


        // Spinner colour for pull-to-refresh.
        swipe_layout.setColorScheme(R.color.main_color);
        // A pull repeats the same detail request, which clears the spinner on both success and
        // failure.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }
}
