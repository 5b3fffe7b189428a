/*
 * Drives the login screen under Robolectric against the Backend rule's test server. Each test
 * checks what one attempt leaves behind: the saved user, the latest toast, whether the screen
 * finishes and, after a success, how the main shell reacts. Every attempt builds the activity,
 * fills both fields, taps the button and settles the backend, in that order, and the login helper
 * wraps those steps.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.widget.EditText;

import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.myfg.minefragment.MineNewFragment;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * The caller supplies the intent, so a test can build the screen from the exact intent the
     * shell started.
     */
    private LoginActivity login(Intent intent, String phone, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        Backend.tap(activity.findViewById(R.id.btn_login));
        backend.settle();
        return activity;
    }

    @Test
    public void loginFromMineSavesTheUserAndTheShellSeesIt() throws Exception {
        MainActivity main = MainShellTest.startMain(backend);
        Backend.tap(main.findViewById(R.id.main_footbar_user));
        // While logged out, tapping the Mine footer tab starts login instead of switching tabs,
        // and the intent it started is popped and reused here.
        LoginActivity activity = login(shadowOf(main).getNextStartedActivity(), "13800000001", "123456");

        assertTrue(activity.isFinishing());
        UserModel user = HttpUtils.readUser(activity);
        assertTrue(user.islogin);
        assertEquals("token-linxiao", user.api_token);
        // The same tap now shows Mine, so the shell has read the user that was just saved.
        Backend.tap(main.findViewById(R.id.main_footbar_user));
        assertTrue(MainShellTest.shownTab(main) instanceof MineNewFragment);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = login(new Intent(), "13800000001", "000000");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(HttpUtils.readUser(activity).islogin);
    }

    @Test
    public void unreachableBackendIsReportedAndTheScreenStays() throws Exception {
        // The server is stopped before the activity is built, so the request fails; the test
        // checks only that some toast appeared, not its text.
        backend.server.stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        Backend.tap(activity.findViewById(R.id.btn_login));
        backend.settle();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertFalse(HttpUtils.readUser(activity).islogin);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // This first activity is discarded and only its toast is checked; each empty field has its
        // own message.
        login(new Intent(), "", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = login(new Intent(), "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
