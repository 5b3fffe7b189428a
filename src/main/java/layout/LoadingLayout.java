/*
 * Treats the views declared inside it as the content. The loading, empty and error views are
 * created on first use, added as extra children and kept in fields. Every show method goes through
 * show(), which walks all children and makes either one state view visible or all the non-state
 * children. The image setters may be called before or after the state views exist, since they
 * store the id and update any view already created.
 */
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltetra.heartintelligencehelp.R;

/**
 * A FrameLayout around the content views of a screen that shows one state at a time: the
 * content, a loading spinner, an empty picture or an error picture (a tap on it retries).
 */
public class LoadingLayout extends FrameLayout {

    private ProgressBar loadingView;
    private ImageView emptyView;
    private ImageView errorView;
    /**
     * These are the default pictures; a setter called before the first showEmpty or showError
     * decides which image the view is created with.
     */
    private int emptyImage = R.drawable.blank_zwt;
    private int errorImage = R.drawable.icon_loading_fail;
    /**
     * Read when the error view is tapped, not when it is created, so the listener can be set or
     * replaced at any time.
     */
    private OnClickListener retryListener;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout setEmptyImage(int resId) {
        emptyImage = resId;
        if (emptyView != null) {
            emptyView.setImageResource(resId);
        }
        return this;
    }

    public LoadingLayout setErrorImage(int resId) {
        errorImage = resId;
        if (errorView != null) {
            errorView.setImageResource(resId);
        }
        return this;
    }

    public LoadingLayout setRetryListener(OnClickListener listener) {
        retryListener = listener;
        return this;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            // Added as the last child, centred at its natural size.
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = stateImage(emptyImage);
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = stateImage(errorImage);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no retry listener a tap does nothing and the error stays shown; with
                    // one, the content comes back before the listener runs, so the listener can
                    // still call showLoading.
                    if (retryListener != null) {
                        showContent();
                        retryListener.onClick(v);
                    }
                }
            });
        }
        show(errorView);
    }

    private ImageView stateImage(int resId) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(resId);
        image.setScaleType(ImageView.ScaleType.CENTER);
        // The white background fills the whole layout behind the centred picture.
        image.setBackgroundColor(0xFFFFFFFF);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return image;
    }

    /** Shows the given state view, or the content views when it is null, and hides the rest. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are matched by identity against the three state fields, so any other child,
            // including one added later, counts as content.
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            // With state null the content shows and all state views hide; otherwise only the
            // matching state view shows and the content is hidden too.
            child.setVisibility((state == null ? !isState : child == state) ? VISIBLE : GONE);
        }
    }
}
