/*
 * Lists the user's messages by giving BaseListActivity a title, a list path, a parser and a row
 * binder. parseList unwraps the paged reply into message beans, and setRow shows title, content
 * and time, with a 未读 tag tied to is_read. onRow sends api/message/read only for unread rows. Its
 * callback sets the bean's is_read to "1" and refreshes commentAdapter, so the row redraws without
 * reloading the list.
 */
package com.zaltetra.heartintelligencehelp.activity.msg;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseListActivity;
import com.zaltetra.heartintelligencehelp.beannew.MessageBean;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/**
 * 消息通知: The user's messages (api/message/list), paged, opened from the home tab; opening one marks
 * it read with api/message/read.
 */
public class MyMessageActivity extends BaseListActivity<MessageBean.DataBeanX.DataBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected String listTitle() {
        return "消息通知";
    }

    @Override
    protected String listPath() {
        return "api/message/list";
    }

    @Override
    protected List<MessageBean.DataBeanX.DataBean> parseList(String result) {
        // The reply nests the page under data and its rows under a second data, hence the two
        // getData calls.
        return JsonUtils.parse(result, MessageBean.class).getData().getData();
    }

    @Override
    protected void setRow(BaseViewHolder holder, MessageBean.DataBeanX.DataBean item) {
        // Messages have no cover, so the image view is hidden on every row.
        holder.setVisibleGone(R.id.iv_cover, false);
        holder.setText(R.id.tv_title, item.getTitle());
        // Content and creation time share the description view on two lines.
        holder.setText(R.id.tv_desc, item.getContent() + "\n" + item.getCreated_at());
        holder.setText(R.id.tv_tag, "未读");
        // The tag's visibility follows whether is_read is "0"; any other value, including the "1"
        // set after reading, is treated as read.
        holder.setVisibleGone(R.id.tv_tag, item.getIs_read().equals("0"));
    }

    @Override
    protected void onRow(MessageBean.DataBeanX.DataBean item) {
        // Read rows send nothing; getIs_read must not be null here or the equals call throws.
        if (item.getIs_read().equals("0")) {
            readMessage(item);
        }
    }

    /** Marks the message read on the server, then drops its "未读" tag. */
    private void readMessage(final MessageBean.DataBeanX.DataBean item) {
        map.clear();
        // The saved user's api_token identifies whose message is marked, so this needs a stored
        // login.
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("id", item.getId());
        okhttpRequestManager.requestAsyn("api/message/read", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("消息已读", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // The bean is changed in place and the adapter notified, so the tag
                        // updates without fetching the page again.
                        item.setIs_read("1");
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure only logs; the row stays unread, so the next tap tries again.
                LogUtils.i("消息已读", errorMsg);
            }
        });
    }
}
