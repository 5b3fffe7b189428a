/*
 * Binds problem-list entries in a recycler list with two row layouts, picked by each item's type,
 * 1 or 2. convert hands every row to subclasses: first setViewData fills it, then setEvent wires
 * its handlers, each given the holder's current layout position.
 */
package com.zaltetra.heartintelligencehelp.adapter.myadapter;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.model.ProblemListBean;

import java.util.List;

import recycle.BaseMultiItemQuickAdapter;
import recycle.BaseViewHolder;

public abstract class MultipleAdapter extends BaseMultiItemQuickAdapter<ProblemListBean.DataBeanX.DataBean, BaseViewHolder> {

    public MultipleAdapter(List<ProblemListBean.DataBeanX.DataBean> data) {
        super(data);
        // Items must report type 1 or 2; no layout is registered here for other types.
        addItemType(1, R.layout.item_layout_topic_one_to_one);
        addItemType(2, R.layout.item_hot_topic_2_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemListBean.DataBeanX.DataBean item) {
        setViewData(helper,item,helper.getLayoutPosition());
        setEvent(helper, item, helper.getLayoutPosition());
    }

    public abstract void setViewData(BaseViewHolder helper, ProblemListBean.DataBeanX.DataBean item, int layoutPosition);

    public abstract void setEvent(BaseViewHolder helper, ProblemListBean.DataBeanX.DataBean item, int position);
}
