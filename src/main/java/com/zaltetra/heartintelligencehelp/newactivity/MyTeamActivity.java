/*
 * Team dashboard screen. Each onResume runs requestData, which POSTs the user's api_token as JSON
 * to api/agent/index; on state 0 it fills the balance, total income, level, team count, used and
 * remaining counts, and feeds the level list to the adapter. Each level row opens
 * MyTeamIndexActivity with that level's id, and initListener wires the level icon, text links and
 * image buttons to other screens or to a toast. Requests share the base activity's map and
 * okhttpRequestManager, so the map is cleared before each use.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.TeamBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

public class MyTeamActivity extends BaseActivity {
    /**
     * Text links to the withdraw, bind-card and withdraw-record screens.
     */
    TextView tv_withdraw_card,tv_bind_card,tv_withdraw_record;
    TextView tv_coin_detail;
    CommentAdapter<TeamBean.DataBean.LevelsBean> commentAdapter;
    //团队奖金
    TextView tv_coin_number;
    //累计团队奖金
    TextView tv_all_coin;
    //团队总人数
    TextView tv_team_all_num;
    RecyclerView recycle_view;
    //代理等级
    TextView tv_level;
    //剩余数
    TextView tv_surplus;
    //已用套
    TextView tv_already_use;
    //代理图标
    ImageView iv_level;
    //补货 转让    升级
    ImageView ib_buhuo,ib_give,ib_dailiupgrade;




    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_withdraw_card=(TextView)findViewById(R.id.tv_withdraw_card);
        tv_bind_card=(TextView)findViewById(R.id.tv_bind_card);
        tv_withdraw_record=(TextView)findViewById(R.id.tv_withdraw_record);
        tv_coin_detail=(TextView)findViewById(R.id.tv_coin_detail);
        tv_coin_number=(TextView)findViewById(R.id.tv_coin_number);
        tv_all_coin=(TextView)findViewById(R.id.tv_all_coin);
        tv_team_all_num=(TextView)findViewById(R.id.tv_team_all_num);
        recycle_view=(RecyclerView)findViewById(R.id.recycle_view);
        tv_level=(TextView)findViewById(R.id.tv_level);
        tv_surplus=(TextView)findViewById(R.id.tv_surplus);
        tv_already_use=(TextView)findViewById(R.id.tv_already_use);
        iv_level=(ImageView)findViewById(R.id.iv_level);
        ib_buhuo=(ImageView)findViewById(R.id.ib_buhuo);
        ib_give=(ImageView)findViewById(R.id.ib_give);
        ib_dailiupgrade=(ImageView)findViewById(R.id.ib_dailiupgrade);



        // The adapter starts with null data; rows appear only after a successful response calls
        // setNewData.
        commentAdapter = new CommentAdapter<TeamBean.DataBean.LevelsBean>(R.layout.item_team_main_layout,null) {
            @Override
            public void setViewData(BaseViewHolder viewHolder, final TeamBean.DataBean.LevelsBean item, int position) {
                    viewHolder.setText(R.id.tv_title,item.getName());
                    // Appending "" turns the count into a String before it is shown in the row.
                    viewHolder.setText(R.id.tv_count,item.getCount()+"");

            }

            @Override
            public void setEvent(BaseViewHolder viewHolder, final TeamBean.DataBean.LevelsBean item, int position) {
                viewHolder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyTeamActivity.this, MyTeamIndexActivity.class);
                        // The level's id travels under the extra key "id" for the next screen to
                        // read.
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                    }
                });
            }
        };

        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);


    }

    @Override
    public void initListener() {
        iv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the level icon opens LevelActivity with the agreement document.
                jumpToActivity(mContext,LevelActivity.class);
            }
        });
        tv_withdraw_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(mContext,WithdrawMsgActivity.class);
            }
        });

        tv_bind_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(mContext,CardsListActivity.class);
            }
        });

        tv_withdraw_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(mContext,WithDrawRecordActivity.class);
            }
        });

        tv_coin_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(mContext,BonusListActivity.class);
            }
        });
        ib_buhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Restock and upgrade only show the same "即将开放" toast; the transfer button opens a
               // real screen.
               ToastUtils.showToast(MyTeamActivity.this,"即将开放");
            }
        });

        ib_dailiupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(MyTeamActivity.this,"即将开放");
            }
        });

        ib_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(mContext,GiveVipListActivity.class);
            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        // Requesting in onResume rather than initData refreshes the figures each time the user
        // returns from a withdraw or transfer screen, as well as on first display.
        super.onResume();
        requestData();
    }

    /**
     * 请求团队主页
     */
    private void requestData() {
        UserModel userModel=HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // Clearing the shared map keeps parameters from other requests out of this call.
        map.clear();
        map.put("api_token", userModel.api_token);
        // TYPE_POST_JSON sends the parameters as a JSON body rather than as query parameters.
        okhttpRequestManager.requestAsyn("api/agent/index",OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("POST 团队主页："+result);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // A missing or non-numeric state throws JSONException, which is caught below
                    // with a toast.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        TeamBean teamBean = JsonUtils.parse(result, TeamBean.class);
                        tv_coin_number.setText(teamBean.getData().getAccount());
                        tv_all_coin.setText("累计团队奖金 "+teamBean.getData().getTotal_income());
                        tv_level.setText(teamBean.getData().getLevel());
                        // For a numeric getter, appending "" selects TextView's CharSequence
                        // setText overload instead of the int resource-id overload; the same
                        // applies to the next two lines.
                        tv_team_all_num.setText(teamBean.getData().getTeam_count()+"");
                        tv_already_use.setText(teamBean.getData().getSold_sum()+"");
                        tv_surplus.setText(teamBean.getData().getStock()+"");
                        // An empty levels list is passed as null; both branches replace the rows
                        // shown before, so a refresh on resume never appends to them.
                        if(teamBean.getData().getLevels().size()==0){
                            commentAdapter.setNewData(null);
                        }else {
                            commentAdapter.setNewData(teamBean.getData().getLevels());
                        }

                    } else {
                        // A non-zero state shows the server's msg; if msg is missing, the
                        // JSONException lands in the catch below.
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "团队主页数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // Failure is only logged, so the figures from the last successful load stay on
                // screen.
                LogUtils.i("\n", errorMsg);
            }
        });
    }
}
