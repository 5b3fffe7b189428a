/*
 * Shows the signed-in user's certificate card and lets the user share it or save it as an image.
 * initview binds the views. initData then reads the stored user, colours part of the QR caption,
 * and either fetches the profile from api/my/info or, when not logged in, opens the login screen.
 * A successful fetch fills in the name, dates, counts, member number, avatar and a QR code. The
 * three click handlers each render the llZxingStudyView container to a bitmap and hand it to
 * ShareUtil or FileUtils, so they depend on initData having created shareUtil. Views are unbound
 * in onDestroy, so a late network answer must check isDestroyed before touching them.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ZXingUtils;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyQualificationActivity extends BaseActivity {

    /**
     * Returned by ButterKnife.bind in initview and released in onDestroy. A second unbind throws,
     * because the binding clears its own target.
     */
    private Unbinder bind;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.iv_stu_qualification_head)
    CircleImageView ivStuQualificationHead;
    @BindView(R.id.tv_stu_qualification_name)
    TextView tvStuQualificationName;
    @BindView(R.id.tv_stu_schooltime)
    TextView tvStuSchooltime;
    @BindView(R.id.tv_stu_day)
    TextView tvStuDay;
    @BindView(R.id.tv_stu_along_days)
    TextView tvStuAlongDays;
    @BindView(R.id.tv_studied)
    TextView tvStudied;
    @BindView(R.id.iv_school_zxing_code)
    ImageView ivSchoolZxingCode;
    @BindView(R.id.tv_presslong_code)
    TextView tvPresslongCode;
    @BindView(R.id.tv_school_qualification_number)
    TextView tvSchoolQualificationNumber;
    @BindView(R.id.ll_study_qualification_wechat)
    LinearLayout llStudyQualificationWechat;
    @BindView(R.id.ll_study_qualification_circle)
    LinearLayout llStudyQualificationCircle;
    @BindView(R.id.ll_study_qualification_saveimg)
    LinearLayout llStudyQualificationSaveimg;
    @BindView(R.id.ll_zxing_study_view)
    LinearLayout llZxingStudyView;
    /**
     * QR bitmap shown on the card, replaced on each successful profile load.
     */
    private Bitmap qrImage;
    /**
     * Snapshot of the card container, overwritten by every share or save click.
     */
    private Bitmap bitmap;
    /**
     * Created at the end of initData. Both share handlers dereference it, so they need initData to
     * have run.
     */
    private ShareUtil shareUtil;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_study_qualification;
    }
    /**
     * Stored user read in initData. Only its islogin flag is used here, because getUserInfo reads
     * its own copy.
     */
    private UserModel userModel;

    @Override
    public void initview() {
        // Must run before initData touches any bound view, since the annotated fields stay null
        // until bound.
        bind = ButterKnife.bind(this);
        setTitle(this, "我的证书");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        userModel = HttpUtils.readUser(this);

        Spannable span = new SpannableString("长按识别二维码\n成为我的 心智邦 同学");
        // Character 7 is the line break, so indices 13 to 15, between the two spaces of the second
        // line, get the card colour; the end index 16 is exclusive.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_stu_card_word)), 13,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPresslongCode.setText(span);

        // When not logged in, the login screen opens but this activity stays. The card then keeps
        // the layout's own text and shows no QR image.
        if (userModel.islogin) {
            //获取用户信息
            getUserInfo();
        } else {
            jumpToActivity(StudyQualificationActivity.this, LoginActivity.class);
        }
        shareUtil = new ShareUtil(this);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // A fresh read, so the token sent is the one stored at this moment.
        UserModel userModel = HttpUtils.readUser(this);
        // map is inherited and shared with other requests, so clearing it keeps earlier parameters
        // out of this GET.
        map.clear();
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/info", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Dismissed before the destroyed check, so the dialog is closed even when the
                // answer is then dropped.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("获取用户信息", result);
                // After onDestroy the views are unbound, so a late answer fills nothing.
                if (isDestroyed()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when state is missing or not a number. That
                    // lands in the catch and leaves the card unfilled.
                    int state = jsonObject.getInt("state");
                    // Any other state is ignored with no message, and the views keep their current
                    // text.
                    if (state == 0) {
                        Gson gson = new Gson();
                        // The same response text is parsed a second time, now into the typed
                        // UserInfo model.
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        UserInfo.DataBean data = userInfo.getData();
                        LogUtils.e("data.getMember_name()", data.getMember_name() + "");
                        tvStuQualificationName.setText(data.getMember_name());

                        //注册时间
                        tvStuSchooltime.setText(data.getRegister_time());
                        //注册天数
                        tvStuDay.setText(data.getRegister_days());
                        //用户编号
                        tvSchoolQualificationNumber.setText("NO." + data.getMember_code());
                        //已学习课程
                        tvStudied.setText(data.getLearn_lesson_count());
                        //连续学习天数
                        tvStuAlongDays.setText(data.getContinue_learn_days());
                        //二维码
                        qrImage = ZXingUtils.generateBitmap("https://app.example/download", 71, 71, false);
                        // The code is 71 by 71 and encodes one fixed string rather than user data,
                        // so every user gets the same image.
                        ivSchoolZxingCode.setImageBitmap(qrImage);
                        ImageLoaderUtil.loadHeadImg(ivStuQualificationHead, data.getAvatar());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("获取用户信息", errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls every bound view and removes the click listeners. Callbacks that arrive afterwards
        // would find null fields.
        bind.unbind();
    }

    @OnClick(R.id.ll_study_qualification_wechat)
    void shareWechat() {
        // Drops a tap that follows the previous one too quickly, on top of the binding's own
        // debouncing.
        if (StringUtils.isFastDoubleClick())
            return;
        //分享微信
        bitmap = FileUtils.viewTOBitmapBill(llZxingStudyView, this);
        shareUtil.toShareImage(this, SHARE_MEDIA.WEIXIN, bitmap);
    }
    @OnClick(R.id.ll_study_qualification_circle)
    void shareCircle() {
        if (StringUtils.isFastDoubleClick())
            return;
        //分享朋友圈
        bitmap = FileUtils.viewTOBitmapBill(llZxingStudyView, this);
        shareUtil.toShareImage(this, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);

    }
    @OnClick(R.id.ll_study_qualification_saveimg)
    void saveImg() {
        if (StringUtils.isFastDoubleClick())
            return;
        //保存本地
        bitmap = FileUtils.viewTOBitmapBill(llZxingStudyView, this);
        // Uses the same snapshot as the share handlers and a fixed file name, so each save uses
        // that same name.
        FileUtils.saveBitmap(this, bitmap, "我的心智邦二维码");
    }
}
