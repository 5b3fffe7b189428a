/*
 * Callback that receives the index of a chosen picker item.
 */
package com.zaltetra.heartintelligencehelp.pickview;

/**
 * @describe <功能描述> 选择器条目选择监听器
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
