package com.zaltetra.heartintelligencehelp.activity.msg;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.beannew.MessageBean;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

/**
 * 消息通知: The user's messages (api/message/list), paged, opened from the home tab; opening one marks
 * it read with api/message/read.
 */
public class MyMessageActivity extends BaseActivity {

    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    CommentAdapter<MessageBean.DataBeanX.DataBean> commentAdapter;
    int mPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initview() {
        setTitle(this, "消息通知");
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        commentAdapter = new CommentAdapter<MessageBean.DataBeanX.DataBean>(R.layout.item_mine_list, null) {
            @Override
            public void setViewData(BaseViewHolder holder, MessageBean.DataBeanX.DataBean item, int position) {
                holder.setVisibleGone(R.id.iv_cover, false);
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_desc, item.getContent() + "\n" + item.getCreated_at());
                holder.setText(R.id.tv_tag, "未读");
                holder.setVisibleGone(R.id.tv_tag, item.getIs_read().equals("0"));
            }

            @Override
            public void setEvent(BaseViewHolder holder, final MessageBean.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIs_read().equals("0")) {
                            readMessage(item);
                        }
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                requestData(mPage, false);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        mPage = 1;
        requestData(mPage, true);
    }

    private void requestData(int page, final boolean isRefresh) {
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/message/list", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("消息通知" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        List<MessageBean.DataBeanX.DataBean> list = JsonUtils.parse(result, MessageBean.class).getData().getData();
                        showPage(list, isRefresh);
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "消息通知数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("消息通知", errorMsg);
                swipe_layout.setRefreshing(false);
                loading.setEmptyImage(R.drawable.blank_zwt);
                loading.showEmpty();
            }
        });
    }

    /** Marks the message read on the server, then drops its "未读" tag. */
    private void readMessage(final MessageBean.DataBeanX.DataBean item) {
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("id", item.getId());
        okhttpRequestManager.requestAsyn("api/message/read", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("消息已读", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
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
                LogUtils.i("消息已读", errorMsg);
            }
        });
    }

    /** A refresh replaces the rows (an empty page 1 shows the empty image); an empty next page ends the list. */
    private void showPage(List<MessageBean.DataBeanX.DataBean> list, boolean isRefresh) {
        if (isRefresh) {
            commentAdapter.removeAllFooterView();
            if (list.size() == 0) {
                commentAdapter.setNewData(null);
                loading.setEmptyImage(R.drawable.blank_zwt);
                loading.showEmpty();
            } else {
                commentAdapter.setNewData(list);
            }
        } else if (list.size() > 0) {
            commentAdapter.addData(list);
            commentAdapter.loadMoreComplete();
        } else {
            View footer = getLayoutInflater().inflate(R.layout.footterview_white, (ViewGroup) recycle_view.getParent(), false);
            commentAdapter.addFooterView(footer);
            commentAdapter.setEnableLoadMore(false);
        }
    }
}
