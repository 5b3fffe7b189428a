package com.zaltetra.heartintelligencehelp.activity.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

/**
 * 我的课程: The lessons the user bought (api/my/lesson), paged, opened from the mine tab; a row opens
 * the lesson's detail screen.
 */
public class MyLessonActivity extends BaseActivity {

    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    CommentAdapter<LessonListBean.DataBeanX.DataBean> commentAdapter;
    int mPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_lesson;
    }

    @Override
    public void initview() {
        setTitle(this, "我的课程");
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
        commentAdapter = new CommentAdapter<LessonListBean.DataBeanX.DataBean>(R.layout.item_mine_list, null) {
            @Override
            public void setViewData(BaseViewHolder holder, LessonListBean.DataBeanX.DataBean item, int position) {
                holder.setGlideImageView(R.id.iv_cover, item.getGoods_cover(), mContext);
                holder.setText(R.id.tv_title, item.getGoods_name());
                holder.setText(R.id.tv_desc, item.getLecturer_name());
                holder.setVisibleGone(R.id.tv_tag, false);
            }

            @Override
            public void setEvent(BaseViewHolder holder, final LessonListBean.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isFastDoubleClick()) return;
                        toDetail(MyLessonActivity.this, item);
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

    /** Series ("2", "4", "5") open the lesson detail; singles ("3") the text, video or audio page. */
    public static void toDetail(BaseActivity from, LessonListBean.DataBeanX.DataBean item) {
        Class<?> target = null;
        if (item.getGoods_type().equals("2") || item.getGoods_type().equals("4") || item.getGoods_type().equals("5")) {
            target = LessonDetailActivity.class;
        } else if (item.getGoods_type().equals("3")) {
            if (item.getItem_type().equals("1")) {
                target = TextPicDetailActivity.class;
            } else if (item.getItem_type().equals("2")) {
                target = VideoDetailActivity.class;
            } else if (item.getItem_type().equals("3")) {
                target = MusicVideoDetailActivity.class;
            }
        }
        if (target != null) {
            Intent intent = new Intent(from, target);
            intent.putExtra(Contants.goods_id, item.getGroup_id());
            from.startActivity(intent);
        }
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
        okhttpRequestManager.requestAsyn("api/my/lesson", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("我的课程" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        List<LessonListBean.DataBeanX.DataBean> list = JsonUtils.parse(result, LessonListBean.class).getData().getData();
                        showPage(list, isRefresh);
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "我的课程数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("我的课程", errorMsg);
                swipe_layout.setRefreshing(false);
                loading.setEmptyImage(R.drawable.blank_zwt);
                loading.showEmpty();
            }
        });
    }

    /** A refresh replaces the rows (an empty page 1 shows the empty image); an empty next page ends the list. */
    private void showPage(List<LessonListBean.DataBeanX.DataBean> list, boolean isRefresh) {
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
