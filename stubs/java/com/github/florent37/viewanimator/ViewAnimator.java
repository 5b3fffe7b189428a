package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ViewAnimator library, written for this app (the library is not served here),
 * with only the members the app calls. animate(view) starts a chain that collects property
 * animations of the view (values in dp after dp()) and plays them together with an AnimatorSet.
 */
public class ViewAnimator {

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private final AnimatorSet set = new AnimatorSet();
    private boolean dp;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** The values given after this call are in dp. */
    public ViewAnimator dp() {
        dp = true;
        return this;
    }

    /** Animates translationY through the values; a single value is the end value. */
    public ViewAnimator translationY(float... y) {
        float[] values = y.clone();
        if (dp) {
            float density = view.getResources().getDisplayMetrics().density;
            for (int i = 0; i < values.length; i++) {
                values[i] *= density;
            }
        }
        animators.add(ObjectAnimator.ofFloat(view, "translationY", values));
        return this;
    }

    public ViewAnimator decelerate() {
        set.setInterpolator(new DecelerateInterpolator());
        return this;
    }

    public ViewAnimator duration(long duration) {
        set.setDuration(duration);
        return this;
    }

    public void start() {
        set.playTogether(animators);
        set.start();
    }
}
