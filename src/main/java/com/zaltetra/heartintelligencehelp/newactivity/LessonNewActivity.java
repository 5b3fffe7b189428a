/*
 * Shows the activity_lesson_new layout and nothing more; it has no data loading, listeners or
 * state of its own.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltetra.heartintelligencehelp.R;

public class LessonNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_new);
    }
}
