/*
 * Loads images from URLs into ImageViews with Glide, each method asking for a different shape: a
 * circle for avatars, a centre crop, or no transformation at all. Each shows a bundled drawable
 * while loading and the same drawable when loading fails.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltetra.heartintelligencehelp.R;

/**
 * Glide image loading with the app's placeholders.
 */
public class ImageLoaderUtil {

    /**
     * Round avatar with the default head as placeholder.
     */
    public static void loadHeadImg(ImageView imageView, String url) {
        // Glide is bound to the view's context, so the request follows that context's lifecycle;
        // circleCropTransform cuts the picture to a circle.
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.head_default_me)
                        .error(R.drawable.head_default_me))
                .into(imageView);
    }

    public static void loadImg(ImageView imageView, String url) {
        // Centre-crops to fill the view, cutting off whatever overflows it.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image))
                .into(imageView);
    }

    /**
     * Whole picture (not cropped), e.g. covers and QR codes.
     */
    public static void loadMyImg(ImageView imageView, String url) {
        // No transformation is requested here, so how the picture fits depends on the ImageView's
        // scale type.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image))
                .into(imageView);
    }
}
