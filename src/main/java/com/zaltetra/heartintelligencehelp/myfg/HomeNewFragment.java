/*
 * Drives the home screen: a banner, course, practice, activity, question and lesson lists, plus
 * search, message, sign-in and VIP entries. initView binds the views and gives each RecyclerView
 * an adapter whose click handler chooses a detail screen from the item's type codes. initListener
 * adds section links that either start activities or post EventBus events. requestData and
 * requestLessonData run from initData, from every onResume and from pull-to-refresh; they share
 * the inherited request map, and when the response state is 0 they fill the adapters and hide
 * empty sections. For a logged-in user, the member class that getUserInfo returns decides whether
 * the VIP strip shows and where its button leads.
 */
package com.zaltetra.heartintelligencehelp.myfg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.WebViewActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ActiveDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemAnswerActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.information.InformationDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.lessonactivity.LessonActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.msg.MyMessageActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipBuyedActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.searchactivity.SreachAllActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.beannew.HomeNewBean;
import com.zaltetra.heartintelligencehelp.beannew.TeacherLessonBean;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTeacher;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTogether;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.newactivity.DaySignActivity;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.DisPlayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;
import recycle.divider.HorizontalDividerItemDecoration;

/**
 * Overrides lifecycle hooks declared above it (getLayoutResId, initView, initListener, initData,
 * onClick) and uses the inherited map, okhttpRequestManager and mContext members. Every network
 * callback in this class writes straight into the views and adapters kept in these fields, so the
 * fields must be bound in initView before any response arrives.
 */
public class HomeNewFragment extends AppBaseFragment {
    SwipeRefreshLayout swipe_layout;
    NestedScrollView scrollView_home;
    TextView tv_to_search;
    RelativeLayout rl_my_msg;
    RelativeLayout rl_vip;
    Banner banner;
    //精品推荐
    RecyclerView recycle_view_jingpin;
    /**
     * Starts empty and gets its list from requestData's recommend data through setNewData. It is
     * shown in a horizontally scrolling list, and a click routes by goods_type and item_type.
     */
    CommentAdapter<HomeNewBean.DataBean.RecommendBean> adapter_jingpin;
    /**
     * This title view is the only view requestData hides when the recommend list comes back empty;
     * the list itself is just emptied with null.
     */
    TextView rl_jingpin;


    //修习妙招
    RecyclerView recycle_view_pratice;
    /**
     * Filled from the practice list of the home response; a click follows the same routing rules
     * as the recommendation list.
     */
    CommentAdapter<HomeNewBean.DataBean.PracticeBean> adapter_pratice;
    TextView tv_more_pratice;
    /**
     * Container for the whole practice section, hidden by requestData when the practice list is
     * empty.
     */
    RelativeLayout rl_pratice_layout;


    //老师专区
    RecyclerView recycle_view_teacher;
    RelativeLayout rl_teacher_layout;
    TextView tv_teacher;

    //线下课程  活动
    RecyclerView recycle_view_class;
    /**
     * Filled from the activity list of the home response; each row shows a status label and a free
     * tag derived from the item's status, is_sign and price strings.
     */
    CommentAdapter<HomeNewBean.DataBean.ActivityBean> adapter_class;
    TextView tv_outline_class;
    TextView tv_more_class;
    /**
     * Container for the offline activity section, hidden when the activity list comes back empty.
     */
    RelativeLayout rl_class_layout;

    /**
     * Banner image URLs, rebuilt from scratch by setBanner from each home response's banner list.
     */
    List<String> imageList;

    ImageView iv_open_vip;
    ImageView iv_close_vip;
    TextView tv_free_class;
    TextView tv_all_class;
    private ImageView iv_play_poup;
    /**
     * Back-to-top button. It is visible only while the scroll offset is larger than
     * DisPlayUtils.getHeightPx(), and a tap returns the page to offset 0.
     */
    private ImageView iv_top_top;

    //热门话题
    RecyclerView recycle_view_topic;
    /**
     * Filled from the problems list of the home response; a click opens a public or single-answer
     * detail depending on problem_type.
     */
    CommentAdapter<HomeNewBean.DataBean.ProblemsBean> adapter_topic;
    TextView tv_more_topic;
    /**
     * Container for the hot question section, hidden when the problems list is empty.
     */
    RelativeLayout rl_topic_layout;

    //通知
    TextView tv_noti_msg;
    //每日签到
    TextView tv_day_sign;
    //课程教学
    RecyclerView recycle_view_education;
    /**
     * Outer list with one row per lesson category from requestLessonData; each row holds its own
     * nested grid or linear list of goods.
     */
    CommentAdapter<TeacherLessonBean.DataBean> adapter_education;
    /**
     * Replaced by initAdapter each time a category row with 2 or 4 goods binds, so the field holds
     * the adapter built most recently, not one for a particular row.
     */
    CommentAdapter<TeacherLessonBean.DataBean.GoodsGroupBean> adapter_education_grid;
    /**
     * Replaced by initAdapterLinear each time a category row whose goods count is not 2 or 4
     * binds.
     */
    CommentAdapter<TeacherLessonBean.DataBean.GoodsGroupBean> adapter_education_liner;
    TextView tv_education;

    //是否会员
    private UserInfo userInfo;
    private HomeNewBean.DataBean.LastBean last;
    /**
     * Login state from HttpUtils.readUser, read in initView and read again on every VIP tap.
     */
    private UserModel userModel;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_new;
    }

    /**
     * Both feeds are requested again on every resume, so returning from a detail screen reloads
     * the whole home page and shows the progress dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
        requestLessonData();
    }

    /**
     * Binds the views, attaches the VIP, back-to-top and refresh handlers, configures the banner
     * and creates the adapters before attaching them to their lists. The adapters start with null
     * data and stay empty until a request callback calls setNewData.
     */
    @Override
    public void initView(View view) {
        banner = view.findViewById(R.id.banner);
        scrollView_home =view.findViewById(R.id.scrollView_home);
        tv_to_search =view.findViewById(R.id.tv_to_search);
        rl_my_msg =view.findViewById(R.id.rl_my_msg);
        iv_close_vip = view.findViewById(R.id.iv_close_vip);
        iv_open_vip = view.findViewById(R.id.iv_open_vip);
        rl_vip = view.findViewById(R.id.rl_vip);
        tv_all_class = view.findViewById(R.id.tv_all_class);
        tv_noti_msg = view.findViewById(R.id.tv_noti_msg);
        tv_more_topic = view.findViewById(R.id.tv_more_topic);
        tv_day_sign = view.findViewById(R.id.tv_day_sign);
        tv_education = view.findViewById(R.id.tv_education);
        tv_teacher = view.findViewById(R.id.tv_teacher);

        tv_outline_class = view.findViewById(R.id.tv_outline_class);
        tv_more_class = view.findViewById(R.id.tv_more_class);
        tv_free_class = view.findViewById(R.id.tv_free_class);
        tv_more_pratice = view.findViewById(R.id.tv_more_pratice);
        iv_top_top = view.findViewById(R.id.iv_top_top);

        // Hides the strip only for the current view; the next successful getUserInfo for a
        // non-member makes it visible again.
        iv_close_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_vip.setVisibility(View.GONE);
            }
        });
        // 回顶部
        iv_top_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView_home.fling(0);//抛动归零
                scrollView_home.smoothScrollTo(0,0);//滑到顶部
            }
        });
        // Member info is fetched only when a login is already recorded when the view is created. A
        // user who logs in later keeps a null userInfo until initView runs again.
        userModel= HttpUtils.readUser(getActivity());
        if (userModel.islogin){
            getUserInfo();
        }
        iv_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read again on each tap, so a login made after view creation is
                // seen; the member check below still relies on userInfo from the initial fetch.
                userModel= HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick( )){
                    return;
                }    if (userModel.islogin){
                    // Only member_class "2" leads to VipBuyedActivity. A null userInfo, or any
                    // other class value, leads to VipNewActivity.
                    if(userInfo != null && userInfo.getData().getMember_class().equals("2")){
                        //跳到我的会员页面
                        jumpToActivity(getActivity(), VipBuyedActivity.class);
                    }else{
                        //跳到购买会员页面
                        jumpToActivity(getActivity(), VipNewActivity.class);
                    }
                }else{
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });


        swipe_layout =view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorScheme(R.color.main_color);
        // Pull-to-refresh reruns both requests; the success and failure callbacks of each request
        // stop the refresh spinner.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
                requestLessonData();
            }
        });

        // 设置banner样式
        banner.setBannerStyle(1);
// 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
// 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
// 监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //精品推荐
        recycle_view_jingpin = view.findViewById(R.id.recycle_view_jingpin);
        //修习妙招
        recycle_view_pratice = view.findViewById(R.id.recycle_view_pratice);
        //老师专区
        recycle_view_teacher = view.findViewById(R.id.recycle_view_teacher);
        //线下课程活动
        recycle_view_class = view.findViewById(R.id.recycle_view_class);
        //话题
        recycle_view_topic = view.findViewById(R.id.recycle_view_topic);
        //教育
        recycle_view_education = view.findViewById(R.id.recycle_view_education);

        rl_jingpin = view.findViewById(R.id.rl_jingpin);
        rl_pratice_layout = view.findViewById(R.id.rl_pratice_layout);
        rl_teacher_layout = view.findViewById(R.id.rl_teacher_layout);
        rl_class_layout = view.findViewById(R.id.rl_class_layout);
        rl_topic_layout = view.findViewById(R.id.rl_topic_layout);

        // 精品推荐
        adapter_jingpin = new CommentAdapter<HomeNewBean.DataBean.RecommendBean>(R.layout.home_recommendation,null) {
            @Override
            public void setViewData(BaseViewHolder holder, HomeNewBean.DataBean.RecommendBean item, int position) {
                holder.setRuideImageView(R.id.item_iv_recommendation,item.getGoods_cover2(),mContext);
                holder.setText(R.id.item_tv_title,item.getGoods_name());
              holder.setText(R.id.item_tv_type,item.getType_str());
                //按位置轮换三种标签背景
                if (position%3 == 0){
                    holder.setBackgroundRes(R.id.item_tv_type,R.drawable.item_half_conner_bg);
                }
                if (position%3 == 1){
                    holder.setBackgroundRes(R.id.item_tv_type,R.drawable.item_half_conner_bg_main_color);
                }
                if (position%3 == 2){
                    holder.setBackgroundRes(R.id.item_tv_type,R.drawable.item_half_conner_bg_main_color_2);
                }
            }

            @Override
            public void setEvent(BaseViewHolder holder, HomeNewBean.DataBean.RecommendBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when StringUtils.isFastDoubleClick() reports a repeat tap,
                        // so that quick repeated taps do not start the same detail screen twice.
                        if (StringUtils.isFastDoubleClick( )){
                            return;
                        }
                        // goods_type "1" is ignored, "2", "4" and "5" open LessonDetailActivity,
                        // and "3" opens the text, video or audio detail for item_type "1", "2" or
                        // "3". Every route passes group_id under Contants.goods_id, and any other
                        // code makes the tap do nothing.
                        if (item.getGoods_type().equals("1")){
                            //专栏课程
                            return;
                        }
                        if (item.getGoods_type().equals("2")||item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            //普通课程列表
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                            return;
                        }
                        if (item.getGoods_type().equals("3")){
                            //名言精选 1文章 2视频 3音频
                            if (item.getItem_type().equals("1")){
                                //文章
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("2")){
                                //视频
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("3")){
                                //音频
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                            return;
                        }
                    }
                });

            }
        };
        //修习妙招
        adapter_pratice = new CommentAdapter<HomeNewBean.DataBean.PracticeBean>(R.layout.item_layout_practice,null) {
            @Override
            public void setViewData(BaseViewHolder holder, HomeNewBean.DataBean.PracticeBean item, int position) {
                holder.setRuideImageView(R.id.item_iv_icon,item.getGoods_cover2(),mContext);
                holder.setText(R.id.item_tv_title,item.getGoods_name());
                holder.setText(R.id.item_tv_content,item.getGoods_desc());
                holder.setText(R.id.item_tv_teacher,item.getLecturer_name());
                // The subscriber count is turned into text by concatenation with the "people
                // studying" suffix.
                holder.setText(R.id.tv_study_number,item.getSubscribe_num()+"人学习");
            }

            @Override
            public void setEvent(BaseViewHolder holder, HomeNewBean.DataBean.PracticeBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isFastDoubleClick( )){
                            return;
                        }
                        if (item.getGoods_type().equals("1")){
                            //专栏课程
                            return;
                        }
                        if (item.getGoods_type().equals("2")){
                            //普通课程列表
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                            return;
                        }
                        if (item.getGoods_type().equals("3")){
                            //名言精选 1文章 2视频 3音频
                            if (item.getItem_type().equals("1")){
                                //文章
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("2")){
                                //视频
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("3")){
                                //音频
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                            return;
                        }
                        if (item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            //普通课程列表
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                            return;
                        }
                    }
                });
            }
        };
        //线下课程活动
        adapter_class = new CommentAdapter<HomeNewBean.DataBean.ActivityBean>(R.layout.item_outline_class_layout,null) {
            // NewApi is suppressed for View.setBackground, which the progressing branch below
            // calls.
            @SuppressLint("NewApi")
            @Override
            public void setViewData(BaseViewHolder holder, HomeNewBean.DataBean.ActivityBean item, int position) {
                holder.setText(R.id.item_iv_active_name,item.getTitle());
                // The start and end values are shown exactly as the server sends them, joined by a
                // hyphen.
                holder.setText(R.id.item_tv_active_time,item.getActivity_start_at()+"-"+item.getActivity_end_at());
                holder.setText(R.id.item_tv_active_address,item.getAddress());
                holder.setText(R.id.item_tv_sign_number,item.getMember_count()+"人已报名");
                holder.setGlideImageView(R.id.item_iv_active_icon,item.getCover(),mContext);


                TextView tv_join_status = holder.getView(R.id.tv_join_status);

                // The status string sets the label text for "pending", "end" and "progressing".
                // Only the progressing case also sets a background: yellow when is_sign is "1",
                // green otherwise. Any other status leaves the label as it was.
                if (item.getStatus().equals("pending")){
                    //未开始
                    holder.setText(R.id.tv_join_status,"未开始");
                }
                if (item.getStatus().equals("end")){
                    //已结束
                    holder.setText(R.id.tv_join_status,"已结束");
                }
                if (item.getStatus().equals("progressing")){
                    //进行中
                    //判断是否报名
                    if (item.getIs_sign().equals("1")){
                        holder.setText(R.id.tv_join_status,"已参与");
                        tv_join_status.setBackground(getResources().getDrawable(R.drawable.shape_half_corner_yellow));
                    }else{
                        tv_join_status.setBackground(getResources().getDrawable(R.drawable.shape_half_corner_green));
                        holder.setText(R.id.tv_join_status,"未参与");
                    }
                }

                // The price is compared as text, so only the exact string "0.00" shows the free
                // tag. A price of "0" or "0.0" would hide it.
                if (item.getPrice().equals("0.00")){
                    //免费
                    holder.setVisible(R.id.item_tv_active_is_pay,true);
                }else{
                    holder.setVisible(R.id.item_tv_active_is_pay,false);
                }
            }
            @Override
            public void setEvent(BaseViewHolder holder, HomeNewBean.DataBean.ActivityBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ActiveDetailActivity receives the id as a String extra under
                        // "active_id", whatever type getId returns, because of the String.valueOf
                        // conversion.
                        Intent intent=new Intent(mContext,ActiveDetailActivity.class);
                        LogUtils.d("传过去的ID:"+item.getId());
                        intent.putExtra("active_id",String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
            }
        };
        //热门话题
        adapter_topic = new CommentAdapter<HomeNewBean.DataBean.ProblemsBean>(R.layout.item_hot_topic_layout,null) {

            @Override
            public void setViewData(BaseViewHolder holder, HomeNewBean.DataBean.ProblemsBean problemBean, int position) {
                // The browse count is concatenated with "" to make it text; the answer and focus
                // counts are passed to setText exactly as their getters return them.
                holder.setText(R.id.tv_look_num, problemBean.getProblem_browse_sum()+"");
                holder.setText(R.id.tv_answer_num,problemBean.getProblem_answers_count());
                holder.setText(R.id.tv_attention_num,problemBean.getProblem_focus_count());
                holder.setText(R.id.tv_problme_cotent,problemBean.getProblem_content());
            }

            @Override
            public void setEvent(BaseViewHolder holder, HomeNewBean.DataBean.ProblemsBean item, int position) {
                holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isFastDoubleClick( )){
                            return;
                        }
                        // Problem type "3" opens the public detail with only the problem id. Every
                        // other type opens the single-answer detail, which also receives
                        // answer_id.
                        if (item.getProblem_type().equals("3")){
                            Intent intent=new Intent(getActivity(), ProblemDetailPublicActivity.class);
                            intent.putExtra(Contants.problem_id,item.getProblem_id());
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(getActivity(), ProblemDetailSingleActivity.class);
                            intent.putExtra(Contants.problem_id,item.getProblem_id());
                            intent.putExtra(Contants.answers_id,item.getAnswer_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        //课程教学(网格 线性布局)
        adapter_education = new CommentAdapter<TeacherLessonBean.DataBean>(R.layout.item_layout_recycle_parent,null) {
            @Override
            public void setViewData(BaseViewHolder holder, TeacherLessonBean.DataBean item, int position) {
                holder.setText(R.id.tv_type_name,item.getClass_name());
                RecyclerView recycler_view_grid = holder.getView(R.id.recycle_view_grid);
                RecyclerView recycle_view_linear= holder.getView(R.id.recycle_view_linear);
                // A row with no goods changes neither nested list. With 2 or 4 goods a two-column
                // grid shows; for example, 4 goods fill two rows of two. Any other count, such as
                // 1, 3 or 5, uses a vertical list, and the unused list is set to GONE.
                if (item.getGoodsGroup().size()!=0){
                    LogUtils.d("集合大小："+item.getGoodsGroup().size());
                    if (item.getGoodsGroup().size()==2||item.getGoodsGroup().size()==4){
                        //双数据
                        LogUtils.d("home-双数据");
                        recycle_view_linear.setVisibility(View.GONE);
                        recycler_view_grid.setVisibility(View.VISIBLE);
                        recycler_view_grid.setLayoutManager(new GridLayoutManager(mContext, 2));
                        // initAdapter replaces adapter_education_grid with an adapter bound to
                        // this row's goods, and the next line attaches that new instance. Each row
                        // therefore keeps its own adapter even though the field is overwritten by
                        // later rows.
                        initAdapter(item.getGoodsGroup());
                        recycler_view_grid.setAdapter(adapter_education_grid);
                    }else {
                        LogUtils.d("home-单数据");
                        recycle_view_linear.setVisibility(View.VISIBLE);
                        recycler_view_grid.setVisibility(View.GONE);
                        recycle_view_linear.setLayoutManager(new LinearLayoutManager(mContext));
                        // As in the grid branch, the freshly built linear adapter is attached
                        // right away, before another row's bind can replace the field.
                        initAdapterLinear(item.getGoodsGroup());
                        recycle_view_linear.setAdapter(adapter_education_liner);
                    }
                }
            }

            @Override
            public void setEvent(BaseViewHolder holder, TeacherLessonBean.DataBean item, int position) {
                // The "more" link opens LessonActivity with this category's cid under the "cid"
                // extra.
                holder.setOnClickListener(R.id.tv_more_education, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LessonActivity.class);
                        intent.putExtra("cid", item.getCid());
                        startActivity(intent);
                    }
                });
            }
        };

        // 精品推荐
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recycle_view_jingpin.setLayoutManager(manager);
        recycle_view_jingpin.setAdapter(adapter_jingpin);

        //修习妙招
        recycle_view_pratice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.custom_divider).build());
        recycle_view_pratice.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view_pratice.setAdapter(adapter_pratice);

        //线下课
        recycle_view_class.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.custom_divider).build());
        recycle_view_class.setAdapter(adapter_class);
        //热点话题
        recycle_view_topic.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view_topic.setAdapter(adapter_topic);
        //课程教学
        recycle_view_education.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view_education.setAdapter(adapter_education);

    }
    /**
     * Builds a fresh grid adapter around the given goods list using item_good_teacher_layout. It
     * is called once per bind of a qualifying category row, and its click routing matches the
     * recommendation list.
     */
    private void initAdapter(List<TeacherLessonBean.DataBean.GoodsGroupBean> bean) {
        adapter_education_grid = new CommentAdapter<TeacherLessonBean.DataBean.GoodsGroupBean>(R.layout.item_good_teacher_layout,bean) {
            @Override
            public void setViewData(BaseViewHolder holder, TeacherLessonBean.DataBean.GoodsGroupBean item, int position) {
                holder.setRuideImageView(R.id.iv_user_icon,item.getGoods_cover(),mContext);
                holder.setText(R.id.item_tv_title,item.getGoods_name());
                holder.setText(R.id.item_tv_content,item.getGoods_desc());
                holder.setText(R.id.item_tv_teacher,item.getLecturer_name());
                holder.setText(R.id.tv_study_number,item.getSubscribe_num()+"人学习");
            }

            @Override
            public void setEvent(BaseViewHolder holder, TeacherLessonBean.DataBean.GoodsGroupBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same guard and goods_type/item_type routing as the other course
                        // lists; unknown codes do nothing.
                        if (StringUtils.isFastDoubleClick( )){
                            return;
                        }
                        if (item.getGoods_type().equals("1")){
                            //专栏课程
                            return;
                        }
                        if (item.getGoods_type().equals("2")||item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            //普通课程列表
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                            return;
                        }
                        if (item.getGoods_type().equals("3")){
                            //名言精选
                            if (item.getItem_type().equals("1")){
                                    //文章
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("2")){
                                    //视频
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("3")){
                                    //音频
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                             return;
                        }
                    }
                });
            }
        };
    }
    /**
     * Works like initAdapter but uses item_intimacy_layout for vertical rows and stores the result
     * in adapter_education_liner.
     */
    private void initAdapterLinear(List<TeacherLessonBean.DataBean.GoodsGroupBean> bean) {
        adapter_education_liner = new CommentAdapter<TeacherLessonBean.DataBean.GoodsGroupBean>(R.layout.item_intimacy_layout,bean) {
            @Override
            public void setViewData(BaseViewHolder holder, TeacherLessonBean.DataBean.GoodsGroupBean item, int position) {
                holder.setRuideImageView(R.id.iv_user_icon,item.getGoods_cover(),mContext);
                holder.setText(R.id.item_tv_title,item.getGoods_name());
                holder.setText(R.id.item_tv_content,item.getGoods_desc());
                holder.setText(R.id.item_tv_teacher,item.getLecturer_name());
                holder.setText(R.id.tv_study_number,item.getSubscribe_num()+"人学习");
            }

            @Override
            public void setEvent(BaseViewHolder holder, TeacherLessonBean.DataBean.GoodsGroupBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click rules are identical to the grid variant, so a goods item
                        // routes the same way whichever layout its row uses.
                        if (StringUtils.isFastDoubleClick( )){
                            return;
                        }
                        if (item.getGoods_type().equals("1")){
                            //专栏课程
                            return;
                        }
                        if (item.getGoods_type().equals("2")||item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            //普通课程列表
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id, item.getGroup_id());
                            startActivity(intent);
                            return;
                        }
                        if (item.getGoods_type().equals("3")){
                            //名言精选
                            if (item.getItem_type().equals("1")){
                                //文章
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("2")){
                                //视频
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }else if (item.getItem_type().equals("3")){
                                //音频
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id, item.getGroup_id());
                                startActivity(intent);
                            }
                            return;
                        }
                    }
                });
            }
        };
    }
    /**
     * Wires the section links. Some start activities directly; others post JumpToTogether or
     * JumpToTeacher events for whichever EventBus subscriber handles them, and the fragment itself
     * does not navigate.
     */
    @Override
    public void initListener() {
        tv_free_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-course entry opens LessonActivity with isFree set to "0".
                Intent intent = new Intent(getActivity(), LessonActivity.class);
                intent.putExtra("isFree","0");
                startActivity(intent);
            }
        });
        tv_outline_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline-class title and its "more" link both post JumpToTogether(3).
                EventBus.getDefault().post(new JumpToTogether(3));
            }
        });
        tv_more_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpToTogether(3));
            }
        });
        tv_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //名师专区点击事件
               EventBus.getDefault().post(new JumpToTeacher(1));
            }
        });
        tv_more_pratice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修习妙招更多
                EventBus.getDefault().post(new JumpToTeacher(1));
            }
        });
        tv_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //课程教学更多
                EventBus.getDefault().post(new JumpToTogether(1));
            }
        });
        tv_day_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(mContext, DaySignActivity.class);
            }
        });
        tv_more_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick( )){
                    return;
                }
                Intent intent = new Intent(getActivity(), ProblemAnswerActivity.class);
                // Opens the question list with the int extra "radio" set to 0.
                intent.putExtra("radio", 0);
                startActivity(intent);
            }
        });
        tv_all_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LessonActivity.class);
                // The all-courses entry opens LessonActivity with isFree set to "1".
                intent.putExtra("isFree","1");
                startActivity(intent);
            }
        });
        tv_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索
                Intent intent = new Intent(getActivity(), SreachAllActivity.class);
                startActivity(intent);
            }
        });
        //跳转我的消息
        rl_my_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read fresh on each tap. Guests are sent to LoginActivity instead of the
                // message list.
                UserModel userModel= HttpUtils.readUser(getActivity());
                if (userModel.islogin){
                    jumpToActivity(getActivity(), MyMessageActivity.class);
                }else{
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        //监听
        scrollView_home.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The button appears once the offset exceeds the value from
                // DisPlayUtils.getHeightPx(). For example, with a value of 1920 it shows from
                // scrollY 1921 and hides again at 1920 or below.
                if (scrollY >  DisPlayUtils.getHeightPx()){
                    iv_top_top.setVisibility(View.VISIBLE);
                }else{
                    iv_top_top.setVisibility(View.GONE);
                }

                // The direction, top and bottom checks below only write log lines; they do not
                // change any view.
                if (scrollY > oldScrollY) {
                    Log.e("=====", "下滑");
                }
                if (scrollY < oldScrollY) {
                    Log.e("=====", "上滑");
                }

                if ( scrollY == 0) {
                    Log.e("=====", "滑倒顶部");
                }

                // The bottom is reached when scrollY equals the content child's measured height
                // minus the viewport's; for example, 3000 - 1200 gives 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.e("=====", "滑倒底部");
                }
            }
        });
    }

    /**
     * Starts the same two requests that onResume and pull-to-refresh run.
     */
    @Override
    public void initData() {
        requestData();
        requestLessonData();
    }

    /**
     * Shows a progress dialog, sends api_token by GET to api/information/index, and on success
     * updates the notice flag, the banner, the four home lists and the sign-in entry.
     */
    private void requestData() {
        UserModel userModel= HttpUtils.readUser(getActivity());
        DialogMaker.showProgressDialog(getActivity(),"正在加载中...",false);
        // The map is shared with requestLessonData and getUserInfo, so it is cleared before
        // api_token is put in; otherwise entries from another request could be sent along.
        map.clear();
        map.put("api_token",userModel.api_token);
        okhttpRequestManager.requestAsyn("api/information/index", OkhttpRequestManager.TYPE_GET,
                map, new OkhttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // The spinner stops before parsing, so it ends even when the body is not
                        // valid JSON.
                        swipe_layout.setRefreshing(false);
                        LogUtils.d("新首页--数据："+result);
                        try {
                            int state = new JSONObject(result).getInt("state");
                            // Only state 0 updates the screen. Any other state leaves the previous
                            // content in place, but the dialog is still dismissed below.
                            if (state == 0) {
                                HomeNewBean bean = JsonUtils.parse(result, HomeNewBean.class);
                                //是否通知
                                if (bean.getData().getNotify().equals("1")){
                                    tv_noti_msg.setVisibility(View.VISIBLE);
                                }else{
                                    tv_noti_msg.setVisibility(View.GONE);
                                }

                                //设置banner
                                setBanner(bean.getData().getBanner());
                                //精品推荐
                                if (bean.getData().getRecommend().size() == 0){
                                    rl_jingpin.setVisibility(View.GONE);
                                    adapter_jingpin.setNewData(null);
                                }else{
                                    rl_jingpin.setVisibility(View.VISIBLE);
                                    adapter_jingpin.setNewData(bean.getData().getRecommend());
                                }
                                //修习妙招
                                if (bean.getData().getPractice().size() == 0){
                                    rl_pratice_layout.setVisibility(View.GONE);
                                    adapter_pratice.setNewData(null);
                                }else{
                                    rl_pratice_layout.setVisibility(View.VISIBLE);
                                    adapter_pratice.setNewData(bean.getData().getPractice());
                                }
                                //线下课程
                                if (bean.getData().getActivity().size() == 0){
                                    rl_class_layout.setVisibility(View.GONE);
                                    adapter_class.setNewData(null);
                                }else{
                                    rl_class_layout.setVisibility(View.VISIBLE);
                                    adapter_class.setNewData(bean.getData().getActivity());
                                }

                                //话题
                                if (bean.getData().getProblems().size() == 0){
                                    rl_topic_layout.setVisibility(View.GONE);
                                    adapter_topic.setNewData(null);
                                }else{
                                    rl_topic_layout.setVisibility(View.VISIBLE);
                                    adapter_topic.setNewData(bean.getData().getProblems());
                                }

                                //是否签到
                                int is_show_sign = Integer.parseInt(bean.getData().getPlaybill());
                                if (is_show_sign>0){
                                    //显示每日签到
                                    tv_day_sign.setVisibility(View.VISIBLE);
                                }else{
                                    tv_day_sign.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast(mContext,"首页服务器数据异常");
                        }
                        // Dismissed after the try block, so a parsed response and a JSONException
                        // both close the dialog.
                        DialogMaker.dismissProgressDialog();
                    }
                    @Override
                    public void onReqFailed(String errorMsg) {
                        DialogMaker.dismissProgressDialog();
                        swipe_layout.setRefreshing(false);
                    }
                });
    }

    /**
     * POSTs api_token as a form to api/lesson/getRecommendCourse. On state 0 it hands the category
     * list to adapter_education, whose rows then build their nested grids or lists.
     */
    private void requestLessonData(){
        UserModel userModel= HttpUtils.readUser(getActivity());
        DialogMaker.showProgressDialog(getActivity(),"正在加载中...",false);
        map.clear();
        map.put("api_token",userModel.api_token);
        okhttpRequestManager.requestAsyn("api/lesson/getRecommendCourse", OkhttpRequestManager.TYPE_POST_FORM,
                map, new OkhttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // The dialog and spinner are closed before parsing, so neither is left
                        // open by a malformed body; a JSONException shows only a toast.
                        DialogMaker.dismissProgressDialog();
                        swipe_layout.setRefreshing(false);
                        LogUtils.d("新首页-名师专区分类："+result);
                        try {
                            int state = new JSONObject(result).getInt("state");
                            if (state == 0) {
                                //名师专区推荐课程
                                TeacherLessonBean bean=JsonUtils.parse(result,TeacherLessonBean.class);
                                adapter_education.setNewData(bean.getData());
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast(mContext,"名师专区数据异常");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DialogMaker.dismissProgressDialog();
                        swipe_layout.setRefreshing(false);
                    }
                });
    }
    /**
     * Collects each banner's adv_image into a fresh imageList and passes it to the banner with a
     * delay of 3000 between automatic pages. It then registers a click handler over the same list
     * and calls start last, after images, delay and listener are all set.
     */
    private void setBanner(List<HomeNewBean.DataBean.BannerBean> list) {
        imageList=new ArrayList<>();
        if(imageList.size()>0){
            imageList.clear();
        }
        // An empty banner list produces an empty image list; the banner is still configured and
        // started.
        for (HomeNewBean.DataBean.BannerBean bean : list) {
            imageList.add(bean.getAdv_image());
        }
        LogUtils.d("图集合"+imageList.toString()+"大小："+imageList.size());
        //设置图片集合
        banner.setImages(imageList);
        banner.setDelayTime(3000);
// 设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //1广告链接 2资讯 3html网页 4跳转到详情
                if (list == null) return;
                String adv_type = list.get(position).getAdv_type();
                // adv_type "1" opens WebViewActivity with the fixed title and adv_url, and "3"
                // opens it with adv_detail under "urlhtml". Type "2" adds the news title, flag 1
                // and, when server_url has an id, that id under Contants.zixun_id. An empty url or
                // detail makes the tap do nothing.
                if (adv_type.equals("1")||adv_type.equals("2")||adv_type.equals("3")){
                    if (adv_type.equals("1")){
                        //广告
                        if (!TextUtils.isEmpty(list.get(position).getAdv_url())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "心智邦");
                            intent.putExtra("url",list.get(position).getAdv_url());
                            startActivity(intent);
                        }
                        return;
                    }
                    if (adv_type.equals("2")){
                        //资讯
                        if (!TextUtils.isEmpty(list.get(position).getAdv_url())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "资讯详情");
                            intent.putExtra("url",list.get(position).getAdv_url());
                            if (list.get(position).getServer_url()!=null&&list.get(position).getServer_url().getId()!=null){
                                intent.putExtra(Contants.zixun_id,list.get(position).getServer_url().getId());
                            }
                            intent.putExtra("flag",1);
                            startActivity(intent);
                        }
                        return;
                    }
                    if (adv_type.equals("3")){
                        //html网页
                        if (!TextUtils.isEmpty(list.get(position).getAdv_detail())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", "心智邦");
                            intent.putExtra("urlhtml",list.get(position).getAdv_detail());
                            startActivity(intent);
                        }
                        return;
                    }
                }
                // Type "4" dispatches on server_url.type. A course, article, audio or video target
                // opens its detail screen with the id under Contants.goods_id, a lecturer opens
                // TeacherActivity with Contants.lecturer_id, and an information target opens
                // InformationDetailActivity with Contants.zixun_id. Unknown types, and adv_type
                // values other than "1" to "4", do nothing.
                if (adv_type.equals("4")){
                    //跳转新页面
                    HomeNewBean.DataBean.BannerBean.ServerUrlBeanX server_url = list.get(position).getServer_url();
                    String id = list.get(position).getServer_url().getId();
                   //课程 文章 音频 视频 讲师 资讯
                    if (server_url.getType().equals("course")){
                        //课程
                        Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                        return;
                    }
                    if (server_url.getType().equals("article")){
                        //文章
                        Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                        return;
                    }
                    if (server_url.getType().equals("audio")){
                        //音频
                        Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                        return;
                    }
                    if (server_url.getType().equals("video")){
                        //视频
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id,id);
                        startActivity(intent);
                        return;
                    }
                    if (server_url.getType().equals("lecturer")){
                        //讲师
                        Intent intent = new Intent(getActivity(), TeacherActivity.class);
                        intent.putExtra(Contants.lecturer_id,id);
                        startActivity(intent);
                        return;
                    }
                    if (server_url.getType().equals("information")){
                        //资讯
                        Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                        intent.putExtra(Contants.zixun_id,id);
                        startActivity(intent);
                        return;
                    }
                }
            }
        });
        //start
        banner.start();
    }

    /**
     * No view in this file registers the fragment itself as a click listener; clicks are handled
     * by the anonymous listeners set in initView and initListener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 获取用户信息
     */
    private  void getUserInfo(){
        // Fetches api/my/info with the stored api_token. On state 0 it stores the parsed UserInfo
        // for the VIP button and shows the VIP strip unless member_class is "2". A failed request
        // or a JSON error is only logged and leaves userInfo as it was.
        DialogMaker.showProgressDialog(getActivity(),"正在加载中...",false);
        UserModel userModel= HttpUtils.readUser(getActivity());
        map.clear();
        map.put("api_token",userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/info", OkhttpRequestManager.TYPE_GET,
                map, new OkhttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        DialogMaker.dismissProgressDialog();
                        //返回的信息
                        LogUtils.i("获取用户信息",result);
                        try {
                            int state = new JSONObject(result).getInt("state");
                            if(state==0){
                                Gson gson=new Gson();
                                userInfo=gson.fromJson(result, UserInfo.class);
                                if (userInfo.getData().getMember_class().equals("2")){
                                    rl_vip.setVisibility(View.GONE);
                                }else{
                                    rl_vip.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DialogMaker.dismissProgressDialog();
                        LogUtils.i("获取用户信息",errorMsg);
                    }
                });
    }
    // banner自己写的设置图片的函数

    public class GlideImageLoader extends ImageLoader {
        /**
         * The path is cast to String because setBanner only supplies adv_image strings. Glide
         * shows default_image while loading and defaultpage_content_img if the load fails.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.defaultpage_content_img)//默认图片
                    .into(imageView);

        }

        /**
         * Supplies a plain ImageView for each banner page, which displayImage then fills.
         */
        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }
}
