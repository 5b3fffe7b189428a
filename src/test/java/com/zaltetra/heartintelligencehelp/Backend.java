package com.zaltetra.heartintelligencehelp;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: a fresh stand-in backend for each test, and waiting on its responses.
 */
public class Backend extends ExternalResource {

    public StubServer server;
    private Dispatcher calls;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
        Field client = OkhttpRequestManager.class.getDeclaredField("client");
        client.setAccessible(true);
        calls = ((OkHttpClient) client.get(OkhttpRequestManager.getInstance(null))).dispatcher();
        // EventBus.getDefault() outlives a test: drop the subscribers that earlier tests' screens left.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the app has no call waiting and the stand-in has answered everything
     * and been quiet for 300 ms.
     */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while ((!server.quiet(300) || calls.runningCallsCount() + calls.queuedCallsCount() > 0)
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on the app's own threads), at most 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Scrolls a paged list to its last row while the stand-in is down, so that the load-more fails and
     * the rows must stay shown; then, with the stand-in back, binds the rows again, which asks for that
     * page once more. Returns the list's item count after it.
     */
    public int failLoadMoreThenRetry(RecyclerView list) throws InterruptedException {
        server.down = true;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(list.isShown());
        server.down = false;
        list.getAdapter().notifyDataSetChanged();
        settle();
        return list.getAdapter().getItemCount();
    }

    /** Saves a logged-in user, as the login screen does. */
    public static void logIn(String apiToken) {
        UserModel user = new UserModel("林晓");
        user.islogin = true;
        user.api_token = apiToken;
        HttpUtils.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private static long lastTap;

    /** Clicks a view, after the app's 500 ms double-tap guard has passed. */
    public static void tap(View view) throws InterruptedException {
        long wait = lastTap + 600 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
