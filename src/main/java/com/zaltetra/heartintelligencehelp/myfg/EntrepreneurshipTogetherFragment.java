/*
 * Shows a paged, pull-to-refresh list of items fetched with GET from api/lesson/goods and opens a
 * detail screen when a row is tapped. initView wires the views, the adapter and two triggers:
 * swipe-refresh, which resets mPage to 1, and load-more, which raises it; initData starts the
 * first load. Both triggers and initData go through requestData, whose callback either replaces
 * the rows (refresh) or appends them (load-more), and lowers mPage again when a load-more fails.
 * requestData touches swipe_layout, loading and commentAdapter, so initView must run before any
 * request.
 */
package com.zaltetra.heartintelligencehelp.myfg;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.beannew.TogetherChuangye;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;
import recycle.divider.HorizontalDividerItemDecoration;

public class EntrepreneurshipTogetherFragment extends AppBaseFragment {
    /**
     * Number of the page last asked for; it is the only paging state and is shared by the refresh
     * path, the load-more path and the response callbacks.
     */
    int mPage = 1;
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    CommentAdapter<TogetherChuangye.DataBeanX.DataBean> commentAdapter;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_entrepreneurship_together;
    }

    @Override
    public void initView(View view) {
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) view.findViewById(R.id.loading);
        recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        // A refresh turns load-more off and reloads page 1 as a replacing request.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        // Starts with null data, so the list is empty until the first response arrives.
        commentAdapter = new CommentAdapter<TogetherChuangye.DataBeanX.DataBean>(R.layout.item_layout_practice,null) {
            @Override
            public void setViewData(BaseViewHolder holder, final TogetherChuangye.DataBeanX.DataBean item, int position) {
                holder.setRuideImageView(R.id.item_iv_icon,item.getGoods_cover2(),mContext);
                holder.setText(R.id.item_tv_title,item.getGoods_name());
                holder.setText(R.id.item_tv_content,item.getGoods_desc());
                holder.setText(R.id.item_tv_teacher,item.getLecturer_name());
                // The count is shown with the suffix 人学习 appended, so "12" shows as "12人学习".
                holder.setText(R.id.tv_study_number,item.getSubscribe_num()+"人学习");
            }

            @Override
            public void setEvent(BaseViewHolder holder, final TogetherChuangye.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when StringUtils.isFastDoubleClick reports true, so
                        // nothing opens for that tap.
                        if(StringUtils.isFastDoubleClick()){
                            return;
                        }
                        //判断类型
                        if(item.getGoods_type().equals("1")){
                            // 类型1不跳转
                        }else if(item.getGoods_type().equals("2")||item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            // goods_type 2, 4 and 5 all lead to LessonDetailActivity; type 1 and
                            // any value not listed do nothing on tap.
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            // Every branch sends group_id under the Contants.goods_id key, not a
                            // separate goods id field.
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                        }else if(item.getGoods_type().equals("3")){
                            // For goods_type 3 the screen is chosen by item_type: 1 opens
                            // TextPicDetailActivity, 2 VideoDetailActivity, 3
                            // MusicVideoDetailActivity; any other item_type does nothing.
                            if(item.getItem_type().equals("1")){
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if(item.getItem_type().equals("2")){
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if(item.getItem_type().equals("3")){
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                        }

                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.custom_divider).build());
        recycle_view.setAdapter(commentAdapter);
        // Load-more raises mPage before asking, e.g. from 2 to 3; if page 3 fails or returns a
        // non-zero state, the callback sets mPage back to 2 so the next load-more asks for 3
        // again.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage = mPage + 1;
                commentAdapter.setEnableLoadMore(true);
                requestData(mPage,false);
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Resets the page and loads it as a refresh, so the rows are replaced rather than
        // appended.
        mPage=1;
        requestData(mPage,true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends one GET for the given page; isRefresh picks whether the result replaces the rows
     * (true) or is appended (false). Callers pass mPage itself, and the callback corrects mPage
     * rather than page.
     */
    private void requestData(final int page, final boolean isRefresh) {

        // The stored user supplies api_token for the request.
        UserModel userModel=HttpUtils.readUser(mContext);
        // map is reused across requests, so it is cleared first to keep keys from an earlier
        // request out of this one.
        map.clear();
        map.put("api_token",userModel.api_token);
        map.put("page", String.valueOf(page));
        // Apart from the page, the filter values are fixed, so every call asks for the same
        // listing.
        map.put("class_id","0");
        map.put("class_second_id","0");
        map.put("knowledge_id","6");
        map.put("order","1");
        okhttpRequestManager.requestAsyn("api/lesson/goods", OkhttpRequestManager.TYPE_GET,map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Stops the spinner and shows content before parsing, so the spinner ends even
                // when the state or JSON turns out bad.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("一起创业课程："+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int state=jsonObject.getInt("state");
                    // Only state 0 is treated as success. Any other state shows the empty
                    // placeholder, or, for a load-more, asks for the same page next time.
                    if (state==0) {
                        // The item rows sit two levels down, at getData().getData().
                        TogetherChuangye bean = JsonUtils.parse(result, TogetherChuangye.class);
                        if (isRefresh) {
                            // Keeps mPage at 1 after a refresh so the next load-more asks for page
                            // 2.
                            mPage = 1;
                            if (bean.getData().getData().size() == 0) {
                                // An empty first page clears old rows and shows the empty
                                // placeholder instead of the list.
                                commentAdapter.setNewData(null);
                                if(loading!=null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // Drops the end-of-list footer a past load-more may have added,
                                // since a refreshed list can grow again.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getData());
                            }
                        } else {
                            if (bean.getData().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getData());
                            }
                            // An empty load-more page marks the end: a footer is added and
                            // load-more is turned off, leaving mPage at the empty page's number.
                            if (bean.getData().getData().size() <= 0) {
                                View footer = LayoutInflater.from(mContext).inflate(R.layout.footterview_fa, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            } else {
                                // Tells the adapter this page is in, so it can ask for the next
                                // one.
                                commentAdapter.loadMoreComplete();
                            }
                        }
                    }else if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }else {
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                }catch (JSONException e){
                    // When the text is not JSON or has no int state, a toast is shown; a failed
                    // load-more rolls mPage back, while a refresh leaves the rows as they were.
                    ToastUtils.showToast(mContext,"一起创业列表数据异常");
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("GET-一起创业",errorMsg);
                // The spinner stops here too; a failed refresh shows the empty placeholder while
                // the adapter keeps its earlier rows.
                swipe_layout.setRefreshing(false);
                // A failed load-more keeps the rows and asks for the same page next time.
                if (!isRefresh) {
                    mPage--;
                    commentAdapter.loadMoreComplete();
                } else if(loading!=null) {
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }
}
