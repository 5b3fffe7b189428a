package com.zaltetra.heartintelligencehelp.pickview;

/**
 * description ：滚轮adapter基类
 */
public interface WheelAdapter<T> {
    /**
     * @return the number of items
     */
    int getItemsCount();

    /**
     * Returns the DataItem corresponding to the given index. Is called only if
     * the get next item is requested.
     *
     * @param index the item index
     * @return the DataItem corresponding to the given index
     */
    T getItem(int index);

    /**
     * Returns index of the given DataItem
     *
     * @param o the DataItem
     * @return the index of the given DataItem or -1 if the DataItem doesn't
     * exist
     */
    int indexOf(T o);
}
