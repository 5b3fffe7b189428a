/*
 * Callback that reports a clicked view, its position and holder.
 */
package com.zaltetra.heartintelligencehelp.adapter.myadapter;

import android.view.View;

public interface IAdapterClickBack {
    /**
     *
     * @param viewHolder  把它带回去
     */
    void onClickBack(View view, int position, ViewHolder viewHolder);
}
