/*
 * Robolectric tests drive the home tab of MainActivity against the Backend rule, whose server
 * database some tests edit before or after the screen loads. Each test starts the screen through
 * MainShellTest.startMain. It then checks which sections are visible or taps views. After a tap,
 * it reads the next started Intent from the activity's shadow to check the target class and
 * extras. Backend.logIn is called before a screen starts or before a tap, so the login state in
 * effect at that moment decides the route. The home tab switches are checked through
 * MainShellTest.shownTab.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.WebViewActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ActiveDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemAnswerActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.lessonactivity.LessonActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.msg.MyMessageActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipBuyedActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.searchactivity.SreachAllActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.myfg.FindFragment;
import com.zaltetra.heartintelligencehelp.myfg.teacher.TeachersFragment;
import com.zaltetra.heartintelligencehelp.newactivity.DaySignActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit builds a new HomeTest instance for each test method, so each test gets its own Backend
     * rule and database.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * getDeclaredField only sees fields declared on the exact class passed as type, not on its
     * superclasses. That is why the declaring class is passed separately from owner. A wrong name
     * throws NoSuchFieldException and fails the test.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Taps the view of the given id inside the index-th row of a list. */
    private static void tapRow(MainActivity activity, int listId, int index, int viewId) throws Exception {
        // getChildAt counts laid-out child views, not adapter positions, so index only reaches
        // rows the list has actually attached.
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        Backend.tap(list.getChildAt(index).findViewById(viewId));
    }

    private static Intent next(MainActivity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so
        // successive calls check successive launches in order. If nothing was started it returns
        // null, and the getComponent call below throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsEverySectionFromTheBackend() throws Exception {
        Backend.logIn("token-linxiao");
        MainActivity activity = MainShellTest.startMain(backend);
        // The whole window's text is gathered once, so each expected title only has to appear
        // somewhere on the screen.
        String texts = Backend.texts(activity.getWindow().getDecorView());
        for (String text : new String[]{"正念入门系列课", "睡前冥想音频", "上海正念线下工作坊", "如何和领导谈加薪？", "非暴力沟通读书会"}) {
            assertTrue(text, texts.contains(text));
        }
        // The banner's first child is its ViewPager. An adapter count of 3 means three banner
        // entries were bound.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shown(activity, R.id.tv_noti_msg));
        assertTrue(shown(activity, R.id.tv_day_sign));

        // course teaching: two or four goods make a grid, any other count a list
        RecyclerView categories = (RecyclerView) activity.findViewById(R.id.recycle_view_education);
        // Each category row holds both a grid and a linear list, and exactly one of them is
        // visible. Rows 0 and 1 must show the grid and row 2 the list.
        assertEquals(3, categories.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = categories.getChildAt(i);
            assertEquals(i < 2, row.findViewById(R.id.recycle_view_grid).getVisibility() == View.VISIBLE);
            assertEquals(i == 2, row.findViewById(R.id.recycle_view_linear).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void emptyListsHideTheirSectionsAndRefreshReloads() throws Exception {
        // The lists are emptied before the screen starts, so the first load already sees them
        // empty.
        JsonObject db = backend.server.db();
        db.add("problems", new JsonArray());
        db.add("activities", new JsonArray());
        db.add("playbills", new JsonArray());
        MainActivity activity = MainShellTest.startMain(backend);
        // With problems, activities and playbills empty, the topic section, the class section, the
        // daily-sign shortcut and the notice text are all expected to be GONE. The practice
        // section stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_topic_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_class_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_day_sign).getVisibility());
        assertTrue(shown(activity, R.id.rl_pratice_layout));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noti_msg).getVisibility());

        // Goods entry 6 is marked as recommended and moved into category 1 only after the first
        // load. The change therefore becomes visible only through the refresh below.
        JsonObject goods = db.getAsJsonArray("goods").get(6).getAsJsonObject();
        goods.addProperty("recommend", "1");
        goods.addProperty("cid", "1");
        // The refresh listener is read by reflection from SwipeRefreshLayout's mListener field and
        // invoked directly, with no swipe gesture involved.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, SwipeRefreshLayout.class, "mListener")).onRefresh();
        backend.settle();
        RecyclerView recommend = (RecyclerView) activity.findViewById(R.id.recycle_view_jingpin);
        // After the reload the recommended list holds 4 items. The first category now shows the
        // linear list, which under the two-or-four rule means its goods count is no longer two or
        // four.
        assertEquals(4, recommend.getAdapter().getItemCount());
        View firstCategory = ((RecyclerView) activity.findViewById(R.id.recycle_view_education)).getChildAt(0);
        assertEquals(View.VISIBLE, firstCategory.findViewById(R.id.recycle_view_linear).getVisibility());
    }

    @Test
    public void vipBarFollowsTheMembership() throws Exception {
        // This first run has no login, so the VIP bar is visible and tapping its open button leads
        // to LoginActivity.
        MainActivity activity = MainShellTest.startMain(backend);
        assertTrue(shown(activity, R.id.rl_vip));
        Backend.tap(activity.findViewById(R.id.iv_open_vip));
        next(activity, LoginActivity.class);
        // The close button hides the bar only on this activity instance. The next startMain shows
        // the bar again.
        Backend.tap(activity.findViewById(R.id.iv_close_vip));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vip).getVisibility());

        Backend.logIn("token-linxiao");
        activity = MainShellTest.startMain(backend);
        assertTrue(shown(activity, R.id.rl_vip));
        Backend.tap(activity.findViewById(R.id.iv_open_vip));
        next(activity, VipNewActivity.class);

        // For this token the bar starts hidden, yet the open button is still tappable and routes
        // to VipBuyedActivity instead of VipNewActivity.
        Backend.logIn("token-zhouming");
        activity = MainShellTest.startMain(backend);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vip).getVisibility());
        Backend.tap(activity.findViewById(R.id.iv_open_vip));
        next(activity, VipBuyedActivity.class);
    }

    @Test
    public void itemTapsRouteByTheirType() throws Exception {
        MainActivity activity = MainShellTest.startMain(backend);
        // Recommended rows 0, 1 and 2 route to three different detail screens. They carry goods
        // ids "10" + (i + 1), that is 101, 102 and 103.
        Class<?>[] recommended = {LessonDetailActivity.class, TextPicDetailActivity.class, VideoDetailActivity.class};
        for (int i = 0; i < 3; i++) {
            tapRow(activity, R.id.recycle_view_jingpin, i, R.id.rl_parent);
            assertEquals("10" + (i + 1), next(activity, recommended[i]).getStringExtra(Contants.goods_id));
        }
        tapRow(activity, R.id.recycle_view_pratice, 2, R.id.rl_parent);
        assertEquals("104", next(activity, MusicVideoDetailActivity.class).getStringExtra(Contants.goods_id));
        tapRow(activity, R.id.recycle_view_class, 0, R.id.rl_parent);
        assertEquals("21", next(activity, ActiveDetailActivity.class).getStringExtra("active_id"));
        // Topic row 0 opens the public problem detail with only a problem id. Row 1 opens the
        // single detail with both a problem id and an answer id.
        tapRow(activity, R.id.recycle_view_topic, 0, R.id.ll_parent);
        assertEquals("31", next(activity, ProblemDetailPublicActivity.class).getStringExtra(Contants.problem_id));
        tapRow(activity, R.id.recycle_view_topic, 1, R.id.ll_parent);
        Intent single = next(activity, ProblemDetailSingleActivity.class);
        assertEquals("32", single.getStringExtra(Contants.problem_id));
        assertEquals("41", single.getStringExtra(Contants.answers_id));
        RecyclerView categories = (RecyclerView) activity.findViewById(R.id.recycle_view_education);
        // Category row 1 is one of the grid rows. Its fourth grid cell carries goods 106.
        RecyclerView grid = (RecyclerView) categories.getChildAt(1).findViewById(R.id.recycle_view_grid);
        Backend.tap(grid.getChildAt(3).findViewById(R.id.rl_parent));
        assertEquals("106", next(activity, LessonDetailActivity.class).getStringExtra(Contants.goods_id));
    }

    @Test
    public void bannerTapsRouteByAdvType() throws Exception {
        MainActivity activity = MainShellTest.startMain(backend);
        Banner banner = (Banner) activity.findViewById(R.id.banner);
        // The banner's private bannerListener is read by reflection, so clicks are fired by index
        // without laying out or swiping the banner.
        OnBannerListener listener = (OnBannerListener) field(banner, Banner.class, "bannerListener");
        listener.OnBannerClick(0);
        // Entry 0 passes a plain "url" extra. Entry 1 passes page HTML under "urlhtml". Entry 2
        // opens lesson 101.
        assertEquals("https://know.example/about", next(activity, WebViewActivity.class).getStringExtra("url"));
        listener.OnBannerClick(1);
        assertTrue(next(activity, WebViewActivity.class).getStringExtra("urlhtml").contains("春季共修营"));
        listener.OnBannerClick(2);
        assertEquals("101", next(activity, LessonDetailActivity.class).getStringExtra(Contants.goods_id));
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        MainActivity activity = MainShellTest.startMain(backend);
        Backend.tap(activity.findViewById(R.id.tv_to_search));
        next(activity, SreachAllActivity.class);
        // Logged out, the message shortcut routes to LoginActivity.
        Backend.tap(activity.findViewById(R.id.rl_my_msg));
        next(activity, LoginActivity.class);
        Backend.tap(activity.findViewById(R.id.tv_free_class));
        // The free-class shortcut sends isFree "0" and the all-class shortcut sends "1", both as
        // strings.
        assertEquals("0", next(activity, LessonActivity.class).getStringExtra("isFree"));
        Backend.tap(activity.findViewById(R.id.tv_all_class));
        assertEquals("1", next(activity, LessonActivity.class).getStringExtra("isFree"));
        Backend.tap(activity.findViewById(R.id.tv_day_sign));
        next(activity, DaySignActivity.class);
        Backend.tap(activity.findViewById(R.id.tv_more_topic));
        assertEquals(0, next(activity, ProblemAnswerActivity.class).getIntExtra("radio", -1));
        // The "more" link of category row 2 opens LessonActivity with that category's cid, "3".
        tapRow(activity, R.id.recycle_view_education, 2, R.id.tv_more_education);
        assertEquals("3", next(activity, LessonActivity.class).getStringExtra("cid"));

        // Logging in on the same activity changes the message shortcut's route with no restart, so
        // the login check happens at tap time.
        Backend.logIn("token-linxiao");
        Backend.tap(activity.findViewById(R.id.rl_my_msg));
        next(activity, MyMessageActivity.class);

        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.scrollView_home);
        // The view is scrolled to 1500 first so the back-to-top tap has a distance to cover. One
        // second of looper time lets the scroll finish before checking that scrollY is back to 0.
        scroll.scrollTo(0, 1500);
        Backend.tap(activity.findViewById(R.id.iv_top_top));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void moreLinksSwitchTheShellsTab() throws Exception {
        MainActivity activity = MainShellTest.startMain(backend);
        // The teacher link switches the shell to TeachersFragment. Tapping the home foot bar
        // returns to home before the next link is tried.
        Backend.tap(activity.findViewById(R.id.tv_teacher));
        assertTrue(MainShellTest.shownTab(activity) instanceof TeachersFragment);
        Backend.tap(activity.findViewById(R.id.foot_bar_home));

        Backend.tap(activity.findViewById(R.id.tv_education));
        // The FindFragment check waits until 600 ms of delayed main-looper tasks have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(MainShellTest.shownTab(activity) instanceof FindFragment);
        ViewPager findPager = (ViewPager) activity.findViewById(R.id.view_pager_find);
        assertEquals(2, findPager.getCurrentItem());

        Backend.tap(activity.findViewById(R.id.foot_bar_home));
        // Both links land on FindFragment. The education link selects page 2 of view_pager_find,
        // and the class link selects page 0.
        Backend.tap(activity.findViewById(R.id.tv_more_class));
        assertTrue(MainShellTest.shownTab(activity) instanceof FindFragment);
        assertEquals(0, findPager.getCurrentItem());
    }
}
