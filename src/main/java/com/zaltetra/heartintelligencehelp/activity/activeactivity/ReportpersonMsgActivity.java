/*
 * Shows the signup details of one person as a list of label/value rows. initview reads the id from
 * the "person_id" intent extra and sets up an empty two-column adapter. initData then calls
 * requestData, which shows a blocking progress dialog, sends a GET with the saved api_token and
 * that id, and puts the returned entries into the adapter. Both the success and the failure
 * callback dismiss the dialog.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.ReporMsgBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/*报名人员信息*/
public class ReportpersonMsgActivity extends BaseActivity {
    /**
     * Id of the person whose entries are loaded; it stays null when the intent has no "person_id"
     * extra.
     */
    String Id;
    RecyclerView recycle_view;
    CommentAdapter<ReporMsgBean.DataBean> commentAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reportperson_msg;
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

        if (getIntent().getStringExtra("person_id")!=null){
            Id=getIntent().getStringExtra("person_id");
        }

        // Each row shows an entry's label as title and its value as content; rows have no click
        // handling.
        commentAdapter = new CommentAdapter<ReporMsgBean.DataBean>(R.layout.item_report_msg_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder, ReporMsgBean.DataBean item, int position) {
                holder.setText(R.id.tv_title,item.getLabel());
                holder.setText(R.id.tv_content,item.getValue());
            }

            @Override
            public void setEvent(BaseViewHolder helper, ReporMsgBean.DataBean item, int position) {
            }
        };

        recycle_view=findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        // The dialog is created with false as its last argument, and both callbacks below dismiss
        // it.
        DialogMaker.showProgressDialog(ReportpersonMsgActivity.this, "正在加载中...",false);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        // Id is sent as "id", so the request depends on initview having read the extra first.
        map.put("id",Id);
        okhttpRequestManager.requestAsyn("api/activity/activityValue", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("报名信息" + "\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // State 0 replaces the whole list with the returned entries; any other state
                    // shows the server's "msg" text in a toast and leaves the list unchanged.
                    if (state == 0) {
                        ReporMsgBean bean=JsonUtils.parse(result,ReporMsgBean.class);
                        commentAdapter.setNewData(bean.getData());
                    }else{
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks "state" gives a generic data-error
                    // toast.
                    ToastUtils.showToast(mContext, "报名信息数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure only closes the dialog and logs the message; the list stays
                // empty and no toast is shown.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("报名信息error", errorMsg);
            }
        });
    }
}
