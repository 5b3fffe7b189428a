package com.zaltetra.heartintelligencehelp.base;

import android.app.Application;

import com.zaltetra.heartintelligencehelp.model.LessonTableBean;

import java.util.List;

/**
 * The application object; holds the sections of the series last opened from its table of contents,
 * which the section play screens page through.
 */
public class IApplication extends Application {

    public static IApplication instance;

    private List<LessonTableBean> data;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public List<LessonTableBean> getData() {
        return data;
    }

    public void setData(List<LessonTableBean> data) {
        this.data = data;
    }
}
