/*
 * Builds a discovery screen: an image carousel above a collapsible app bar, and three child pages
 * in a pager that a tab strip drives and that does not swipe. Carousel entries come from an async
 * form POST; on a success state their image URLs fill the carousel, and a tap routes by the
 * entry's type to a web view or a detail screen. An EventBus subscription lives from onCreate to
 * onDestroy and lets other screens switch this pager to page 2 or page 0. The title bar shows only
 * when the app bar is fully collapsed, and dragging of the app bar is enabled two seconds after
 * listeners are set. A floating ask button is visible only on page index 1.
 */
package com.zaltetra.heartintelligencehelp.myfg;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.WebViewActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.information.InformationDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.beannew.CommonBanner;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTogether;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;
import com.zaltetra.heartintelligencehelp.widget.MyCustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import tablayout.MySlidingTabLayout;

/**
 * 发现fragment
 */

public class FindFragment extends AppBaseFragment {

    /**
     * Tab titles. Their order must match mFragments, because getPageTitle indexes this array by
     * pager position. Its length also sets the pager's offscreen page limit.
     */
    private String[] titles = {"线下课", "问答","一起创业"};

    /**
     * Pages for the pager, filled in initView. MyPagerAdapter reads this list for both the page
     * count and the page at each position.
     */
    private List<AppBaseFragment> mFragments;
    MyPagerAdapter myPagerAdapter;

    MySlidingTabLayout slidingTabLayout_homePage;
    MyCustomViewPager view_pager_find;
    AppTitleBar app_title_bar;

    ImageView iv_ask_problem;

    Banner banner;

    List<String> imageList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists, so getJumpMsg can run while the view fields
        // are still null. Registering here must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 2 selects page index 2, status 3 selects page index 0, and any other status is
     * ignored. The null check skips the switch when the event arrives before initView has assigned
     * the views. The tab strip and the pager are set together so the highlighted tab matches the
     * shown page.
     */
    @Subscribe
    public void getJumpMsg(JumpToTogether jumpToTogether) {
        if (jumpToTogether.getStatus() == 2) {
            LogUtils.d("收到跳转一起创业的消息");
            if (view_pager_find != null) {
                slidingTabLayout_homePage.setCurrentTab(2);
                view_pager_find.setCurrentItem(2);
            }
        }
        if (jumpToTogether.getStatus() == 3) {
            LogUtils.d("收到跳转线下课的消息");
            if (view_pager_find != null) {
                slidingTabLayout_homePage.setCurrentTab(0);
                view_pager_find.setCurrentItem(0);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_find;
    }
    /**
     * Collapsible header that holds the carousel. initListener watches its offset, and initAppbar
     * changes its drag behaviour.
     */
    AppBarLayout appBarLayout_toutList;

    int imageHeight;
    @Override
    public void initView(View view) {
        //初始化轮播图
        banner = (Banner) view.findViewById(R.id.banner);
//设置banner样式
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
//设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        // The request is sent while the carousel has style and loader but no images yet. setBanner
        // supplies the images and starts it when the answer arrives.
        requestBannerData();

        iv_ask_problem = (ImageView) view.findViewById(R.id.iv_ask_problem);

        app_title_bar = (AppTitleBar) view.findViewById(R.id.app_title_bar);
        app_title_bar.getBack().setVisibility(View.GONE);
        slidingTabLayout_homePage = (MySlidingTabLayout) view.findViewById(R.id.slidingTabLayout_homePage);
        view_pager_find = (MyCustomViewPager) view.findViewById(R.id.view_pager_find);

        appBarLayout_toutList = (AppBarLayout) view.findViewById(R.id.appBarLayout_toutList);

        // Page order here is the order of titles: index 0, 1 and 2 are what getJumpMsg and the
        // ask-button visibility refer to.
        mFragments = new ArrayList<>();
        mFragments.add(new OutLineClassFragment());
        mFragments.add(new TopicFragment());
        mFragments.add(new EntrepreneurshipTogetherFragment());


        // The child fragment manager keeps the pages nested inside this fragment's lifecycle.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        view_pager_find.setAdapter(myPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive. Switching tabs therefore never
        // recreates a child or reloads its list.
        view_pager_find.setOffscreenPageLimit(titles.length);
        slidingTabLayout_homePage.setViewPager(view_pager_find, titles);
        //设置ViewPager不能滑动
        view_pager_find.setScanScroll(false);
        //设置默认选中第一个
        view_pager_find.setCurrentItem(0);

        imageHeight = banner.getHeight();

        // The page listener fires only on a change of page, so the button's state for the starting
        // page is set here by hand.
        if (view_pager_find.getCurrentItem() == 1) {
            iv_ask_problem.setVisibility(View.VISIBLE);
        } else {
            iv_ask_problem.setVisibility(View.GONE);
        }

        //设置ViewPager滑动时候监听
        view_pager_find.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当滚动状态改变时调用，state=0 滑动状态停止\1 正在滑动\2滑动后自动滑到一个页面\
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            //当前页面被滑动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the ask button in step with the selected page. Programmatic switches from
            // getJumpMsg also pass through here.
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    iv_ask_problem.setVisibility(View.VISIBLE);
                } else {
                    iv_ask_problem.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Carousel loader. path is cast to String because setBanner only supplies image URL strings.
     * The same drawable is shown while loading and on error.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).placeholder(R.drawable.icon_loading_fail).error(R.drawable.icon_loading_fail).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

    //请求轮播图数据
    private void requestBannerData() {
        // Reads the stored user for its api_token. The map field is cleared first so that keys
        // from an earlier request are not sent with this one.
        UserModel userModel = HttpUtils.readUser(getActivity());
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("position", "found");
        okhttpRequestManager.requestAsyn("api/common/banner", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("发现banner：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state 0 fills the carousel. Any other state, or a null data list,
                    // leaves it empty without notice. A body without a numeric "state" throws
                    // JSONException and shows a toast.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        CommonBanner commBannerData = JsonUtils.parse(result, CommonBanner.class);
                        if (commBannerData.getData() != null) {
                            setBanner(commBannerData.getData());
                        }
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "发现banner数据异常");
                }
            }

            // A network failure leaves the carousel without images and shows nothing to the user.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    //设置Banner轮播图
    private void setBanner(final List<CommonBanner.DataBean> bannerlist) {
        // Image URLs are collected in the same order as bannerlist, so a click position from the
        // carousel indexes both lists alike.
        imageList = new ArrayList<>();
        if (imageList.size() > 0) {
            imageList.clear();
        }
        for (CommonBanner.DataBean commBanner : bannerlist) {
            imageList.add(commBanner.getAdv_image());
        }
        LogUtils.d("图集合" + imageList.toString() + "大小：" + imageList.size());
        banner.setImages(imageList);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerlist == null) {
                    return;
                }
                // Types "1" to "3" open WebViewActivity. Type "1" passes adv_url. Type "2" passes
                // adv_url, the server id under zixun_id when it is present, and flag 1. Type "3"
                // passes the adv_detail HTML under "urlhtml". Each of these does nothing when its
                // text is empty. Type "4" routes by the server type instead, and any other type is
                // ignored.
                String type = bannerlist.get(position).getAdv_type();
                LogUtils.d("p点击位置：" + position + "type：" + type);

                if (type.equals("1") || type.equals("2") || type.equals("3")) {
                    if (type.equals("1")) {
                        if (!TextUtils.isEmpty(bannerlist.get(position).getAdv_url())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "心智邦");
                            intent.putExtra("url", bannerlist.get(position).getAdv_url());
                            startActivity(intent);
                        }
                    } else if (type.equals("2")) {
                        if (!TextUtils.isEmpty(bannerlist.get(position).getAdv_url())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "资讯详情");
                            intent.putExtra("url", bannerlist.get(position).getAdv_url());
                            if (bannerlist.get(position).getServer_url() != null) {
                                if (bannerlist.get(position).getServer_url().getId() != null) {
                                    intent.putExtra(Contants.zixun_id, bannerlist.get(position).getServer_url().getId());
                                }
                            }
                            intent.putExtra("flag", 1);
                            startActivity(intent);
                        }
                    } else if (type.equals("3")) {
                        if (!TextUtils.isEmpty(bannerlist.get(position).getAdv_detail())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "心智邦");
                            //HTML文档
                            intent.putExtra("urlhtml", bannerlist.get(position).getAdv_detail());
                            startActivity(intent);
                        }
                    }
                } else if (type.equals("4")) {
                    // For example, server type "video" with id "12" opens VideoDetailActivity with
                    // goods_id "12". A lecturer passes the id under lecturer_id, information
                    // passes it under zixun_id, and an unmatched type opens nothing.
                    String infoType = bannerlist.get(position).getServer_url().getType();
                    String goods_id = bannerlist.get(position).getServer_url().getId();

                    if (infoType.equals("course")) {//线下课
                        Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        startActivity(intent);
                    } else if (infoType.equals("article")) {//图文
                        Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        startActivity(intent);
                    } else if (infoType.equals("audio")) {//音频
                        Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        startActivity(intent);

                    } else if (infoType.equals("video")) {//视频
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id, goods_id);
                        startActivity(intent);
                    } else if (infoType.equals("lecturer")) {//讲师
                        Intent intent = new Intent(getActivity(), TeacherActivity.class);
                        intent.putExtra(Contants.lecturer_id, goods_id);
                        startActivity(intent);

                    } else if (infoType.equals("information")) {//资讯
                        Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                        intent.putExtra(Contants.zixun_id, goods_id);
                        startActivity(intent);
                    }
                }
            }
        });

        //开始
        banner.start();
    }

    @Override
    public void initListener() {
        //设置滑动监听的代码实现如下：
        appBarLayout_toutList.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded down to minus the total scroll range.
                // An offset of -150 on a 300 px range gives 0.5.
                float progress = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();

                // The title bar is visible only when the absolute offset reaches the full scroll
                // range. The expanded state and every partial state hide it.
                if (verticalOffset == 0) {
                    // 展开状态
                    app_title_bar.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // 完全折叠
                    app_title_bar.setVisibility(View.VISIBLE);
                } else {
                    // 中间状态
                    app_title_bar.setVisibility(View.GONE);
                }
            }
        });

        if (appBarLayout_toutList == null) {
            return;
        }
        // The Handler is created on the calling thread's looper, so initAppbar later runs on the
        // main thread. It runs two seconds after listeners are set, once the layout has had time
        // to attach the app bar's behaviour.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        initAppbar();
                    }
                }, 2000);

        iv_ask_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are dropped so that only one screen opens.
                if (StringUtils.isFastDoubleClick()) return;
                UserModel userModel = HttpUtils.readUser(getActivity());
                // A user who is not logged in is sent to login instead of the ask screen.
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), AskProblemPublicActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 允许拖动AppBarLayout
     */
    public void initAppbar() {
        // The cast requires the app bar's parent to be a CoordinatorLayout. When no behaviour is
        // attached yet, nothing is changed. The callback returns true, which lets the user drag
        // the header by touching the app bar itself.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout_toutList.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * The count comes from mFragments and titles come from titles. Both must hold the same number
     * of entries, or getPageTitle goes out of bounds.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
