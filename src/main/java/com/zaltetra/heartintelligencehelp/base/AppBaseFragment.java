/*
 * Gives each fragment the same start-up order as the activities. onAttach sets the context, the
 * shared request manager and a new parameter map. onCreateView then inflates the layout and calls
 * the three init steps before returning the view. Because the init steps run inside onCreateView,
 * they run again each time the view is rebuilt, for example after a detach and attach.
 */
package com.zaltetra.heartintelligencehelp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;

import java.util.HashMap;

/**
 * Base of the fragments: inflates getLayoutResId(), then runs initView, initListener and initData.
 */
public abstract class AppBaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected OkhttpRequestManager okhttpRequestManager;
    protected HashMap<String, String> map;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        okhttpRequestManager = OkhttpRequestManager.getInstance(context);
        // A new map on each attach; subclasses fill it for their requests.
        map = new HashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView);

    public abstract void initListener();

    public abstract void initData();

    public void jumpToActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * An empty default, so a subclass overrides it only when it registers the fragment as a click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }
}
