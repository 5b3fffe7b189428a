/*
 * Shows the current user's sign-up to one activity, lets them open the sign-up record in another
 * screen, and fetches a group QR code. The sign-up id comes from the "active_id" extra.
 * requestData loads it on every onResume and on each swipe, and its success callback stores
 * person_id, activity_id and active_status for the click handlers set up in initListener. Tapping
 * the name opens ChangeFromBodyActivity or ReportpersonMsgActivity depending on active_status. The
 * join-group button calls requestQrCodeData, whose reply goes to showShareDialog. Every request
 * clears and reuses the inherited map.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.MyActiveDetailBean;
import com.zaltetra.heartintelligencehelp.beannew.QrCodeBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.FileUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActiveDetailActivity extends BaseActivity {
    /**
     * The sign-up id from the intent, sent as "id" to the detail request.
     */
    String Id;
    /**
     * These three stay null until the first successful detail reply fills them, and each later
     * reply overwrites them.
     */
    String person_id;
    String activity_id;
    String active_status;
    TextView tv_report_status;
    TextView tv_fail_reason;
    TextView tv_name_of_person;
    TextView tv_time;
    ImageView iv_active_pic;
    TextView tv_active_name;
    TextView tv_report_time;
    TextView tv_active_address;
    TextView tv_report_number;
    TextView tv_create_time;
    LinearLayout rl_join_group;
    Button btn_join_group;
    SwipeRefreshLayout swipe_layout;
    /**
     * Replaced with a new dialog on each QR code reply.
     */
    private Dialog shareDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_active_detail;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getStringExtra("active_id") != null) {
            Id = getIntent().getStringExtra("active_id");
        }
        tv_report_status = (TextView) findViewById(R.id.tv_report_status);
        tv_fail_reason = (TextView) findViewById(R.id.tv_fail_reason);
        tv_name_of_person = (TextView) findViewById(R.id.tv_name_of_person);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_active_pic = (ImageView) findViewById(R.id.iv_active_pic);
        tv_active_name = (TextView) findViewById(R.id.tv_active_name);
        tv_report_time = (TextView) findViewById(R.id.tv_report_time);
        tv_active_address = (TextView) findViewById(R.id.tv_active_address);
        tv_report_number = (TextView) findViewById(R.id.tv_report_number);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        rl_join_group = (LinearLayout) findViewById(R.id.rl_join_group);
        btn_join_group = (Button) findViewById(R.id.btn_join_group);
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    /**
     * Reloading here refreshes the details each time the screen comes back to the front, for
     * example after returning from a screen opened by the name click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    public void initListener() {
        tv_name_of_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps made before any detail reply has set the status.
                if (active_status == null) {
                    return;
                }
                // For status "3", ChangeFromBodyActivity receives the sign-up id under "active_id"
                // and the activity id under "active". Any other status opens
                // ReportpersonMsgActivity with only the sign-up id.
                if (active_status.equals("3")) {
                    Intent intent = new Intent(MyActiveDetailActivity.this,
                            ChangeFromBodyActivity.class);
                    intent.putExtra("active_id", person_id);
                    intent.putExtra("active", activity_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyActiveDetailActivity.this,
                            ReportpersonMsgActivity.class);
                    intent.putExtra("person_id", person_id);
                    startActivity(intent);
                }
            }
        });
        btn_join_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQrCodeData();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void requestData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", Id);
        okhttpRequestManager.requestAsyn("api/activity/myActivityInfo", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                // Both callbacks close the progress dialog and stop the swipe spinner, whether the
                // request came from onResume or from a pull.
                DialogMaker.dismissProgressDialog();
                swipe_layout.setRefreshing(false);
                LogUtils.d("线下课详情\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        MyActiveDetailBean bean = JsonUtils.parse(result, MyActiveDetailBean.class);
                        // The ids are turned into strings here because they are passed on as
                        // string intent extras and request parameters.
                        person_id = String.valueOf(bean.getData().getId());
                        activity_id = String.valueOf(bean.getData().getActivity().getId());
                        String ac_status = bean.getData().getStatus();
                        active_status = bean.getData().getStatus();
                        // Each status value matches at most one of these checks: "end", "1" and
                        // "3" set the text, and "2" also sets the text and colour. A value outside
                        // these four leaves the label and the group row as they were.
                        if (ac_status.equals("end")) {
                            tv_report_status.setText("线下课已结束");
                            rl_join_group.setVisibility(View.VISIBLE);
                        }

                        if (ac_status.equals("1")) {
                            tv_report_status.setText("平台审核中");
                            tv_report_status.setTextColor(getResources().getColor(R.color.main_color));
                            rl_join_group.setVisibility(View.GONE);
                        }

                        if (ac_status.equals("2")) {
                            tv_report_status.setText("审核通过");
                            tv_report_status.setTextColor(getResources().getColor(R.color.main_color));
                            rl_join_group.setVisibility(View.VISIBLE);
                        }
                        if (ac_status.equals("3")) {
                            tv_report_status.setText("审核未通过");
                            tv_report_status.setTextColor(getResources().getColor(R.color.red_color));
                            rl_join_group.setVisibility(View.GONE);
                        }

                        // An empty message hides the reason line, and any other message is shown
                        // in it.
                        if (bean.getData().getMessage().equals("")) {
                            tv_fail_reason.setVisibility(View.GONE);
                        } else {
                            tv_fail_reason.setText(bean.getData().getMessage());
                            tv_fail_reason.setVisibility(View.VISIBLE);
                        }

                        // Shown as "name(phone)", for example "Li(13800000000)".
                        tv_name_of_person.setText(bean.getData().getName() + "(" + bean.getData().getPhone() + ")");
                        tv_time.setText("线下课时间：" + bean.getData().getActivity().getActivity_start_at() + "-" +
                                bean.getData().getActivity().getActivity_end_at());
                        tv_active_name.setText(bean.getData().getActivity().getTitle());
                        ImageLoaderUtil.loadMyImg(iv_active_pic, bean.getData().getActivity().getCover());
                        tv_report_time.setText("报名时间：" + bean.getData().getActivity().getStart_at() + "-" +
                                bean.getData().getActivity().getEnd_at());
                        tv_active_address.setText("线下课地址：" + bean.getData().getActivity().getAddress());
                        tv_report_number.setText("报名编号：" + bean.getData().getCode());
                        tv_create_time.setText("创建时间：" + bean.getData().getSign_up_at());
                    } else {
                        // A non-zero state shows the server's "msg". If that key is missing,
                        // getString throws and the catch below shows the generic toast instead.
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "线下课详情数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                swipe_layout.setRefreshing(false);
                LogUtils.i("线下课详情error", errorMsg);
            }
        });
    }

    /**
     * Uses activity_id, the activity's own id rather than the sign-up id, so it depends on an
     * earlier detail reply.
     */
    private void requestQrCodeData() {
        DialogMaker.showProgressDialog(this, "正在生成中...", false);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", activity_id);
        okhttpRequestManager.requestAsyn("api/activity/groupQrcode", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("GET 线下课二维码\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        QrCodeBean bean = JsonUtils.parse(result, QrCodeBean.class);
                        // Only a zero state opens the dialog; any other state just shows the
                        // server message.
                        showShareDialog(bean.getData().getQr_code());
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "线下课详情数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("线下课二维码error", errorMsg);
            }
        });
    }

    /**
     * Builds a new dialog on every call, showing the QR image loaded from the given URL.
     */
    private void showShareDialog(final String qr_code_url) {
        View view = getLayoutInflater().inflate(R.layout.dialog_active_code_layout, null);
        final ImageView iv_qr_code = (ImageView) view.findViewById(R.id.iv_qr_code);
        ImageLoaderUtil.loadMyImg(iv_qr_code, qr_code_url);
        iv_qr_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With a non-empty URL, a long press saves the image shown in the view. With a
                // null or empty URL, it does nothing and consumes the event by returning true.
                if (qr_code_url != null && !qr_code_url.equals("")) {
                    FileUtils.saveBitmap(iv_qr_code, "heartintelligencehelptest", MyActiveDetailActivity.this);
                } else {
                    return true;
                }
                // After saving, it returns false, so the long press is not reported as consumed.
                return false;
            }
        });

        // The content is as wide as the screen and as tall as its own layout.
        shareDialog = new Dialog(this, R.style.dialogFullscreenStyle);
        shareDialog.setContentView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog closes on the back key or a tap outside it; there is no close button in this
        // code.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
