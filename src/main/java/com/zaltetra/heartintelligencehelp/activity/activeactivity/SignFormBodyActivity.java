/*
 * Loads the sign-up form fields for one activity, shows each field as an editable row, and posts
 * the filled values back as a JSON array. initData fetches the form, and the parsed list becomes
 * both the adapter data and beanList, which the submit button walks. A text watcher on each row
 * writes every edit into that row's bean, so the values survive row recycling and are read from
 * the beans rather than from the views. A choice field gets its text from showPopwindow, which
 * sets the row's EditText and lets the same watcher store the choice. Both requests use the
 * inherited map, which is cleared before each call.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import layout.LoadingLayout;
import recycle.BaseViewHolder;

/**
 * 活动报名: the sign-up form of the activity named by "active_id" (api/activity/activityForm), one
 * editable row a field; type-3 fields are chosen from a drop-down. Every field is required. The
 * form goes to api/activity/sign_up; on success SignSuccessActivity opens and this screen closes.
 */
public class SignFormBodyActivity extends BaseActivity {

    /**
     * Shows the form content, or an empty image when the form request fails.
     */
    LoadingLayout loadingLayout;
    TextView tv_sign_up_now;
    RecyclerView recycle_view;
    /**
     * Id of the activity from the intent; it is sent as "id" with both requests and passed on to
     * SignSuccessActivity.
     */
    String active_id;
    /**
     * Rows for the form fields; the adapter is created with no data and filled by setNewData once
     * the form arrives.
     */
    CommentAdapter<ReporMsgBean.DataBean> commentAdapter;
    /**
     * Fields that the submit button checks; the list starts empty and is replaced by the parsed
     * list.
     */
    List<ReporMsgBean.DataBean> beanList = new ArrayList<>();
    /**
     * The latest drop-down, kept in a field so that an option's click handler can dismiss it.
     */
    PopupWindow popupWindow;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_form_body;
    }

    @Override
    public void initview() {
        active_id = getIntent().getStringExtra("active_id");
        // Back on the title bar only closes the screen; nothing typed is saved.
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        tv_sign_up_now = (TextView) findViewById(R.id.tv_sign_up_now);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        commentAdapter = new CommentAdapter<ReporMsgBean.DataBean>(R.layout.layout_sign_form, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final ReporMsgBean.DataBean item, int position) {
                final EditText item_et_input = (EditText) holder.getView(R.id.item_et_input);
                TextView item_tv_title = (TextView) holder.getView(R.id.item_tv_title);
                // A recycled row first drops the watcher of the field it showed before.
                if (item_et_input.getTag() != null) {
                    item_et_input.removeTextChangedListener((TextWatcher) item_et_input.getTag());
                }
                // setText below runs after the old watcher is removed and before the new one is
                // added, so showing this row's value writes into no bean.
                item_et_input.setHint(item.getNotice());
                item_et_input.setText(item.getValue());
                // The label is parsed as HTML and gets a blue asterisk to mark the field as
                // required; the submit check enforces this.
                item_tv_title.setText(Html.fromHtml(item.getLabel() + "<font color='#3B87F7'>*</font>"));

                // Type 3 is a choice field, filled only from its drop-down list.
                boolean choice = item.getType() == 3;
                // The arrow shows only for choice fields, and disabling the input leaves the popup
                // as the only way to fill one.
                holder.setVisible(R.id.item_put_down, choice);
                item_et_input.setEnabled(!choice);
                holder.setOnClickListener(R.id.item_put_down, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopwindow(item_et_input, item.getFieldson());
                    }
                });

                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change, whether typed or set by the popup, lands in the bean,
                        // which is where the submit check reads values.
                        item.setValue(String.valueOf(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                item_et_input.addTextChangedListener(watcher);
                // The tag keeps this watcher so that the next bind of this view can remove it.
                item_et_input.setTag(watcher);
            }

            @Override
            public void setEvent(BaseViewHolder holder, ReporMsgBean.DataBean item, int position) {
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
    }

    @Override
    public void initListener() {
        tv_sign_up_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that StringUtils reports as a fast repeat is dropped, so one press does
                // not post twice.
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // Stops at the first empty field and names it by its label.
                List<SignFormUploadBean> form = new ArrayList<>();
                for (ReporMsgBean.DataBean field : beanList) {
                    if (TextUtils.isEmpty(field.getValue())) {
                        ToastUtils.showToast(mContext, field.getLabel() + "不能为空");
                        return;
                    }
                    // Each field becomes one upload entry holding its id, label and value, in list
                    // order.
                    form.add(new SignFormUploadBean(field.getField_id(), field.getLabel(), field.getValue()));
                }
                // Posts only when every field has text; with no fields loaded, the loop is skipped
                // and an empty list is posted.
                postFormData(form);
            }
        });
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        UserModel userModel = HttpUtils.readUser(mContext);
        // The inherited map serves every request, so it is cleared first to drop the keys of the
        // previous call.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", active_id);
        okhttpRequestManager.requestAsyn("api/activity/activityForm", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Content is shown before parsing, so a non-zero state or bad JSON leaves an empty
                // list on screen with only a toast.
                loadingLayout.showContent();
                LogUtils.d("GET 参加线下课表单\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        ReporMsgBean bean = JsonUtils.parse(result, ReporMsgBean.class);
                        // beanList is pointed at the same parsed list that goes to the adapter, so
                        // the submit loop checks the fields the rows edit.
                        beanList = bean.getData();
                        commentAdapter.setNewData(beanList);
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "参加线下课表单数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Only a failed request shows the empty image; a bad response does not.
                loadingLayout.setEmptyImage(R.drawable.blank_zwt);
                loadingLayout.showEmpty();
                LogUtils.i("GET 参加线下课表单\n", errorMsg);
            }
        });
    }

    private void postFormData(List<SignFormUploadBean> form) {
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", active_id);
        // The whole form goes as one "form" value: the JSON array of the upload entries.
        map.put("form", JsonUtils.toJsonArray(form));
        okhttpRequestManager.requestAsyn("api/activity/sign_up", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("POST 参加线下课\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown whatever the state.
                    ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getInt("state") == 0) {
                        // On state 0 the success page gets the same active_id, and finish removes
                        // the form so that BACK does not return to it.
                        Intent intent = new Intent(SignFormBodyActivity.this, SignSuccessActivity.class);
                        intent.putExtra("active_id", active_id);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "POST 参加线下课提交异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("参加线下课提交异常\n", errorMsg);
                // A network failure leaves the form and its values in place, so the user can tap
                // again.
                ToastUtils.showToast(mContext, "提交失败，请检查网络后重试");
            }
        });
    }

    /**
     * The options of a choice field in a popup under it; tapping one closes the popup and writes it
     * into the field, whose watcher stores it.
     */
    private void showPopwindow(final EditText field, List<String> options) {
        // A new popup is built on each tap and replaces the one held in popupWindow.
        View view = getLayoutInflater().inflate(R.layout.spiner_window_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take BACK and touches before the screen behind it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable gives the popup a background, which older Android versions need
        // before an outside touch can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Anchored under the field it fills.
        popupWindow.showAsDropDown(field);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new MyCommonAdapter<String>(this, R.layout.textview_layout, options) {
            @Override
            public void setViewData(ViewHolder holder, final String item, int position) {
                holder.setText(R.id.textView, item);
                holder.getView(R.id.textView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before the text is set; setText then fires the row's
                        // watcher, which saves the option into the bean.
                        popupWindow.dismiss();
                        field.setText(item);
                    }
                });
            }

            @Override
            public void setListener(ViewHolder holder, View convertView) {
            }
        });
    }
}
