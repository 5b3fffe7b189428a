/*
 * Lists the user's collected lessons through BaseListActivity. It reuses MyLessonActivity's static
 * setLessonRow and toDetail, so collected and bought lessons are drawn and opened the same way;
 * only the title and list path differ.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseListActivity;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;

import java.util.List;

import recycle.BaseViewHolder;

/**
 * 我的收藏: The user's collected lessons (api/my/collections), paged, opened from the mine tab; a row
 * opens the lesson's detail screen.
 */
public class MyCollectActivity extends BaseListActivity<LessonListBean.DataBeanX.DataBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected String listTitle() {
        return "我的收藏";
    }

    @Override
    protected String listPath() {
        return "api/my/collections";
    }

    @Override
    protected List<LessonListBean.DataBeanX.DataBean> parseList(String result) {
        // Same LessonListBean and the same two-level data nesting as the bought-lessons list.
        return JsonUtils.parse(result, LessonListBean.class).getData().getData();
    }

    @Override
    protected void setRow(BaseViewHolder holder, LessonListBean.DataBeanX.DataBean item) {
        // Row layout comes from the shared helper, so a change there also changes the
        // bought-lessons list.
        MyLessonActivity.setLessonRow(holder, item, mContext);
    }

    @Override
    protected void onRow(LessonListBean.DataBeanX.DataBean item) {
        // A fast second tap is dropped before the detail screen is chosen.
        if (StringUtils.isFastDoubleClick()) return;
        MyLessonActivity.toDetail(this, item);
    }
}
