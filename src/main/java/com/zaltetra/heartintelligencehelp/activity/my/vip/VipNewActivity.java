/*
 * Shows the membership page: it fetches membership info, renders its rich-text description into a
 * WebView, shows the current and struck-through old yearly price, and shows the open-membership
 * row only to users who are not members yet. A logged-in user who taps that row triggers a balance
 * lookup and then a bottom payment sheet. The sheet pays by coin balance through a server call or
 * by WeChat Pay through the WeChat SDK. A coin payment ends when its response arrives, while a
 * WeChat payment ends when a broadcast reaches PaySucessReceiver. Both paths use vip_buy to decide
 * between closing the page and opening VipBuyedActivity. Every request clears and refills the same
 * inherited parameter map, and the contact and share buttons each fetch their data before building
 * a dialog.
 */
package com.zaltetra.heartintelligencehelp.activity.my.vip;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.model.VipBean;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HtmlFormat;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each server call here reads the stored user again to get a fresh api_token. Each call shows a
 * blocking progress dialog, and both the success and failure callbacks dismiss it. Every response
 * is treated as successful only when its "state" field equals 0.
 */
public class VipNewActivity extends BaseActivity {


    /**
     * Kept as a field so the listeners inside the sheet, and the coin-payment callback, can
     * dismiss it. Each call to showPayDialog replaces it with a new dialog.
     */
    private Dialog payDialog;


    /**
     * Replaced on every showZixunDialog call; the close icon dismisses whichever dialog is
     * current.
     */
    private Dialog zixunDialog;
    private TextView tv_to_buy;
    private LinearLayout ll_open_vip;
    /**
     * Created only when a WeChat order is placed, and registered with the appid that the server
     * returns for that order.
     */
    private IWXAPI msgApi;
    /**
     * Replaced on every showShareDialog call; the share buttons dismiss whichever dialog is
     * current.
     */
    private Dialog shareDialog;
    /**
     * Holds the "vip_buy" intent extra, normalised to "" when absent. The exact value "vip_buy"
     * means that after payment this page just finishes; any other value means it opens
     * VipBuyedActivity.
     */
    private String vip_buy;
    private TextView tv_vip_desc;
    WebView webview;

    private ImageView iv_head_right;
    /**
     * Reacts to the "com.zaltetra.pay.sucess" broadcast, which is how a WeChat payment's success
     * reaches this page. It does the same navigation as the coin-payment success path. It reads
     * vip_buy, so initData must have run before a broadcast arrives, or equals() is called on
     * null.
     */
    class PaySucessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Both branches show the same toast and differ only in where the user goes next:
            // finishing returns to the screen that asked for a purchase, and otherwise the
            // purchased-membership screen opens.
            if (vip_buy.equals("vip_buy")) {
                ToastUtils.showToast(VipNewActivity.this, "支付成功");
                finish();
            }else {
                ToastUtils.showToast(VipNewActivity.this, "支付成功");
                jumpToActivity(VipNewActivity.this, VipBuyedActivity.class);

            }


        }
    }

    /**
     * Created and registered in initview; onDestroy unregisters it only if it was created.
     */
    private PaySucessReceiver paySucessReceiver;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vip_new;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();

        // getStringExtra returns null when the caller passed no extra. The null is replaced by ""
        // so the equals("vip_buy") checks further down cannot throw.
        vip_buy = intent.getStringExtra("vip_buy");
        if (vip_buy == null) {
            vip_buy = "";
        }
        requestdata();
    }

    /**
     * Stays null until the vipInfo request returns state 0. The open-membership click and the
     * payment sheet both depend on it for the price.
     */
    private VipBean.DataBean data;

    private void requestdata() {

        UserModel userModel = HttpUtils.readUser(VipNewActivity.this);

        DialogMaker.showProgressDialog(VipNewActivity.this, "正在加载中...", false);
        // The map is shared by every request in this page. It is cleared first so parameters left
        // over from an earlier request, such as trade_type, are not sent with this one.
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/vipInfo", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                LogUtils.i("会员", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        Gson gson = new Gson();
                        VipBean vipBean = gson.fromJson(result, VipBean.class);
                        data = vipBean.getData();
                        //富文本需要的内容
                        content = data.getContent();
                        webview.loadDataWithBaseURL(null, HtmlFormat.getNewContent(content), "text/html", "utf-8", null);

                        // For example, a vip_price of "198" is shown as "￥198/年". The server's
                        // string is used as is, with no number formatting.
                        tv_vip_price.setText("￥" + data.getVip_price() + "/" + "年");
                        tv_vip_price_pre.setText("￥" + data.getVip_old_price() + "/" + "年");

                        // setFlags replaces the paint's whole flag set, so anti-aliasing must be
                        // included here alongside the strike-through or the text would lose it.
                        tv_vip_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tv_vip_price_pre.getPaint().setAntiAlias(true);
                        // Only the exact string "0" shows the open-membership row; any other value
                        // hides it, so members cannot start a second purchase from this page.
                        if (data.getIs_vip().equals("0")) {
                            ll_open_vip.setVisibility(View.VISIBLE);
                        } else {
                            ll_open_vip.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure only the progress dialog is closed. data stays null, so later taps on
                // the open-membership row do nothing.
                LogUtils.i("会员", errorMsg);
                DialogMaker.dismissProgressDialog();

            }
        });
    }

    @Override
    public void initListener() {

        ll_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when StringUtils reports a rapid repeat click, so a double tap
                // does not start two balance requests and two payment sheets.
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(VipNewActivity.this);

                if (userModel.islogin) {
                    // Guards against a tap before membership info has loaded; showPayDialog needs
                    // data.getVip_price().
                    if (data == null) return;
                    getAccountAmount();

                } else {
                    jumpToActivity(VipNewActivity.this, LoginActivity.class);
                }
            }
        });
        // tv_contact_kefu is looked up in initview, so that method must have run before this
        // listener is attached.
        tv_contact_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtils.isFastDoubleClick()) return;
                getContactWays();
            }
        });

        iv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) return;
                toShare();
            }
        });
    }

    /**
     * Fetches the user's coin balance ("bcc") and only then opens the payment sheet. This way the
     * sheet can show the balance and compare it with the price.
     */
    private void getAccountAmount() {

        DialogMaker.showProgressDialog(VipNewActivity.this, "正在加载中...", false);

        UserModel userModel = HttpUtils.readUser(VipNewActivity.this);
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
                        // The balance is read as a string and passed through unchanged;
                        // showPayDialog parses it.
                        String bcc = jsonObject.getJSONObject("data").getString("bcc");

                        showPayDialog(data.getVip_price(), bcc);
                    } else {
                        // A non-zero state shows the server's own "msg" text. If "msg" is missing,
                        // the JSONException is swallowed silently.
                        ToastUtils.showToast(VipNewActivity.this, jsonObject.getString("msg"));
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

    private TextView tv_vip_price_pre;
    private TextView tv_vip_price;

    @Override
    public void initview() {
        setTitle(this, "会员");

        tv_to_buy = (TextView) findViewById(R.id.tv_to_buy);
        tv_vip_price = (TextView) findViewById(R.id.tv_vip_price);
        tv_vip_price_pre = (TextView) findViewById(R.id.tv_vip_price_pre);
        tv_vip_desc = (TextView) findViewById(R.id.tv_vip_desc);

        ll_open_vip = (LinearLayout) findViewById(R.id.ll_open_vip);

        iv_head_right = (ImageView) findViewById(R.id.iv_head_right);

        webview = (WebView) findViewById(R.id.webview);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = webview.getSettings();
        // The WebView only ever receives the membership description passed to loadDataWithBaseURL
        // above; these settings apply to that content.
        webSetting.setAllowFileAccess(true);

        //  允许JS执行
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setSavePassword(true);

        // 设置https和http图文混排时图片不显示的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets http images load inside the page. The API level
            // check is there because setMixedContentMode exists only from Lollipop on.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 4.4及以上自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }


        iv_head_right.setVisibility(View.VISIBLE);
        iv_head_right.setImageResource(R.drawable.share_paper);

        // The receiver is created and registered here, at view setup, so it is already listening
        // when a WeChat payment started from this page reports success.
        paySucessReceiver = new PaySucessReceiver();


        tv_contact_kefu = (TextView) findViewById(R.id.tv_contact_kefu);
        // From Android 13 a context-registered receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and older versions
        // use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(paySucessReceiver, new IntentFilter("com.zaltetra.pay.sucess"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(paySucessReceiver, new IntentFilter("com.zaltetra.pay.sucess"));
        }

    }

    private TextView tv_contact_kefu;


    private String url = "";
    private String content = "";

    /**
     * Builds a bottom sheet from dialog_pay that spans the screen width and is as tall as its
     * content. The price and balance arrive as strings and are parsed once into doubles, which the
     * option listeners capture. The checkboxes act as a radio group: each option row checks its
     * own box, clears the other two, and enables or greys out the pay button.
     */
    private void showPayDialog(String price, String bcc) {
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        final PayViewHolder payViewHolder = new PayViewHolder(view);
        // transparentFrameWindowStyle and main_menu_animstyle come from the app's resources. The
        // width, height and y offset set below are applied through onWindowAttributesChanged
        // before the dialog is shown.
        payDialog = new Dialog(VipNewActivity.this, R.style.transparentFrameWindowStyle);
        payDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        payViewHolder.tv_bcc_amount.setVisibility(View.GONE);
        Window window = payDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is taken from the full display height. getDefaultDisplay().getHeight() is a
        // deprecated API but still returns the height in pixels.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();


        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        payDialog.onWindowAttributesChanged(wl);
        payDialog.setCanceledOnTouchOutside(true);

        payDialog.show();

        // The coin-payment row, the go-buy-membership row and the membership price label are
        // hidden, while the balance line is made visible.
        payViewHolder.ll_coin_pay.setVisibility(View.GONE);
        payViewHolder.ll_go_buy_vip.setVisibility(View.GONE);
        payViewHolder.tv_vip_pay.setVisibility(View.GONE);
        payViewHolder.tv_bcc_amount.setVisibility(View.VISIBLE);
        // For example, a bcc of "50" shows "余额：50", and a null or empty bcc shows "余额：0".
        if (bcc != null && !TextUtils.isEmpty(bcc)) {

            payViewHolder.tv_bcc_amount.setText("余额：" + bcc);
        } else {
            payViewHolder.tv_bcc_amount.setText("余额：0");
        }
        // An empty or null string counts as 0 because TextUtils.isEmpty returns true for both. A
        // non-numeric string would throw NumberFormatException here, before any listener is set.
        final double bccamount = TextUtils.isEmpty(bcc) ? 0 : Double.parseDouble(bcc);
        final double priceAmount = TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
        payViewHolder.ll_coin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(true);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(false);
                // For example, a balance of 50 against a price of 198 fails this check. The user
                // gets an insufficient-balance toast, and the pay button is disabled and greyed. A
                // balance of 198 or more enables it.
                if (bccamount >= priceAmount) {
                    payViewHolder.btn_to_pay.setEnabled(true);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);
                } else {
                    ToastUtils.showToast(VipNewActivity.this, "智慧币余额不足");
                    payViewHolder.btn_to_pay.setEnabled(false);
                    payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);
                }

            }
        });

        payViewHolder.ll_wechat_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(true);
                payViewHolder.cb_alipay_pay.setChecked(false);
                // WeChat payment has no balance requirement, so choosing it always enables the
                // button.
                payViewHolder.btn_to_pay.setEnabled(true);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button);

            }
        });

        payViewHolder.ll_alipay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payViewHolder.cb_coin_pay.setChecked(false);
                payViewHolder.cb_weixin_pay.setChecked(false);
                payViewHolder.cb_alipay_pay.setChecked(true);
                // Choosing Alipay checks its box but disables the pay button and shows a
                // not-available toast, so Alipay cannot proceed from this sheet.
                payViewHolder.btn_to_pay.setEnabled(false);
                payViewHolder.btn_to_pay.setBackgroundResource(R.drawable.shape_button_gray);

                ToastUtils.showToast(VipNewActivity.this, "暂不能使用支付宝支付");

            }
        });

        payViewHolder.iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });


        payViewHolder.tv_get_coin.setVisibility(View.VISIBLE);
        // The price string is also shown as the number of coins, with "智慧币" appended.
        payViewHolder.tv_get_coin.setText(price + "智慧币");
        // For example, a price of "198" shows "￥198", and a null or empty price shows "￥0.00".
        if (price != null && !TextUtils.isEmpty(price)) {
            payViewHolder.tv_to_pay_price.setText("￥" + price);
        } else {
            payViewHolder.tv_to_pay_price.setText("￥0.00");
        }
        // Login is checked again at tap time because the user may have logged out since the sheet
        // opened. The checked box decides the path. The coin path keeps the sheet open until the
        // server answers. The WeChat path closes the sheet right away, since its result comes back
        // later through the broadcast. With no box checked, nothing happens.
        payViewHolder.btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = HttpUtils.readUser(VipNewActivity.this);

                if (userModel.islogin) {
                    if (payViewHolder.cb_coin_pay.isChecked()) {
                        requestPayForBcc();

                    } else if (payViewHolder.cb_weixin_pay.isChecked()) {
                        requestPay();
                        payDialog.dismiss();

                    } else if (payViewHolder.cb_alipay_pay.isChecked()) {
                        ToastUtils.showToast(VipNewActivity.this, "暂不能使用支付宝支付");
                    }
                } else {
                    jumpToActivity(VipNewActivity.this, LoginActivity.class);
                    payDialog.dismiss();
                }


            }
        });
    }


    /**
     * Asks the server to pay for the membership from the coin balance. It sends only the
     * api_token; the server decides the amount. On state 0 it does the same navigation as
     * PaySucessReceiver and then closes the sheet.
     */
    private void requestPayForBcc() {
        UserModel userModel = HttpUtils.readUser(VipNewActivity.this);
        DialogMaker.showProgressDialog(VipNewActivity.this, "正在支付中...", false);

        map.clear();
        map.put("api_token", userModel.api_token);

        okhttpRequestManager.requestAsyn("api/order/bccVip", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("智慧币支付", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ToastUtils.showToast(VipNewActivity.this, "支付成功");
                        // The first toast is followed by a second one with the same text in each
                        // branch. The branch then either finishes this page or opens
                        // VipBuyedActivity, depending on vip_buy.
                        if (vip_buy.equals("vip_buy")) {
                            ToastUtils.showToast(VipNewActivity.this, "支付成功");
                            finish();
                        }else {
                            ToastUtils.showToast(VipNewActivity.this, "支付成功");
                            jumpToActivity(VipNewActivity.this, VipBuyedActivity.class);

                        }
                        // payDialog is set before this request can start, but the check keeps a
                        // null dialog from throwing after navigation has already begun.
                        if (payDialog == null) {
                            return;
                        }
                        payDialog.dismiss();
                    } else {
                        // A failed coin payment leaves the sheet open and shows the server's
                        // message, so the user can pick another method.
                        ToastUtils.showToast(VipNewActivity.this, jsonObject.getString("msg"));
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
    public void onDestroy() {
        super.onDestroy();
        // Null when initview never ran, in which case nothing was registered. Unregistering a
        // receiver that was never registered would throw IllegalArgumentException.
        if (paySucessReceiver == null) {
            return;
        }
        unregisterReceiver(paySucessReceiver);

    }

    /**
     * Creates a WeChat order on the server ("APP" trade type, phone_system "1") and hands the
     * returned out_trade fields to the WeChat SDK as a PayReq. The result is not read here;
     * success is expected through the broadcast that PaySucessReceiver listens for.
     */
    private void requestPay() {
        HttpUtils.readUser(VipNewActivity.this);

        UserModel userModel = HttpUtils.readUser(VipNewActivity.this);
        DialogMaker.showProgressDialog(VipNewActivity.this, "正在支付中...", false);

        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("trade_type", "APP");
        map.put("phone_system", "1");
        LogUtils.i("参数", map.toString());
        okhttpRequestManager.requestAsyn("api/order/vip", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();

                LogUtils.i("订单", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        // Every PayReq field comes straight from the server's out_trade object,
                        // including the sign, so the app does no signing itself.
                        JSONObject out_trade = jsonObject.getJSONObject("data").getJSONObject("out_trade");
                        try {

                            String appid = out_trade.getString("appid");
                            String noncestr = out_trade.getString("noncestr");
                            String aPackage = out_trade.getString("package");
                            String partnerid = out_trade.getString("partnerid");
                            String prepayid = out_trade.getString("prepayid");
                            String sign = out_trade.getString("sign");
                            String timestamp = out_trade.getString("timestamp");

                            // The IWXAPI is created with a null appid and then registered with the
                            // appid from this order before sendReq, so the request is tied to the
                            // order's app.
                            msgApi = WXAPIFactory.createWXAPI(VipNewActivity.this, null);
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
                        ToastUtils.showToast(VipNewActivity.this, jsonObject.getString("msg"));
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
     * Builds a full-screen dialog from dialog_vip_kefu that shows the given description, phone
     * number and WeChat ID. Its button copies the WeChat ID, trimmed, to the clipboard through
     * FileUtils.
     */
    private void showZixunDialog(String desc, String phone, String wechat) {

        View view = getLayoutInflater().inflate(R.layout.dialog_vip_kefu, null);
        final ViewHolder viewHolder = new ViewHolder(view);


        viewHolder.tv_wechat_num.setText(wechat);
        viewHolder.tv_phone_kefu.setText(phone);
        viewHolder.tv_kefu_desc.setText(desc);

        viewHolder.btn_copy_wechat_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.copyTextToClip(VipNewActivity.this, viewHolder.tv_wechat_num.getText().toString().trim());
            }
        });
        viewHolder.iv_close_poup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zixunDialog.dismiss();
            }
        });


        zixunDialog = new Dialog(VipNewActivity.this, R.style.transparentFrameWindowStyle);
        // Unlike the payment and share sheets, this dialog matches the parent in both directions
        // and sets no window animation.
        zixunDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = zixunDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();


        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        zixunDialog.onWindowAttributesChanged(wl);
        zixunDialog.setCanceledOnTouchOutside(true);

        zixunDialog.show();

    }

    /**
     * Loads the support phone number and WeChat ID from the server and then opens the contact
     * dialog with a fixed description. A non-zero state, a missing field or a failed request
     * closes the progress dialog and shows nothing else.
     */
    private void getContactWays() {

        DialogMaker.showProgressDialog(VipNewActivity.this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(VipNewActivity.this);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/vipDesc", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        String telephone = jsonObject.getJSONObject("data").getString("telephone");
                        String wechat = jsonObject.getJSONObject("data").getString("wechat");

                        showZixunDialog("亲爱的用户，如需开通会员，请致电客服或添加客服微信", telephone, wechat);
                    }
                } catch (JSONException e) {


                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();


            }
        });
    }

    /**
     * Loads the share content for the membership page. A user whose is_share_man is "1" shares
     * share_url and sees their income text, while everyone else shares url and sees a plain "分享到"
     * label.
     */
    private void toShare() {


        UserModel userModel = HttpUtils.readUser(VipNewActivity.this);
        DialogMaker.showProgressDialog(VipNewActivity.this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/shareMan/vipShare", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("分享", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        JSONObject shareData = jsonObject.getJSONObject("data");
                        String cover = shareData.getString("cover");
                        String desc = shareData.getString("desc");
                        String title = shareData.getString("title");
                        // This local url shadows the url field; only the value from the response
                        // is used.
                        String url = shareData.getString("url");
                        String is_share_man = shareData.getString("is_share_man");
                        String share_url = shareData.getString("share_url");
                        String income = shareData.getString("income");

                        if (is_share_man.equals("1")) {
                            showShareDialog(cover, desc, title, share_url, income, is_share_man);

                        } else {

                            showShareDialog(cover, desc, title, url, income, is_share_man);
                        }

                    } else {
                        ToastUtils.showToast(VipNewActivity.this, jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {
                    // Any missing field among the seven read above ends up here, so a partial
                    // payload shows one generic share-data error instead of a half-filled dialog.
                    ToastUtils.showToast(VipNewActivity.this, "分享数据异常");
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
     * Builds a bottom share sheet whose WeChat and WeChat Moments buttons pass the same cover,
     * description, url and title to ShareUtil, each with its own SHARE_MEDIA target, and then
     * close the sheet. The parameters are captured by the listeners, so they must stay unchanged
     * after this call.
     */
    private void showShareDialog(String cover, String desc, String title, String url, String income, String is_share_man) {

        View view = getLayoutInflater().inflate(R.layout.dialog_to_share_paper, null);
        LinearLayout ll_shar_wechat = (LinearLayout) view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = (LinearLayout) view.findViewById(R.id.ll_shar_wechat_circle);
        LinearLayout ll_save_pic = (LinearLayout) view.findViewById(R.id.ll_save_pic);
        // The save-poster row is hidden, so its listener below cannot be reached while the row
        // stays gone.
        ll_save_pic.setVisibility(View.GONE);
        TextView tv_pic = (TextView) view.findViewById(R.id.tv_spread_pic);
        TextView tv_visit_desc = (TextView) view.findViewById(R.id.tv_visit_desc);

        view.findViewById(R.id.iv_spread_pic);
        tv_pic.setText("生成海报");


        // The is_share_man value is compared with the exact string "1" here, as in toShare, so
        // both methods agree on which users count as sharers.
        if (is_share_man.equals("1")) {
            tv_visit_desc.setText(income);
        } else {

            tv_visit_desc.setText("分享到");
        }


        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtil shareUtil = new ShareUtil(VipNewActivity.this);
                shareUtil.toShare(VipNewActivity.this, SHARE_MEDIA.WEIXIN, cover, desc, url, title);
                shareDialog.dismiss();
            }
        });

        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                ShareUtil shareUtil = new ShareUtil(VipNewActivity.this);
                shareUtil.toShare(VipNewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, cover, desc, url, title);
                shareDialog.dismiss();

            }

        });

        ll_save_pic.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Only a user whose is_share_man is "1" can open VipPicActivity, which receives
                // the share url under Contants.vip_share_url. Other users get a toast instead.
                if (is_share_man.equals("1")) {
                    Intent intent = new Intent(VipNewActivity.this, VipPicActivity.class);
                    intent.putExtra(Contants.vip_share_url, url);
                    startActivity(intent);
                    shareDialog.dismiss();
                } else {
                    ToastUtils.showToast(VipNewActivity.this, "你还不是知识分享达人，无法生成分享海报");
                }

            }

        });


        // Uses the same window style, animation and bottom placement as the payment sheet.
        shareDialog = new Dialog(VipNewActivity.this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();


        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Holds the views of the contact dialog layout. Each is looked up once in the constructor so
     * the dialog code can fill them in and attach listeners directly.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_kefu;
        public TextView tv_kefu_desc;
        public TextView tv_phone_kefu;
        public TextView tv_wechat_num;
        public Button btn_copy_wechat_num;
        public ImageView iv_close_poup;
        public LinearLayout ll_kefu;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_kefu = (TextView) rootView.findViewById(R.id.tv_kefu);
            this.tv_kefu_desc = (TextView) rootView.findViewById(R.id.tv_kefu_desc);
            this.tv_phone_kefu = (TextView) rootView.findViewById(R.id.tv_phone_kefu);
            this.tv_wechat_num = (TextView) rootView.findViewById(R.id.tv_wechat_num);
            this.btn_copy_wechat_num = (Button) rootView.findViewById(R.id.btn_copy_wechat_num);
            this.iv_close_poup = (ImageView) rootView.findViewById(R.id.iv_close_poup);
            this.ll_kefu = (LinearLayout) rootView.findViewById(R.id.ll_kefu);

        }

    }


    /**
     * Holds the views of the payment sheet layout, looked up once in the constructor. Several of
     * them, such as tv_vip_desc_pay, ll_price_dialog and tv_rechage_coin, are looked up but never
     * used by this page.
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
}
