/*
 * Lets the user edit and resubmit an activity sign-up form. It loads the form fields from
 * "api/activity/activityValue", shows each one as a labelled input row, and posts the filled
 * values to "api/activity/updateActivity". Row bindings write typed text back into the item
 * objects and rebuild formUploadBeans, the list that the submit button checks for blanks and
 * serialises. Type 3 rows are not typed into: their arrow opens a popup list, and the chosen entry
 * is written into the field, which the field's watcher then records. After a successful post it
 * opens SignSuccessActivity and closes.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.MyCommonAdapter;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.ViewHolder;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.ReporMsgBean;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.SignFormUploadBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

public class ChangeFromBodyActivity extends BaseActivity {

    LoadingLayout loadingLayout;

    TextView tv_sign_up_now;

    RecyclerView recycle_view;

    /**
     * id holds the "active_id" extra and is sent as the form id in both requests. active_id holds
     * the "active" extra and is only passed on to SignSuccessActivity.
     */
    String id, active_id;
    CommentAdapter<ReporMsgBean.DataBean> commentAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_from_body;
    }

    @Override
    public void initview() {

        id = getIntent().getStringExtra("active_id");
        active_id = getIntent().getStringExtra("active");
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        tv_sign_up_now = (TextView) findViewById(R.id.tv_sign_up_now);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        commentAdapter = new CommentAdapter<ReporMsgBean.DataBean>(R.layout.layout_sign_form, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final ReporMsgBean.DataBean item, final int position) {
                // The watcher is kept in the EditText's tag. Removing it before setText matters,
                // because otherwise setting this item's value would fire the old watcher and write
                // that text into the row's previous position.
                final EditText item_et_input = (EditText) holder.getView(R.id.item_et_input);
                TextView item_tv_title = (TextView) holder.getView(R.id.item_tv_title);
                // A recycled row first drops the watcher of the field it showed before.
                if (item_et_input.getTag() != null) {
                    item_et_input.removeTextChangedListener((TextWatcher) item_et_input.getTag());
                }
                item_et_input.setHint(item.getNotice());

                // An empty stored value empties the field (a recycled row may hold another
                // field's text), so the hint shows.
                item_et_input.setText(item.getValue());

                // The label is followed by a blue asterisk, rendered through Html.fromHtml.
                String str = item.getLabel() + "<font color='#3B87F7'>*</font>";
                item_tv_title.setText(Html.fromHtml(str));


                // Both branches set focus, enabled state and arrow visibility, because a recycled
                // row may have been the other kind before.
                if (item.getType() == 3) {
                    holder.setVisible(R.id.item_put_down, true);
                    item_et_input.setFocusable(false);
                    item_et_input.setEnabled(false);
                } else {
                    item_et_input.setFocusable(true);
                    item_et_input.setFocusableInTouchMode(true);
                    item_et_input.setEnabled(true);

                    holder.setVisible(R.id.item_put_down, false);
                }

                // The popup is given this item's fieldson list. Picking an entry calls setText,
                // which fires the watcher added below and stores the choice in the item.
                holder.setOnClickListener(R.id.item_put_down, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindow(item_et_input, item.getFieldson());
                    }
                });

                // Each bind rebuilds the whole upload list from the items, so it holds one entry
                // per field in order even before any typing. This relies on getItem(i) existing
                // for every i below beanList.size().
                formUploadBeans.clear();
                for (int i = 0; i < beanList.size(); i++) {
                    formUploadBeans.add(new SignFormUploadBean(getItem(i).getField_id(), getItem(i).getLabel(), getItem(i).getValue()));
                }

                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                        // position is fixed at bind time. The typed text is stored in that item,
                        // and the upload list is then rebuilt so it always mirrors the item
                        // values.
                        getItem(position).setValue(String.valueOf(s));
                        formUploadBeans.clear();
                        for (int i = 0; i < beanList.size(); i++) {
                            formUploadBeans.add(new SignFormUploadBean(getItem(i).getField_id(), getItem(i).getLabel(), getItem(i).getValue()));
                        }


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                item_et_input.addTextChangedListener(watcher);
                item_et_input.setTag(watcher);


            }

            @Override
            public void setEvent(BaseViewHolder holder, ReporMsgBean.DataBean item, int position) {

            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);


        requestData();

    }

    /**
     * formUploadBeans has one (field_id, label, value) entry per field and is rebuilt from the
     * adapter items. beanList is the parsed field list, and its size drives every loop over
     * getItem(i) and formUploadBeans.
     */
    List<SignFormUploadBean> formUploadBeans = new ArrayList<>();
    List<ReporMsgBean.DataBean> beanList = new ArrayList<>();

    @Override
    public void initListener() {
        tv_sign_up_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap in quick succession is ignored, so the form is not posted twice.
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }

                // Fields are checked in order, and the first empty value shows "<label>不能为空" and
                // stops the submit. formUploadBeans must hold as many entries as beanList, which
                // the row binding provides.
                for (int i = 0; i < beanList.size(); i++) {
                    if (formUploadBeans.get(i).getValue().equals("")) {
                        ToastUtils.showToast(mContext, formUploadBeans.get(i).getLabel() + "不能为空");
                        return;
                    }
                }
                postFormData();

            }
        });
    }


    /**
     * Sends api_token, id, and the upload list as a JSON array under "form", posted as JSON. State
     * 0 shows the server msg, opens SignSuccessActivity with active_id and finishes. Any other
     * state only shows the msg.
     */
    private void postFormData() {
        UserModel userModel = HttpUtils.readUser(mContext);


        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", id);
        map.put("form", JsonUtils.toJsonArray(formUploadBeans));
        LogUtils.d("提交的数据" + JsonUtils.toJsonArray(formUploadBeans));


        okhttpRequestManager.requestAsyn("api/activity/updateActivity", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("POST 修改报名提交\n" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("state");
                    if (code == 0) {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        Intent intent = new Intent(ChangeFromBodyActivity.this, SignSuccessActivity.class);
                        intent.putExtra("active_id", active_id);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }


                } catch (JSONException e) {

                    ToastUtils.showToast(mContext, "POST 参加线下课提交异常");

                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("参加线下课提交异常\n", errorMsg);
                ToastUtils.showToast(mContext, "提交失败，请检查网络后重试");

            }
        });


    }

    @Override
    public void initData() {


    }

    /**
     * Called once from initview. Only state 0 fills the list; any other state leaves the content
     * view showing with no rows.
     */
    private void requestData() {


        LogUtils.d("请求ID为：" + id);
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", id);
        okhttpRequestManager.requestAsyn("api/activity/activityValue", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingLayout.showContent();

                LogUtils.d("GET 报名失败的参加线下课表单\n" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("state");
                    if (code == 0) {

                        ReporMsgBean bean = JsonUtils.parse(result, ReporMsgBean.class);
                        commentAdapter.setNewData(bean.getData());
                        // beanList is then set to the parsed list, so its size matches the rows
                        // the adapter was just given.
                        beanList.clear();
                        beanList = bean.getData();

                    }
                } catch (JSONException e) {

                    ToastUtils.showToast(mContext, "参加线下课表单数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (loadingLayout != null) {
                    loadingLayout.setEmptyImage(R.drawable.blank_zwt);
                    loadingLayout.showEmpty();
                }
                LogUtils.i("GET 参加线下课表单\n", errorMsg);
            }
        });
    }

    /**
     * Held as a field so that an option tap inside setAdapter can dismiss the popup that is
     * currently open.
     */
    PopupWindow popupWindow;

    /**
     * Opens a popup below the field. The background drawable is set together with
     * setOutsideTouchable so a touch outside closes it, and the option list is filled after the
     * popup is shown.
     */
    public void showPopwindow(EditText tv_parent, List<String> list) {


        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.spiner_window_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(tv_parent);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        setAdapter(listView, list, tv_parent);
    }


    /**
     * Each option row, when tapped, closes the popup and writes its text into the EditText it was
     * opened for.
     */
    public void setAdapter(ListView listView, final List<String> commentsBeans, final EditText tv_parent) {
        MyCommonAdapter<String> adapter = new MyCommonAdapter<String>(this, R.layout.textview_layout, commentsBeans) {

            @Override
            public void setViewData(ViewHolder holder, final String item, final int position) {
                holder.setText(R.id.textView, item);
                TextView textView = (TextView) holder.getView(R.id.textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        tv_parent.setText(item);
                    }
                });
            }

            @Override
            public void setListener(ViewHolder holder, View convertView) {

            }
        };
        listView.setAdapter(adapter);

    }

}
