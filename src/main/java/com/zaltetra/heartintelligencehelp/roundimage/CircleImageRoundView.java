package com.zaltetra.heartintelligencehelp.roundimage;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltetra.heartintelligencehelp.view.CircleImageView;

/**
 * A round ImageView for the small learner avatars stacked in a PileLayout.
 */
public class CircleImageRoundView extends CircleImageView {

    public CircleImageRoundView(Context context) {
        super(context);
    }

    public CircleImageRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
