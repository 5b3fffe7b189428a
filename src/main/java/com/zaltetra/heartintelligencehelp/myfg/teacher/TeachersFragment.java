/*
 * Builds a screen with a rotating banner, a horizontal row of teachers and a paged practice list,
 * all inside a pull-to-refresh scroll view. initView finds the views, sets up both adapters and
 * their tap routing, then sends the banner and teacher requests; initData sends the first practice
 * page; a pull-to-refresh repeats all three. Each request clears and refills the `map` inherited
 * from AppBaseFragment, posts it through okhttpRequestManager, and parses the reply with JsonUtils
 * only when its "state" is 0. mPage is shared by the load-more, refresh and failure paths and
 * decides which practice page is asked for next. Taps on banner slides and list rows pick a detail
 * activity from type strings sent by the server.
 */
package com.zaltetra.heartintelligencehelp.myfg.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.WebViewActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AnswerMainActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.information.InformationDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.beannew.CommonBanner;
import com.zaltetra.heartintelligencehelp.beannew.TeacherListBean;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.PracticeBean;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;
import recycle.divider.HorizontalDividerItemDecoration;

/**
 * 老师栏目
 */

public class TeachersFragment extends AppBaseFragment {

    /**
     * Carousel at the top, filled by setBanner once banner data arrives; what a slide opens on tap
     * depends on that entry's adv_type.
     */
    Banner banner;
    
    /**
     * Image URLs for the banner, rebuilt as a new list on every setBanner call in the same order
     * as the DataBean list, so a clicked position maps back to its entry.
     */
    List<String> imageList;
    //老师列表
    RecyclerView recycle_view_teacher;
    //练习列表
    RecyclerView recycle_view_practice;
    
    /**
     * Horizontal teacher row; requestTeacherData replaces its data as a whole and never appends to
     * it.
     */
    CommentAdapter<TeacherListBean.DataBeanX.ListBean.DataBean> adapter_teacher;
    /**
     * Paged practice list: page 1 replaces the rows, and later pages from the load-more listener
     * are appended.
     */
    CommentAdapter<PracticeBean.DataBeanX.DataBean> adapter_practice;
    /**
     * Practice page last requested. Load-more raises it before sending, refresh and initData set
     * it to 1, and a failed or refused load-more lowers it again. For example, a failure while
     * loading page 3 leaves it at 2, so the next load-more asks for page 3 again.
     */
    int mPage = 1;

    /**
     * Its spinner is stopped by a fixed timer in initListener, not by the request callbacks.
     */
    SwipeRefreshLayout swipe_layout;
    /**
     * Section holding the teacher row; it is hidden when the teacher request returns an empty
     * list.
     */
    RelativeLayout rl_teacher_layout;
    /**
     * Switches the practice area between its content and the blank_zwt empty image, depending on
     * how the practice request ends.
     */
    LoadingLayout loading;

    TextView tv_more_teacher;

    /**
     * Gone only at scrollY 0; any scroll away from the top, even by one pixel, shows it.
     */
    View view_id;//滑动显示的view

    /**
     * Outer scroller whose position drives the visibility of view_id.
     */
    NestedScrollView scroll_view;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teachers;
    }

    /**
     * View.setOnScrollChangeListener, used below, was added in API level 23; the NewApi
     * suppression covers that call.
     */
    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorScheme(R.color.main_color);

        rl_teacher_layout = (RelativeLayout) view.findViewById(R.id.rl_teacher_layout);
        loading = (LoadingLayout)view.findViewById(R.id.loading);

        //初始化banner
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        // The banner request goes out before the lists are found; its callback only touches
        // banner, not the lists.
        requestBannerData();

        //老师列表
        recycle_view_teacher = (RecyclerView) view.findViewById(R.id.recycle_view_teacher);
        view_id = view.findViewById(R.id.view_id);
        scroll_view = (NestedScrollView) view.findViewById(R.id.scroll_view);
        recycle_view_practice = (RecyclerView) view.findViewById(R.id.recycle_view_practice);
        tv_more_teacher = (TextView) view.findViewById(R.id.tv_more_teacher);

        // The teacher row scrolls sideways, while the practice list keeps the default vertical
        // layout.
        LinearLayoutManager  manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_view_teacher.setLayoutManager(manager);
        recycle_view_practice.setLayoutManager(new LinearLayoutManager(mContext));


        // Created with null data and filled by requestTeacherData. setViewData binds an item to
        // its row, and setEvent attaches that row's tap handlers.
        adapter_teacher = new CommentAdapter<TeacherListBean.DataBeanX.ListBean.DataBean>(R.layout.item_gridview_teacher_list,null) {
            @Override
            public void setViewData(BaseViewHolder helper, TeacherListBean.DataBeanX.ListBean.DataBean item, int Position) {
                helper.setGlideCircleImageView(R.id.iv_answer_photo,item.getMember_avatar(),
                        mContext, R.drawable.head_default_me);
                helper.setText(R.id.tv_answer_name,item.getMember_name());
            }

            @Override
            public void setEvent(BaseViewHolder helper, final TeacherListBean.DataBeanX.ListBean.DataBean item, int position) {
                // Tapping the avatar opens the teacher's answer page by master_id and needs no
                // login.
                helper.setOnClickListener(R.id.iv_answer_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AnswerMainActivity.class);
                        intent.putExtra("master_id",item.getId());
                        startActivity(intent);
                    }
                });
                // Asking a question needs a logged-in user. The stored UserModel is read when the
                // button is tapped, so a login made after the row was bound still counts; without
                // one, LoginActivity opens instead. The teacher's price is passed along with
                // master_id.
                helper.setOnClickListener(R.id.tv_ask_other, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserModel userModel = HttpUtils.readUser(getActivity());
                        if (userModel.islogin){
                            Intent intent = new Intent(getActivity(), AskProblemSingleActivity.class);
                            intent.putExtra("master_id",item.getId());
                            intent.putExtra("price",item.getPrice());
                            startActivity(intent);
                        }else {
                            jumpToActivity(getActivity(), LoginActivity.class);
                        }
                    }
                });
            }
        };

        // Each practice row shows the cover, title, description and lecturer, plus the subscriber
        // count with 人学习 appended, e.g. 12 becomes "12人学习".
        adapter_practice = new CommentAdapter<PracticeBean.DataBeanX.DataBean>(R.layout.item_layout_practice,null) {
            @Override
            public void setViewData(BaseViewHolder helper, PracticeBean.DataBeanX.DataBean item, int Position) {
                helper.setRuideImageView( R.id.item_iv_icon, item.getGoods_cover2(),mContext);
                helper.setText(R.id.item_tv_title, item.getGoods_name());
                helper.setText(R.id.item_tv_content, item.getGoods_desc());
                helper.setText(R.id.item_tv_teacher, item.getLecturer_name());
                helper.setText(R.id.tv_study_number, item.getSubscribe_num()+"人学习");
            }

            @Override
            public void setEvent(BaseViewHolder helper, final PracticeBean.DataBeanX.DataBean item, int position) {

                helper.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops a tap that follows too soon after the previous one, so one quick
                        // double tap opens one detail screen, not two.
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Routing by goods_type: "1" opens nothing, and "2", "4" or "5" open
                        // LessonDetailActivity. For "3", item_type decides: "1" opens
                        // text-picture, "2" video and "3" audio detail. Every branch passes
                        // group_id under Contants.goods_id. For example, goods_type "3" with
                        // item_type "2" opens VideoDetailActivity, and any other combination opens
                        // nothing.
                        if (item.getGoods_type().equals("1")){
                            //goods_type == 1 不跳转
                        }else if (item.getGoods_type().equals("2")||item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            //goods_type = 2 4 5
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id,item.getGroup_id());
                            startActivity(intent);
                        }else if (item.getGoods_type().equals("3")) {

                            //文章 1 视频 2 语音 3
                            if (item.getItem_type().equals("1")) {
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            } else if (item.getItem_type().equals("2")) {
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            } else if (item.getItem_type().equals("3")) {
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        };
        // Only the practice list gets the custom_divider line between rows.
        recycle_view_practice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.custom_divider)
                .build());

        recycle_view_teacher.setAdapter(adapter_teacher);
        recycle_view_practice.setAdapter(adapter_practice);


        //加载更多
        adapter_practice.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number moves ahead before the request is sent; requestData's failure
                // branches step it back. Passing false makes the result append rather than
                // replace.
                mPage++;
                adapter_practice.setEnableLoadMore(true);
                requestData(mPage,false);
            }
        });


        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reads scroll_view's own scroll position on every change, so returning to the
                // exact top hides view_id again.
                if (scroll_view.getScrollY()==0){
                    view_id.setVisibility(View.GONE);
                }else {
                    view_id.setVisibility(View.VISIBLE);
                }
            }
        });
        // The teacher row is requested last, after its adapter is attached, so a reply always has
        // an adapter to fill.
        requestTeacherData();
    }

    @Override
    public void initListener() {
        // Refresh reloads all three sources. The practice list restarts at page 1 with isRefresh
        // true, so its rows are replaced, not appended.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                requestTeacherData();
                requestBannerData();

                //刷新数据
                mPage = 1;
                requestData(mPage,true);

                // Stops the spinner after a fixed 1500 ms whether or not the requests have
                // answered. A new Handler is made on each refresh on the thread running this
                // callback, which is the UI thread for SwipeRefreshLayout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_layout.setRefreshing(false);
                    }
                }, 1500);
            }
        });


        // Opens TeacherListActivity, which shows more teachers than the first page loaded into the
        // row here.
        tv_more_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多老师
                jumpToActivity(mContext, TeacherListActivity.class);
            }
        });
    }

    //请求老师
    private void requestTeacherData(){
        // Fetches only the first page of api/problem/masters (page "1", class_id "0"), using the
        // api_token stored for the current user at call time.
        final UserModel userModel = HttpUtils.readUser(mContext);
        // The same map serves every request in this fragment, so each one clears it before adding
        // its own keys.
        map.clear();
        map.put("api_token",userModel.api_token);
        map.put("page","1");
        map.put("class_id","0");
        okhttpRequestManager.requestAsyn("api/problem/masters", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("POST 问答模块的答主列表\n："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state 0 counts as success. Any other state leaves the row as it was,
                    // without a message, and a missing "state" throws JSONException, which lands
                    // in the toast below.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        TeacherListBean bean = JsonUtils.parse(result, TeacherListBean.class);
                        // With zero teachers the whole section is hidden and the adapter emptied;
                        // otherwise the section is shown and the list replaces the old one.
                        if (bean.getData().getList().getData().size() ==0){
                            //数据为空 隐藏
                            rl_teacher_layout.setVisibility(View.GONE);
                            adapter_teacher.setNewData(null);
                        }else {
                            rl_teacher_layout.setVisibility(View.VISIBLE);
                            adapter_teacher.setNewData(bean.getData().getList().getData());
                        }
                    }
                }catch (JSONException e){
                    // Malformed JSON ends in a toast, and the row keeps its earlier data.
                    ToastUtils.showToast(mContext,"问答模块的答主列表数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure is only logged, and the row keeps what it showed before.
                LogUtils.i("问答模块的答主列表",errorMsg);
            }
        });
    }

    //请求 banner
    private void requestBannerData() {
        // Requests the banners for position "practice" with the current user's token.
        UserModel userModel = HttpUtils.readUser(getActivity());
        map.clear();
        map.put("position", "practice");
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/common/banner", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("发现banner："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        CommonBanner banner = JsonUtils.parse(result, CommonBanner.class);
                        // A null data list leaves the banner showing its earlier images.
                        if (banner.getData()!=null){
                            setBanner(banner.getData());
                        }
                    }
                }catch (JSONException e){
                    ToastUtils.showToast(mContext,"发现banner数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure leaves the banner unchanged; the only action taken is dismissing
                // DialogMaker's progress dialog.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    //设置banner--图片
    private void setBanner(final List<CommonBanner.DataBean> list){
        // Collects each entry's adv_image in order. list is kept final so the click handler below
        // can read the entry at the clicked index.
        imageList = new ArrayList<>();
        if (imageList.size()>0){
            imageList.clear();
        }
        for (CommonBanner.DataBean bean :list){
            imageList.add(bean.getAdv_image());
        }
        LogUtils.d("图集合"+imageList.toString()+"大小："+imageList.size());
        //设置图片集合
        banner.setImages(imageList);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            // Slide routing by adv_type. "1" opens adv_url in WebViewActivity, and "2" does the
            // same with a news title, flag 1 and a news id. "3" passes adv_detail as "urlhtml",
            // and "4" dispatches on server_url's type. Types 1 to 3 do nothing when their field is
            // empty, and any other adv_type does nothing.
            @Override
            public void OnBannerClick(int position) {
                // 1三方跳转连接   2 资讯  3专题  4课程
                String   type = list.get(position).getAdv_type();
                LogUtils.d("p点击位置：" + position+"type："+type);
                if (type.equals("1")||type.equals("2")||type.equals("3")){
                    if (type.equals("1")){
                        if (!TextUtils.isEmpty(list.get(position).getAdv_url())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "心智邦");
                            intent.putExtra("url", list.get(position).getAdv_url());
                            startActivity(intent);
                        }

                    }else if (type.equals("2")){
                        //资讯链接
                        if (!TextUtils.isEmpty(list.get(position).getAdv_url())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "资讯详情");
                            intent.putExtra("url", list.get(position).getAdv_url());
                            // The news id is added only when server_url and its id are both
                            // present; the page still opens without it.
                            if (list.get(position).getServer_url()!=null&&list.get(position).getServer_url().getId()!=null){
                                intent.putExtra(Contants.zixun_id,list.get(position).getServer_url().getId());
                            }
                            intent.putExtra("flag", 1);
                            startActivity(intent);
                        }

                    }else if (type.equals("3")){
                        // 专题链接
                        if (!TextUtils.isEmpty(list.get(position).getAdv_detail())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "心智邦");
                            intent.putExtra("urlhtml", list.get(position).getAdv_detail());
                            startActivity(intent);
                        }
                    }

                }else if (type.equals("4")){
                    // For adv_type "4", server_url's type picks the screen and its id is passed
                    // along. For example, type "video" with id "12" opens VideoDetailActivity with
                    // goods_id "12", and an unknown type opens nothing.
                    final CommonBanner.DataBean.ServerUrlBean server_url =
                            list.get(position).getServer_url();
                    String id = list.get(position).getServer_url().getId();
                    if (server_url.getType().equals("course")){
                        //课程类型
                        Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                    }else if (server_url.getType().equals("article")){
                        //文章类型
                        Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                    }else if (server_url.getType().equals("audio")){
                        //声音类型
                        Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                    }else if (server_url.getType().equals("video")){
                        //视频类型
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                    }else if (server_url.getType().equals("lecturer")){
                        //老师类型
                        Intent intent = new Intent(getActivity(), TeacherActivity.class);
                        intent.putExtra(Contants.lecturer_id,id);
                        startActivity(intent);
                    }else if (server_url.getType().equals("information")) {
                        //资讯类型
                        Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                        intent.putExtra(Contants.zixun_id, id);
                        startActivity(intent);
                    }
                }
            }
        });
        //开始轮播
        banner.start();
    }

    //初始化数据
    @Override
    public void initData() {
        // Loads the first practice page as a refresh, so it replaces any rows and can show the
        // empty state.
        mPage = 1;
        requestData(mPage,true);
    }
    @Override
    public void onClick(View v) {

    }

    //请求练习列表
    private void requestData(final int page,final boolean isRefresh) {
        // Sends a GET to api/lesson/goods for the given page, with fixed filter values for class,
        // subclass, knowledge and order. isRefresh picks between replacing and appending.
        final UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        map.put("class_id", "0");
        map.put("class_second_id", "0");
        map.put("knowledge_id","5");
        map.put("order","1");
        okhttpRequestManager.requestAsyn("api/lesson/goods", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Any reply first shows the content view; later branches may switch it to the
                // empty image.
                loading.showContent();
                LogUtils.d("练习："+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        PracticeBean bean = JsonUtils.parse(result, PracticeBean.class);
                        if (isRefresh) {
                            // Resets the page counter to 1, so the next load-more asks for page 2.
                            mPage = 1;
                            // An empty first page clears the rows and shows the blank_zwt image.
                            if (bean.getData().getData().size() == 0) { //假如第一页返回为空
                               adapter_practice.setNewData(null);
                               if (loading!=null){
                                   loading.setEmptyImage(R.drawable.blank_zwt);
                                   loading.showEmpty();
                               }
                            } else {
                                // Removes an end-of-list footer left by an earlier load-more, so
                                // the refreshed list does not end with it.
                                if ( adapter_practice.getFooterViewsCount() > 0) {
                                    adapter_practice.removeAllFooterView();
                                }
                                adapter_practice.removeAllFooterView();
                               adapter_practice.setNewData(bean.getData().getData());
                            }
                        } else {
                            // Load-more branch. A non-empty page is appended and loadMoreComplete
                            // lets the adapter ask for the next one. An empty page adds the
                            // footterview_fa footer and turns load-more off. For example, if page
                            // 4 comes back empty, the footer appears, mPage stays 4, and no more
                            // requests are sent until a refresh.
                            if (bean.getData().getData().size() > 0) {
                              adapter_practice.addData(bean.getData().getData());
                            }
                            if (bean.getData().getData().size() <= 0) { //假如上拉加载返回为空
                                // Inflated against the list's parent for layout params, but not
                                // attached there, since the adapter places the footer itself.
                                View footerView = LayoutInflater.from(mContext).inflate(R.layout.footterview_fa,
                                        (ViewGroup) recycle_view_practice.getParent(), false);
                               adapter_practice.addFooterView(footerView);
                                adapter_practice.setEnableLoadMore(false);
                            } else {
                               adapter_practice.loadMoreComplete();
                            }
                        }
                    }else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        adapter_practice.loadMoreComplete();
                    }else {
                        // A refused first page shows the empty image; mPage was already set to 1
                        // by the caller.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                }catch (JSONException e){
                    // Malformed JSON gives a toast. On load-more the page number is also stepped
                    // back, and the spinner is released so a later scroll can retry.
                    ToastUtils.showToast(mContext,"练习列表数据异常");
                    if (!isRefresh) {
                        mPage--;
                        adapter_practice.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed load-more keeps the rows and asks for the same page next time; a failed
                // first page ends in the empty state, the content view shown only briefly before it.
                loading.showContent();
                LogUtils.i("练习",errorMsg);
                if (!isRefresh) {
                    mPage--;
                    adapter_practice.loadMoreComplete();
                } else if (loading!=null){
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }


    //自定义imageloading 加载器
    public class GlideImageLoader extends ImageLoader {

        /**
         * Each path is cast to String, so a non-String image path would throw ClassCastException.
         * icon_loading_fail is shown both while loading and on failure.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path)
                    .placeholder(R.drawable.icon_loading_fail)
                    .error(R.drawable.icon_loading_fail)
                    .into(imageView);
        }

        //设置imageView
        @Override
        public ImageView createImageView(Context context) {
            // A plain ImageView with no scale type set, so each slide uses ImageView's defaults.
            return new ImageView(context);
        }
    }
}
