/*
 * Tests the Find tab of the main shell, and the question screens it leads to, under Robolectric
 * against the StubServer of the Backend rule. The Find tab holds a banner and three sub-tab
 * fragments, each a RecyclerView filled from server tables. page() finds a sub-tab's view through
 * the Find fragment's child fragment manager, and row() reads laid-out children, so the class asks
 * for a very tall screen. Tests edit the server's JSON tables before opening, tap with Backend.tap
 * so the app's double-tap guard passes, call settle() so that answers are bound, and then check
 * started intents, shown texts and adapter counts.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.WebViewActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ActiveDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemAnswerActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.eventbean.JumpToTogether;
import com.zaltetra.heartintelligencehelp.myfg.EntrepreneurshipTogetherFragment;
import com.zaltetra.heartintelligencehelp.myfg.FindFragment;
import com.zaltetra.heartintelligencehelp.myfg.OutLineClassFragment;
import com.zaltetra.heartintelligencehelp.myfg.TopicFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import recycle.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FindTest {

    /**
     * Each test gets a fresh server and a cleared default EventBus from this rule.
     */
    @Rule
    public Backend backend = new Backend();

    /** The shell with the Find tab shown. */
    private MainActivity openFind() throws Exception {
        // Starts the shell through the shell test's launcher and taps the bottom-bar button that
        // shows Find, then settles so every sub-tab's first page is bound.
        MainActivity activity = MainShellTest.startMain(backend);
        Backend.tap(activity.findViewById(R.id.foot_bar_im));
        backend.settle();
        return activity;
    }

    /** The view of one of the Find tab's sub-tab fragments. */
    private static View page(MainActivity activity, Class<? extends Fragment> type) {
        // Only the first matching child fragment counts. An AssertionError naming the type means
        // the shown tab has no such child.
        for (Fragment f : ((FindFragment) MainShellTest.shownTab(activity)).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Each sub-tab and question screen uses the same recycle_view id, so one lookup serves them
     * all.
     */
    private static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recycle_view);
    }

    /**
     * The index counts laid-out children; adapter counts also include any footer row.
     */
    private static View row(View page, int index) {
        return list(page).getChildAt(index);
    }

    /**
     * Pops the next started intent, so each call consumes one. It throws if nothing was started.
     */
    private static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Checks only this view's own visibility, unlike isShown, which also needs every ancestor to
     * be visible.
     */
    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Calls the swipe layout's private listener directly, as a pull-down would, without any touch
     * gesture.
     */
    private static void refresh(View page) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_layout);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    private ProblemAnswerActivity openProblems() throws Exception {
        // The screen is built with a radio extra of 0 and then settled so its first page is bound.
        ProblemAnswerActivity activity = Robolectric.buildActivity(ProblemAnswerActivity.class,
                new Intent().putExtra("radio", 0)).setup().get();
        backend.settle();
        return activity;
    }

    private <T extends android.app.Activity> T openDetail(Class<T> type, String problemId, String answerId) throws Exception {
        // answerId may be null for the public detail; the single detail reads both extras.
        Intent intent = new Intent().putExtra(Contants.problem_id, problemId).putExtra(Contants.answers_id, answerId);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.settle();
        return activity;
    }

    @Test
    public void findTabShowsItsBannerSubTabsAndCollapsedTitle() throws Exception {
        MainActivity activity = openFind();
        View find = MainShellTest.shownTab(activity).getView();
        Banner banner = (Banner) find.findViewById(R.id.banner);
        // The banner's pager has one page. Invoking the private bannerListener for index 0 stands
        // in for a click and opens the web screen with the banner's address.
        assertEquals(1, ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        Field f = Banner.class.getDeclaredField("bannerListener");
        f.setAccessible(true);
        ((OnBannerListener) f.get(banner)).OnBannerClick(0);
        assertEquals("https://know.example/found", next(activity, WebViewActivity.class).getStringExtra("url"));

        String tabs = Backend.texts(find.findViewById(R.id.slidingTabLayout_homePage));
        assertEquals("线下课\n问答\n一起创业\n", tabs);
        // The title bar stays hidden while the app bar is expanded. Collapsing it without
        // animation and then idling runs the offset callbacks that show it.
        assertFalse(shown(find, R.id.app_title_bar));
        ((AppBarLayout) find.findViewById(R.id.appBarLayout_toutList)).setExpanded(false, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(find, R.id.app_title_bar));

        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find.findViewById(R.id.view_pager_find);
        // A JumpToTogether event on the default bus moves the pager: 2 selects the third page,
        // while 3 falls back to the first.
        EventBus.getDefault().post(new JumpToTogether(2));
        assertEquals(2, pager.getCurrentItem());
        EventBus.getDefault().post(new JumpToTogether(3));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void askButtonShowsOnQuestionsAndAsksForLogin() throws Exception {
        MainActivity activity = openFind();
        // The ask button is hidden on the first sub-tab and appears only after tapping the second
        // tab in the strip.
        View ask = activity.findViewById(R.id.iv_ask_problem);
        assertEquals(View.GONE, ask.getVisibility());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTabLayout_homePage)).getChildAt(0);
        Backend.tap(tabs.getChildAt(1));
        assertEquals(View.VISIBLE, ask.getVisibility());
        // While logged out, the tap opens login; after a user is saved, the same tap opens the ask
        // form, and the third tab hides the button again.
        Backend.tap(ask);
        next(activity, LoginActivity.class);
        Backend.logIn("token-linxiao");
        Backend.tap(ask);
        next(activity, AskProblemPublicActivity.class);
        Backend.tap(tabs.getChildAt(2));
        assertEquals(View.GONE, ask.getVisibility());
    }

    @Test
    public void offlineClassesShowTheirStatusAndOpenTheirDetail() throws Exception {
        // Two classes in progress are added: 23 is free and gets a signup with status 1, while 24
        // costs 20.00.
        JsonArray activities = backend.server.db().getAsJsonArray("activities");
        activities.add(new JsonParser().parse("{id:23, title:'广州冥想营', activity_start_at:'2026-12-15', activity_end_at:'2026-12-20',"
                + "address:'广州市天河区', member_count:12, cover:'', status:'progressing', price:'0.00'}"));
        activities.add(new JsonParser().parse("{id:24, title:'深圳读书会', activity_start_at:'2026-12-16', activity_end_at:'2026-12-19',"
                + "address:'深圳市南山区', member_count:8, cover:'', status:'progressing', price:'20.00'}"));
        // 林晓 signed up for 23 herself
        backend.server.db().getAsJsonArray("activity_signups").add(new JsonParser().parse(
                "{id:'9', activity_id:'23', member_id:'1', phone:'13800000001', status:'1'}"));
        Backend.logIn("token-linxiao");
        MainActivity activity = openFind();
        View page = page(activity, OutLineClassFragment.class);
        String texts = Backend.texts(page);
        // The whole page's text must hold the first seeded class's title, dates, place and signup
        // count, along with all four status labels.
        for (String text : new String[]{"上海正念线下工作坊", "2027-01-09至2027-01-10", "上海市静安区", "36人已报名",
                "未开始", "已结束", "已参与", "未参与"}) {
            assertTrue(text, texts.contains(text));
        }
        // Row i shows labels[i], and item_tv_active_is_pay is visible only on the free rows. For
        // example, row 2 (class 23, price 0.00) shows it, and row 3 (class 24, price 20.00) hides
        // it.
        String[] labels = {"未开始", "已结束", "已参与", "未参与"};
        boolean[] free = {true, false, true, false};
        for (int i = 0; i < 4; i++) {
            assertTrue(Backend.texts(row(page, i)).contains(labels[i]));
            assertEquals(free[i], shown(row(page, i), R.id.item_tv_active_is_pay));
        }
        // page 2 is empty: the end footer follows the four rows
        assertEquals(5, list(page).getAdapter().getItemCount());
        assertTrue(texts.contains("—— 我是有底线的 ——"));
        // Tapping the first row opens the detail with that class's id, 21.
        Backend.tap(row(page, 0).findViewById(R.id.rl_parent));
        assertEquals("21", next(activity, ActiveDetailActivity.class).getStringExtra("active_id"));
    }

    @Test
    public void questionsShowBothRowKindsAndOpenTheirDetail() throws Exception {
        MainActivity activity = openFind();
        View page = page(activity, TopicFragment.class);
        // newest first: 33 and 32 answered one-to-one, 31 public
        String first = Backend.texts(row(page, 0));
        assertTrue(first, first.contains("总是失眠，怎样放松入睡？") && first.contains("王老师")
                && first.contains("睡前一小时放下手机，做十分钟呼吸练习。"));
        // The teacher image is hidden on row 0 and shown on row 1, although both rows are
        // one-to-one questions.
        assertFalse(shown(row(page, 0), R.id.iv_teacher_name));
        assertTrue(shown(row(page, 1), R.id.iv_teacher_name));
        // The public row shows the title, then the view, answer and follow counts with their
        // labels; the adapter count is one more than the three question rows.
        assertEquals("孩子总是拖延写作业怎么办？\n65\n围观\n2\n回答\n8\n关注\n", Backend.texts(row(page, 2)));
        assertEquals(4, list(page).getAdapter().getItemCount());

        // The row kind picks the detail screen: the public row passes only problem_id, and the
        // one-to-one row also passes the answer's id.
        Backend.tap(row(page, 2).findViewById(R.id.rl_parent));
        assertEquals("31", next(activity, ProblemDetailPublicActivity.class).getStringExtra(Contants.problem_id));
        Backend.tap(row(page, 1).findViewById(R.id.rl_parent));
        Intent single = next(activity, ProblemDetailSingleActivity.class);
        assertEquals("32", single.getStringExtra(Contants.problem_id));
        assertEquals("41", single.getStringExtra(Contants.answers_id));
    }

    @Test
    public void togetherListShowsItsLessonsAndOpensOne() throws Exception {
        MainActivity activity = openFind();
        View page = page(activity, EntrepreneurshipTogetherFragment.class);
        // Row 0 shows title, type label, teacher and learner count; tapping it opens the lesson
        // detail with its goods_id.
        assertEquals("高效沟通训练营\n训练营\n顾老师\n410人学习\n", Backend.texts(row(page, 0)));
        assertTrue(Backend.texts(row(page, 1)).contains("职场情商必修课"));
        assertEquals(3, list(page).getAdapter().getItemCount());
        Backend.tap(row(page, 0).findViewById(R.id.rl_parent));
        assertEquals("105", next(activity, LessonDetailActivity.class).getStringExtra(Contants.goods_id));
    }

    @Test
    public void emptyFirstPagesShowTheEmptyStateAndRefreshFillsThem() throws Exception {
        // The two tables are kept so they can be put back after the first pages have loaded empty.
        JsonObject db = backend.server.db();
        JsonArray problems = db.getAsJsonArray("problems");
        JsonArray activities = db.getAsJsonArray("activities");
        db.add("problems", new JsonArray());
        db.add("activities", new JsonArray());
        // Goods 4 and 5 are moved to knowledge_id 2, which leaves the together list with nothing
        // to show.
        db.getAsJsonArray("goods").get(4).getAsJsonObject().addProperty("knowledge_id", "2");
        db.getAsJsonArray("goods").get(5).getAsJsonObject().addProperty("knowledge_id", "2");
        MainActivity activity = openFind();
        for (Class<? extends Fragment> type : new Class[]{OutLineClassFragment.class, TopicFragment.class,
                EntrepreneurshipTogetherFragment.class}) {
            // An empty first page hides the list itself, not just its rows.
            assertFalse(type.getName(), list(page(activity, type)).isShown());
        }
        // db.add replaces the empty arrays with the saved ones. A direct refresh reloads the two
        // sub-tabs, and the questions list is back to 4 items; the together tab is not refreshed.
        db.add("problems", problems);
        db.add("activities", activities);
        for (Class<? extends Fragment> type : new Class[]{OutLineClassFragment.class, TopicFragment.class}) {
            refresh(page(activity, type));
            backend.settle();
            assertTrue(type.getName(), list(page(activity, type)).isShown());
        }
        assertEquals(4, list(page(activity, TopicFragment.class)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void aFailedLoadMoreKeepsEachListsRowsAndAsksForThatPageAgain() throws Exception {
        // Each entry gives a table, the index of the record to copy and the number of copies: ten
        // of the first activity, nine of the first problem and ten of goods record 4, so each list
        // needs a load-more.
        Object[][] copies = {{"activities", 0, 10}, {"problems", 0, 9}, {"goods", 4, 10}};
        for (Object[] c : copies) {
            JsonArray records = backend.server.db().getAsJsonArray((String) c[0]);
            for (int i = 0; i < (int) c[2]; i++) {
                records.add(records.get((int) c[1]).deepCopy());
            }
        }
        MainActivity activity = openFind();
        for (Class<? extends Fragment> type : new Class[]{OutLineClassFragment.class, TopicFragment.class,
                EntrepreneurshipTogetherFragment.class}) {
            // For every sub-tab, the load-more fails while the server is down and the rows stay
            // shown; after rebinding with the server back, the list holds 12 items.
            assertEquals(type.getName(), 12, backend.failLoadMoreThenRetry(list(page(activity, type))));
        }
    }

    @Test
    public void leavingTheShellBeforeANextPageAnswerComesDoesNotCrash() throws Exception {
        // A controller is kept so that the shell can be destroyed while requests are still open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        Backend.tap(controller.get().findViewById(R.id.foot_bar_im));
        backend.settle();
        // The adapter's private load-more listener is called directly on each sub-tab, so three
        // next-page requests are in flight when the shell is destroyed. settle() then lets their
        // answers arrive, and the test passes if handling them throws nothing.
        Field listener = BaseQuickAdapter.class.getDeclaredField("mRequestLoadMoreListener");
        listener.setAccessible(true);
        for (Class<? extends Fragment> type : new Class[]{OutLineClassFragment.class, TopicFragment.class,
                EntrepreneurshipTogetherFragment.class}) {
            Object adapter = list(page(controller.get(), type)).getAdapter();
            ((BaseQuickAdapter.RequestLoadMoreListener) listener.get(adapter)).onLoadMoreRequested();
        }
        controller.destroy();
        backend.settle();
    }

    @Test
    public void moreTopicsListsTheQuestionsAndAFailedLoadShowsTheError() throws Exception {
        ProblemAnswerActivity activity = openProblems();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Row 2 is the public question. Row 0 is a one-to-one question, and it opens with problem
        // 33 and answer 44.
        assertTrue(Backend.texts(list.getChildAt(2)).contains("孩子总是拖延写作业怎么办？"));
        Backend.tap(list.getChildAt(0).findViewById(R.id.rl_parent));
        Intent single = next(activity, ProblemDetailSingleActivity.class);
        assertEquals("33", single.getStringExtra(Contants.problem_id));
        assertEquals("44", single.getStringExtra(Contants.answers_id));

        // With the server stopped, a new screen's first load fails and its list stays hidden.
        backend.server.stop();
        activity = openProblems();
        assertFalse(activity.findViewById(R.id.recycle_view).isShown());
    }

    @Test
    public void detailsShowTheQuestionWithItsAnswers() throws Exception {
        ProblemDetailPublicActivity open = openDetail(ProblemDetailPublicActivity.class, "31", null);
        // The whole window's text starts with the screen title and the question with its counts;
        // each answer shows its teacher, title, text and agree count.
        String texts = Backend.texts(open.getWindow().getDecorView());
        assertTrue(texts, texts.startsWith("问题详情\n孩子总是拖延写作业怎么办？\n65\n围观\n2\n回答\n"));
        assertTrue(texts.contains("顾老师\n心理咨询师\n把作业拆成小块，每完成一块就休息五分钟。\n5\n赞同\n"));
        assertTrue(texts.contains("王老师"));

        // The one-to-one detail shows only the answer named by answers_id, so its list has one
        // item.
        ProblemDetailSingleActivity single = openDetail(ProblemDetailSingleActivity.class, "32", "41");
        texts = Backend.texts(single.getWindow().getDecorView());
        assertTrue(texts, texts.contains("如何和领导谈加薪？") && texts.contains("沈老师\n正念导师\n先列出这一年的成果，再约领导单独谈。\n12\n"));
        assertEquals(1, ((RecyclerView) single.findViewById(R.id.recycle_view)).getAdapter().getItemCount());

        // An unknown question id gets the server's message as a toast.
        openDetail(ProblemDetailPublicActivity.class, "99", null);
        assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void aFailedLoadOfMoreAnswersAsksForThatPageAgain() throws Exception {
        // The same answer element is added ten times rather than copied, which gives the question
        // enough answers to need a load-more on the short screen.
        JsonArray answers = backend.server.db().getAsJsonArray("answers");
        for (int i = 0; i < 10; i++) {
            answers.add(answers.get(1));
        }
        ProblemDetailPublicActivity open = openDetail(ProblemDetailPublicActivity.class, "31", null);
        assertEquals(12, backend.failLoadMoreThenRetry((RecyclerView) open.findViewById(R.id.recycle_view)));
    }

    @Test
    public void askedQuestionIsSentAndListedFirst() throws Exception {
        Backend.logIn("token-linxiao");
        AskProblemPublicActivity activity = Robolectric.buildActivity(AskProblemPublicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_problem_content)).setText("  怎样和孩子谈手机使用？ ");
        // The text is sent with surrounding spaces. The success toast and the form closing follow,
        // and the questions list then shows the text first, trimmed, with zero counts.
        Backend.tap(activity.findViewById(R.id.btn_submit));
        backend.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        RecyclerView list = (RecyclerView) openProblems().findViewById(R.id.recycle_view);
        assertTrue(Backend.texts(list.getChildAt(0)).startsWith("怎样和孩子谈手机使用？\n0\n围观\n0\n回答\n"));
    }

    @Test
    public void askingRefusesAnEmptyTextAndALoggedOutUser() throws Exception {
        AskProblemPublicActivity activity = Robolectric.buildActivity(AskProblemPublicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_problem_content)).setText("   ");
        // Blank text is refused in the screen without a request. Real text goes to the server,
        // which refuses it without a login, so the form stays open and the problems table still
        // holds three.
        Backend.tap(activity.findViewById(R.id.btn_submit));
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_problem_content)).setText("能不能匿名提问？");
        Backend.tap(activity.findViewById(R.id.btn_submit));
        backend.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(3, backend.server.db().getAsJsonArray("problems").size());
    }
}
