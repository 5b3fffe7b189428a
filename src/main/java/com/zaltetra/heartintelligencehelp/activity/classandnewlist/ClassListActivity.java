/*
 * Loads one class's lessons once in initData and shows them in a ListView. The list is backed by
 * the datas list, which the adapter shares. On success datas is refilled in place and the adapter
 * is notified. The LoadingLayout switches between content and its empty view on every outcome,
 * including a server error, bad JSON and a failed request.
 */
package com.zaltetra.heartintelligencehelp.activity.classandnewlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.my.MyLessonActivity;
import com.zaltetra.heartintelligencehelp.adapter.LessonListAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多课程: The lessons of one class (api/recommend/getLessons), opened with "class_id" from the
 * detail screens' recommended lessons; rows as in the course list, a row opens the lesson's detail.
 */
public class ClassListActivity extends BaseActivity {

    private String class_id;
    private LoadingLayout loading;
    /**
     * The adapter is built on this same list, so it is never replaced, only cleared and refilled.
     */
    private final List<LessonListBean.DataBeanX.DataBean> datas = new ArrayList<>();
    private LessonListAdapter lessonListAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_list;
    }

    @Override
    public void initview() {
        setTitle(this, "更多课程");
        loading = (LoadingLayout) findViewById(R.id.loading);
        ListView listview_lesson = (ListView) findViewById(R.id.listview_lesson);
        lessonListAdapter = new LessonListAdapter(this, datas);
        listview_lesson.setAdapter(lessonListAdapter);
        listview_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (StringUtils.isFastDoubleClick()) return;
                // The tapped row's position indexes straight into datas, the list the adapter
                // draws.
                MyLessonActivity.toDetail(ClassListActivity.this, datas.get(position));
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The class id from the intent is the only request parameter.
        class_id = getIntent().getStringExtra("class_id");
        requestData();
    }

    private void requestData() {
        // The map is shared with other requests made through the base class, so it is cleared
        // before the class id is added.
        map.clear();
        map.put("class_id", class_id);
        okhttpRequestManager.requestAsyn("api/recommend/getLessons", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("更多课程" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // Clearing before addAll makes a repeated load replace the rows instead of
                        // appending to them.
                        datas.clear();
                        datas.addAll(JsonUtils.parse(result, LessonListBean.class).getData().getData());
                        lessonListAdapter.notifyDataSetChanged();
                        // An empty result shows the empty view instead of a blank list.
                        if (datas.size() == 0) {
                            loading.showEmpty();
                        } else {
                            loading.showContent();
                        }
                    } else {
                        // A non-zero state shows the server's msg, then falls back to the empty
                        // view.
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    // Unreadable JSON is not reported to the user; the screen just shows the empty
                    // view.
                    loading.showEmpty();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("更多课程", errorMsg);
                // A failed request is only logged and shows the empty view.
                loading.showEmpty();
            }
        });
    }
}
