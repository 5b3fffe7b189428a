/*
 * Drives the Teachers tab, the teacher list screen, the master and lecturer pages and the
 * single-question screen against the server held by the Backend rule. Tests edit that server's
 * JSON database before or during a run. Screens are opened through open(), which builds and then
 * settles, and views are tapped with Backend.tap. next() pops the screen a tap started so its
 * class and extras can be checked. Refreshes call the SwipeRefreshLayout's private listener by
 * reflection and then settle. Actions that need a login first expect LoginActivity; the test then
 * logs in with Backend.logIn and taps again.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AnswerMainActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.myfg.teacher.TeacherListActivity;
import com.zaltetra.heartintelligencehelp.myfg.teacher.TeacherListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * JUnit makes a new test object for every test method, so each test gets its own Backend
     * instance.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * getDeclaredField searches only the given class, not its superclasses, so type must be the
     * class that declares the private field.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls must follow the
     * order in which the taps started screens.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions, so index 0 is the first row
     * currently attached to the list.
     */
    private static View row(View root, int listId, int index) {
        return ((RecyclerView) root.findViewById(listId)).getChildAt(index);
    }

    /**
     * The private mListener is the screen's own refresh handler, so calling it acts like a
     * pull-to-refresh without a gesture. Settling afterwards lets the reloaded data bind before
     * assertions.
     */
    private void refresh(View root) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, SwipeRefreshLayout.class, "mListener")).onRefresh();
        backend.settle();
    }

    /**
     * Set by teachersTab() so tests can read the screens started from the tab's host activity.
     */
    private MainActivity main;

    /** The Teachers tab's view, reached from the launcher screen by the tab's radio. */
    private View teachersTab() throws Exception {
        main = open(MainActivity.class, new Intent());
        // Tapping the foot bar's circle switches the launcher screen to the Teachers tab, and
        // settling lets that tab's first loads finish.
        Backend.tap(main.findViewById(R.id.foot_bar_circle));
        backend.settle();
        return MainShellTest.shownTab(main).getView();
    }

    /**
     * Shared by the tests so that every screen they open has its first server replies bound before
     * it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.settle();
        return activity;
    }

    /**
     * Appends count deep copies of the first master, with ids "70", "71", … and names 答主0, 答主1, ….
     * The tests that use it expect twelve masters after addMasters(9), so the database starts with
     * three.
     */
    private void addMasters(int count) {
        JsonArray masters = backend.server.db().getAsJsonArray("masters");
        for (int i = 0; i < count; i++) {
            JsonObject m = masters.get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", "7" + i);
            m.addProperty("member_name", "答主" + i);
            masters.add(m);
        }
    }

    @Test
    public void teachersTabShowsBannerMastersAndPracticeAndRefreshReloadsThem() throws Exception {
        View tab = teachersTab();
        String texts = Backend.texts(tab);
        // The banner captions, master names, practice titles and the end-of-list footer must all
        // appear in the tab's collected text.
        for (String text : new String[]{"沈老师", "许老师", "陈老师", "写给焦虑的你", "情绪觉察十五讲", "3420人学习", "—— 我是有底线的 ——"}) {
            assertTrue(text, texts.contains(text));
        }
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.recycle_view_practice)).getAdapter().getItemCount());
        Banner banner = (Banner) tab.findViewById(R.id.banner);
        ((OnBannerListener) field(banner, Banner.class, "bannerListener")).OnBannerClick(0);
        assertEquals("11", next(main, TeacherActivity.class).getStringExtra(Contants.lecturer_id));

        // Empties masters and goods and appends a copy of the fifth banner, so the refresh below
        // has to hide both lists and rebuild the banner from the changed data.
        JsonObject db = backend.server.db();
        db.add("masters", new JsonArray());
        db.add("goods", new JsonArray());
        JsonObject second = db.getAsJsonArray("banners").get(4).getAsJsonObject().deepCopy();
        db.getAsJsonArray("banners").add(second);
        refresh(tab);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_teacher_layout).getVisibility());
        assertFalse(tab.findViewById(R.id.recycle_view_practice).isShown());
        // Reads the page count of the Banner's internal ViewPager, its first child, after the
        // reload.
        assertEquals(2, ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void mastersStripAndPracticeRowsOpenTheirScreens() throws Exception {
        View tab = teachersTab();
        // The photo of the first master in the strip opens that master's answer page.
        Backend.tap(row(tab, R.id.recycle_view_teacher, 0).findViewById(R.id.iv_answer_photo));
        assertEquals("61", next(main, AnswerMainActivity.class).getStringExtra("master_id"));
        // Asking a master while logged out only routes to login; the same tap after logIn opens
        // the ask screen with that master's id and price.
        Backend.tap(row(tab, R.id.recycle_view_teacher, 1).findViewById(R.id.tv_ask_other));
        next(main, LoginActivity.class);
        Backend.logIn("token-linxiao");
        Backend.tap(row(tab, R.id.recycle_view_teacher, 1).findViewById(R.id.tv_ask_other));
        Intent ask = next(main, AskProblemSingleActivity.class);
        assertEquals("62", ask.getStringExtra("master_id"));
        assertEquals("19.90", ask.getStringExtra("price"));
        // The second practice row opens a video detail, and the more link opens the full teacher
        // list.
        Backend.tap(row(tab, R.id.recycle_view_practice, 1).findViewById(R.id.rl_parent));
        assertEquals("103", next(main, VideoDetailActivity.class).getStringExtra(Contants.goods_id));
        Backend.tap(tab.findViewById(R.id.tv_more_teacher));
        next(main, TeacherListActivity.class);
    }

    @Test
    public void teacherListHasATabForAllAndEachCategory() throws Exception {
        TeacherListActivity list = open(TeacherListActivity.class, new Intent());
        ViewPager pager = (ViewPager) list.findViewById(R.id.view_pager_find);
        // Tab titles are read in view order, with 全部 first and then one per category, so any added
        // category changes this string.
        assertEquals("全部\n心理成长\n亲子教育\n职场沟通\n", Backend.texts(list.findViewById(R.id.slidingTabLayout_homePage)));
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        // the 职场沟通 page holds only the master teaching it
        String work = Backend.texts(adapter.getItem(3).getView());
        assertTrue(work.startsWith("陈老师") && !work.contains("沈老师"));
    }

    @Test
    public void masterRowsShowPriceBadgeCountsRateAndLabelsAndOpenTheirScreens() throws Exception {
        TeacherListActivity list = open(TeacherListActivity.class, new Intent());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.view_pager_find)).getAdapter();
        View free = row(pages.getItem(0).getView(), R.id.recycle_view, 0);
        // Row text comes in view order: name, price or free badge, action label, title, answer and
        // agree counts, rating, then one line per category label. For example, 陈老师 below lists
        // three categories.
        assertEquals("沈老师\n限时免费\n立即咨询\n正念导师\n128回答\n356认同\n好评度98%\n心理成长\n", Backend.texts(free));
        // The lecture badge is shown on this row and hidden on 陈老师's row, so it is bound per
        // master.
        assertEquals(View.VISIBLE, free.findViewById(R.id.iv_is_lecture).getVisibility());
        View work = pages.getItem(3).getView();
        View paid = row(work, R.id.recycle_view, 0);
        assertEquals("陈老师\n￥29.00\n咨询\n家庭与职场咨询师\n12回答\n20认同\n好评度80%\n亲子教育\n职场沟通\n心理成长\n",
                Backend.texts(paid));
        assertEquals(View.GONE, paid.findViewById(R.id.iv_is_lecture).getVisibility());
        // The category page holds a single master, so the first load already reaches the
        // no-more-data footer.
        assertTrue(Backend.texts(work).endsWith("没有更多数据了\n"));

        // The consult button follows the same login-then-ask order as the Teachers tab, passing
        // the row's own id and price.
        Backend.tap(paid.findViewById(R.id.tv_zixun));
        next(list, LoginActivity.class);
        Backend.logIn("token-linxiao");
        Backend.tap(paid.findViewById(R.id.tv_zixun));
        Intent ask = next(list, AskProblemSingleActivity.class);
        assertEquals("63", ask.getStringExtra("master_id"));
        assertEquals("29.00", ask.getStringExtra("price"));
        Backend.tap(free.findViewById(R.id.iv_teacher_icon));
        assertEquals("61", next(list, AnswerMainActivity.class).getStringExtra("master_id"));
    }

    @Test
    public void mastersArePagedAndRefreshStartsAgainFromTheFirstPage() throws Exception {
        // Twelve masters in all, more than one page.
        addMasters(9);
        View all = page(0).getView();
        RecyclerView rows = (RecyclerView) all.findViewById(R.id.recycle_view);
        // Scrolling near the end of the first page starts a load-more; the second scroll reaches
        // the rows it appended.
        rows.scrollToPosition(9);
        backend.settle();
        rows.scrollToPosition(11);
        backend.settle();
        // The twelve master rows plus one footer row.
        assertEquals(12 + 1, rows.getAdapter().getItemCount());

        // With eleven masters left, a refresh that kept the earlier pages would show more than 10
        // rows. Getting 10 shows that the refresh reloaded the first page alone.
        backend.server.db().getAsJsonArray("masters").remove(0);
        refresh(all);
        assertEquals(10, rows.getAdapter().getItemCount());
        // The refresh must also clear the spinner once its reply arrives.
        assertFalse(((SwipeRefreshLayout) all.findViewById(R.id.swipe_layout)).isRefreshing());
    }

    /**
     * Each call builds a new TeacherListActivity and returns the fragment at that pager position.
     */
    private TeacherListFragment page(int index) throws Exception {
        TeacherListActivity list = open(TeacherListActivity.class, new Intent());
        return (TeacherListFragment) ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.view_pager_find)).getAdapter()).getItem(index);
    }

    @Test
    public void aFailedLoadMoreKeepsTheMastersAndRecreatedPagesKeepTheirCategory() throws Exception {
        addMasters(9);
        // After the Backend helper's failed and retried load-more, the list must hold all twelve
        // masters from addMasters(9).
        assertEquals(12, backend.failLoadMoreThenRetry((RecyclerView) page(0).getView().findViewById(R.id.recycle_view)));

        // After recreate the pager's fragments come back from the FragmentManager under
        // FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tag. Position 3 must
        // therefore still show only the 职场沟通 master.
        ActivityController<TeacherListActivity> list = Robolectric.buildActivity(TeacherListActivity.class).setup();
        backend.settle();
        list.recreate();
        backend.settle();
        String work = Backend.texts(list.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_find + ":3").getView());
        assertTrue(work, work.startsWith("陈老师") && !work.contains("沈老师"));
    }

    @Test
    public void aFailedLoadMoreKeepsThePracticeRows() throws Exception {
        // Nine copies of the second goods entry, enough practice rows for a load-more.
        JsonArray goods = backend.server.db().getAsJsonArray("goods");
        for (int i = 0; i < 9; i++) {
            goods.add(goods.get(1).deepCopy());
        }
        View tab = teachersTab();
        RecyclerView rows = (RecyclerView) tab.findViewById(R.id.recycle_view_practice);
        ((SwipeRefreshLayout.OnRefreshListener) field(tab.findViewById(R.id.swipe_layout), SwipeRefreshLayout.class, "mListener")).onRefresh();
        // page 1 binds all its rows at once: the calls drop right after it, before its load-more
        for (int i = 0; i < 1000 && rows.getAdapter().getItemCount() != 10; i++) {
            // Runs main-looper tasks one at a time and stops as soon as the list holds ten rows,
            // so the server can go down after page one binds but before its load-more. The 1000
            // rounds of 10 ms cap the wait at about ten seconds.
            Thread.sleep(10);
            while (!shadowOf(Looper.getMainLooper()).isIdle() && rows.getAdapter().getItemCount() != 10) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Flips the server's down flag just before the load-more, so that request meets the
        // failure.
        backend.server.down = true;
        assertEquals(12 + 1, backend.failLoadMoreThenRetry(rows));
    }

    @Test
    public void emptyOrFailedListsShowTheEmptyPicture() throws Exception {
        // Keeps the original masters so they can be put back after the empty case.
        JsonArray masters = backend.server.db().getAsJsonArray("masters");
        backend.server.db().add("masters", new JsonArray());
        // With no masters the list is hidden.
        assertFalse(page(1).getView().findViewById(R.id.recycle_view).isShown());

        backend.server.db().add("masters", masters);
        View page = page(1).getView();
        assertTrue(page.findViewById(R.id.recycle_view).isShown());
        // Stopping the server makes the refresh fail; the failure must hide the list and end the
        // refreshing state.
        backend.server.stop();
        ((SwipeRefreshLayout.OnRefreshListener) field(page.findViewById(R.id.swipe_layout), SwipeRefreshLayout.class, "mListener")).onRefresh();
        backend.settle();
        assertFalse(page.findViewById(R.id.recycle_view).isShown());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_layout)).isRefreshing());
    }

    @Test
    public void answerMainShowsTheMasterAndLessonsAndAsks() throws Exception {
        AnswerMainActivity main = open(AnswerMainActivity.class, new Intent().putExtra("master_id", "61"));
        assertEquals("沈老师", ((TextView) main.findViewById(R.id.tv_master_name)).getText().toString());
        assertEquals("正念导师", ((TextView) main.findViewById(R.id.tv_master_title)).getText().toString());
        assertTrue(Backend.texts(main.getWindow().getDecorView()).contains("带领正念练习十年，擅长情绪与压力管理\n"));
        assertEquals("128回答", ((TextView) main.findViewById(R.id.tv_answer_num)).getText().toString());
        assertEquals("356认同", ((TextView) main.findViewById(R.id.tv_agree_num)).getText().toString());
        // Two lessons for master 61; the first opens lesson detail for goods 101.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        Backend.tap(row(main.getWindow().getDecorView(), R.id.recycle_view, 0).findViewById(R.id.rl_parent));
        assertEquals("101", next(main, LessonDetailActivity.class).getStringExtra(Contants.goods_id));

        // The ask button first routes to login. After logIn it passes this master's id and the
        // price "0".
        Backend.tap(main.findViewById(R.id.tv_ask));
        next(main, LoginActivity.class);
        Backend.logIn("token-linxiao");
        Backend.tap(main.findViewById(R.id.tv_ask));
        Intent ask = next(main, AskProblemSingleActivity.class);
        assertEquals("61", ask.getStringExtra("master_id"));
        assertEquals("0", ask.getStringExtra("price"));
    }

    @Test
    public void unknownMasterOrLecturerShowsTheServersMessage() throws Exception {
        AnswerMainActivity main = open(AnswerMainActivity.class, new Intent().putExtra("master_id", "99"));
        // The toast shows the server's own error text for the unknown id.
        assertEquals("该答主不存在", ShadowToast.getTextOfLatestToast());
        // With no master loaded, tapping ask starts no screen.
        Backend.tap(main.findViewById(R.id.tv_ask));
        assertNull(shadowOf(main).getNextStartedActivity());
        open(TeacherActivity.class, new Intent().putExtra(Contants.lecturer_id, "99"));
        assertEquals("该老师不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in, opens the ask screen with the given extras, types the question and submits. A blank
     * question gets no settle, so only the local check runs. Any other question settles so the
     * server's reply is handled before return.
     */
    private AskProblemSingleActivity ask(String masterId, String price, String question) throws Exception {
        Backend.logIn("token-linxiao");
        AskProblemSingleActivity ask = open(AskProblemSingleActivity.class,
                new Intent().putExtra("master_id", masterId).putExtra("price", price));
        ((EditText) ask.findViewById(R.id.et_problem)).setText(question);
        if (question.trim().isEmpty()) {
            Backend.tap(ask.findViewById(R.id.tv_submit));
        } else {
            Backend.tap(ask.findViewById(R.id.tv_submit));
            backend.settle();
        }
        return ask;
    }

    @Test
    public void freeMasterTakesTheQuestion() throws Exception {
        AskProblemSingleActivity ask = ask("61", "0", "总是失眠怎么办？");
        assertEquals("沈老师", ((TextView) ask.findViewById(R.id.tv_master_name)).getText().toString());
        assertEquals("限时免费", ((TextView) ask.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // An accepted free question closes the screen.
        assertTrue(ask.isFinishing());
        // The questions array starts empty in these tests, so index 0 is the question just
        // submitted.
        JsonObject question = backend.server.db().getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("总是失眠怎么办？", question.get("problem_content").getAsString());
        assertEquals("61", question.get("master_id").getAsString());
    }

    @Test
    public void paidMasterMakesAnOrderThatStaysUnpaid() throws Exception {
        AskProblemSingleActivity ask = ask("62", "19.90", "孩子睡得晚怎么办？");
        assertEquals("￥19.90", ((TextView) ask.findViewById(R.id.tv_price)).getText().toString());
        // A paid question leaves the screen open and stores the question with is_pay "0".
        assertFalse(ask.isFinishing());
        JsonObject question = backend.server.db().getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("62", question.get("master_id").getAsString());
        assertEquals("0", question.get("is_pay").getAsString());
    }

    @Test
    public void emptyQuestionOrRefusedAskIsNotTaken() throws Exception {
        // A whitespace-only question is rejected with a prompt and never stored.
        ask("61", "0", "   ");
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        // the master's own price decides, whatever the caller passed
        AskProblemSingleActivity ask = ask("62", "0", "能免费问吗？");
        assertEquals("￥19.90", ((TextView) ask.findViewById(R.id.tv_price)).getText().toString());
        // Switching to a token the server does not accept makes the second submit come back with
        // the login message. The one stored question is the one made by the earlier ask() call.
        Backend.logIn("token-gone");
        Backend.tap(ask.findViewById(R.id.tv_submit));
        backend.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertEquals(1, backend.server.db().getAsJsonArray("questions").size());
    }

    @Test
    public void teacherPageShowsTheLecturerAndFollowsAndUnfollows() throws Exception {
        Intent intent = new Intent().putExtra(Contants.lecturer_id, "11");
        TeacherActivity teacher = open(TeacherActivity.class, intent);
        TextView follow = (TextView) teacher.findViewById(R.id.tv_attention);
        assertEquals("沈老师", ((TextView) teacher.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("正念导师，十年教学经验", ((TextView) teacher.findViewById(R.id.tv_teacher_desc)).getText().toString());
        assertEquals("+关注", follow.getText().toString());
        // Two courses for lecturer 11; the second row opens the video detail for goods 103.
        assertEquals(2, ((RecyclerView) teacher.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        Backend.tap(row(teacher.getWindow().getDecorView(), R.id.recycle_view, 1).findViewById(R.id.rl_parent));
        assertEquals("103", next(teacher, VideoDetailActivity.class).getStringExtra(Contants.goods_id));
        // Following while logged out routes to login instead.
        Backend.tap(follow);
        next(teacher, LoginActivity.class);

        Backend.logIn("token-linxiao");
        Backend.tap(follow);
        backend.settle();
        assertEquals("已关注", follow.getText().toString());
        // Reopening the page reads the follow state back from the server.
        teacher = open(TeacherActivity.class, intent);
        follow = (TextView) teacher.findViewById(R.id.tv_attention);
        assertEquals("已关注", follow.getText().toString());
        // A second tap unfollows, resets the label and shows the server's confirmation.
        Backend.tap(follow);
        backend.settle();
        assertEquals("+关注", follow.getText().toString());
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
    }
}
