/*
 * Lists a lesson's first page of reviews with their score under a header that opens the full
 * review list. The host must be a LessonDetailActivity, whose goods_id feeds both the request and
 * the click. initView must have run before initListener and initData, because both use the views
 * it finds. A reply with state 0 replaces the list and refreshes the no-data view and the pager
 * height; any other state shows the reply's msg as a toast.
 */
package com.zaltetra.heartintelligencehelp.fragment.lessondetail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.CommentListActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.CommentListAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.CommentBean;
import com.zaltetra.heartintelligencehelp.model.CommentListBean;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The 圈子 tab of LessonDetailActivity: the first page of the lesson's reviews (api/evaluate/lesson)
 * under a header with the score, which opens CommentListActivity for all of them. It loads whenever
 * its view is built, so MyFragmetPagerAdapter.update reloads it after a new review.
 */
public class LessonCircleFragment extends AppBaseFragment {

    private LinearLayout ll_comment;
    private TextView tv_comment_percent;
    private MyListView listview_comment;
    private View view_no_data;
    /**
     * The adapter is built on this list, so later loads change it in place and notify it instead
     * of making a new adapter.
     */
    private final List<CommentBean> commentList = new ArrayList<>();
    private CommentListAdapter commentListAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_circle;
    }

    @Override
    public void initView(View rootView) {
        ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        tv_comment_percent = (TextView) rootView.findViewById(R.id.tv_comment_percent);
        listview_comment = (MyListView) rootView.findViewById(R.id.listview_comment);
        view_no_data = rootView.findViewById(R.id.view_no_data);
        commentListAdapter = new CommentListAdapter(mContext, commentList);
        listview_comment.setAdapter(commentListAdapter);
    }

    @Override
    public void initListener() {
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap is dropped so the review list does not open twice.
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, CommentListActivity.class);
                // The cast throws if the fragment sits in any other activity.
                intent.putExtra(Contants.goods_id, ((LessonDetailActivity) getActivity()).goods_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // map is inherited, so it is cleared first to drop keys left by an earlier request.
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("course_id", ((LessonDetailActivity) getActivity()).goods_id);
        // Only page 1 is requested, so the tab shows at most one page.
        map.put("page", "1");
        okhttpRequestManager.requestAsyn("api/evaluate/lesson", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("课程评价", result);
                // The reply can arrive after the fragment is detached; with no activity there is
                // nothing to update, so it returns.
                LessonDetailActivity activity = (LessonDetailActivity) getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // state 0 is success; getInt throws JSONException when state is missing or
                    // cannot be read as an int, and the catch below only prints it.
                    if (jsonObject.getInt("state") == 0) {
                        CommentListBean.DataBean data = new Gson().fromJson(result, CommentListBean.class).getData();
                        tv_comment_percent.setText(data.getEval_score());
                        // Replaced, not appended: a reload answers for the same first page.
                        commentList.clear();
                        commentList.addAll(data.getData());
                        commentListAdapter.notifyDataSetChanged();
                        // For example, a reply with zero reviews leaves the list empty and shows
                        // the no-data view, while three reviews hide it.
                        view_no_data.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
                        // The pager's height is recomputed for its current page because the list
                        // just changed size.
                        activity.view_pager_lesson.resetHeight(activity.view_pager_lesson.getCurrentItem());
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("课程评价", errorMsg);
                // A failure only shows the no-data view and leaves any reviews from an earlier
                // load in the list.
                if (getActivity() != null) {
                    view_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
