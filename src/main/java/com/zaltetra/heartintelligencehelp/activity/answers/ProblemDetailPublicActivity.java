/*
 * Loads one question and its answers in two separate requests started together from initData. The
 * header comes from one response and the answer list from the other. Both requests build their
 * parameters through putIds, which the single-answer subclass overrides to add answers_id. The
 * answers are paged through mPage: scrolling to the end raises it and fetches the next page, and a
 * failed page lowers it again.
 */
package com.zaltetra.heartintelligencehelp.activity.answers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ProblemListBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

/**
 * 问题详情: A public question, opened with Contants.problem_id: the question from
 * api/problem/detailOne and its answers, paged, from api/problem/answers.
 */
public class ProblemDetailPublicActivity extends BaseActivity {

    /**
     * Protected so that the subclass's putIds override can build on the same id.
     */
    protected String problem_id;

    TextView tv_problme_cotent;
    TextView tv_look_num;
    TextView tv_answer_num;
    ImageView item_iv_top_img;
    RecyclerView recycle_view;
    /**
     * Starts with no data; requestAnswers fills it with setNewData for page 1 and with addData for
     * later pages.
     */
    CommentAdapter<ProblemListBean.DataBeanX.DataBean> commentAdapter;
    /**
     * The number of the last answers page requested, starting at 1.
     */
    int mPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_problem_detail_public;
    }

    @Override
    public void initview() {
        setTitle(this, "问题详情");
        tv_problme_cotent = (TextView) findViewById(R.id.tv_problme_cotent);
        tv_look_num = (TextView) findViewById(R.id.tv_look_num);
        tv_answer_num = (TextView) findViewById(R.id.tv_answer_num);
        item_iv_top_img = (ImageView) findViewById(R.id.item_iv_top_img);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

        // Each answer row shows the expert's round avatar, name and title, the answer text, an
        // optional picture and the number of agreements.
        commentAdapter = new CommentAdapter<ProblemListBean.DataBeanX.DataBean>(R.layout.item_problem_answer, null) {
            @Override
            public void setViewData(BaseViewHolder holder, ProblemListBean.DataBeanX.DataBean item, int position) {
                holder.setGlideCircleImageView(R.id.iv_photo_answer_user, item.getMaster_avatar(), mContext, R.drawable.head_default_me);//专家头像
                holder.setText(R.id.tv_answer_name, item.getMaster_name());
                holder.setText(R.id.tv_master_title, item.getMaster_title());
                holder.setText(R.id.tv_answer_detail_desc, item.getAnswer_content());
                // Rows are recycled, so both branches are needed: the picture view is shown and
                // loaded only when answer_pic is non-empty, and is switched off otherwise so a
                // reused row does not keep an earlier picture.
                if (!TextUtils.isEmpty(item.getAnswer_pic())) {
                    holder.setGone(R.id.iv_answer_pic, true);
                    holder.setGlideImageView(R.id.iv_answer_pic, item.getAnswer_pic(), mContext);
                } else {
                    holder.setGone(R.id.iv_answer_pic, false);
                }
                holder.setText(R.id.tv_attention_num, item.getAnswer_agree_sum());//赞同数量
            }

            @Override
            public void setEvent(BaseViewHolder holder, ProblemListBean.DataBeanX.DataBean item, int position) {
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raises the page before the request. If the request fails, onReqFailed lowers it
                // again.
                mPage++;
                requestAnswers(mPage);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Read before either request, because putIds sends it. The subclass reads answers_id
        // before calling this method for the same reason.
        problem_id = getIntent().getStringExtra(Contants.problem_id);
        requestProblem();
        // Reset so a fresh load always starts from the first page and replaces the list.
        mPage = 1;
        requestAnswers(mPage);
    }

    /** Puts the ids that name the question into the shared map. */
    protected void putIds() {
        UserModel userModel = HttpUtils.readUser(mContext);
        // The map is shared by every request on this screen, so it is cleared first. Otherwise
        // keys such as "page" from an earlier answers request would be sent with the next one.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put(Contants.problem_id, problem_id);
    }

    /**
     * 问题详情
     */
    private void requestProblem() {
        // Only the question request shows the progress dialog. Both of its callbacks dismiss it.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        putIds();
        okhttpRequestManager.requestAsyn("api/problem/detailOne", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("问题详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // State 0 means success. Any other state shows the server's msg instead of
                    // filling the header.
                    if (state == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws if a field is missing, and that case ends in the
                        // "问题详情数据异常" toast. problem_pic is read with optString, so a missing
                        // picture gives an empty string and the image view is left as laid out.
                        tv_problme_cotent.setText(data.getString("problem_content"));
                        tv_look_num.setText(data.getString("answer_browse_sum"));
                        tv_answer_num.setText(data.getString("problem_answers_count"));
                        String pic = data.optString("problem_pic");
                        if (!TextUtils.isEmpty(pic)) {
                            item_iv_top_img.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(pic).into(item_iv_top_img);
                        }
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "问题详情数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("问题详情", errorMsg);
            }
        });
    }

    /**
     * 回答列表: page 1 replaces the answers, a later page is appended, and an empty later page
     * ends the paging.
     */
    private void requestAnswers(final int page) {
        putIds();
        // Added after putIds, because putIds clears the map.
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/problem/answers", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("回答列表", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        // The state check uses a plain JSONObject first, so the typed bean is
                        // built only for a successful response.
                        ProblemListBean bean = JsonUtils.parse(result, ProblemListBean.class);
                        if (page == 1) {
                            commentAdapter.setNewData(bean.getData().getData());
                        } else if (bean.getData().getData().size() > 0) {
                            commentAdapter.addData(bean.getData().getData());
                            commentAdapter.loadMoreComplete();
                        } else {
                            // An empty later page means there are no more answers, so load-more is
                            // switched off and mPage stays at the empty page.
                            commentAdapter.setEnableLoadMore(false);
                        }
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "回答列表数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("回答列表", errorMsg);
                // A failed later page is asked for again when the last answer shows next.
                if (page > 1) {
                    // Example: page 3 fails, so mPage drops from 3 to 2, and the next load-more
                    // raises it back to 3.
                    mPage--;
                    commentAdapter.loadMoreComplete();
                }
            }
        });
    }
}
