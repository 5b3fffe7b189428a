/*
 * Shows a paged, pull-to-refresh list of comments for one course, with its evaluation score above
 * the list. initview binds the views. initData reads the course id, attaches the adapter to
 * commentList and loads page 1, so initview must already have run because initData uses
 * listview_comment. The refresh and load-more listeners set the shared fields page and flag, and
 * clear the list when needed, before calling requestData. The request callback appends rows to the
 * list the adapter reads, and switches between the list, the empty view and load-more based on
 * page, flag and the result.
 */
package com.zaltetra.heartintelligencehelp.activity.detail;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.CommentListAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.CommentBean;
import com.zaltetra.heartintelligencehelp.model.CommentListBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity {

    private LinearLayout ll_line;
    private TextView tv_comment_percent;
    private LinearLayout ll_comment_percent;
    private LinearLayout ll_line_two;
    private ListView listview_comment;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    private String goods_id;
    /**
     * 1-based page number sent as "page"; load-more increments it before requesting, and a failed
     * or refused load-more decrements it back.
     */
    private int page=1;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The same list instance the adapter was built with; refresh clears it and responses append to
     * it in place, so notifyDataSetChanged is enough to update the ListView.
     */
    private List<CommentBean> commentList;
    private CommentListAdapter commentListAdapter;
    private View view_no_data;
    private Handler mHandler = new Handler();
    /**
     * 0 for the first load or a refresh, 1 for load-more; the callbacks use it to decide whether
     * to roll page back and whether an empty page means the end of the list.
     */
    private int flag = 0;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initData() {

        // A missing extra becomes "" so the "course_id" parameter is never null.
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        if (null==goods_id){
            goods_id = "";
        }
        commentList= new ArrayList<>();
        // On the first call the adapter is always null here, since it is only assigned in this
        // branch.
        if (commentListAdapter == null) {
            //设置适配器
            commentListAdapter = new CommentListAdapter(CommentListActivity.this, commentList);
            listview_comment.setAdapter(commentListAdapter);
        } else {
            commentListAdapter.notifyDataSetChanged();
        }

        requestData();

    }

    private void requestData() {

        UserModel userModel = HttpUtils.readUser(CommentListActivity.this);
        DialogMaker.showProgressDialog(CommentListActivity.this, "正在加载中...", false);
        // map is inherited and reused by every request, so it is cleared first to drop parameters
        // from the previous call.
        map.clear();
        map.put("api_token",userModel.api_token);
        map.put("course_id", goods_id);
        map.put("page",String.valueOf(page));

        okhttpRequestManager.requestAsyn("api/evaluate/lesson",
                OkhttpRequestManager.TYPE_GET,
                map,new OkhttpRequestManager.ReqCallBack<String>(){

                    @Override
                    public void onReqSuccess(String result) {
                        DialogMaker.dismissProgressDialog();
                        LogUtils.i("评论列表",result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int state = jsonObject.getInt("state");
                            if (state==0){
                                Gson gson = new Gson();
                                CommentListBean commentListBean = gson.fromJson(result, CommentListBean.class);
                                // The score is shown from every successful response, whether or
                                // not the page has rows.
                                tv_comment_percent.setText(commentListBean.getData().getEval_score());
                                if (commentListBean.getData().getData().size()!=0){
                                    refreshLayout.setEnableLoadmore(true);
                                    view_no_data.setVisibility(View.GONE);
                                    listview_comment.setVisibility(View.VISIBLE);
                                    // Rows are appended: for example, page 1 with 10 rows and then
                                    // load-more page 2 with 5 rows gives 15 rows, while a refresh
                                    // clears the list first so page 1 starts fresh.
                                    commentList.addAll(commentListBean.getData().getData());
                                    if (commentListAdapter!=null){
                                        commentListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty page 1 means there are no comments at all; an empty
                                    // later page means the end was reached, and load-more is
                                    // disabled so page is not incremented again until a refresh
                                    // resets it.
                                    if (page==1){
                                        view_no_data.setVisibility(View.VISIBLE);
                                        listview_comment.setVisibility(View.GONE);
                                        refreshLayout.setEnableLoadmore(false);
                                    }else {
                                        if (flag==1){
                                            ToastUtils.showToast(CommentListActivity.this,"没有数据了");
                                            refreshLayout.setEnableLoadmore(false);
                                        }
                                        view_no_data.setVisibility(View.GONE);
                                        listview_comment.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else {
                                ToastUtils.showToast(CommentListActivity.this,jsonObject.getString("msg"));
                                // A refused load-more asks for the same page next time.
                                if (flag==1){
                                    page--;
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast(CommentListActivity.this,"评论列表数据异常");
                            if (flag==1){
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DialogMaker.dismissProgressDialog();
                        LogUtils.i("评论列表",errorMsg);
                        // A failed load-more keeps the rows and asks for the same page next time;
                        // a failed first load or refresh shows the empty view.
                        if (flag==1){
                            page--;
                        } else {
                            view_no_data.setVisibility(View.VISIBLE);
                            listview_comment.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After 1000 ms the state resets to page 1 and the list is emptied and redrawn
                // right away, while the request waits another 500 ms. finishRefreshing runs
                // without waiting for the response.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flag=0;
                        page=1;
                        commentList.clear();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestData();
                            }
                        }, 500);
                        refreshLayout.finishRefreshing();

                        if (commentListAdapter == null) {
                            return;
                        }

                        commentListAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // flag and page must be set before requestData, which reads both;
                        // finishLoadmore closes the footer without waiting for the response.
                        flag=1;
                        page++;
                        requestData();
                        refreshLayout.finishLoadmore();

                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initview() {
        setTitle(CommentListActivity.this,"评价");
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        tv_comment_percent = (TextView) findViewById(R.id.tv_comment_percent);
        ll_comment_percent = (LinearLayout) findViewById(R.id.ll_comment_percent);
        ll_line_two = (LinearLayout) findViewById(R.id.ll_line_two);
        listview_comment = (ListView)findViewById( R.id.listview_comment );
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        view_no_data = findViewById(R.id.view_no_data);
        // The header shown on pull-to-refresh and the footer shown during load-more.
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
    }
}
