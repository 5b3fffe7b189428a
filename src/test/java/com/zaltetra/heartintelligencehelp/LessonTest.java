/*
 * Robolectric tests for the lesson catalogue: a ViewPager with one LessonListFragment per
 * category, the filter grids, the trial and main tabs, and load-more and refresh. open builds
 * LessonActivity with a single extra. It then advances the main looper by 1000 ms and 2000 ms,
 * settling after each step, because the categories and first pages load after delayed steps. Two
 * helpers read TwinklingRefreshLayout's private fields "listener" and "enableLoadmore" through
 * reflection. One triggers load-more or refresh directly; the other reads whether load-more is on.
 * Tests change backend.server.db() before or between loads to shape what each page receives.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.lessonactivity.LessonActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.fragment.LessonListFragment;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson catalogue (LessonActivity) and its lists (LessonListFragment). */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    /**
     * The JUnit rule wraps every test. Its server's db() supplies the categories and goods, and
     * settle() lets pending answers arrive.
     */
    @Rule
    public Backend backend = new Backend();

    /** Opens the catalogue as Home does and waits for the categories and the lists' first pages. */
    private LessonActivity open(String extra, String value) throws Exception {
        // The extra is either "isFree" or "cid", and its value is passed as a string.
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class, new Intent().putExtra(extra, value)).setup().get();
        backend.settle();
        // Together the two waits advance the clock by 3 seconds of looper time.
        later(1000);
        later(2000);
        return activity;
    }

    /** Lets the app's delayed steps run, then waits for the stand-in's answers. */
    private void later(long millis) throws Exception {
        // idleFor advances the looper clock and runs every task that falls due. Settling
        // afterwards answers any requests those tasks started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        backend.settle();
    }

    private static ViewPager pager(LessonActivity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    private static LessonListFragment page(LessonActivity activity, int index) {
        // list() and refreshLayout() call getView() on this fragment, so getItem must return the
        // fragment the pager has attached, with its view already created.
        return (LessonListFragment) ((FragmentPagerAdapter) pager(activity).getAdapter()).getItem(index);
    }

    private static ListView list(LessonActivity activity, int index) {
        return (ListView) page(activity, index).getView().findViewById(R.id.listview_lesson);
    }

    /** The group ids of a page's rows. */
    private static String ids(LessonActivity activity, int index) {
        ListView list = list(activity, index);
        StringBuilder out = new StringBuilder();
        // Group ids are joined with single spaces, for example "101 102". An empty adapter gives
        // "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(out.length() == 0 ? "" : " ").append(((LessonListBean.DataBeanX.DataBean) list.getAdapter().getItem(i)).getGroup_id());
        }
        return out.toString();
    }

    private static boolean shown(LessonActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void pick(LessonActivity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        // The click is made with a null view and the position used as the id.
        grid.performItemClick(null, position, position);
    }

    private static TwinklingRefreshLayout.OnRefreshListener refresher(LessonActivity activity, int index) throws Exception {
        // Uses reflection on a private field, so a rename of that field in the library breaks this
        // helper.
        Field f = TwinklingRefreshLayout.class.getDeclaredField("listener");
        f.setAccessible(true);
        return (TwinklingRefreshLayout.OnRefreshListener) f.get(refreshLayout(activity, index));
    }

    private static TwinklingRefreshLayout refreshLayout(LessonActivity activity, int index) {
        return (TwinklingRefreshLayout) page(activity, index).getView().findViewById(R.id.refreshLayout);
    }

    private static boolean loadMoreOn(LessonActivity activity, int index) throws Exception {
        Field f = TwinklingRefreshLayout.class.getDeclaredField("enableLoadmore");
        f.setAccessible(true);
        return f.getBoolean(refreshLayout(activity, index));
    }

    @Test
    public void catalogueHasAPagePerTypeAndOpensOnTheTrialTabOrTheTypeAsked() throws Exception {
        LessonActivity activity = open("isFree", "1");
        assertEquals("全部\n心理成长\n亲子教育\n职场沟通\n", Backend.texts(activity.findViewById(R.id.magic_indicator)));
        assertEquals(4, pager(activity).getAdapter().getCount());
        assertEquals("全部\n", Backend.texts(activity.findViewById(R.id.grid_view_second_class)));
        // Trial mode with "isFree" = "1" opens on page 0, which lists all seven goods.
        assertEquals("101 102 103 104 105 106 107", ids(activity, 0));

        // "cid" = "2" opens page 2, which holds only that type's four goods.
        activity = open("cid", "2");
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("家庭沟通\n", Backend.texts(activity.findViewById(R.id.grid_view_second_class)));
        assertEquals("103 104 105 106", ids(activity, 2));

        // "isFree" = "0" hides the category title and the second-class grid, and lists only the
        // three free goods.
        activity = open("isFree", "0");
        assertFalse(shown(activity, R.id.ll_title_category));
        assertFalse(shown(activity, R.id.grid_view_second_class));
        assertEquals("102 104 107", ids(activity, 0));
    }

    @Test
    public void listRowsShowTheLessonAndOpenTheDetailOfTheirType() throws Exception {
        LessonActivity activity = open("isFree", "1");
        String texts = Backend.texts(page(activity, 0).getView());
        for (String text : new String[]{"正念入门系列课", "七天养成正念习惯", "沈老师", "1280人在学", "￥99.00"}) {
            assertTrue(text, texts.contains(text));
        }
        // The detail screen expected for rows 0 to 4, in order. Row i opens goods "10" + (i + 1),
        // so row 0 opens "101" and row 4 opens "105".
        Class<?>[] details = {LessonDetailActivity.class, TextPicDetailActivity.class, VideoDetailActivity.class,
                MusicVideoDetailActivity.class, LessonDetailActivity.class};
        ListView list = list(activity, 0);
        for (int i = 0; i < details.length; i++) {
            // This wait uses wall-clock time, not the looper clock.
            Thread.sleep(600);
            list.performItemClick(null, i, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(details[i].getName(), intent.getComponent().getClassName());
            assertEquals("10" + (i + 1), intent.getStringExtra(Contants.goods_id));
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilOneIsEmptyAndRefreshStartsAgain() throws Exception {
        JsonArray goods = backend.server.db().getAsJsonArray("goods");
        // Adds five copies of goods 0. The id is built as "1", then "0" when i < 10, then i: 8
        // gives "108" and 10 gives "110". That makes 12 goods, 101 to 112.
        for (int i = 8; i <= 12; i++) {
            JsonObject copy = goods.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("group_id", "1" + (i < 10 ? "0" : "") + i);
            goods.add(copy);
        }
        LessonActivity activity = open("isFree", "1");
        // The first page holds 10 of the 12 goods. Load-more appends 111 and 112, so the list ends
        // with 107 to 112. A second load-more gets an empty page: the count stays 12 and load-more
        // is switched off.
        assertEquals(10, list(activity, 0).getAdapter().getCount());
        refresher(activity, 0).onLoadMore(refreshLayout(activity, 0));
        later(1000);
        assertTrue(ids(activity, 0).endsWith("107 108 109 110 111 112"));
        refresher(activity, 0).onLoadMore(refreshLayout(activity, 0));
        later(1000);
        assertEquals(12, list(activity, 0).getAdapter().getCount());
        assertFalse(loadMoreOn(activity, 0));

        // Refresh reloads only the first page, back to 10 rows, and switches load-more on again.
        refresher(activity, 0).onRefresh(refreshLayout(activity, 0));
        later(1000);
        later(500);
        assertEquals(10, list(activity, 0).getAdapter().getCount());
        assertTrue(loadMoreOn(activity, 0));
    }

    @Test
    public void anEmptyFirstPageOrAFailureShowsNoData() throws Exception {
        LessonActivity activity = open("isFree", "1");
        JsonObject db = backend.server.db();
        // The original array is kept so it can be restored later.
        JsonArray goods = db.getAsJsonArray("goods");
        db.add("goods", new JsonArray());
        // An empty first page shows the no-data view, hides the list and turns load-more off.
        refresher(activity, 0).onRefresh(refreshLayout(activity, 0));
        later(1000);
        later(500);
        View page = page(activity, 0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_no_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listview_lesson).getVisibility());
        assertFalse(loadMoreOn(activity, 0));

        db.add("goods", goods);
        refresher(activity, 0).onRefresh(refreshLayout(activity, 0));
        later(1000);
        later(500);
        assertEquals(View.GONE, page.findViewById(R.id.view_no_data).getVisibility());
        assertEquals(7, list(activity, 0).getAdapter().getCount());

        // A failed request shows the no-data view, just as an empty page does.
        backend.server.stop();
        refresher(activity, 0).onRefresh(refreshLayout(activity, 0));
        later(1000);
        later(500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_no_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listview_lesson).getVisibility());
    }

    @Test
    public void aPageMadeAgainShowsItsLessonsAndReloadsThemOnce() throws Exception {
        // Two copies of category 2 make six pages in total.
        JsonArray types = backend.server.db().getAsJsonArray("categories");
        types.add(types.get(2).deepCopy());
        types.add(types.get(2).deepCopy());
        LessonActivity activity = open("isFree", "1");
        // six pages, three kept beside the current one: the first page's view goes and comes back
        pager(activity).setCurrentItem(5, false);
        later(600);
        pager(activity).setCurrentItem(0, false);
        later(2000);
        later(500);
        assertEquals("101 102 103 104 105 106 107", ids(activity, 0));
        // The rebuilt page still responds to the trial tab.
        Backend.tap(activity.findViewById(R.id.tv_lesson_free));
        later(600);
        assertEquals("102 104 107", ids(activity, 0));
    }

    @Test
    public void trialTabLoadsTheFreeLessonsAndMainTabTheAllAgain() throws Exception {
        LessonActivity activity = open("isFree", "1");
        // The trial tab hides the category title and reloads page 0 with the free goods. The main
        // tab brings the title back and reloads all seven.
        Backend.tap(activity.findViewById(R.id.tv_lesson_free));
        later(600);
        assertFalse(shown(activity, R.id.ll_title_category));
        assertEquals("102 104 107", ids(activity, 0));
        Backend.tap(activity.findViewById(R.id.tv_lesson_main));
        later(600);
        assertTrue(shown(activity, R.id.ll_title_category));
        assertEquals("101 102 103 104 105 106 107", ids(activity, 0));
    }

    @Test
    public void aSecondClassAtTheIndexPickedOnAnotherPageIsPickedToo() throws Exception {
        // Gives category index 2 a second chip (id 32). The loop taps chip 1 on pages 1 and 3 and
        // expects it in main_color on each page.
        JsonObject second = new JsonObject();
        second.addProperty("id", "32");
        second.addProperty("class_name", "倾听训练");
        second.addProperty("cid", "3");
        backend.server.db().getAsJsonArray("categories").get(2).getAsJsonObject().getAsJsonArray("second_class").add(second);
        LessonActivity activity = open("isFree", "1");
        for (int page = 1; page <= 3; page += 2) {
            pager(activity).setCurrentItem(page);
            later(600);
            ViewGroup chips = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_view_second_class)).getChildAt(0);
            Backend.tap(chips.getChildAt(1).findViewById(R.id.tv_content));
            later(600);
            chips = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_view_second_class)).getChildAt(0);
            assertEquals(activity.getColor(R.color.main_color), ((TextView) chips.getChildAt(1).findViewById(R.id.tv_content)).getCurrentTextColor());
        }
    }

    @Test
    public void filtersReloadTheListsAndAPageChangeOnlyStoresThem() throws Exception {
        LessonActivity activity = open("isFree", "1");
        // Opening the filter panel hides the pager, and closing it shows the pager again.
        Backend.tap(activity.findViewById(R.id.iv_category));
        assertTrue(shown(activity, R.id.scrollView_category));
        assertFalse(shown(activity, R.id.view_pager));
        Backend.tap(activity.findViewById(R.id.iv_close_category));
        assertFalse(shown(activity, R.id.scrollView_category));
        assertTrue(shown(activity, R.id.view_pager));

        // a type selects its page and the lists reload with it
        Backend.tap(activity.findViewById(R.id.iv_category));
        // Picking the type at index 2 closes the panel, moves to page 2 and reloads its list.
        pick(activity, R.id.gridview_category_type, 2);
        later(600);
        assertFalse(shown(activity, R.id.scrollView_category));
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("103 104 105 106", ids(activity, 2));
        // knowledge point 修习
        pick(activity, R.id.gridview_category_zhishi, 3);
        later(600);
        assertEquals("103 104", ids(activity, 2));
        // a page change keeps the lists and stores its type for the next load
        pager(activity).setCurrentItem(1);
        later(600);
        assertEquals("103 104", ids(activity, 1));
        assertEquals("情绪管理\n正念冥想\n", Backend.texts(activity.findViewById(R.id.grid_view_second_class)));
        pick(activity, R.id.gridview_category_zhishi, 0);
        later(600);
        assertEquals("101 102", ids(activity, 1));
        // second class 正念冥想
        ViewGroup chips = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_view_second_class)).getChildAt(0);
        // Chip index 1 narrows page 1 down to goods 101.
        Backend.tap(chips.getChildAt(1).findViewById(R.id.tv_content));
        later(600);
        assertEquals("101", ids(activity, 1));
        // the selected chip and type read green in their green outline, the others dark
        chips = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_view_second_class)).getChildAt(0);
        Backend.tap(activity.findViewById(R.id.iv_category));
        ViewGroup types = (ViewGroup) activity.findViewById(R.id.gridview_category_type);
        // Index 1 is the selected entry in both the chip row and the type grid, so it reads
        // main_color; index 0 reads black_light4.
        for (int i = 0; i < 2; i++) {
            assertEquals(activity.getColor(i == 1 ? R.color.main_color : R.color.black_light4),
                    ((TextView) chips.getChildAt(i).findViewById(R.id.tv_content)).getCurrentTextColor());
            assertEquals(activity.getColor(i == 1 ? R.color.main_color : R.color.black_light4),
                    ((TextView) types.getChildAt(i).findViewById(R.id.tv_category_name)).getCurrentTextColor());
        }
    }
}
