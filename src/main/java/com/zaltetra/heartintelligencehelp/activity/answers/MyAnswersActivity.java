/*
 * Supplies the hooks that a BaseListActivity fills in: the layout, the title, the request path, a
 * parser for one page of results, how a row is drawn and what a tap on a row does. The parser
 * returns the inner data.data list of a ProblemListBean. A tap opens one of two detail screens,
 * chosen by the question's type.
 */
package com.zaltetra.heartintelligencehelp.activity.answers;

import android.content.Intent;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseListActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.model.ProblemListBean;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;

import java.util.List;

import recycle.BaseViewHolder;

/**
 * 我的问答: The questions the user asked (api/problem/myProblems), paged, opened from the mine tab; a
 * row opens the question's detail (public questions, type "3", their own screen).
 */
public class MyAnswersActivity extends BaseListActivity<ProblemListBean.DataBeanX.DataBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_answers;
    }

    @Override
    protected String listTitle() {
        return "我的问答";
    }

    @Override
    protected String listPath() {
        return "api/problem/myProblems";
    }

    @Override
    protected List<ProblemListBean.DataBeanX.DataBean> parseList(String result) {
        // The response nests the rows twice: the outer data object of ProblemListBean holds the
        // page's list under its own data.
        return JsonUtils.parse(result, ProblemListBean.class).getData().getData();
    }

    @Override
    protected void setRow(BaseViewHolder holder, ProblemListBean.DataBeanX.DataBean item) {
        // The row layout has a cover and a tag that this list does not use, so both are hidden on
        // every row.
        holder.setVisibleGone(R.id.iv_cover, false);
        holder.setText(R.id.tv_title, item.getProblem_content());
        // The answer count is shown with a suffix, for example 3 becomes "3个回答".
        holder.setText(R.id.tv_desc, item.getProblem_answers_count() + "个回答");
        holder.setVisibleGone(R.id.tv_tag, false);
    }

    @Override
    protected void onRow(ProblemListBean.DataBeanX.DataBean item) {
        // Ignores a second tap that comes quickly after the first, so two detail screens are not
        // opened.
        if (StringUtils.isFastDoubleClick()) return;
        Intent intent;
        // Type "3" opens the public screen, which needs only the question id. Any other type opens
        // the single-answer screen, which also needs the id of the answer it shows.
        if (item.getProblem_type().equals("3")) {
            intent = new Intent(this, ProblemDetailPublicActivity.class);
        } else {
            intent = new Intent(this, ProblemDetailSingleActivity.class);
            intent.putExtra(Contants.answers_id, item.getAnswer_id());
        }
        // The question id is added on both branches, because both detail screens build their
        // requests from it.
        intent.putExtra(Contants.problem_id, item.getProblem_id());
        startActivity(intent);
    }
}
