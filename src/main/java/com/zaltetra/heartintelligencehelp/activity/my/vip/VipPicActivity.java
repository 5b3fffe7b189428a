/*
 * Shows one remote image: onCreate in BaseActivity inflates the layout, initview finds the
 * ImageView, and initData then reads the URL extra and passes both to ImageLoaderUtil, so the view
 * exists before the load starts.
 */
package com.zaltetra.heartintelligencehelp.activity.my.vip;

import android.widget.ImageView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;

/**
 * 会员海报: The VIP share picture, opened with Contants.vip_share_url.
 */
public class VipPicActivity extends BaseActivity {

    private String vip_share_url;
    private ImageView iv_vip_pic;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vip_pic;
    }

    @Override
    public void initview() {
        setTitle(this, "会员海报");
        iv_vip_pic = (ImageView) findViewById(R.id.iv_vip_pic);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The field is read only by the next line; nothing else in the class uses it.
        vip_share_url = getIntent().getStringExtra(Contants.vip_share_url);
        ImageLoaderUtil.loadMyImg(iv_vip_pic, vip_share_url);
    }
}
