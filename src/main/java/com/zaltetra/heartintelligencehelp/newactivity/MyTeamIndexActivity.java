/*
 * Shows a paged, pull-to-refresh list of team members fetched by POST from /api/agent/team,
 * filtered by the "id" intent extra sent as the level field. initview wires the back button, the
 * swipe refresh, an adapter that binds each member row, and a load-more listener. initData and
 * each swipe request page 1 as a refresh, while load-more requests the next page. Every request
 * shares the mPage counter and the inherited map. The single callback in reuquestData either
 * replaces the rows or appends them, and on failure shows the empty view or rolls mPage back.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.TeamIndexBean;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

public class MyTeamIndexActivity extends BaseActivity {
    /**
     * Next page to request, starting at 1; load-more raises it before sending and a refused or
     * failed load-more lowers it again. For example, if pages 1 and 2 load and page 3 fails, mPage
     * drops back to 2 and the next scroll asks for page 3 again.
     */
    int mPage = 1;

    CommentAdapter<TeamIndexBean.DataBeanX.ListBean.DataBean> commentAdapter;
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    /**
     * Holds the "id" intent extra, sent as the level form field; when the extra is absent it stays
     * null and null is passed to map.put.
     */
    String id;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_team_index;
    }

    @Override
    public void initview() {
        if (getIntent().getStringExtra("id")!=null){
            id=getIntent().getStringExtra("id");
        }
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh, and mPage goes back to 1 so the
                // response replaces the rows.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                reuquestData(mPage, true);

            }
        });
        // The adapter starts with null data and gets rows only through setNewData and addData in
        // the request callback.
        commentAdapter = new CommentAdapter<TeamIndexBean.DataBeanX.ListBean.DataBean>(R.layout.item_team_user, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final TeamIndexBean.DataBeanX.ListBean.DataBean item, int position) {
                holder.setGlideCircleImageView(R.id.item_iv_icon,item.getAvatar(),mContext);
                // Appending "" makes a null name display as the text "null" instead of passing
                // null to setText.
                holder.setText(R.id.item_tv_name,item.getMember_name()+"");

                holder.setText(R.id.tv_buy_vip_number,"已购VIP数:"+item.getAll_vip_count()+"个");
                holder.setText(R.id.tv_zhitui,"直推："+item.getTeam_count()+"人");
                // Tapping the join-time view opens the dialer prefilled with the member's mobile
                // number. ACTION_DIAL only fills in the number, so no call permission is involved,
                // and any exception from startActivity, such as no dialer app being installed,
                // shows a failure toast.
                holder.setOnClickListener(R.id.item_tv_join_time, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMember_mobile()));
                            startActivity(dialIntent);
                        } catch (Exception e) {
                            ToastUtils.showToast(mContext, "调用通话失败");
                        }
                        }
                });

            }

            @Override
            public void setEvent(BaseViewHolder holder, TeamIndexBean.DataBeanX.ListBean.DataBean item, int position) {
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request so the callback can roll it back by one
                // if that page is refused or fails.
                mPage++;
                commentAdapter.setEnableLoadMore(true);
                reuquestData(mPage, false);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The first load runs as a refresh of page 1, so its result replaces whatever the adapter
        // holds.
        mPage = 1;
        reuquestData(mPage, true);
    }

    /**
     * @param page      当前页数
     * @param isRefresh 是否是刷新数据
     */
    private void reuquestData(final int page, final boolean isRefresh) {
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("level", id);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("/api/agent/team", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The spinner stops and content shows before the state is checked. A non-zero
                // state on a refresh then swaps in the empty view.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d(" 我的下级 :id :" + result);
                try {
                    // A state of 0 is the only accepted value; the body is then parsed into
                    // TeamIndexBean and the rows sit at data.list.data.
                    if (new JSONObject(result).getInt("state") == 0) {
                        final TeamIndexBean bean = JsonUtils.parse(result, TeamIndexBean.class);
                        if (isRefresh) {
                            // A refresh resets mPage to 1 even if the user had paged further,
                            // keeping the counter in step with the replaced rows.
                            mPage = 1;
                            // An empty first page clears the rows and shows the placeholder image
                            // instead of the list.
                            if (bean.getData().getList().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // Drops any end-of-list footer a previous load-more added before
                                // the fresh rows go in.
                                if (commentAdapter.getFooterViewsCount()>0){
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getList().getData());
                            }
                        } else {

                            // On load-more, rows are appended only when the page has entries. An
                            // empty page means the end was reached, so a white footer is added and
                            // load-more is disabled.
                            if (bean.getData().getList().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getList().getData());
                            }
                            if (bean.getData().getList().getData().size() > 0) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                View footer = getLayoutInflater().inflate(R.layout.footterview_white, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            }

                        }
                    } else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "服务器数据异常");
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed load-more keeps the rows and asks for the same page next time; a failed
                // refresh shows the empty placeholder.
                LogUtils.i("线下课名单", errorMsg);
                swipe_layout.setRefreshing(false);
                if (!isRefresh) {
                    mPage--;
                    commentAdapter.loadMoreComplete();
                } else if (loading != null) {
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }

}
