/*
 * Performs one step of a fling on a WheelView each time run is called, moving the view's
 * totalScrollY and sending message 1000 to its handler. On the first run the starting velocity is
 * clamped to ±2000, and each later step lowers its magnitude by 20. A 2000 fling therefore lasts
 * about 100 steps before cancelFuture is called and message 2000 is sent. Outside loop mode the
 * scroll is held between the first and last item.
 */
package com.zaltetra.heartintelligencehelp.pickview;

import java.util.TimerTask;

/**
 * description ：位移计时器
 */
final class InertiaTimerTask extends TimerTask {
    /**
     * Integer.MAX_VALUE marks "not yet started"; the first run replaces it with the clamped
     * velocity.
     */
    float currentVelocityY = Integer.MAX_VALUE;

    final float velocityY;
    final WheelView loopView;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        this.loopView = loopview;
        this.velocityY = velocityY;
    }

    public final void run() {
        if (this.currentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(this.velocityY) > 2000.0F) {
                if (this.velocityY > 0.0F) {
                    this.currentVelocityY = 2000.0F;
                } else {
                    this.currentVelocityY = -2000.0F;
                }
            } else {
                this.currentVelocityY = this.velocityY;
            }
        }

        // At |currentVelocityY| ≤ 20 the fling ends: future ticks are cancelled and message 2000 is
        // sent.
        if (Math.abs(this.currentVelocityY) >= 0.0F && Math.abs(this.currentVelocityY) <= 20.0F) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(2000);
        } else {
            // Pixels moved this tick, e.g. currentVelocityY = 2000 gives 20.
            int dy = (int) (currentVelocityY * 10f / 1000f);
            // A positive velocity lowers totalScrollY and a negative one raises it.
            loopView.totalScrollY = loopView.totalScrollY - dy;

            if (!loopView.isLoop) {
                float itemHeight = loopView.itemHeight;
                // Scroll limits in pixels, e.g. initPosition 2 and itemHeight 50 give top -100;
                // with 10 items, bottom is 350.
                float top = (-loopView.initPosition) * itemHeight;
                float bottom = (loopView.getItemsCount() - 1
                        - loopView.initPosition) * itemHeight;
                // Within 0.3 of an item of an edge, the limit becomes the position before this
                // step, so a step toward that edge is undone by the clamp below.
                if (loopView.totalScrollY - itemHeight * 0.3 < top) {
                    top = loopView.totalScrollY + dy;
                } else if (loopView.totalScrollY + itemHeight * 0.3 > bottom) {
                    bottom = loopView.totalScrollY + dy;
                }

                if (loopView.totalScrollY <= top) {
                    // 40 falls to 20 below, so the next run stops the fling. dy is 0 for it.
                    this.currentVelocityY = 40F;
                    loopView.totalScrollY = (int) top;
                } else if (loopView.totalScrollY >= bottom) {
                    loopView.totalScrollY = (int) bottom;
                    // Mirror of the top case: -40 becomes -20 below, so the next run ends the
                    // fling.
                    this.currentVelocityY = -40F;
                }
            }

            // Moves the speed 20 closer to zero each step.
            if (currentVelocityY < 0.0F) {
                currentVelocityY = currentVelocityY + 20F;
            } else {
                currentVelocityY = currentVelocityY - 20F;
            }
            // Posted after every step, including a clamped one, so the view's handler sees each
            // new totalScrollY.
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
