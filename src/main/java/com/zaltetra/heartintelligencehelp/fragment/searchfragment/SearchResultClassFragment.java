/*
 * Shows the course results of a keyword search as a paged list with pull-to-refresh. A
 * SearchEventBeanAll from EventBus with position 2 stores the keyword and asks for page 1.
 * Pull-to-refresh asks for page 1 again, and the adapter's load-more listener asks for the next
 * page. Each request posts the token, keyword and page to the lesson search endpoint; the callback
 * then replaces the rows on a refresh or appends them on a load-more. The page counter mPage is
 * shared by all three paths, and a tapped row opens a detail screen chosen by its goods type and
 * item type.
 */
package com.zaltetra.heartintelligencehelp.fragment.searchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.SearchAllBean;
import com.zaltetra.heartintelligencehelp.model.SearchEventBeanAll;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.List;

import layout.LoadingLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

public class SearchResultClassFragment extends AppBaseFragment {


    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    /**
     * Holds the course rows. It is created in initView and read by the refresh listener, the
     * load-more listener and the response callback, so those need initView to have run first.
     */
    CommentAdapter<SearchAllBean.DataBeanX.CourseBean.DataBean> commentAdapter;
    /**
     * The last keyword received from a search event; pull-to-refresh and load-more send it again
     * so every page belongs to the same search.
     */
    String keySearch = "";
    /**
     * The number of the most recently requested page, starting at 1. Load-more raises it before
     * sending, and a refused or failed load-more lowers it again. For example, if the request for
     * page 3 fails, mPage goes back to 2 and the next scroll asks for page 3 again.
     */
    int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets getSearchMsg receive search events for the fragment's whole
        // lifetime; the matching unregister in onDestroy stops deliveries to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResId() {return R.layout.fragment_search_result_class;}

    @Override
    public void initView(View view) {
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) view.findViewById(R.id.my_loading);
        recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while page 1 is fetched again, and the page counter
                // restarts at 1 for the new first page.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                reuquestData(keySearch,mPage,true);
            }
        });
        // The adapter starts with no data; rows arrive through setNewData or addData in the
        // request callback.
        commentAdapter = new CommentAdapter<SearchAllBean.DataBeanX.CourseBean.DataBean>(R.layout.item_listview_lesson_search, null) {
            @Override
            public void setViewData(BaseViewHolder holder, SearchAllBean.DataBeanX.CourseBean.DataBean item, int position) {
                holder.setGlideImageView(R.id.iv_lesson_logo,item.getGroup_cover(), mContext);
                holder.setText(R.id.tv_lesson_name,item.getGroup_name());
                holder.setText(R.id.tv_teacher_name,item.getLecturer_name());
                holder.setText(R.id.tv_teacher_introuce,item.getLecturer_duty());
                holder.setText(R.id.tv_study_person_num,item.getSubscribe_num()+"人在学");
                // Goods type 2 is labelled as a series. Type 3 is a single lesson whose label
                // depends on item type (1 text and images, 2 video, 3 audio). Other types show no
                // label.
                holder.setText(R.id.tv_lesson_isFree,"");
                if(item.getGoods_type().equals("2")){
                    holder.setText(R.id.tv_lesson_isFree,"系列课");
                }
                if(item.getGoods_type().equals("3")){
                    if(item.getItem_type().equals("1")){
                        holder.setText(R.id.tv_lesson_isFree,"单课(图文)");
                    }
                    if(item.getItem_type().equals("2")){
                        holder.setText(R.id.tv_lesson_isFree,"单课(视频)");
                    }
                    if(item.getItem_type().equals("3")){
                        holder.setText(R.id.tv_lesson_isFree,"单课(音频)");
                    }
                }
                // This shows up to three tags (the first three of more) and hides the unused tag
                // views, so recycled rows do not keep labels from earlier items.
                List<String> title = item.getLabel();
                if(title.size()==0){
                    holder.setVisibleGone(R.id.tv_biaoqian_1,false);
                    holder.setVisibleGone(R.id.tv_biaoqian_2,false);
                    holder.setVisibleGone(R.id.tv_biaoqian_3,false);
                }else if(title.size()==1){
                    holder.setVisibleGone(R.id.tv_biaoqian_1,true);
                    holder.setVisibleGone(R.id.tv_biaoqian_2,false);
                    holder.setVisibleGone(R.id.tv_biaoqian_3,false);
                    holder.setText(R.id.tv_biaoqian_1,title.get(0));
                }else if(title.size()==2){
                    holder.setVisibleGone(R.id.tv_biaoqian_1,true);
                    holder.setVisibleGone(R.id.tv_biaoqian_2,true);
                    holder.setVisibleGone(R.id.tv_biaoqian_3,false);
                    holder.setText(R.id.tv_biaoqian_1,title.get(0));
                    holder.setText(R.id.tv_biaoqian_2,title.get(1));
                }else if(title.size()>=3){
                    holder.setVisibleGone(R.id.tv_biaoqian_1,true);
                    holder.setVisibleGone(R.id.tv_biaoqian_2,true);
                    holder.setVisibleGone(R.id.tv_biaoqian_3,true);
                    holder.setText(R.id.tv_biaoqian_1,title.get(0));
                    holder.setText(R.id.tv_biaoqian_2,title.get(1));
                    holder.setText(R.id.tv_biaoqian_3,title.get(2));
                }
            }

            @Override
            public void setEvent(BaseViewHolder holder, SearchAllBean.DataBeanX.CourseBean.DataBean item, int position) {
                // The listener reads the item it was bound with, so each row opens the detail
                // screen for its own group id.
                holder.setOnClickListener(R.id.ll_to_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isFastDoubleClick reports true, the tap is dropped before any
                        // screen is started.
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        if(item==null){
                            return;
                        }
                        // Goods type 1 opens nothing; types 2, 4 and 5 open the lesson screen;
                        // type 3 picks a screen by item type; any other value opens nothing. Every
                        // screen gets the group id under Contants.goods_id. For example, goods
                        // type 3 with item type 2 opens VideoDetailActivity.
                        String goods_type = item.getGoods_type();
                        if(goods_type.equals("1")){
                            //类型1不跳转
                        }else if(goods_type.equals("2")||item.getGoods_type().equals("4")||item.getGoods_type().equals("5")){
                            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                            intent.putExtra(Contants.goods_id,item.getGroup_id());
                            startActivity(intent);
                        }else if(goods_type.equals("3")){
                            String item_type = item.getItem_type();
                            //1：图文，2：视频，3：音频
                            if(item_type.equals("1")){
                                Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                                intent.putExtra(Contants.goods_id,item.getGroup_id());
                                startActivity(intent);
                            }else if(item_type.equals("2")){
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id,item.getGroup_id());
                                startActivity(intent);
                            }else if(item_type.equals("3")){
                                Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                                intent.putExtra(Contants.goods_id,item.getGroup_id());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);

        // The page counter is raised before the request, so after page 1 the first load-more asks
        // for page 2.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                commentAdapter.setEnableLoadMore(true);
                reuquestData(keySearch,mPage,false);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }


    @Subscribe
    public void  getSearchMsg(SearchEventBeanAll beanAll){
        // Events with any other position are ignored by this fragment.
        if(beanAll.getCurrent_position() == 2){
            // The loading view stays up until the response callback calls showContent or
            // showEmpty.
            loading.showLoading();
            mPage=1;
            // The keyword is stored so that later refreshes and load-mores repeat this search.
            keySearch = beanAll.getKey_string();
            reuquestData(beanAll.getKey_string(),mPage,true);
        }
    }


    private void reuquestData(String key, int page, final boolean isRefresh) {
        // readUser supplies the api_token. The shared map is cleared first so that parameters from
        // an earlier request are not sent again.
        final UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("k",key);
        map.put("page", String.valueOf(page));
        // Sends api_token, k and page as a form POST; isRefresh decides whether the callback
        // replaces the rows or appends to them.
        okhttpRequestManager.requestAsyn("api/lesson/search", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Every success response stops the refresh spinner and shows the content view
                // before any parsing. A non-zero state therefore still leaves the existing list on
                // screen.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("课程的搜索结果"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // Only state 0 changes the list. Any other state leaves the current rows as
                    // they are; a refused load-more asks for the same page next time.
                    if(state==0){
                        // The body is parsed twice: once as a JSONObject just to read state, and
                        // again into SearchAllBean to get the course rows.
                        SearchAllBean bean = JsonUtils.parse(result, SearchAllBean.class);
                        if(isRefresh){//下拉刷新
                            mPage=1;
                            // When page 1 is empty, the list is cleared and the empty image
                            // replaces it.
                            if(bean.getData().getCourse().getData().size()==0){
                                commentAdapter.setNewData(null);
                                if(loading!=null){
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            }else{
                                // Footers are removed before new rows are set, so an end-of-list
                                // footer added by an earlier exhausted load-more does not stay
                                // under the results of a fresh search.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getCourse().getData());
                            }
                        }else{//上拉加载
                            // A page with rows is appended, and loadMoreComplete lets the adapter
                            // request the next one. An empty page instead adds the end footer and
                            // turns load-more off. For example, if page 4 returns no rows, the
                            // footer appears and no page 5 request is made.
                            if (bean.getData().getCourse().getData().size()>0){
                                commentAdapter.addData(bean.getData().getCourse().getData());
                            }
                            if(bean.getData().getCourse().getData().size()<=0){
                                // Inflating against the RecyclerView's parent without attaching
                                // gives the footer layout parameters from that parent without
                                // adding it there.
                                View footer=LayoutInflater.from(mContext).inflate(R.layout.footterview,(ViewGroup)recycle_view.getParent(),false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            }else{
                                commentAdapter.loadMoreComplete();
                            }
                        }

                    }else if(!isRefresh){
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }catch (JSONException e){
                    // A body that is not valid JSON, or that has no integer state, shows a toast;
                    // a load-more is rolled back the same way as a refused state.
                    ToastUtils.showToast(mContext,"服务器数据异常");
                    if(!isRefresh){
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("课程的搜索结果",errorMsg);
                // The refresh spinner stops on failure just as it does on success.
                swipe_layout.setRefreshing(false);
                // A failed load-more keeps the rows and asks for the same page next time; a failed
                // search shows the empty image.
                if(!isRefresh){
                    mPage--;
                    commentAdapter.loadMoreComplete();
                }else if(loading!=null){
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }
}
