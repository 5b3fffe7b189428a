/*
 * Lists the lecturers the user follows, supplying BaseListActivity with a title, the list path, a
 * parser and a row binder. Each row shows a round avatar with the lecturer's name and description,
 * and a tap opens TeacherActivity with that lecturer's id.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.content.Intent;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.base.BaseListActivity;
import com.zaltetra.heartintelligencehelp.beannew.AttentionBean;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;

import java.util.List;

import recycle.BaseViewHolder;

/**
 * 我的关注: The lecturers the user follows (api/lecturer/focuses), paged, opened from the mine tab; a
 * row opens the lecturer's page (TeacherActivity).
 */
public class MyAttentionActivity extends BaseListActivity<AttentionBean.DataBeanX.DataBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected String listTitle() {
        return "我的关注";
    }

    @Override
    protected String listPath() {
        return "api/lecturer/focuses";
    }

    @Override
    protected List<AttentionBean.DataBeanX.DataBean> parseList(String result) {
        // Rows sit two data levels deep in the reply, the page first and then its items.
        return JsonUtils.parse(result, AttentionBean.class).getData().getData();
    }

    @Override
    protected void setRow(BaseViewHolder holder, AttentionBean.DataBeanX.DataBean item) {
        // Avatars are drawn round through the holder's circle image helper.
        holder.setGlideCircleImageView(R.id.iv_cover, item.getLecturer_avatar(), mContext);
        holder.setText(R.id.tv_title, item.getLecturer_name());
        holder.setText(R.id.tv_desc, item.getLecturer_desc());
        // Followed lecturers carry no tag, so it is hidden on every row.
        holder.setVisibleGone(R.id.tv_tag, false);
    }

    @Override
    protected void onRow(AttentionBean.DataBeanX.DataBean item) {
        // A second tap in quick succession is ignored, so the lecturer page is not opened twice.
        if (StringUtils.isFastDoubleClick()) return;
        Intent intent = new Intent(this, TeacherActivity.class);
        // The lecturer id is passed under the Contants.lecturer_id key.
        intent.putExtra(Contants.lecturer_id, item.getLecturer_id());
        startActivity(intent);
    }
}
