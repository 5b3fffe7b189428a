/*
 * Lists the lessons the user bought, through BaseListActivity, and holds two static helpers that
 * MyCollectActivity also uses. setLessonRow fills a row from a LessonListBean item. toDetail picks
 * the detail screen from the item's goods_type and item_type and starts it with the item's group
 * id. Any type pair it does not know opens nothing.
 */
package com.zaltetra.heartintelligencehelp.activity.my;

import android.content.Context;
import android.content.Intent;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.base.BaseListActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;

import java.util.List;

import recycle.BaseViewHolder;

/**
 * 我的课程: The lessons the user bought (api/my/lesson), paged, opened from the mine tab; a row opens
 * the lesson's detail screen.
 */
public class MyLessonActivity extends BaseListActivity<LessonListBean.DataBeanX.DataBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_lesson;
    }

    @Override
    protected String listTitle() {
        return "我的课程";
    }

    @Override
    protected String listPath() {
        return "api/my/lesson";
    }

    @Override
    protected List<LessonListBean.DataBeanX.DataBean> parseList(String result) {
        // Rows sit under data, then data again, in the reply.
        return JsonUtils.parse(result, LessonListBean.class).getData().getData();
    }

    @Override
    protected void setRow(BaseViewHolder holder, LessonListBean.DataBeanX.DataBean item) {
        setLessonRow(holder, item, mContext);
    }

    @Override
    protected void onRow(LessonListBean.DataBeanX.DataBean item) {
        if (StringUtils.isFastDoubleClick()) return;
        toDetail(this, item);
    }

    /** A lesson row: cover, name and lecturer. */
    static void setLessonRow(BaseViewHolder holder, LessonListBean.DataBeanX.DataBean item, Context context) {
        holder.setGlideImageView(R.id.iv_cover, item.getGoods_cover(), context);
        holder.setText(R.id.tv_title, item.getGoods_name());
        holder.setText(R.id.tv_desc, item.getLecturer_name());
        // Lesson rows never show the tag, so it is hidden here for both lists.
        holder.setVisibleGone(R.id.tv_tag, false);
    }

    /** Series ("2", "4", "5") open the lesson detail; singles ("3") the text, video or audio page. */
    public static void toDetail(BaseActivity from, LessonListBean.DataBeanX.DataBean item) {
        // Stays null unless a type below matches, which later decides whether anything opens.
        Class<?> target = null;
        // getGoods_type must not be null; "2", "4" and "5" all lead to LessonDetailActivity
        // regardless of item_type.
        if (item.getGoods_type().equals("2") || item.getGoods_type().equals("4") || item.getGoods_type().equals("5")) {
            target = LessonDetailActivity.class;
        } else if (item.getGoods_type().equals("3")) {
            // item_type is read only when goods_type is "3"; for example goods_type "3" with
            // item_type "2" opens VideoDetailActivity.
            if (item.getItem_type().equals("1")) {
                target = TextPicDetailActivity.class;
            } else if (item.getItem_type().equals("2")) {
                target = VideoDetailActivity.class;
            } else if (item.getItem_type().equals("3")) {
                target = MusicVideoDetailActivity.class;
            }
        }
        // Any other pair, such as goods_type "1" or item_type "4", leaves target null, and the tap
        // does nothing.
        if (target != null) {
            Intent intent = new Intent(from, target);
            // The group id is passed under the Contants.goods_id key for every target screen.
            intent.putExtra(Contants.goods_id, item.getGroup_id());
            from.startActivity(intent);
        }
    }
}
