package com.zaltetra.heartintelligencehelp.pickview;

/**
 * @describe <功能描述> 选择器消失监听器
 */

public interface OnDismissListener
{
    /**
     * o is typed Object; callers cast it themselves.
     */
    void onDismiss(Object o);
}
