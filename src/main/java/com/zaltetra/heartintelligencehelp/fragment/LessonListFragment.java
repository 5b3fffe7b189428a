/*
 * Shows a paged list of lessons from the server, filtered by three ids, and opens the detail
 * screen that matches each tapped item's type. initView binds the views and registers two
 * broadcast receivers, initListener wires pull-to-refresh, load-more and item taps, and initData
 * schedules the first load. Every load goes through requestData, which sends the current ids and
 * page number and appends the parsed rows to datas, the list the adapter shows. The page and flag
 * fields carry paging state from the refresh callbacks to the response handler. Broadcasts can
 * switch the endpoint or the filter ids, and then reset to page 1 and clear the list before a
 * delayed reload.
 */
package com.zaltetra.heartintelligencehelp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.LessonListAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonListFragment extends AppBaseFragment {

    /**
     * The filter ids start empty and are sent as query parameters on every request; the setters or
     * LessonCategoryReceiver change them.
     */
    private String class_id = "";
    private String class_second_id = "";
    private String knowledge_id = "";

    private ListView listview_lesson;
    private TwinklingRefreshLayout refreshLayout;

    private LessonListAdapter lessonListAdapter;
    /**
     * The adapter is built over this same list object, so it is only ever changed in place with
     * clear and addAll, followed by notifyDataSetChanged.
     */
    private List<LessonListBean.DataBeanX.DataBean> datas;
    /**
     * Page numbers start at 1; load-more raises the number before it requests, and a failed or
     * refused request lowers it again.
     */
    private int page = 1;
    /**
     * Set to 0 by pull-to-refresh and 1 by load-more; it is read only when an empty page beyond
     * the first arrives.
     */
    private int flag = 0;

    /**
     * Created with no Looper argument, so it runs its posts on the looper of the thread that
     * builds the fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * The path is relative, and LessonTypeReceiver switches it between the paid and free lesson
     * endpoints.
     */
    private String requestUrl = "api/lesson/goods";
    /**
     * Set by a category broadcast whose flag is absent or "0"; initData then empties the list, and
     * clears this field only when it actually schedules a load.
     */
    private boolean isClear = false;

    private View view_no_data;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    //动态注册广播
    private LessonTypeReceiver lessonTypeReceiver;
    private LessonCategoryReceiver lessonCategoryReceiver;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_list;
    }

    @Override
    public void initView(View view) {
        listview_lesson = (ListView) view.findViewById(R.id.listview_lesson);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);

        view_no_data = view.findViewById(R.id.view_no_data);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        // Gives the refresh layout its pull-down header and its load-more footer.
        refreshLayout.setHeaderView(new SinaRefreshView(getActivity()));
        refreshLayout.setBottomView(new LoadingView(getActivity()));
        //注册广播
        // The "lesson" extra selects the endpoint. Both receivers are registered on the activity
        // once, not again when the view is made again, so onDestroy must unregister them from the
        // same activity.
        if (lessonTypeReceiver == null) {
            lessonTypeReceiver = new LessonTypeReceiver();
            getActivity().registerReceiver(lessonTypeReceiver, new IntentFilter("com.zaltetra.lesson.list"));

            lessonCategoryReceiver = new LessonCategoryReceiver();
            getActivity().registerReceiver(lessonCategoryReceiver, new IntentFilter("com.zaltetra.lesson.category"));
        }

        // A view made again gets a new adapter over the new list, which initData fills.
        datas = new ArrayList<>();
        lessonListAdapter = new LessonListAdapter(getActivity(), datas);
        listview_lesson.setAdapter(lessonListAdapter);
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_second_id() {
        return class_second_id;
    }

    public void setClass_second_id(String class_second_id) {
        this.class_second_id = class_second_id;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After a 1 s delay this resets to page 1 and empties the list, and the adapter
                // shows the empty list at once. The header closes before the request goes out 500
                // ms later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flag = 0;
                        page = 1;
                        datas.clear();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestData();
                            }
                        }, 500);
                        refreshLayout.finishRefreshing();
                        if (lessonListAdapter == null)
                            return;
                        lessonListAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // After a 1 s delay this requests the next page, for example page 3 becomes 4, and
                // flag 1 marks it as load-more. If that request fails, page drops back to 3.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flag = 1;
                        page++;
                        requestData();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        listview_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap that comes too soon after the previous one, so a detail screen is
                // not opened twice.
                if (StringUtils.isFastDoubleClick())
                    return;//快速点击
                if (datas == null || datas.size() == 0)
                    return;
                //判断进入哪个详情
                String goods_type = datas.get(position).getGoods_type();
                //goods_type  商品类型 1-图书 2-文章课，3-图文课，4-音频课，5-视频课
                if (goods_type.equals("1")) {
                    //图书

                } else if (goods_type.equals("2") || goods_type.equals("4") || goods_type.equals("5")) {
                    //跳转课程详情
                    Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                    // Goods types 2, 4 and 5 share one detail screen. Every branch passes the
                    // item's group_id under the Contants.goods_id key.
                    intent.putExtra(Contants.goods_id, datas.get(position).getGroup_id());
                    startActivity(intent);
                } else if (goods_type.equals("3")) {
                    //图文课
                    String item_type = datas.get(position).getItem_type();
                    //item_type：1图，2视频，3音频
                    if (item_type.equals("1")) {
                        // For goods type 3 the target screen is chosen by item_type: 1 opens the
                        // picture screen, 2 the video screen and 3 the audio screen.
                        Intent intent = new Intent(getActivity(), TextPicDetailActivity.class);
                        intent.putExtra(Contants.goods_id, datas.get(position).getGroup_id());
                        startActivity(intent);
                    } else if (item_type.equals("2")) {
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id, datas.get(position).getGroup_id());
                        startActivity(intent);
                    } else if (item_type.equals("3")) {
                        Intent intent = new Intent(getActivity(), MusicVideoDetailActivity.class);
                        intent.putExtra(Contants.goods_id, datas.get(position).getGroup_id());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // A category broadcast sets isClear, so rows from the old filter are dropped before
        // reloading.
        if (isClear) {
            datas.clear();
        }
        page = 1;
        class_id = getClass_id();
        class_second_id = getClass_second_id();
        knowledge_id = getKnowledge_id();

        // After 2 s, and then a further 500 ms, this loads only if the list is still empty. A list
        // already filled by a broadcast-triggered load is therefore not loaded twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (datas.size() != 0) return;
                mHandler.postDelayed(LOAD_DATA, 500);
                isClear = false;
            }
        }, 2000);
    }

    /**
     * One shared runnable is posted by initData and both receivers. It skips the request when the
     * activity is gone or finishing, because requestData needs getActivity for its dialog and
     * toasts.
     */
    private Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            requestData();
        }
    };

    /**
     * 请求
     */
    private void requestData() {
        DialogMaker.showProgressDialog(getActivity(), "正在加载中...", false);
        // The map is shared and comes from the base class, so it is cleared first to keep
        // parameters from an earlier request out of this one.
        map.clear();
        map.put("class_id", class_id);
        map.put("knowledge_id", knowledge_id);
        map.put("class_second_id", class_second_id);
        map.put("page", String.valueOf(page));
        LogUtils.i("参数", map.toString());
        LogUtils.i("课程列表", map.toString());
        // The ids and the page go out as GET query parameters on whichever endpoint requestUrl
        // currently holds.
        okhttpRequestManager.requestAsyn(requestUrl, OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("课程列表" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A state of 0 means success. If the field is missing, getInt throws and the
                    // catch below shows the data-error toast.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        //成功
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto LessonListBean, and the rows sit in the
                        // nested data.data array.
                        LessonListBean lessonListBean = gson.fromJson(result, LessonListBean.class);
                        List<LessonListBean.DataBeanX.DataBean> data = lessonListBean.getData().getData();
                        // Any non-empty page turns load-more back on, which undoes an earlier
                        // end-of-list, and appends its rows after the existing ones.
                        if (data.size() != 0) {
                            refreshLayout.setEnableLoadmore(true);
                            view_no_data.setVisibility(View.GONE);
                            listview_lesson.setVisibility(View.VISIBLE);
                            datas.addAll(data);
                            if (lessonListAdapter != null)
                                lessonListAdapter.notifyDataSetChanged();
                        } else {
                            //没有数据
                            if (page == 1) {
                                // An empty first page means the filter has no lessons, so the
                                // no-data view replaces the list and load-more is turned off.
                                view_no_data.setVisibility(View.VISIBLE);
                                listview_lesson.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                // An empty later page turns load-more off only on the load-more
                                // path. For example, page 4 returning nothing after three full
                                // pages stops further loading and keeps those rows visible.
                                if (flag == 1) {
                                    //没有更多数据
                                    refreshLayout.setEnableLoadmore(false);
                                }
                                view_no_data.setVisibility(View.GONE);
                                listview_lesson.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A nonzero state shows the server's "msg" and leaves the list as it was;
                        // a refused load-more asks for the same page next time.
                        ToastUtils.showToast(getActivity(), jsonObject.getString("msg"));
                        if (page > 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks state or msg, shows this toast.
                    ToastUtils.showToast(getActivity(), "课程列表数据异常");
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("课程列表", errorMsg);
                // A failed load-more keeps the rows and asks for the same page next time; a failed
                // first page replaces the list with the no-data view.
                if (page > 1) {
                    page--;
                } else {
                    view_no_data.setVisibility(View.VISIBLE);
                    listview_lesson.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    //内部类，动态注册广播LessonTypeReceiver
    class LessonTypeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Values other than "list" and "free" keep the current endpoint, but the list is still
            // reset and reloaded.
            String lesson = intent.getStringExtra("lesson");
            if (lesson.equals("list")) {
                requestUrl = "api/lesson/goods";
            } else if (lesson.equals("free")) {
                requestUrl = "api/lesson/free";
            }
            // The reload restarts from page 1 on the new endpoint and shows an empty list until
            // the reply arrives.
            page = 1;
            datas.clear();
            mHandler.postDelayed(LOAD_DATA, 500);
            if (lessonListAdapter == null)
                return;
            lessonListAdapter.notifyDataSetChanged();
        }
    }

    //内部类，动态注册广播LessonCategoryReceiver
    class LessonCategoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These ids replace the current filter. An extra that is missing from the broadcast
            // becomes null and is then sent as such.
            class_id = intent.getStringExtra("class_id");
            class_second_id = intent.getStringExtra("class_second_id");
            knowledge_id = intent.getStringExtra("knowledge_id");
            setClass_id(class_id);
            setClass_second_id(class_second_id);
            setKnowledge_id(knowledge_id);
            String flag = intent.getStringExtra("flag");
            // A flag that is absent or "0" clears the list and reloads now. Any other value only
            // stores the ids, which the next refresh or initData then uses.
            if (flag == null || flag.equals("0")) {
                isClear = true;
                page = 1;
                datas.clear();
                mHandler.postDelayed(LOAD_DATA, 500);
            }
            if (lessonListAdapter == null)
                return;
            lessonListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are created together in initView, so a null type receiver means nothing
        // was registered on the activity.
        if (lessonTypeReceiver == null)
            return;
        getActivity().unregisterReceiver(lessonTypeReceiver);
        if (lessonCategoryReceiver == null)
            return;
        getActivity().unregisterReceiver(lessonCategoryReceiver);
    }
}
