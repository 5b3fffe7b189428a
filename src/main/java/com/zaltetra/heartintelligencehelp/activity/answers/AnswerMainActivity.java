/*
 * Runs two independent requests from initData: one fills the master's header and stores the parsed
 * master in data, and the other fills the lesson list. The ask button depends on data, so it does
 * nothing until the header request succeeds. After that it sends the master's id and price to
 * AskProblemSingleActivity, or sends a logged-out user to LoginActivity. Lesson rows route through
 * openLesson, which picks a detail page from the item's goods and item types. Both requests use
 * the inherited map, and each clears it first.
 */
package com.zaltetra.heartintelligencehelp.activity.answers;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.MasterInfoBean;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.PracticeBean;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

/**
 * 答主主页: the master named by "master_id" (api/master/homePage) and their lessons
 * (api/master/homeMyLessons); "ask" opens AskProblemSingleActivity.
 */
public class AnswerMainActivity extends BaseActivity {

    private String master_id;
    /**
     * Master from the last successful homePage response; it stays null until then, which the ask
     * button checks.
     */
    private MasterInfoBean.DataBean data;
    private CircleImageView iv_master_photo;
    private TextView tv_master_name;
    private TextView tv_master_title;
    private TextView tv_master_introduce;
    private TextView tv_answer_num;
    private TextView tv_agree_num;
    private TextView tv_ask;
    private RecyclerView recycle_view;
    /**
     * Lesson rows; the adapter is created empty and filled from api/master/homeMyLessons.
     */
    private CommentAdapter<PracticeBean.DataBeanX.DataBean> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_answer_main;
    }

    @Override
    public void initview() {
        setTitle(this, "答主主页");
        iv_master_photo = (CircleImageView) findViewById(R.id.iv_master_photo);
        tv_master_name = (TextView) findViewById(R.id.tv_master_name);
        tv_master_title = (TextView) findViewById(R.id.tv_master_title);
        tv_master_introduce = (TextView) findViewById(R.id.tv_master_introduce);
        tv_answer_num = (TextView) findViewById(R.id.tv_answer_num);
        tv_agree_num = (TextView) findViewById(R.id.tv_agree_num);
        tv_ask = (TextView) findViewById(R.id.tv_ask);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentAdapter<PracticeBean.DataBeanX.DataBean>(R.layout.item_layout_practice, null) {
            @Override
            public void setViewData(BaseViewHolder holder, PracticeBean.DataBeanX.DataBean item, int position) {
                holder.setRuideImageView(R.id.item_iv_icon, item.getGoods_cover2(), mContext);
                holder.setText(R.id.item_tv_title, item.getGoods_name());
                holder.setText(R.id.item_tv_content, item.getGoods_desc());
                holder.setText(R.id.item_tv_teacher, item.getLecturer_name());
                // Learner count with a suffix; for example, 12 becomes "12人学习".
                holder.setText(R.id.tv_study_number, item.getSubscribe_num() + "人学习");
            }

            @Override
            public void setEvent(BaseViewHolder holder, final PracticeBean.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeat taps are dropped so that a row does not open its page twice.
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        openLesson(item);
                    }
                });
            }
        };
        recycle_view.setAdapter(adapter);
    }

    /** goods_type 2, 4, 5 open the lesson page, 3 the page of its item_type; 1 opens nothing. */
    private void openLesson(PracticeBean.DataBeanX.DataBean item) {
        // Stays null for any type combination not matched below, and then nothing opens.
        Class<?> target = null;
        // Types are compared as strings; for example, goods_type "4" opens the lesson page
        // whatever its item_type is.
        if (item.getGoods_type().equals("2") || item.getGoods_type().equals("4") || item.getGoods_type().equals("5")) {
            target = LessonDetailActivity.class;
        } else if (item.getGoods_type().equals("3")) {
            //文章 1 视频 2 语音 3
            if (item.getItem_type().equals("1")) {
                target = TextPicDetailActivity.class;
            } else if (item.getItem_type().equals("2")) {
                target = VideoDetailActivity.class;
            } else if (item.getItem_type().equals("3")) {
                target = MusicVideoDetailActivity.class;
            }
        }
        if (target != null) {
            Intent intent = new Intent(mContext, target);
            // Every target gets the item's group_id as its Contants.goods_id extra; for example,
            // goods_type "3" with item_type "2" opens VideoDetailActivity with that group_id.
            intent.putExtra(Contants.goods_id, item.getGroup_id());
            startActivity(intent);
        }
    }

    @Override
    public void initListener() {
        tv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the master loads are ignored, because the id and price come from
                // data.
                if (data == null) {
                    return;
                }
                // Login is read fresh on each tap, so a user who signs in and comes back can ask
                // without a reload.
                if (HttpUtils.readUser(mContext).islogin) {
                    Intent intent = new Intent(mContext, AskProblemSingleActivity.class);
                    // The id comes from the response, not from the master_id extra. It goes with
                    // the price that the next screen shows first.
                    intent.putExtra("master_id", data.getId());
                    intent.putExtra("price", data.getPrice());
                    startActivity(intent);
                } else {
                    jumpToActivity(mContext, LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void initData() {
        master_id = getIntent().getStringExtra("master_id");
        // Both requests start back to back and may finish in either order; each one touches only
        // its own views.
        requestMaster();
        requestLessons();
    }

    //答主信息
    private void requestMaster() {
        UserModel userModel = HttpUtils.readUser(mContext);
        // Only the master request shows the progress dialog. Both of its callbacks dismiss it
        // before parsing, so a parse error cannot leave it on screen.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("master_id", master_id);
        okhttpRequestManager.requestAsyn("api/master/homePage", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("答主主页：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        data = JsonUtils.parse(result, MasterInfoBean.class).getData();
                        ImageLoaderUtil.loadHeadImg(iv_master_photo, data.getMember_avatar());
                        tv_master_name.setText(data.getMember_name());
                        tv_master_title.setText(data.getTitle());
                        tv_master_introduce.setText(data.getIntroduction());
                        // Counts are shown with their labels; for example, 8 answers read "8回答".
                        tv_answer_num.setText(data.getAnswered_count() + "回答");
                        tv_agree_num.setText(data.getAgree_count() + "认同");
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "答主主页数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("答主主页", errorMsg);
            }
        });
    }

    //答主的课程
    private void requestLessons() {
        map.clear();
        // The lesson request sends only master_id, without api_token.
        map.put("master_id", master_id);
        okhttpRequestManager.requestAsyn("api/master/homeMyLessons", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("答主课程：" + result);
                try {
                    if (new JSONObject(result).getInt("state") == 0) {
                        // The response data is a page object whose inner data is the lesson list;
                        // a non-zero state leaves the list empty without a message.
                        adapter.setNewData(JsonUtils.parse(result, PracticeBean.class).getData().getData());
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "答主课程数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure is only logged, and the list stays as it was.
                LogUtils.i("答主课程", errorMsg);
            }
        });
    }
}
