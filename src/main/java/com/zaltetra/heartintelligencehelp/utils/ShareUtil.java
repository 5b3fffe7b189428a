/*
 * Shares a web link or a bitmap to a chosen platform through the UMeng share SDK and reports
 * success, failure or cancellation as toasts. An instance keeps one activity for those toasts and
 * one listener that is set as the callback of every share it starts. The activity that builds each
 * share is passed separately to each method.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares links and pictures to WeChat through UMeng and toasts the result.
 */
public class ShareUtil {

    /**
     * Used only by the result toasts; the shares themselves run on the activity passed to each
     * method.
     */
    private final Activity activity;

    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Adds the error message when there is one; a null Throwable adds nothing.
            ToastUtils.showToast(activity, "分享失败：" + (t == null ? "" : t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(activity, "分享已取消");
        }
    };

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares a web page: cover picture, description, link and title.
     */
    public void toShare(Activity activity, SHARE_MEDIA platform, String coverUrl, String desc, String url, String title) {
        // Builds the shared page from the link, then sets title, description and a thumbnail
        // loaded from coverUrl.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, coverUrl));
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    public void toShareImage(Activity activity, SHARE_MEDIA platform, Bitmap bitmap) {
        // The bitmap itself is shared as an image, with the same result callbacks as a link.
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(platform).withMedia(image).setCallback(shareListener).share();
    }
}
