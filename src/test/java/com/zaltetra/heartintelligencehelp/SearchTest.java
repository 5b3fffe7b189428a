/*
 * Robolectric tests of the course search in SreachAllActivity, run against the goods in the
 * Backend rule's JSON database. search types a key into et_search, taps tv_search, settles, then
 * returns the result list for the tests to read. They cover a result row's fields and the detail
 * screen it opens, paging until a page comes back empty, the retry of a failed page, and the
 * empty-key, no-match and server-down cases.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.searchactivity.SreachAllActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The course search (SreachAllActivity with SearchResultClassFragment). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A fresh Backend per test keeps the goods added by one test out of the others.
     */
    @Rule
    public Backend backend = new Backend();

    /** Types the key into the search field, taps search and waits for the results. */
    private RecyclerView search(SreachAllActivity activity, String key) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText(key);
        Backend.tap(activity.findViewById(R.id.tv_search));
        backend.settle();
        // The same RecyclerView comes back each time, so a test may hold it across several
        // searches.
        return (RecyclerView) activity.findViewById(R.id.recycle_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE fail this check.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchListsTheMatchingCoursesAndARowOpensItsDetail() throws Exception {
        SreachAllActivity activity = Robolectric.buildActivity(SreachAllActivity.class).setup().get();
        RecyclerView list = search(activity, "沟通");
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("高效沟通训练营", text(first, R.id.tv_lesson_name));
        // Only as many tag views as the course has tags are shown: the first match has none, and
        // the second fills tags 1 and 2 and hides the third.
        assertFalse(shown(first, R.id.tv_biaoqian_1));
        assertEquals("非暴力沟通读书会", text(second, R.id.tv_lesson_name));
        assertEquals("顾老师", text(second, R.id.tv_teacher_name));
        assertEquals("心理咨询师", text(second, R.id.tv_teacher_introuce));
        assertEquals("150人在学", text(second, R.id.tv_study_person_num));
        assertEquals("单课(图文)", text(second, R.id.tv_lesson_isFree));
        assertEquals("沟通", text(second, R.id.tv_biaoqian_1));
        assertEquals("读书会", text(second, R.id.tv_biaoqian_2));
        assertFalse(shown(second, R.id.tv_biaoqian_3));

        Backend.tap(second.findViewById(R.id.ll_to_detail));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextPicDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A single text-pic course opens TextPicDetailActivity and the first match opens
        // LessonDetailActivity, each given its goods_id under the Contants.goods_id key.
        assertEquals("107", intent.getStringExtra(Contants.goods_id));
        Backend.tap(first.findViewById(R.id.ll_to_detail));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("105", intent.getStringExtra(Contants.goods_id));
    }

    @Test
    public void theEndOfAPageLoadsTheNextUntilOneIsEmpty() throws Exception {
        JsonArray goods = backend.server.db().getAsJsonArray("goods");
        for (int i = 0; i < 11; i++) {
            JsonObject copy = goods.get(3).getAsJsonObject().deepCopy();
            // Eleven copies of goods[3], each with its own group_id from 200 to 210, together with
            // the original make 12 matches for "冥想".
            copy.addProperty("group_id", String.valueOf(200 + i));
            goods.add(copy);
        }
        SreachAllActivity activity = Robolectric.buildActivity(SreachAllActivity.class).setup().get();
        RecyclerView list = search(activity, "冥想");
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        backend.settle();
        // Pages hold 10 courses: reaching position 9 loads page 2 with the remaining 2, so the
        // count goes from 10 to 12.
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        backend.settle();
        // page 3 is empty: the end-of-list footer follows the 12 courses
        assertEquals(13, list.getAdapter().getItemCount());
        list.scrollToPosition(12);
        backend.settle();
        // The footer holds only the end-of-list text, followed by the newline Backend.texts adds.
        assertEquals("没有更多数据了\n", Backend.texts(list.getLayoutManager().findViewByPosition(12)));
    }

    @Test
    public void aFailedLoadMoreKeepsTheCoursesAndAsksForThatPageAgain() throws Exception {
        JsonArray goods = backend.server.db().getAsJsonArray("goods");
        for (int i = 0; i < 11; i++) {
            // These copies keep the original group_id, so 12 matches come back even though all
            // share one id.
            goods.add(goods.get(3).getAsJsonObject().deepCopy());
        }
        SreachAllActivity activity = Robolectric.buildActivity(SreachAllActivity.class).setup().get();
        assertEquals(12, backend.failLoadMoreThenRetry(search(activity, "冥想")));
    }

    @Test
    public void anEmptyKeyIsRefusedAndNoMatchOrAFailureShowsTheEmptyPicture() throws Exception {
        SreachAllActivity activity = Robolectric.buildActivity(SreachAllActivity.class).setup().get();
        RecyclerView list = search(activity, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A whitespace-only key is refused with a toast and nothing is loaded.
        assertEquals(0, list.getAdapter().getItemCount());

        search(activity, "无此课程");
        // No match and a failed request both hide the list, and a later search with matches shows
        // it again.
        assertEquals(View.GONE, list.getVisibility());
        search(activity, "正念");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("正念入门系列课", text(list.getChildAt(0), R.id.tv_lesson_name));

        backend.server.stop();
        search(activity, "冥想");
        assertEquals(View.GONE, list.getVisibility());
    }
}
