/*
 * Checks that the app's launch intent resolves to MainActivity, and that the home tab then shows
 * text served by the backend rule's server. The check runs once the activity is set up and pending
 * backend work has settled.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Context;
import android.content.Intent;

import com.zaltetra.heartintelligencehelp.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void launcherShowsTheHomeTabFromTheBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume. The server's replies are
        // read only after settle(), so the texts are collected after it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        backend.settle();

        String texts = Backend.texts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains("正念入门系列课"));
        assertTrue(texts, texts.contains("孩子总是拖延写作业怎么办？"));
    }
}
