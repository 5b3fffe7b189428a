package recycle;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaltetra.heartintelligencehelp.R;

/**
 * Row holder of {@link BaseQuickAdapter}: caches child lookups and offers chainable setters,
 * including the Glide image loaders the app's rows use.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** true shows the view, false makes it GONE. */
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true shows the view, false makes it INVISIBLE (it keeps its space). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** true shows the view, false makes it GONE. */
    public BaseViewHolder setVisibleGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Loads url into the ImageView, default_image while loading or on failure. */
    public BaseViewHolder setGlideImageView(@IdRes int viewId, String url, Context context) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into((ImageView) getView(viewId));
        return this;
    }

    /** Loads url cropped to a circle, head_default_me while loading or on failure. */
    public BaseViewHolder setGlideCircleImageView(@IdRes int viewId, String url, Context context) {
        return setGlideCircleImageView(viewId, url, context, R.drawable.head_default_me);
    }

    public BaseViewHolder setGlideCircleImageView(@IdRes int viewId, String url, Context context, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into((ImageView) getView(viewId));
        return this;
    }

    /** Loads url center-cropped with 5 dp rounded corners, default_image while loading or on failure. */
    public BaseViewHolder setRuideImageView(@IdRes int viewId, String url, Context context) {
        int radius = (int) (5 * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius))
                        .placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into((ImageView) getView(viewId));
        return this;
    }
}
