/*
 * Shows the teachers of one category as a paged list from "api/problem/masters", posted with the
 * stored user's api_token, the category id and a page number. initView reads the category and sets
 * up pull-to-refresh, the row binding and the load-more listener; initData then loads page 1.
 * Refresh and load-more both go through requestData, and its isRefresh flag decides whether the
 * reply replaces the rows or is appended to them. mPage is shared between these paths: load-more
 * advances it before the request, and a refused, unparsable or failed load-more steps it back so
 * the same page is asked for again. An empty load-more page adds an end footer and turns load-more
 * off.
 */
package com.zaltetra.heartintelligencehelp.myfg.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.answers.AnswerMainActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.MasterBeanList;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

public class TeacherListFragment extends AppBaseFragment {
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    /**
     * 1-based number of the last page requested; it is reset to 1 by each refresh.
     */
    int mPage = 1;
    /**
     * Category id sent as class_id; the activity passes "0" for its first tab.
     */
    String mCid;
    CommentAdapter<MasterBeanList.DataBeanX.ListBean.DataBean> commentAdapter;

    /**
     * The category also goes into the arguments: a fragment that the framework re-creates through
     * the no-argument constructor reads it back in initView.
     */
    @SuppressLint("ValidFragment")
    public TeacherListFragment(String mCid) {
        this.mCid = mCid;
        Bundle args = new Bundle();
        args.putString("class_id", mCid);
        setArguments(args);
    }

    /**
     * Used when the framework re-creates the fragment; mCid is then read from the arguments in
     * initView.
     */
    public TeacherListFragment() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teacher_list;
    }

    @Override
    public void initView(View view) {
        // After re-creation the arguments are the only source of the category; otherwise they hold
        // the same value the constructor stored.
        if (getArguments() != null) {
            mCid = getArguments().getString("class_id");
        }
        swipe_layout = view.findViewById(R.id.swipe_layout);
        loading = view.findViewById(R.id.loading);
        recycle_view = view.findViewById(R.id.recycle_view);

        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while the refresh runs, so no next-page request starts
                // against the rows that are about to be replaced.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        // Starts with no data; rows arrive later through setNewData on refresh or addData on
        // load-more.
        commentAdapter = new CommentAdapter<MasterBeanList.DataBeanX.ListBean.DataBean>(R.layout.item_teachers_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder,final MasterBeanList.DataBeanX.ListBean.DataBean item, int position) {

                holder.setGlideCircleImageView(R.id.iv_teacher_icon,item.getMember_avatar(),mContext,R.drawable.head_default_me);
                holder.setText(R.id.tv_teacher_name,item.getMember_name());
                holder.setText(R.id.tv_teacher_character,item.getTitle());
                // The null test comes first so that equals is never called on null; "", "0", "0.0"
                // and "0.00" also count as free, so "0.00" shows the free label and "12" shows
                // "￥12" with the shorter button text.
                if(item.getPrice()==null||item.getPrice().equals("0")||item.getPrice().equals("0.0")||item.getPrice().equals("0.00")||TextUtils.isEmpty(item.getPrice())){
                    holder.setText(R.id.tv_price,"限时免费");
                    holder.setText(R.id.tv_zixun,"立即咨询");

                }
                else {
                    holder.setText(R.id.tv_price,"￥"+item.getPrice());
                    holder.setText(R.id.tv_zixun,"咨询");

                }
                // A lecturer_id of "0" hides the badge and any other value shows it; the second
                // argument of setGone is true for visible, as in the label code below.
                if(item.getLecturer_id().equals("0")){
                    //不是讲师
                    holder.setGone(R.id.iv_is_lecture,false);
                }
                else {
                    holder.setGone(R.id.iv_is_lecture,true);
                }
                holder.setText(R.id.tv_replay_proble_num,item.getAnswered_count()+"回答");
                holder.setText(R.id.tv_agree_num,item.getAgree_count()+"认同");
                // goods_rate is a fraction in a string: "0.5" gives 50.0 and "好评度50%". The int
                // cast truncates, so "0.987" gives 98.69… and shows 98%.
                double rate=Double.parseDouble(item.getGoods_rate())*100;
                holder.setText(R.id.tv_good_rate,"好评度"+(int)rate+"%");

                // One to three class names fill the labels in order (the first three of more), and
                // the labels past the count are hidden.
                if(item.getClasses()==null||item.getClasses().size()==0){
                    // With no classes the whole label row is hidden, not just the three labels.
                    holder.setGone(R.id.ll_area_container,false);
                }
                else {
                    holder.setGone(R.id.ll_area_container,true);
                    if(item.getClasses().size()==1){
                        holder.setGone(R.id.tv_label_1,true);
                        holder.setGone(R.id.tv_label_2,false);
                        holder.setGone(R.id.tv_label_3,false);
                        holder.setText(R.id.tv_label_1,item.getClasses().get(0).getClass_name());
                    }
                    else if(item.getClasses().size()==2){
                        holder.setGone(R.id.tv_label_1,true);
                        holder.setGone(R.id.tv_label_2,true);
                        holder.setGone(R.id.tv_label_3,false);
                        holder.setText(R.id.tv_label_1,item.getClasses().get(0).getClass_name());
                        holder.setText(R.id.tv_label_2,item.getClasses().get(1).getClass_name());
                    }
                    else if(item.getClasses().size()>=3){
                        holder.setGone(R.id.tv_label_1,true);
                        holder.setGone(R.id.tv_label_2,true);
                        holder.setGone(R.id.tv_label_3,true);
                        holder.setText(R.id.tv_label_1,item.getClasses().get(0).getClass_name());
                        holder.setText(R.id.tv_label_2,item.getClasses().get(1).getClass_name());
                        holder.setText(R.id.tv_label_3,item.getClasses().get(2).getClass_name());
                    }
                }

            }
            @Override
            public void setEvent(BaseViewHolder holder, final MasterBeanList.DataBeanX.ListBean.DataBean item, int position) {
                // Click handlers are bound per row and capture that row's item, so each tap acts
                // on the teacher shown in that row.
                holder.setOnClickListener(R.id.tv_zixun, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //咨询
                        UserModel openUser = HttpUtils.readUser(mContext);
                        // The stored user is read on every tap. A logged-in user opens the
                        // question screen with the teacher's id and price; anyone else is sent to
                        // the login screen.
                        if (openUser.islogin) {
                            Intent intent=new Intent(mContext,AskProblemSingleActivity.class);
                            intent.putExtra("master_id",item.getId());
                            intent.putExtra("price",item.getPrice());
                            startActivity(intent);
                        } else {
                            //登陆
                            jumpToActivity(mContext,LoginActivity.class);
                        }

                    }
                });
                holder.setOnClickListener(R.id.iv_teacher_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar opens the teacher's page with no login check, unlike
                        // the consult button.
                        Intent intent = new Intent(getActivity(), AnswerMainActivity.class);
                        intent.putExtra("master_id",item.getId());
                        startActivity(intent);
                    }
                });

            }
        };

        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; every failing path in requestData
                // decrements it again, so a retry asks for the same page.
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
        // The first load is treated as a refresh, so an empty first page shows the placeholder
        // rather than an end footer.
        mPage = 1;
        requestData(mPage, true);
    }

    @Override
    public void onClick(View v) {


    }

    private void requestData(int page, final boolean isRefresh) {
        LogUtils.d("classID:" + mCid);
        UserModel userModel = HttpUtils.readUser(mContext);
        // The shared map is emptied and then filled with exactly the three parameters this
        // endpoint needs.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("class_id", mCid);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/problem/masters", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The spinner stops and the content is shown before parsing; the branches below
                // may still switch to the empty placeholder.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("导师分类列表+ mCid\n"+mCid + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        MasterBeanList bean = JsonUtils.parse(result, MasterBeanList.class);
                        if (isRefresh) {
                            // A refresh always leaves the list on page 1, so the next load-more
                            // asks for page 2.
                            mPage = 1;
                            if (bean.getData().getList().getData().size() == 0) {
                                // Clearing the rows before showing the empty image keeps no rows
                                // from an earlier page behind the placeholder.
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // Footers are removed so an end footer added by an earlier empty
                                // load-more does not stay below freshly loaded rows.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getList().getData());
                            }
                        } else {
                            // Example: if page 3 returns 4 rows, they are appended and the
                            // load-more spinner finishes; if it returns 0 rows, the end footer is
                            // added and load-more is switched off, so page 4 is never requested.
                            if (bean.getData().getList().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getList().getData());
                            }
                            if (bean.getData().getList().getData().size() <= 0) {
                                View footer = LayoutInflater.from(mContext).inflate(R.layout.footterview, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            } else {
                                commentAdapter.loadMoreComplete();
                            }
                        }
                    } else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {
                        // Any other nonzero state shows the empty placeholder.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "导师分类列表数据异常");
                    // On a parse error a load-more steps the page back and stops its spinner; a
                    // refresh only shows the toast, and the content view stays as it is.
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.d("导师分类列表error", errorMsg);
                // On failure the spinner is stopped. A failed load-more keeps the rows and asks for
                // the same page next time; a failed refresh shows the empty placeholder.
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
