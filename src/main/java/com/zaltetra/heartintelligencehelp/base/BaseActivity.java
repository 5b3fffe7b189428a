package com.zaltetra.heartintelligencehelp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.common.AppManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.http.MyHttpCycleContext;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import java.util.HashMap;

/**
 * Base of the screens: sets the shared fields, the layout, then runs initview, initListener and
 * initData in that order; registers the activity with AppManager while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MyHttpCycleContext {

    protected Context mContext;
    protected AppTitleBar mAppTitleBar;
    protected OkhttpRequestManager okhttpRequestManager;
    protected HashMap<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        okhttpRequestManager = OkhttpRequestManager.getInstance(this);
        map = new HashMap<>();
        setContentView(getLayoutResId());
        initview();
        initListener();
        initData();
    }

    public abstract int getLayoutResId();

    public abstract void initview();

    public abstract void initListener();

    public abstract void initData();

    public void jumpToActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Shows the title in the layout's title bar (id app_title_bar) and makes its back arrow close
     * the activity.
     */
    public void setTitle(final Activity activity, String title) {
        AppTitleBar titleBar = (AppTitleBar) activity.findViewById(R.id.app_title_bar);
        if (titleBar == null) {
            return;
        }
        titleBar.getTitle().setText(title);
        titleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Tells the server (api/my/learningRecord) that the signed-in user started this course
     * section, so it becomes the "continue learning" entry; does nothing when not signed in.
     */
    public void RecordLearnLeason(String lesson_id, String goods_id) {
        UserModel user = HttpUtils.readUser(this);
        if (!user.islogin) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("api_token", user.api_token);
        params.put("lesson_id", lesson_id);
        params.put("goods_id", goods_id);
        okhttpRequestManager.requestAsyn("api/my/learningRecord", 1, params, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.i("记录学习", result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("记录学习", errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
