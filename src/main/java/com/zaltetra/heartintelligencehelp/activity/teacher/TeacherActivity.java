/*
 * Loads a lecturer's profile once in initData and keeps it in data, the one piece of state that
 * the follow button, showFocus and the follow requests all read. requestData fills the header, the
 * follow button and the lesson list from a single api/lecturer/index reply. A tap on the button
 * passes the login and loaded-data checks, then calls attention, which posts to focus or unfocus
 * and updates data and the button only on state 0. A tap on a lesson row picks the detail screen
 * from the row's type fields.
 */
package com.zaltetra.heartintelligencehelp.activity.teacher;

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
import com.zaltetra.heartintelligencehelp.beannew.TeacherMainBean;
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
 * 老师主页: the lecturer named by Contants.lecturer_id (api/lecturer/index) with the user's follow
 * state and their lessons; follow / unfollow by api/lecturer/focus and unfocus.
 */
public class TeacherActivity extends BaseActivity {

    private String lecturer_id;
    /**
     * Null until the first successful index reply. The follow tap returns early while it is null;
     * attention and showFocus read it without a check.
     */
    private TeacherMainBean.DataBean data;
    private CircleImageView iv_teacher_photo;
    private TextView tv_teacher_name;
    private TextView tv_teacher_desc;
    private TextView tv_attention;
    private RecyclerView recycle_view;
    private CommentAdapter<PracticeBean.DataBeanX.DataBean> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher;
    }

    @Override
    public void initview() {
        setTitle(this, "老师主页");
        iv_teacher_photo = (CircleImageView) findViewById(R.id.iv_teacher_photo);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_teacher_desc = (TextView) findViewById(R.id.tv_teacher_desc);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts with no rows; setNewData fills it when the index reply arrives.
        adapter = new CommentAdapter<PracticeBean.DataBeanX.DataBean>(R.layout.item_layout_practice, null) {
            @Override
            public void setViewData(BaseViewHolder holder, PracticeBean.DataBeanX.DataBean item, int position) {
                holder.setRuideImageView(R.id.item_iv_icon, item.getGoods_cover2(), mContext);
                holder.setText(R.id.item_tv_title, item.getGoods_name());
                holder.setText(R.id.item_tv_content, item.getGoods_desc());
                holder.setText(R.id.item_tv_teacher, item.getLecturer_name());
                // For example, a subscribe_num of 12 shows as 12人学习.
                holder.setText(R.id.tv_study_number, item.getSubscribe_num() + "人学习");
            }

            @Override
            public void setEvent(BaseViewHolder holder, final PracticeBean.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap that comes too quickly is ignored, so one tap opens one
                        // detail screen.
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
        // Stays null for any goods_type not listed, and for goods_type 3 with an item_type other
        // than 1 to 3; in those cases nothing opens.
        Class<?> target = null;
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
            // The detail screen receives the row's group_id under the goods_id key.
            intent.putExtra(Contants.goods_id, item.getGroup_id());
            startActivity(intent);
        }
    }

    @Override
    public void initListener() {
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                // A signed-out user is sent to the login screen instead of making a follow
                // request.
                if (!HttpUtils.readUser(mContext).islogin) {
                    jumpToActivity(mContext, LoginActivity.class);
                    return;
                }
                // Until the index reply has arrived there is no follow state to toggle, so the tap
                // does nothing.
                if (data == null) {
                    return;
                }
                // "1" means the user already follows the lecturer, so the tap unfollows.
                attention(!data.getUserFocus().equals("1"));
            }
        });
    }

    @Override
    public void initData() {
        lecturer_id = getIntent().getStringExtra(Contants.lecturer_id);
        requestData();
    }

    private void showFocus() {
        // Reads data without a null check, so it is called only after data has been set from a
        // successful reply.
        if (data.getUserFocus().equals("1")) {
            tv_attention.setText("已关注");
            tv_attention.setBackgroundResource(R.drawable.shape_attention_gray);
            tv_attention.setTextColor(getResources().getColor(R.color.attention));
        } else {
            tv_attention.setText("+关注");
            tv_attention.setBackgroundResource(R.drawable.shape_attention_pre);
            tv_attention.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    //老师主页
    private void requestData() {
        UserModel userModel = HttpUtils.readUser(mContext);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // map is the shared request map, also used by attention, so it is cleared to drop keys
        // from any earlier request.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("lecturer_id", lecturer_id);
        okhttpRequestManager.requestAsyn("api/lecturer/index", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("老师主页：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        // The reply is parsed twice: once as a JSONObject for state and msg, then
                        // whole into TeacherMainBean for the fields.
                        data = JsonUtils.parse(result, TeacherMainBean.class).getData();
                        ImageLoaderUtil.loadHeadImg(iv_teacher_photo, data.getLecturer_avatar());
                        tv_teacher_name.setText(data.getLecturer_name());
                        tv_teacher_desc.setText(data.getLecturer_desc());
                        showFocus();
                        // Replaces the adapter's rows with the lessons from this reply.
                        adapter.setNewData(data.getLessons());
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no state shows this toast; the dialog is
                    // already closed.
                    ToastUtils.showToast(mContext, "老师主页数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("老师主页", errorMsg);
            }
        });
    }

    /** 关注 (focus true) or 取消关注 the lecturer; the button changes only when the server agrees. */
    private void attention(final boolean focus) {
        DialogMaker.showProgressDialog(this, focus ? "正在关注中..." : "正在取消关注中...", false);
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        // Sends the lecturer id from the loaded reply, not the one from the intent.
        map.put("lecturer_id", data.getLecturer_id());
        // The path follows from focus. For example, a tap while userFocus is 0 calls
        // attention(true) and posts to api/lecturer/focus.
        okhttpRequestManager.requestAsyn(focus ? "api/lecturer/focus" : "api/lecturer/unfocus", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("关注", result);
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("state") == 0) {
                        // Sets the local state to the requested value rather than reading it back,
                        // then redraws the button. For example, after a successful unfocus,
                        // userFocus becomes 0 and the button reads +关注.
                        data.setUserFocus(focus ? "1" : "0");
                        showFocus();
                        ToastUtils.showToast(mContext, focus ? "关注成功" : "取消关注成功");
                    } else {
                        // On a refusal, the state and button stay as they were and the server's
                        // msg is shown.
                        ToastUtils.showToast(mContext, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("关注失败", errorMsg);
                // A failed request only logs and closes the dialog; the button keeps its old
                // state.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
