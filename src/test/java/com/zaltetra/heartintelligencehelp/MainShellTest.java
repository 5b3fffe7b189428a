/*
 * Exercises MainActivity, the shell that hosts the footer tabs, under Robolectric with the Backend
 * rule's server. The tests cover tab switching, the login redirect, what survives recreation, the
 * update and notification dialogs shown at start, and the back-key warning. startMain and shownTab
 * are package-level helpers that LoginTest and MineTest reuse, so every suite starts the shell and
 * judges the visible tab the same way. Dialog tests change the server's version record or the
 * shadow notification manager before calling startMain, because the shell consults both while
 * starting.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.myfg.FindFragment;
import com.zaltetra.heartintelligencehelp.myfg.HomeNewFragment;
import com.zaltetra.heartintelligencehelp.myfg.minefragment.MineNewFragment;
import com.zaltetra.heartintelligencehelp.myfg.teacher.TeachersFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Settling after setup lets whatever the shell requested while starting, such as the version
     * check the dialog tests depend on, be answered before the caller inspects anything.
     */
    static MainActivity startMain(Backend backend) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        backend.settle();
        return activity;
    }

    /**
     * Returns the first AppBaseFragment that is not hidden, in the fragment manager's order, or
     * null when none is visible. If two were visible it would report only the first, which is why
     * the recreation test counts them separately.
     */
    static Fragment shownTab(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppBaseFragment && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void radiosSwitchTabsAndMineAsksForLoginWhenLoggedOut() throws Exception {
        MainActivity activity = startMain(backend);
        assertTrue(shownTab(activity) instanceof HomeNewFragment);
        Backend.tap(activity.findViewById(R.id.foot_bar_im));
        assertTrue(shownTab(activity) instanceof FindFragment);
        Backend.tap(activity.findViewById(R.id.foot_bar_circle));
        assertTrue(shownTab(activity) instanceof TeachersFragment);

        // While logged out, the Mine tab does not open: a LoginActivity is started and the footer
        // falls back to Home, even though Teachers was on screen just before.
        Backend.tap(activity.findViewById(R.id.main_footbar_user));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.foot_bar_home)).isChecked());
        assertTrue(shownTab(activity) instanceof HomeNewFragment);
    }

    @Test
    public void mineOpensWhenLoggedIn() throws Exception {
        Backend.logIn("token-linxiao");
        MainActivity activity = startMain(backend);
        Backend.tap(activity.findViewById(R.id.main_footbar_user));
        assertTrue(shownTab(activity) instanceof MineNewFragment);
        // Null means the tap started no activity, so Mine opened in place without a detour to
        // login.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRecreatedShellShowsOnlyTheTabItWasOn() throws Exception {
        Backend.logIn("token-linxiao");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        Backend.tap(controller.get().findViewById(R.id.foot_bar_im));
        backend.settle();
        // After the activity is rebuilt from saved state, the loop below fails the test if more
        // than one tab fragment is visible.
        controller.recreate();
        backend.settle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            shown += f instanceof AppBaseFragment && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(shownTab(controller.get()) instanceof FindFragment);
    }

    /**
     * Among the dialogs Robolectric recorded, returns the first still showing that contains the
     * version view, or null when none matches.
     */
    private Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_news_version) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Edits the test server's version record in place before the shell starts; major, sub and
     * phase values 2, 1 and 0 appear joined as "2.1.0" in the dialog. isUpdate selects the case
     * the tests below check: "0" gives a cancellable dialog, "1" a forced one and "2" none.
     */
    private void newVersion(String isUpdate) {
        JsonObject version = backend.server.db().getAsJsonObject("version");
        version.addProperty("major_version", "2");
        version.addProperty("subversion_version", "1");
        version.addProperty("phase_version", "0");
        version.addProperty("update_desc", "修复了播放问题");
        version.addProperty("is_update", isUpdate);
    }

    @Test
    public void optionalUpdateShowsVersionTextAndCancel() throws Exception {
        newVersion("0");
        startMain(backend);
        Dialog dialog = updateDialog();
        assertEquals("2.1.0", ((TextView) dialog.findViewById(R.id.tv_news_version)).getText().toString());
        assertEquals("修复了播放问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        View cancel = dialog.findViewById(R.id.tv_cancel_update);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        Backend.tap(cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasNoCancelAndNoneWhenUpToDate() throws Exception {
        newVersion("1");
        startMain(backend);
        Dialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel_update).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // Clearing the recorded dialogs keeps the forced dialog from the first start from being
        // found again when the second start is checked.
        ShadowDialog.reset();
        newVersion("2");
        startMain(backend);
        assertNull(updateDialog());
    }

    @Test
    public void notificationPromptOpensTheSettings() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off in the shadow manager before startMain, and the test
        // expects the shell to show its prompt as a result.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity activity = startMain(backend);
        Dialog prompt = null;
        // The loop keeps the last recorded dialog that has a confirm view, not the first; the line
        // after it dereferences the result, so a missing prompt fails there.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_sure) != null) {
                prompt = dialog;
            }
        }
        TextView sure = (TextView) prompt.findViewById(R.id.tv_sure);
        assertEquals("去开启", sure.getText().toString());
        Backend.tap(sure);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void firstBackOnlyWarns() throws Exception {
        MainActivity activity = startMain(backend);
        // onKeyDown returning true means the first back press is consumed: the activity keeps
        // running and only a toast warns.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
