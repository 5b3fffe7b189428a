/*
 * Shows a paged, pull-to-refresh list of the newest problems from "api/problem/index". Each row is
 * drawn either as a large card with the expert's answer or as a plain problem card, depending on
 * its view type, and a tap opens a detail screen. initView wires the views, the adapter and the
 * refresh and load-more listeners, while initData and onResume both fetch page 1. requestData
 * sends the shared request map; its callback replaces the list on a refresh or appends to it on a
 * load-more. mPage is advanced before a load-more and rolled back when that request fails or is
 * refused, so the next attempt asks for the same page again.
 */
package com.zaltetra.heartintelligencehelp.myfg;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailSingleActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.MultipleAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ProblemListBean;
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

public class TopicFragment extends AppBaseFragment {
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    MultipleAdapter commentAdapter;
    /**
     * Page number of the latest request; it starts at 1 and is reset to 1 by every refresh path.
     */
    int mPage=1;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void initView(View rootView) {
        swipe_layout = (SwipeRefreshLayout)rootView. findViewById(R.id.swipe_layout);
        loading = (LoadingLayout)rootView. findViewById(R.id.loading);
        recycle_view = (RecyclerView)rootView. findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a pull refresh so a paging request does not run
                // alongside the page-1 reload. The listener reads commentAdapter only when it
                // fires, by which time it has been assigned below.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        //问题列表RecyclerView
        commentAdapter = new MultipleAdapter(null) {
            @Override
            public void setViewData(BaseViewHolder holder, ProblemListBean.DataBeanX.DataBean item, int position) {

                // View type 1 is the single large card with the expert's answer; any other type is
                // a plain problem card that also shows the answer count.
                if(holder.getItemViewType()==1){
                    //单个头条大图
                    if(item.getProblem_pic()!=null&&!TextUtils.isEmpty(item.getProblem_pic())){
                        holder.setGone(R.id.item_iv_top_img,true);//设置控件 可见
                        holder.setGlideImageView(R.id.item_iv_top_img,item.getProblem_pic(),mContext);
                    }else {
                        holder.setGone(R.id.item_iv_top_img,false);//设置控件 不可见

                    }
                    holder.setText(R.id.tv_problme_cotent, item.getProblem_content());//问题描述
                    holder.setText(R.id.tv_look_num, item.getAnswer_browse_sum());//围观数量
                    holder.setText(R.id.tv_attention_num, item.getAnswer_agree_sum());//关注数量
                    holder.setText(R.id.tv_answer_name, item.getMaster_name());//专家昵称
                    holder.setText(R.id.tv_master_title, item.getMaster_title());//专家简介

                    holder.setText(R.id.tv_answer_detail_desc, item.getAnswer_content());//专家答案
                    TextView tv_answer_detail_desc=(TextView)holder.getView(R.id.tv_answer_detail_desc);
                    // When the answer has a picture, the answer text may take up to 4 lines;
                    // without one it is cut to 3.
                    if(item.getAnswer_pic()!=null&&!TextUtils.isEmpty(item.getAnswer_pic())){
                        //答案图片
                        holder.setGone(R.id.iv_answer_pic,true);//设置控件 可见
                        holder.setGlideImageView(R.id.iv_answer_pic,item.getAnswer_pic(),mContext);
                        tv_answer_detail_desc.setMaxLines(4);
                    }else {
                        holder.setGone(R.id.iv_answer_pic,false);//设置控件 不可见
                        tv_answer_detail_desc.setMaxLines(3);
                    }
                    holder.setGlideCircleImageView(R.id.iv_photo_answer_user,item.getMaster_avatar(),mContext,R.drawable.head_default_me);//专家头像
                    // A lecturer id of "0" hides the teacher badge; any other string shows it.
                    if(item.getMaster_lecturer_id().equals("0")){
                        //隐藏老师标记
                        holder.setGone(R.id.iv_teacher_name,false);//设置控件 不可见
                    }else {
                        //显示老师标记
                        holder.setGone(R.id.iv_teacher_name,true);//设置控件 可见
                    }

                }else {

                    holder.setText(R.id.tv_problme_cotent, item.getProblem_content());//问题 描述
                    holder.setText(R.id.tv_look_num, item.getAnswer_browse_sum());//问题 围观数
                    holder.setText(R.id.tv_attention_num, item.getAnswer_agree_sum());//问题 关注数量

                    holder.setText(R.id.tv_answer_num, item.getProblem_answers_count());//问题  答案的数量

                    if(item.getProblem_pic()!=null&&!TextUtils.isEmpty(item.getProblem_pic())){
                        holder.setGone(R.id.item_iv_top_img,true);//设置控件 可见
                        holder.setGlideImageView(R.id.item_iv_top_img,item.getProblem_pic(),mContext);
                    }else {
                        holder.setGone(R.id.item_iv_top_img,false);//设置控件 不可见

                    }
                }
            }

            @Override
            public void setEvent(BaseViewHolder holder, ProblemListBean.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repeated taps that come too close together are ignored, so one tap
                        // starts only one detail screen.
                        if (StringUtils.isFastDoubleClick()){
                            return;
                        }
                        // Type "3" is a group problem and opens the public detail screen with only
                        // the problem id. Every other type opens the single detail screen, which
                        // also gets the answer id.
                        if(item.getProblem_type().equals("3")){
                            //群问题
                            Intent intent = new Intent(mContext, ProblemDetailPublicActivity.class);
                            intent.putExtra(Contants.problem_id,item.getProblem_id());
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext, ProblemDetailSingleActivity.class);
                            intent.putExtra(Contants.problem_id,item.getProblem_id());
                            intent.putExtra(Contants.answers_id,item.getAnswer_id());
                            startActivity(intent);
                        }
                    }
                });
            }

        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.custom_divider).build());
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request is sent. The response handlers step it
                // back on failure, so a failed page 3 leaves mPage at 2 and the next scroll asks
                // for 3 again.
                mPage++;
                commentAdapter.setEnableLoadMore(true);
                requestData(mPage, false);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The first load always starts from page 1 and replaces whatever the adapter holds.
        mPage = 1;
        requestData(mPage, true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches page 1 again and replaces the list, so any pages appended by
        // load-more are dropped.
        mPage = 1;
        requestData(mPage, true);
    }


    /**
     * 获取问题列表
     * @param isRefresh
     */
    private void requestData(int page, final boolean isRefresh) {

        // The token comes from the saved user. map is shared with other requests, so it is cleared
        // first to keep stale keys out of this call.
        UserModel userModel= HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);

        // class_id "0" and type "new" are fixed for this list; only the page varies between calls.
        map.put("class_id", "0");
        map.put("page",String.valueOf( page));
        map.put("type", "new");
        okhttpRequestManager.requestAsyn("api/problem/index", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("最新问题列表",result);
                // The refresh spinner is stopped on every response, whether the request was a
                // refresh or a load-more.
                swipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int state=jsonObject.getInt("state");
                    // Only state 0 is treated as success; any other state falls to the toast
                    // branch below.
                    if(state==0){
                        loading. showContent();
                        ProblemListBean problemListBean= JsonUtils.parse(result,ProblemListBean.class);
                        if(isRefresh){
                            mPage=1;
                            // An empty first page clears the adapter and shows the empty image
                            // instead of the list.
                            if(problemListBean.getData().getData().size()==0){
                                commentAdapter.setNewData(null);
                                if(loading!=null){
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            }else{
                                // This drops the "no more data" footer that an earlier load-more
                                // may have added, before the fresh first page is shown.
                                if(commentAdapter.getFooterViewsCount()>0){
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(problemListBean.getData().getData());

                            }
                        }else{
                            // On a load-more, a non-empty page is appended to the rows already
                            // shown.
                            if(problemListBean.getData().getData().size()>0)
                            {
                                commentAdapter.addData(problemListBean.getData().getData());
                            }
                            // An empty page means the end of the list: a footer is shown and
                            // load-more is switched off. A later refresh removes the footer, but
                            // load-more is only switched on again by the load-more listener.
                            if(problemListBean.getData().getData().size()<=0){
                                //没有更多数据
                                View footView = LayoutInflater.from(mContext).inflate(R.layout.footterview_fa,(ViewGroup) recycle_view.getParent(),false);
                                commentAdapter.addFooterView(footView);
                                commentAdapter.setEnableLoadMore(false);
                            }else{
                                // Marks this load as finished so the adapter can ask for the next
                                // page when the user scrolls on.
                                commentAdapter.loadMoreComplete();

                            }
                        }
                    }else{
                        // A non-zero state leaves the list unchanged and shows the server's
                        // message; a refused load-more asks for the same page next time.
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                        if(!isRefresh){
                            mPage--;
                            commentAdapter.loadMoreComplete();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a fixed message and is handled like a refused response:
                    // a load-more steps the page back, and a refresh leaves the list unchanged.
                    ToastUtils.showToast(mContext,"问题列表数据异常");
                    if(!isRefresh){
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a network failure, a refresh shows the error view, while a load-more keeps
                // the rows already shown.
                swipe_layout.setRefreshing(false);
                // A failed load-more keeps the rows and asks for the same page next time.
                if(!isRefresh){
                    mPage--;
                    commentAdapter.loadMoreComplete();
                }else{
                    loading.showError();
                }
            }
        });
    }

}
