package recycle;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

import recycle.entity.MultiItemEntity;

/**
 * {@link BaseQuickAdapter} whose rows take their layout from the item's type: each type is
 * registered with {@link #addItemType(int, int)}; the view type of a row is item.getItemType().
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
