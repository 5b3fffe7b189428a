/*
 * Shows the user's invite card with a QR code for a share link fetched from the server, and lets
 * the user save or share that card as an image. initListener starts the request, and on success
 * the link is kept in url and drawn as a QR bitmap sized to iv_qr_code. The share action captures
 * rl_qr_pic into a bitmap only once url is set, and the share buttons do nothing while that bitmap
 * is null. Tapping tv_2 moves rl_1 between a raised position and its resting one, with status
 * recording which applies.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.InviteBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.ZXingUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友页面
 */
public class InviteFriendsActivity extends BaseActivity {

    ImageView iv_qr_code;
    /**
     * Card image used for sharing. It is null until a share dialog is opened after url has loaded,
     * and later keeps the last capture.
     */
    private Bitmap bitmap;
    private Dialog shareDialog;
    RelativeLayout rl_qr_pic;
    TextView tv_name;
    RelativeLayout rl_1;
    TextView tv_2;

    /**
     * 0 means rl_1 is at rest and 1 means it is raised by 79dp; each tap on tv_2 flips it and runs
     * the matching animation.
     */
    int status = 0;
    /**
     * Stays empty until the distribution request succeeds; showShareDialog checks it before
     * capturing the card.
     */
    String url = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initview() {
        tv_name = findViewById(R.id.tv_name);
        // When a name extra is present, it is shown after a fixed prefix.
        if(getIntent().getExtras().getString("name")!=null){
            tv_name.setText("我是  "+getIntent().getExtras().getString("name"));
        }
        mAppTitleBar = findViewById(R.id.app_title_bar);
        rl_1 = findViewById(R.id.rl_1);
        rl_qr_pic = findViewById(R.id.rl_qr_pic);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        tv_2 = findViewById(R.id.tv_2);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 分享功能
                showShareDialog();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 0) {
                    hiddenAnimate();
                    status = 1;
                } else {
                    showAnimate();
                    status = 0;
                }
            }
        });
    }

    /**
     * Slides rl_1 up to -79dp over 500 ms, easing out.
     */
    public void hiddenAnimate() {
        ViewAnimator.animate(rl_1)
                .dp().translationY(-79f)
                .decelerate()
                .duration(500)
                .start();
    }

    /**
     * Returns rl_1 to a translation of 0 with the same timing. Translation is absolute, so
     * repeated taps never add up.
     */
    public void showAnimate() {
        ViewAnimator.animate(rl_1)
                .dp().translationY(0f)
                .decelerate()
                .duration(500)
                .start();
    }

    @Override
    public void initListener() {
        // A long press saves the rendered card through FileUtils. Returning false does not mark
        // the long click as consumed.
        rl_qr_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 保存到相册
                FileUtils.saveBitmap(rl_qr_pic, "heartintelligencehelp", InviteFriendsActivity.this);
                return false;
            }
        });
        // The link is requested from initListener, since initData is empty on this screen.
        requestData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        // Unlike the give list, this request posts its map as JSON.
        okhttpRequestManager.requestAsyn("api/share/distribution", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("邀请好友--分享到微信、qq接口：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        InviteBean bean = JsonUtils.parse(result, InviteBean.class);
                        url = bean.getData().getUrl(); // 保存这个链接,供分享弹窗使用
                        // The QR size comes from the view's current width and height, which are 0
                        // if it has not been laid out when the response arrives.
                        iv_qr_code.setImageBitmap(ZXingUtils.generateBitmap(bean.getData().getUrl(), iv_qr_code.getWidth(), iv_qr_code.getHeight(), true));
                    } else {
                        ToastUtils.showToast(InviteFriendsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks state, shows a generic error toast.
                    ToastUtils.showToast(InviteFriendsActivity.this, "邀请好友数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // A failed request only logs the message and leaves url empty, so sharing stays
                // inactive.
                LogUtils.i("\n", errorMsg);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 底部弹窗分享
     */
    private void showShareDialog() {
        // The card is captured only after url has loaded, so the QR code is drawn. Before that,
        // bitmap is left as it was, and on the first open the share buttons return early.
        if (!"".equals(url)) {
            bitmap = FileUtils.viewTOBitmapBill(rl_qr_pic, this);
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_to_share_paper, null);
        LinearLayout ll_shar_wechat = view.findViewById(R.id.ll_shar_wechat);
        LinearLayout ll_shar_wechat_circle = view.findViewById(R.id.ll_shar_wechat_circle);
        LinearLayout ll_save_pic = view.findViewById(R.id.ll_save_pic);
        // The save option is hidden here; saving is done by long-pressing the card instead.
        ll_save_pic.setVisibility(View.GONE);
        TextView tv_pic = view.findViewById(R.id.tv_spread_pic);
        view.findViewById(R.id.tv_visit_desc);
        view.findViewById(R.id.iv_spread_pic);
        tv_pic.setText("保存图片");
        ll_shar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no captured card there is nothing to share, and the dialog stays open.
                if (bitmap == null) {
                    return;
                }
                ShareUtil shareUtil = new ShareUtil(InviteFriendsActivity.this);
                shareUtil.toShareImage(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN, bitmap);
                shareDialog.dismiss();
            }
        });
        ll_shar_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    return;
                }
                ShareUtil shareUtil = new ShareUtil(InviteFriendsActivity.this);
                shareUtil.toShareImage(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                shareDialog.dismiss();
            }
        });


        // A new dialog is made on each call. The share listeners dismiss shareDialog, which by
        // then refers to this dialog.
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x is 0 and y is set to the display height, which offsets the window downward by one
        // screen height; the window is full width and wraps its content.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示宽高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
