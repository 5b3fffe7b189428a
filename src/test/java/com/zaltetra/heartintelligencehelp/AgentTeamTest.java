/*
 * Robolectric tests for the agent-team screens, each run against the Backend rule, whose server
 * database the tests edit before or during a screen's life. Static helpers open a screen and
 * settle its requests, fill a table with copies to force paging, drive load-more and
 * pull-to-refresh, and read texts, started intents and the loading layout's state; the member and
 * bonus lists share the paging checks in pagesToTheEnd and
 * keepsTheRowsWhenALoadMoreIsRefusedOrFails. The last test drives a WheelView with synthetic touch
 * events and reads what it draws through a Canvas that records drawText calls.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltetra.heartintelligencehelp.newactivity.BonusListActivity;
import com.zaltetra.heartintelligencehelp.newactivity.CardsListActivity;
import com.zaltetra.heartintelligencehelp.newactivity.GiveVipListActivity;
import com.zaltetra.heartintelligencehelp.newactivity.LessonNewActivity;
import com.zaltetra.heartintelligencehelp.newactivity.LevelActivity;
import com.zaltetra.heartintelligencehelp.newactivity.MyIntegralActivity;
import com.zaltetra.heartintelligencehelp.newactivity.MyTeamActivity;
import com.zaltetra.heartintelligencehelp.newactivity.MyTeamIndexActivity;
import com.zaltetra.heartintelligencehelp.newactivity.WithDrawRecordActivity;
import com.zaltetra.heartintelligencehelp.newactivity.WithdrawListActivity;
import com.zaltetra.heartintelligencehelp.newactivity.WithdrawMsgActivity;
import com.zaltetra.heartintelligencehelp.pickview.OnItemSelectedListener;
import com.zaltetra.heartintelligencehelp.pickview.WheelAdapter;
import com.zaltetra.heartintelligencehelp.pickview.WheelView;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import layout.LoadingLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agent team: team home and members, bonus rules and list, withdrawal records, stray screens, the wheel. */
@RunWith(RobolectricTestRunner.class)
public class AgentTeamTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own Backend; the helpers
     * take it as a parameter so they can stay static.
     */
    @Rule
    public Backend backend = new Backend();

    static <T extends Activity> T open(Backend backend, Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Settling after setup lets replies to requests sent while the screen started arrive and
        // be shown before the test reads it.
        backend.settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check started
        // screens in launch order; with none started it returns null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycle_view);
    }

    /** Copies the list's record at index (a new id, if it has one) until the list holds total records. */
    static void fill(Backend backend, String name, int index, int total) {
        JsonArray records = backend.server.db().getAsJsonArray(name);
        // Example: a table of 2 records filled from index 1 to 13 gets 11 copies of record 1 with
        // ids "3" to "13", each id taken from the size before the add; a total at or below the
        // current size adds nothing.
        while (records.size() < total) {
            JsonObject copy = records.get(index).getAsJsonObject().deepCopy();
            if (copy.has("id")) {
                copy.addProperty("id", String.valueOf(records.size() + 1));
            }
            records.add(copy);
        }
    }

    /** Scrolls the list to its last row, which asks for the next page while there may be one. */
    static void scrollToEnd(Activity activity, Backend backend, boolean asks) throws Exception {
        RecyclerView list = list(activity);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Laying out right after the jump binds the last row, which is what asks for the next
        // page; the reply is only processed in settle, and the second layout shows any rows it
        // added.
        layout(list);
        if (asks) {
            backend.settle();
        }
        layout(list);
    }

    static void layout(View view) {
        // Measures exactly at the current size and lays out in place, forcing a layout pass now
        // instead of waiting for a frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Pages through to the end: rows, then the end footer; a pull to refresh shows page 1 again. */
    static void pagesToTheEnd(Activity activity, Backend backend, int total) throws Exception {
        RecyclerView list = list(activity);
        // Worked for total 12 at 10 rows a page: 10 rows, then page 2 brings 12, asking for page 3
        // brings no rows and adds the end footer as row 13, and a last scroll with no request
        // shows its text; refresh drops back to 10.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(activity, backend, true);
        assertEquals(total, list.getAdapter().getItemCount());
        scrollToEnd(activity, backend, true);
        assertEquals(total + 1, list.getAdapter().getItemCount());
        scrollToEnd(activity, backend, false);
        assertTrue(Backend.texts(list).contains("没有更多了"));
        refresh(activity, backend);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** A load-more refused (the token expired) and one that fails keep the rows and ask for that page again. */
    static void keepsTheRowsWhenALoadMoreIsRefusedOrFails(Activity activity, Backend backend, int total) throws Exception {
        RecyclerView list = list(activity);
        // Setting this account's token to expired makes the server refuse the next page request
        // while the page-1 rows are on screen.
        JsonObject user = backend.server.db().getAsJsonArray("users").get(1).getAsJsonObject();
        user.addProperty("api_token", "expired");
        scrollToEnd(activity, backend, true);
        // The refusal must leave the list visible with its rows instead of swapping to another
        // view.
        assertTrue(list.isShown());
        user.addProperty("api_token", "token-zhouming");
        // Rebinding reaches the last row again, which repeats the page-2 request now that the
        // token is back, giving 20 rows.
        list.getAdapter().notifyDataSetChanged();
        backend.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        // total is the row count expected once every page is in; the member test passes 25
        // although it fills 26 records.
        assertEquals(total, backend.failLoadMoreThenRetry(list));
    }

    /** Pulls to refresh, from the top of the list. */
    static void refresh(Activity activity, Backend backend) throws Exception {
        // Back at the top, so the rows the refresh loads are the ones laid out.
        list(activity).scrollToPosition(0);
        layout(list(activity));
        // Reads SwipeRefreshLayout's private listener and calls onRefresh on it directly, the
        // callback a pull gesture ends in, without simulating the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_layout))).onRefresh();
        backend.settle();
    }

    static boolean showsState(Activity activity, int loadingId) {
        ViewGroup loading = (ViewGroup) activity.findViewById(loadingId);
        // Counts as showing its state when the first child is hidden and the last child shown; the
        // last child is also what the retry test clicks.
        return !loading.getChildAt(0).isShown() && loading.getChildAt(loading.getChildCount() - 1).isShown();
    }

    @Test
    public void teamHomeShowsTheFiguresAndOpensEachEntry() throws Exception {
        Backend.logIn("token-zhouming");
        MyTeamActivity team = open(backend, MyTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class));
        assertEquals("1280.50", text(team, R.id.tv_coin_number));
        assertEquals("累计团队奖金 3860.00", text(team, R.id.tv_all_coin));
        assertEquals("金牌代理", text(team, R.id.tv_level));
        assertEquals("3", text(team, R.id.tv_team_all_num));
        assertEquals("14", text(team, R.id.tv_already_use));
        assertEquals("6", text(team, R.id.tv_surplus));
        assertEquals("一级成员\n2\n二级成员\n1\n", Backend.texts(list(team)));

        // Row 1 is the second level's entry, so its click must pass id "2" to the member list.
        list(team).getChildAt(1).performClick();
        assertEquals("2", next(team, MyTeamIndexActivity.class).getStringExtra("id"));
        int[] entries = {R.id.iv_level, R.id.tv_withdraw_card, R.id.tv_bind_card, R.id.tv_withdraw_record,
                R.id.tv_coin_detail, R.id.ib_give};
        Class<?>[] screens = {LevelActivity.class, WithdrawMsgActivity.class, CardsListActivity.class,
                WithDrawRecordActivity.class, BonusListActivity.class, GiveVipListActivity.class};
        // entries and screens are index-aligned; each click must start exactly its screen, checked
        // in order since next consumes the intent.
        for (int i = 0; i < entries.length; i++) {
            team.findViewById(entries[i]).performClick();
            next(team, screens[i]);
        }
        for (int id : new int[]{R.id.ib_buhuo, R.id.ib_dailiupgrade}) {
            // Resetting first makes sure the toast checked comes from this click, not the one
            // before.
            ShadowToast.reset();
            team.findViewById(id).performClick();
            assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void teamHomeOfSomeoneWhoIsNoAgentShowsTheServersMessage() throws Exception {
        Backend.logIn("token-linxiao");
        // A null intent is enough here; the refusal arrives as a toast while the figures stay at
        // zero and the list empty.
        MyTeamActivity team = open(backend, MyTeamActivity.class, null);
        assertEquals("您还不是代理", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(team, R.id.tv_coin_number));
        assertEquals(0, list(team).getAdapter().getItemCount());
    }

    @Test
    public void teamMembersPageRefreshAndDial() throws Exception {
        Backend.logIn("token-zhouming");
        // Filled to 13 records, the member list must page to 12 rows.
        fill(backend, "team_members", 1, 13);
        MyTeamIndexActivity members = open(backend, MyTeamIndexActivity.class, new Intent().putExtra("id", "1"));
        View first = list(members).getChildAt(0);
        assertEquals("陈一\n已购VIP数:3个\n直推：2人\n拨打电话\n", Backend.texts(first));
        pagesToTheEnd(members, backend, 12);

        // Tapping this view of the first row must start ACTION_DIAL with a tel: URI built from
        // that member's phone.
        list(members).getChildAt(0).findViewById(R.id.item_tv_join_time).performClick();
        Intent dial = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    public void aLevelWithoutMembersShowsTheEmptyState() throws Exception {
        Backend.logIn("token-zhouming");
        // With record 2 removed, the level-2 list must come back empty and show the state view.
        backend.server.db().getAsJsonArray("team_members").remove(2);
        MyTeamIndexActivity members = open(backend, MyTeamIndexActivity.class, new Intent().putExtra("id", "2"));
        assertEquals(0, list(members).getAdapter().getItemCount());
        assertTrue(showsState(members, R.id.loading));
    }

    @Test
    public void bonusRulesShowTheDocumentAndRetryLoadsItAgain() throws Exception {
        Backend.logIn("token-zhouming");
        LevelActivity rules = open(backend, LevelActivity.class, null);
        WebView web = (WebView) rules.findViewById(R.id.wv_web_view);
        assertEquals("团队奖金说明", ((AppTitleBar) rules.findViewById(R.id.app_title_bar)).getTitle().getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("团队奖金满50元即可申请提现"));

        // Simulates a failed page load, -2 being WebViewClient.ERROR_HOST_LOOKUP; the screen must
        // switch to its state view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://know.example/x");
        assertTrue(showsState(rules, R.id.loading_layout));
        // Changing the document before the retry proves the retry fetches it again rather than
        // reusing the first copy.
        backend.server.db().getAsJsonArray("documents").get(0).getAsJsonObject().addProperty("doc_content", "<p>新规则</p>");
        LoadingLayout loading = (LoadingLayout) rules.findViewById(R.id.loading_layout);
        loading.getChildAt(loading.getChildCount() - 1).performClick();
        backend.settle();
        assertTrue(web.isShown());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新规则"));
    }

    @Test
    public void bonusListPagesAndRefreshes() throws Exception {
        Backend.logIn("token-zhouming");
        // 12 records make one full page plus two rows, as pagesToTheEnd expects.
        fill(backend, "account_logs", 0, 12);
        BonusListActivity bonus = open(backend, BonusListActivity.class, null);
        assertEquals("JJ2026110801\n2026-11-08 09:30:00\n直推奖励\n陈一 开通VIP\n+120.00\n",
                Backend.texts(list(bonus).getChildAt(1)));
        pagesToTheEnd(bonus, backend, 12);
    }

    @Test
    public void bonusAndMemberListsKeepTheirRowsWhenALoadMoreIsRefusedOrFails() throws Exception {
        Backend.logIn("token-zhouming");
        // 25 records give pages of 10, 10 and 5, so after the refused page 2 is retried a page 3
        // remains for failLoadMoreThenRetry.
        fill(backend, "account_logs", 0, 25);
        keepsTheRowsWhenALoadMoreIsRefusedOrFails(open(backend, BonusListActivity.class, null), backend, 25);
        fill(backend, "team_members", 1, 26);
        MyTeamIndexActivity members = open(backend, MyTeamIndexActivity.class, new Intent().putExtra("id", "1"));
        keepsTheRowsWhenALoadMoreIsRefusedOrFails(members, backend, 25);
    }

    @Test
    public void bonusListShowsTheEmptyStateWithoutRecordsOrForARefusal() throws Exception {
        Backend.logIn("token-zhouming");
        // JsonObject.add replaces the existing table with an empty array, so page 1 holds no
        // records.
        backend.server.db().add("account_logs", new JsonArray());
        assertTrue(showsState(open(backend, BonusListActivity.class, null), R.id.loading));
        // The second account is refused, and that must end in the same state view.
        Backend.logIn("token-linxiao");
        assertTrue(showsState(open(backend, BonusListActivity.class, null), R.id.loading));
    }

    @Test
    public void withdrawalRecordsShowStatusColourAndBank() throws Exception {
        Backend.logIn("token-zhouming");
        WithDrawRecordActivity records = open(backend, WithDrawRecordActivity.class, null);
        assertEquals("TX2026111202\n2026-11-12\n已驳回\n￥80.00\n招商银行\n上海静安支行\n6225880112345678\n周明\n",
                Backend.texts(list(records).getChildAt(0)));
        // Row 0's status must use title_bar_color and row 1's green, matching their different
        // statuses.
        int[] colours = {R.color.title_bar_color, R.color.green};
        for (int i = 0; i < 2; i++) {
            TextView status = (TextView) list(records).getChildAt(i).findViewById(R.id.item_tv_status);
            assertEquals(records.getResources().getColor(colours[i]), status.getCurrentTextColor());
        }
        // the white row would hide a white status
        assertNotEquals(Color.WHITE, records.getResources().getColor(R.color.title_bar_color));
    }

    @Test
    public void screensNothingStartsShowTheirLayouts() throws Exception {
        // Built with no intent, login or settle, so these screens show only what their layouts
        // hold.
        WithdrawListActivity withdrawList = Robolectric.buildActivity(WithdrawListActivity.class).setup().get();
        assertTrue(Backend.texts(withdrawList.getWindow().getDecorView()).contains("暂无提现记录"));
        LessonNewActivity lessonNew = Robolectric.buildActivity(LessonNewActivity.class).setup().get();
        assertTrue(Backend.texts(lessonNew.getWindow().getDecorView()).contains("新课程即将上线"));
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // The points screen's list has 5 rows without any request.
        assertEquals(5, list(integral).getChildCount());
        assertTrue(Backend.texts(list(integral).getChildAt(4)).contains("每日签到"));
        ((AppTitleBar) integral.findViewById(R.id.app_title_bar)).getBack().performClick();
        assertTrue(integral.isFinishing());
    }

    /** The items of a wheel, as a caller would give them. */
    static class Items implements WheelAdapter<String> {
        final List<String> items = new ArrayList<>();

        Items(int count) {
            for (int i = 0; i < count; i++) {
                items.add("第" + i + "项");
            }
        }

        public int getItemsCount() {
            return items.size();
        }

        public String getItem(int index) {
            return items.get(index);
        }

        public int indexOf(String o) {
            return items.indexOf(o);
        }
    }

    /** The texts a view draws. */
    static List<String> drawn(View view) {
        final List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded, so texts drawn
        // through other overloads would be missed.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    static void touch(View view, int action, float y, long downTime, long time) {
        // x stays at 100 with meta state 0; the event is recycled once dispatched because obtain
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void wheelShowsItsItemsScrollsFlingsAndSettles() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity host = controller.get();
        WheelView wheel = new WheelView(host);
        final List<Integer> selected = new ArrayList<>();
        wheel.setAdapter(new Items(20));
        wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected.add(index);
            }
        });
        host.setContentView(wheel, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        controller.start().resume().visible();
        // Drawing the last item next to item 0 shows the wheel wraps by default.
        assertTrue(drawn(wheel).containsAll(java.util.Arrays.asList("第0项", "第1项", "第2项", "第19项")));

        // a drag up by two and a bit items, held still before letting go, settles on item 2
        float item = wheel.getHeight() / 5f;
        // Ten moves of 0.22 item each, 100 ms apart, add up to 2.2 items; the up comes 1000 ms
        // after the last move at the same place, so no speed is left to fling and the wheel rounds
        // to item 2.
        long t = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, 300, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(wheel, MotionEvent.ACTION_MOVE, 300 - i * item * 0.22f, t, t + i * 100);
        }
        touch(wheel, MotionEvent.ACTION_UP, 300 - 2.2f * item, t, t + 2000);
        Backend.until(() -> selected.size() >= 1); // a fling runs on the wheel's own thread
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(java.util.Arrays.asList(2), selected);
        // Item 4, not drawn at the start, must now be drawn.
        assertTrue(drawn(wheel).contains("第4项"));

        // a fast fling keeps going: without looping it stops at the last item and reports it
        wheel.setCurrentItem(0);
        wheel.setCyclic(false);
        t = SystemClock.uptimeMillis();
        // Three 100 px moves 10 ms apart give a fast upward fling that would pass the end.
        touch(wheel, MotionEvent.ACTION_DOWN, 400, t, t);
        touch(wheel, MotionEvent.ACTION_MOVE, 300, t, t + 10);
        touch(wheel, MotionEvent.ACTION_MOVE, 200, t, t + 20);
        touch(wheel, MotionEvent.ACTION_UP, 100, t, t + 30);
        Backend.until(() -> selected.size() >= 2);
        // The listener runs once per settle, so it holds 2 from the drag and then 19 from the
        // fling.
        assertEquals(java.util.Arrays.asList(2, 19), selected);
        assertEquals(19, wheel.getCurrentItem());
        // Without looping, item 0 no longer sits next to the last item and is not drawn.
        assertFalse(drawn(wheel).contains("第0项"));
    }
}
