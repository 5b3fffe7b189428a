package com.zaltetra.heartintelligencehelp.base;

import android.app.Application;

import com.zaltetra.heartintelligencehelp.model.LessonTableBean;

import java.util.List;

/**
 * The application object; holds the lesson list that the audio player screen pages through.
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
}
