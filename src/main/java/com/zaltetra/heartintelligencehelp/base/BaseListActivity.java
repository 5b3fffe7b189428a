/*
 * Runs a paged list screen. initview wires the views, a pull-to-refresh listener and a load-more
 * listener to one CommentAdapter, and initData then fetches page 1. Every fetch goes through
 * requestData, which posts the api token and page number to the subclass's path and passes the
 * answer to showPage, or to showFailure when the request or the server state fails. mPage is
 * shared by the listeners and the callbacks: refresh resets it to 1, load-more advances it, and a
 * failed load-more steps it back. initview has to run before initData, because the request
 * callbacks use the views and the adapter it sets up.
 */
package com.zaltetra.heartintelligencehelp.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

/**
 * A paged list of the user's own records (the mine tab's lessons, collections, attention, questions and
 * messages): one row layout (item_mine_list), pull to refresh, load more, the end footer and the empty
 * image. Each screen names its title, path and bean, fills a row and says what a tap does.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    protected SwipeRefreshLayout swipe_layout;
    protected LoadingLayout loading;
    protected RecyclerView recycle_view;
    protected CommentAdapter<T> commentAdapter;
    /**
     * Page last requested, starting at 1. A failed load-more moves it back by one so the same page
     * is asked for again.
     */
    protected int mPage = 1;

    /** The title, also the log tag. */
    protected abstract String listTitle();

    protected abstract String listPath();

    /** The rows of one answer. */
    protected abstract List<T> parseList(String result);

    /**
     * Binds one item to an item_mine_list row; the adapter's setViewData calls it for each bound
     * position.
     */
    protected abstract void setRow(BaseViewHolder holder, T item);

    /**
     * Runs when the row's ll_parent view is tapped, with the item bound to that row.
     */
    protected abstract void onRow(T item);

    @Override
    public void initview() {
        setTitle(this, listTitle());
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off during a refresh so it can't advance mPage while page 1
                // is being fetched.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        // The adapter starts with null data, and its two hooks only forward to setRow and onRow.
        commentAdapter = new CommentAdapter<T>(R.layout.item_mine_list, null) {
            @Override
            public void setViewData(BaseViewHolder holder, T item, int position) {
                setRow(holder, item);
            }

            @Override
            public void setEvent(BaseViewHolder holder, final T item, int position) {
                // The listener captures the final item; when a recycled holder is bound again, its
                // listener is replaced by one for the new item.
                holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRow(item);
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is advanced before the request. For example, mPage 2 asks for page 3; if
                // that fails, showFailure moves mPage back to 2 and the next load-more asks for
                // page 3 again.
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
        // The map is reused from one request to the next, so earlier parameters are cleared first.
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn(listPath(), 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The spinner is stopped and the content view shown before parsing, so both are
                // reset whatever the answer holds.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d(listTitle() + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // State 0 means success. parseList receives the raw string, not this
                    // JSONObject.
                    if (jsonObject.getInt("state") == 0) {
                        showPage(parseList(result), isRefresh);
                    } else {
                        // Any other state shows the server's msg and is then handled like a
                        // network failure.
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        showFailure(isRefresh);
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, listTitle() + "数据异常");
                    // A malformed answer on load-more rolls the page back; on a refresh only the
                    // toast appears, and the content view shown above stays.
                    if (!isRefresh) {
                        showFailure(false);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i(listTitle(), errorMsg);
                swipe_layout.setRefreshing(false);
                showFailure(isRefresh);
            }
        });
    }

    /** A failed refresh shows the empty image; a failed load-more keeps the rows and asks for that page again. */
    private void showFailure(boolean isRefresh) {
        if (isRefresh) {
            loading.setEmptyImage(R.drawable.blank_zwt);
            loading.showEmpty();
        } else {
            // Undoes the increment from onLoadMoreRequested and ends the loading footer so that
            // load-more can fire again.
            mPage--;
            commentAdapter.loadMoreComplete();
        }
    }

    /** A refresh replaces the rows (an empty page 1 shows the empty image); an empty next page ends the list. */
    private void showPage(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            // Removes the end footer that an earlier empty load-more may have added.
            commentAdapter.removeAllFooterView();
            if (list.size() == 0) {
                // Passing null clears the rows left over from earlier pages.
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
            // The footer is inflated against the list's parent with attach false, so it takes that
            // parent's layout params and is added by the adapter instead.
            View footer = getLayoutInflater().inflate(R.layout.footterview_white, (ViewGroup) recycle_view.getParent(), false);
            commentAdapter.addFooterView(footer);
            // No further load-more requests follow, so mPage stays on the number of the page that
            // came back empty.
            commentAdapter.setEnableLoadMore(false);
        }
    }
}
