/*
 * Shows the signed-in user's profile summary on the "mine" tab and sends taps on its rows to the
 * matching screens. initView binds every widget, and initListener wires them, so initView must run
 * first. Most listeners re-read the stored user on each tap, drop rapid repeat taps, and open
 * either the target screen or LoginActivity. Profile data comes from getUserInfo, which initData
 * calls for logged-in users and onResume calls every time. On a response with state 0 it fills the
 * views and stores the parsed userInfo, which the VIP row later reads to choose a screen.
 */
package com.zaltetra.heartintelligencehelp.myfg.minefragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.MyActivteActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.MyAnswersActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.my.MyAttentionActivity;
import com.zaltetra.heartintelligencehelp.activity.my.MyCollectActivity;
import com.zaltetra.heartintelligencehelp.activity.my.MyLessonActivity;
import com.zaltetra.heartintelligencehelp.activity.my.PersonCenterActivity;
import com.zaltetra.heartintelligencehelp.activity.my.SettingActivity;
import com.zaltetra.heartintelligencehelp.activity.my.StudyQualificationActivity;
import com.zaltetra.heartintelligencehelp.activity.my.account.AccountActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipBuyedActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTogether;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.newactivity.InviteFriendsActivity;
import com.zaltetra.heartintelligencehelp.newactivity.MyTeamActivity;
import com.zaltetra.heartintelligencehelp.utils.DateUtils;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.MyTextUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.DragView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//我的Fragment
public class MineNewFragment extends AppBaseFragment {
    /**
     * Overwritten by each login-checked listener and by initData with a fresh HttpUtils.readUser
     * result, so a login or logout made on another screen is seen on the next tap.
     */
    private UserModel userModel;
    TextView tv_mine_name;
    TextView tv_account;
    TextView tv_open_vip;
    TextView tv_my_team;
    TextView tv_my_class;
    TextView tv_my_answer;
    TextView tv_integral;
    TextView tv_more_sever;
    TextView tv_look_history;
    TextView tv_my_collect;
    TextView tv_my_attion;
    TextView tv_my_activity;
    TextView tv_study_qualifications;
    TextView tv_my_rank;
    TextView tv_level;
    TextView tv_medal;
    TextView tv_studied_number;
    TextView tv_studied_time_hour;
    TextView tv_studied_time_day;
    RelativeLayout rl_together_work;
    RelativeLayout rl_open_vip;
    ImageView iv_mine_icon;
    ImageView iv_is_vip;
    ImageView iv_setting;
    DragView iv_invite_friend;
    /**
     * Stays null until the first response with state 0. Each later success replaces it, and
     * failures leave the previous value in place.
     */
    private UserInfo userInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine_new2;
    }

    @Override
    public void initView(View view) {
        // Every id looked up here must exist in fragment_mine_new2, because initListener and
        // getUserInfo call methods on these fields directly.
        tv_integral = view.findViewById(R.id.tv_integral);
        tv_my_team = view.findViewById(R.id.tv_my_team);
        iv_mine_icon = view.findViewById(R.id.iv_mine_icon);
        iv_is_vip = view.findViewById(R.id.iv_is_vip);
        tv_mine_name = view.findViewById(R.id.tv_mine_name);
        iv_setting = view.findViewById(R.id.iv_setting);
        rl_open_vip = view.findViewById(R.id.rl_open_vip);
        tv_account = view.findViewById(R.id.tv_account);
        tv_my_class = view.findViewById(R.id.tv_my_class);
        rl_together_work = view.findViewById(R.id.rl_together_work);
        tv_my_answer = view.findViewById(R.id.tv_my_answer);
        tv_look_history = view.findViewById(R.id.tv_look_history);
        tv_my_collect = view.findViewById(R.id.tv_my_collect);
        tv_my_attion = view.findViewById(R.id.tv_my_attion);
        tv_my_activity = view.findViewById(R.id.tv_my_activity);
        tv_study_qualifications = view.findViewById(R.id.tv_study_qualifications);
        tv_more_sever = view.findViewById(R.id.tv_more_sever);
        iv_invite_friend = view.findViewById(R.id.iv_invite_friend);
        tv_my_rank = view.findViewById(R.id.tv_my_rank);
        tv_level = view.findViewById(R.id.tv_level);
        tv_medal = view.findViewById(R.id.tv_medal);
        tv_studied_number = view.findViewById(R.id.tv_studied_number);
        tv_studied_time_hour = view.findViewById(R.id.tv_studied_time_hour);
        tv_studied_time_day = view.findViewById(R.id.tv_studied_time_day);
        tv_open_vip = view.findViewById(R.id.tv_open_vip);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        iv_mine_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read before the double-click guard, so a rejected repeat tap still
                // refreshes userModel but navigates nowhere.
                userModel = HttpUtils.readUser(getActivity());
                // When StringUtils.isFastDoubleClick reports a repeat tap, the handler returns
                // before any navigation.
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), PersonCenterActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }

            }
        });
        iv_invite_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no login check or double-click guard here. The extra carries whatever
                // tv_mine_name shows at the moment, which can be the truncated name or the
                // logged-out placeholder text.
                Intent intent = new Intent(mContext, InviteFriendsActivity.class);
                intent.putExtra("name", MyTextUtils.getText(tv_mine_name));
                startActivity(intent);
            }
        });
        tv_mine_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), PersonCenterActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), SettingActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        rl_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    // The user can be logged in while userInfo is still null, either because
                    // api/my/info has not answered yet or because every request so far failed or
                    // returned a non-zero state. The toast asks them to check the network and
                    // retry.
                    if (userInfo == null) {
                        ToastUtils.showToast(getActivity(), "数据加载失败，请检查网络后重试");
                        return;
                    }
                    // This is the same member_class test that getUserInfo uses to show the VIP
                    // badge. The value "2" opens VipBuyedActivity, and any other value opens
                    // VipNewActivity.
                    if (userInfo.getData().getMember_class().equals("2")) {
                        jumpToActivity(getActivity(), VipBuyedActivity.class);
                    } else {
                        jumpToActivity(getActivity(), VipNewActivity.class);
                    }
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), AccountActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        tv_my_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), MyLessonActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        rl_together_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No activity is started and no login check is made. A JumpToTogether event
                // carrying 1 is posted to the default EventBus for whichever subscriber is
                // registered.
                EventBus.getDefault().post(new JumpToTogether(1));
            }
        });
        tv_my_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), MyAnswersActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        tv_look_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a placeholder row: it only shows a toast.
                ToastUtils.showToast(mContext, "暂未开放功能");
            }
        });

        tv_study_qualifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), StudyQualificationActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        tv_my_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), MyCollectActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }
            }
        });

        tv_my_attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), MyAttentionActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }

            }
        });
        tv_my_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userModel = HttpUtils.readUser(getActivity());
                if (StringUtils.isFastDoubleClick()) return;
                if (userModel.islogin) {
                    jumpToActivity(getActivity(), MyActivteActivity.class);
                } else {
                    jumpToActivity(getActivity(), LoginActivity.class);
                }

            }
        });
        tv_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the history row, this only shows a toast. Its text is also overwritten with
                // the points total after each successful load.
                ToastUtils.showToast(mContext, "暂未开放...");
            }
        });
        tv_my_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no login check or double-click guard, unlike most of the other rows.
                Intent intent = new Intent(mContext, MyTeamActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Only the logged-out branch sets the placeholder name and hides the badge. The logged-in
        // branch leaves the views as they are until the asynchronous response arrives.
        userModel = HttpUtils.readUser(getActivity());
        // Logged-in users load their info. Logged-out users get the default display, and the
        // broadcast with action "com.zaltetra.receiver.action" is sent only on this path.
        if (userModel.islogin) {
            getUserInfo();
        } else {
            iv_is_vip.setVisibility(View.GONE);
            tv_mine_name.setText("未登录");
            Intent intent = new Intent("com.zaltetra.receiver.action");
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This refreshes on every resume, whatever the login state, so returning from the login,
        // VIP or settings screens reloads the summary.
        getUserInfo();
    }

    /**
     * Left empty, because each widget has its own anonymous listener set in initListener.
     */
    @Override
    public void onClick(View v) {

    }

    // 获取用户信息
    private void getUserInfo() {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        DialogMaker.showProgressDialog(getActivity(), "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(getActivity());
        // map is the inherited shared parameter map. It is cleared so that keys from an earlier
        // request are not sent, leaving api_token as the only parameter.
        map.clear();
        // A separate local readUser is used here, so the token always comes from the stored user
        // at call time and not from the userModel field.
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/my/info"
                , OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        DialogMaker.dismissProgressDialog();
                        LogUtils.i("获取用户信息", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If "state" is missing or not a number, getInt throws a
                            // JSONException, which the catch below only prints. Any non-zero state
                            // skips every view update.
                            int state = jsonObject.getInt("state");
                            if (state == 0) {
                                Gson gson = new Gson();
                                // The full body is parsed a second time with Gson into UserInfo.
                                // The JSONObject above is used only to read state.
                                userInfo = gson.fromJson(result, UserInfo.class);
                                tv_my_rank.setText(userInfo.getData().getRank_desc());
                                tv_level.setText(userInfo.getData().getMember_level());
                                // For example, an integral of 120 shows as "120积分" and a medal
                                // count of 3 shows as "勋章X 3".
                                tv_integral.setText(userInfo.getData().getIntegral() + "积分");
                                tv_medal.setText("勋章X " + userInfo.getData().getMedal_count());
                                tv_studied_number.setText(userInfo.getData().getLearn_lesson_count());
                                tv_studied_time_hour.setText(userInfo.getData().getTotal_time());
                                tv_studied_time_day.setText(userInfo.getData().getContinue_learn_days());
                                // circleCrop makes the avatar round. The default head drawable is
                                // shown while loading and also when the load fails.
                                RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.head_default_me).error(R.drawable.head_default_me);
                                Glide.with(mContext)
                                        .load(userInfo.getData().getAvatar())
                                        .apply(options)
                                        .into(iv_mine_icon);
                                // Names longer than 8 characters are cut. A 10-character name
                                // "abcdefghij" shows as "abcdefgh...", while an 8-character name
                                // is shown whole. Length counts UTF-16 units.
                                if (userInfo.getData().getMember_name().length() > 8) {
                                    tv_mine_name.setText(userInfo.getData().getMember_name().substring(0, 8) + "...");
                                } else {
                                    tv_mine_name.setText(userInfo.getData().getMember_name());
                                }
                                // "2" marks a member: the badge is shown and the row shows the
                                // expiry date that DateUtils.timesToDate builds from valid_time,
                                // followed by "到期". Any other class hides the badge and shows the
                                // join prompt.
                                if (userInfo.getData().getMember_class().equals("2")) {
                                    iv_is_vip.setVisibility(View.VISIBLE);
                                    tv_open_vip.setText(DateUtils.timesToDate(userInfo.getData().getValid_time()) + "到期");
                                } else {
                                    iv_is_vip.setVisibility(View.GONE);
                                    tv_open_vip.setText("开通会员好课免费听");
                                }
                            }
                        } catch (JSONException e) {
                            // The stack trace is only printed. The dialog is already closed, and
                            // the views keep whatever they showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // On failure the result is only logged. Views and userInfo keep their
                        // previous values, so the VIP row still works from the last successful
                        // load.
                        DialogMaker.dismissProgressDialog();
                        LogUtils.i("获取用户信息", errorMsg);
                    }
                });
    }

}
