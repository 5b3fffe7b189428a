package recycle.entity;

/**
 * A list item that tells {@link recycle.BaseMultiItemQuickAdapter} which row layout it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
