/*
 * Robolectric tests that drive the offline-class screens against the Backend rule, whose server
 * serves a JSON database that the tests edit in place through record. Each test logs in with
 * Backend.logIn where it needs to, then opens a screen through start or open. It acts by tapping
 * views and checks the shown text, toasts, the latest dialog and the next started Intent. Edits to
 * a record only reach a screen on its next load, so they must come before the refresh or reopen
 * they are meant to affect. next and follow each consume one started Intent, so each tap that
 * starts a screen has to be checked in turn.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ActiveDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ActiveHotListActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ChangeFromBodyActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.JionActivePeopleActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.MyActiveDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.MyActivteActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ReportpersonMsgActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.SignFormBodyActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.SignSuccessActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline classes (activities) and their sign-ups, issue #7. */
@RunWith(RobolectricTestRunner.class)
public class OfflineClassTest {

    /**
     * A fresh Backend is made for each test, so edits to server.db() in one test do not carry into
     * the next.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds and sets up the activity without settling the backend, so what the screen's first
     * loads produce is not yet in place when this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // extras come in key, value pairs: "active_id", "21" becomes the single extra
        // active_id=21, and i steps by 2 to reach the next key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume and makes it visible before
        // get() returns it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Settles the backend after starting, so callers see what the screen's first loads produced.
     */
    private <T extends Activity> T open(Class<T> screen, String... extras) throws Exception {
        T activity = start(screen, extras);
        backend.settle();
        return activity;
    }

    /** Opens the screen of the Intent the last one started, after checking that it is the expected one. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        // The Intent is the one the source screen built, so the new screen gets the same extras
        // the app passed, not ones the test made up.
        Intent intent = next(from, screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        backend.settle();
        return activity;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a different
        // started screen, oldest first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private JsonObject record(String list, int index) {
        // The object is the one held in the database array, so addProperty on it changes what the
        // screen gets on its next load, as the refresh tests depend on.
        return backend.server.db().getAsJsonArray(list).get(index).getAsJsonObject();
    }

    /** Keeps activity 21's sign-up window open whatever today is. */
    private void windowOpen() {
        // Only end_at is moved; a caller that pushed start_at into the future must set it back
        // first, as signUpChecksRunInTheCodesOrder does before calling this.
        record("activities", 0).addProperty("end_at", "2099-12-31 23:59:59");
    }

    private static String texts(Activity activity) {
        // Backend.texts puts each text on its own line, which is why submittedFormIsReadBack can
        // match a label and its value as "label\nvalue".
        return Backend.texts(activity.getWindow().getDecorView());
    }

    private static void assertShows(String texts, String... expected) {
        for (String text : expected) {
            // The failure message gives the missing text and then the whole dump, so a mismatch
            // shows what the screen held instead.
            assertTrue(text + " in\n" + texts, texts.contains(text));
        }
    }

    private void refresh(Activity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter,
        // so reflection reads it and calls onRefresh, the same call a pull gesture ends in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_layout))).onRefresh();
        backend.settle();
    }

    private void tapSignUp(Activity detail) throws Exception {
        // tv_sign_up_now is the sign-up button on both the detail and the form screens.
        Backend.tap(detail.findViewById(R.id.tv_sign_up_now));
    }

    private static View row(Activity activity, int index, int id) {
        // getChildAt counts laid-out children, not adapter positions, so index is the field's
        // place only while the list sits at its top.
        return ((RecyclerView) activity.findViewById(R.id.recycle_view)).getChildAt(index).findViewById(id);
    }

    private static void type(Activity activity, int index, String text) {
        ((EditText) row(activity, index, R.id.item_et_input)).setText(text);
    }

    private static View inDialog(int id) {
        // Reads from the most recently shown dialog, so the tap that opens it, and a settle if its
        // content is loaded, must come first.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void detailShowsTheActivityAndPullReloads() throws Exception {
        Backend.logIn("token-linxiao");
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, "active_id", "21");
        assertShows(texts(detail), "上海正念线下工作坊", "2027-01-09至2027-01-10", "上海市静安区", "36人已报名",
                "已报名：（36）", "报名时间：2026-11-01 00:00:00至2027-01-08 18:00:00", "未开始", "免费");
        // Only the two sign-ups of activity 21 are listed on the detail, even though the count
        // reads 36.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycle_view_sign_people)).getAdapter().getItemCount());
        WebView content = (WebView) detail.findViewById(R.id.tv_active_detail);
        // The description is loaded as HTML through loadDataWithBaseURL, so it is read back from
        // the WebView's shadow and not from texts.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("正念行走"));

        record("activities", 0).addProperty("title", "上海正念工作坊（加场）");
        // The title change only shows after onRefresh, which proves that the pull reloads the
        // detail and does not just redraw it.
        refresh(detail);
        assertShows(texts(detail), "上海正念工作坊（加场）");
    }

    @Test
    public void morePeopleListsTheSignUps() throws Exception {
        // No logIn: the detail and the sign-up list also load for a visitor.
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, "active_id", "21");
        Backend.tap(detail.findViewById(R.id.tv_more_sign_up));
        JionActivePeopleActivity people = follow(detail, JionActivePeopleActivity.class);
        assertShows(texts(people), "周明", "2026-12-01 09:30:00", "周小雨", "2026-12-02 20:05:00");
    }

    @Test
    public void consultationShowsTheContactAndDials() throws Exception {
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, "active_id", "21");
        Backend.tap(detail.findViewById(R.id.tv_consultation));
        // The dialog is only read after a settle, since its WeChat and phone lines come from the
        // settings record.
        backend.settle();
        assertEquals("客服微信：xinzhi-kefu", ((TextView) inDialog(R.id.tv_weixin)).getText().toString());
        Backend.tap(inDialog(R.id.tv_phone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());

        // a landline is dialed whole
        record("settings", 0).getAsJsonObject("value").addProperty("phone", "021-62881234");
        Backend.tap(detail.findViewById(R.id.tv_consultation));
        backend.settle();
        Backend.tap(inDialog(R.id.tv_phone));
        assertEquals("tel:021-62881234", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void signUpChecksRunInTheCodesOrder() throws Exception {
        ActiveDetailActivity ended = open(ActiveDetailActivity.class, "active_id", "22");
        tapSignUp(ended);
        // Activity 22 has ended, yet a visitor is sent to LoginActivity, so the login check comes
        // before the others.
        next(ended, LoginActivity.class);

        Backend.logIn("token-linxiao");
        record("activities", 1).addProperty("is_forbidden", true);
        refresh(ended);
        tapSignUp(ended);
        // With is_forbidden set, the forbidden toast wins over the ended one; clearing it lets the
        // ended check show.
        assertEquals("线下课禁止报名", ShadowToast.getTextOfLatestToast());
        record("activities", 1).addProperty("is_forbidden", false);
        refresh(ended);
        tapSignUp(ended);
        assertEquals("线下课已结束请参与其他线下课", ShadowToast.getTextOfLatestToast());

        // Record 0 is activity 21. This local is named open and does not hide the method open,
        // because Java keeps variables and methods apart.
        JsonObject open = record("activities", 0);
        open.addProperty("start_at", "2099-01-01 00:00:00");
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, "active_id", "21");
        tapSignUp(detail);
        assertEquals("报名时间未开始", ShadowToast.getTextOfLatestToast());
        open.addProperty("start_at", "2026-01-01 00:00:00");
        // A window from 2026-01-01 to 2026-01-02 has already passed, so the window-ended toast
        // replaces the not-started one.
        open.addProperty("end_at", "2026-01-02 00:00:00");
        refresh(detail);
        tapSignUp(detail);
        assertEquals("报名时间已结束", ShadowToast.getTextOfLatestToast());
        windowOpen();
        refresh(detail);
        tapSignUp(detail);
        // Only once no check refuses does the tap start the form, passing the activity id on.
        assertEquals("21", next(detail, SignFormBodyActivity.class).getStringExtra("active_id"));
    }

    @Test
    public void signedUpUsersGetTheDialogOrTheForm() throws Exception {
        // zhouming already has sign-ups, so the tap's route depends on them as the records stand,
        // traced in the steps below.
        Backend.logIn("token-zhouming");
        windowOpen();
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, "active_id", "21");
        tapSignUp(detail);
        next(detail, SignFormBodyActivity.class);

        // With sign-up 1's phone changed, the tap gives the dialog instead of the form, and its
        // view button opens the list of the user's classes.
        record("activity_signups", 1).addProperty("phone", "13900000009");
        refresh(detail);
        tapSignUp(detail);
        Backend.tap(inDialog(R.id.tv_look_my_sign_msg));
        next(detail, MyActivteActivity.class);

        // Removing index 2 first leaves index 1 pointing at the same record for the next edit.
        backend.server.db().getAsJsonArray("activity_signups").remove(2);
        record("activity_signups", 1).addProperty("phone", "13800000002");
        refresh(detail);
        tapSignUp(detail);
        Backend.tap(inDialog(R.id.tv_sign_for_other));
        assertEquals("21", next(detail, SignFormBodyActivity.class).getStringExtra("active_id"));
        tapSignUp(detail);
        Backend.tap(inDialog(R.id.tv_look_my_sign_msg));
        // With one sign-up left, the view button opens that sign-up's own detail, passing its
        // sign-up id 2 rather than activity id 21.
        assertEquals("2", next(detail, MyActiveDetailActivity.class).getStringExtra("active_id"));
    }

    @Test
    public void signFormRequiresEveryFieldThenSignsUp() throws Exception {
        Backend.logIn("token-linxiao");
        windowOpen();
        SignFormBodyActivity form = open(SignFormBodyActivity.class, "active_id", "21");
        assertShows(texts(form), "姓名*", "手机号*", "参加场次*");
        // The session field cannot be typed into; it is filled only from the drop-down.
        assertFalse(row(form, 2, R.id.item_et_input).isEnabled());
        Backend.tap(form.findViewById(R.id.tv_sign_up_now));
        // An empty submit names the name field first, and with the name and phone filled the
        // session is named next, so the checks run in field order.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, 0, "林晓");
        type(form, 1, "13800000001");
        Backend.tap(form.findViewById(R.id.tv_sign_up_now));
        assertEquals("参加场次不能为空", ShadowToast.getTextOfLatestToast());

        Backend.tap(row(form, 2, R.id.item_put_down));
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // The option row is built through the popup's adapter and clicked; option 1 is the second
        // session, which fills in 1月10日.
        options.getAdapter().getView(1, null, options).performClick();
        assertEquals("1月10日", ((EditText) row(form, 2, R.id.item_et_input)).getText().toString());
        Backend.tap(form.findViewById(R.id.tv_sign_up_now));
        backend.settle();
        assertEquals("21", next(form, SignSuccessActivity.class).getStringExtra("active_id"));
        // Success starts the success screen and finishes the form, so going back does not return
        // to a filled-in form.
        assertTrue(form.isFinishing());

        // the stand-in keeps it: one more signed up, and is_sign 1 now gives the dialog
        ActiveDetailActivity detail = open(ActiveDetailActivity.class, "active_id", "21");
        // The count went from 36 to 37 and the new name is listed, so the sign-up was stored; the
        // user now gets the dialog, which leads to the new sign-up, numbered A210004 and under
        // review.
        assertShows(texts(detail), "37人已报名", "林晓");
        tapSignUp(detail);
        Backend.tap(inDialog(R.id.tv_look_my_sign_msg));
        MyActiveDetailActivity mine = follow(detail, MyActiveDetailActivity.class);
        assertShows(texts(mine), "平台审核中", "林晓(13800000001)", "报名编号：A210004");
    }

    @Test
    public void signSuccessShowsTheActivityAndBackCloses() throws Exception {
        SignSuccessActivity success = open(SignSuccessActivity.class, "active_id", "21");
        assertShows(texts(success), "报名成功，请等待平台审核", "上海正念线下工作坊", "线下课时间：2027-01-09至2027-01-10");
        // The back view of the title bar finishes the screen.
        Backend.tap(((AppTitleBar) success.findViewById(R.id.app_title_bar)).getBack());
        assertTrue(success.isFinishing());
    }

    @Test
    public void myOfflineClassesListTheSignUpsWithStatus() throws Exception {
        Backend.logIn("token-zhouming");
        MyActivteActivity mine = open(MyActivteActivity.class);
        // Rows follow the user's sign-ups: row 0 is approved and row 1 rejected, the rejected
        // status being drawn in red_color.
        assertEquals("审核通过", ((TextView) row(mine, 0, R.id.tv_status)).getText().toString());
        TextView rejected = (TextView) row(mine, 1, R.id.tv_status);
        assertEquals("审核未通过", rejected.getText().toString());
        assertEquals(mine.getResources().getColor(R.color.red_color), rejected.getCurrentTextColor());
        assertShows(texts(mine), "线下课时间：2027-01-09-2027-01-10", "报名时间：2026-11-01 00:00:00-2027-01-08 18:00:00");
        Backend.tap(row(mine, 1, R.id.rl_parent));
        // The row passes sign-up id 2, not activity id 21.
        assertEquals("2", next(mine, MyActiveDetailActivity.class).getStringExtra("active_id"));
    }

    @Test
    public void aRefusedOrFailedLoadMoreKeepsMyRowsAndAsksForThatPageAgain() throws Exception {
        Backend.logIn("token-zhouming");
        for (int i = 0; i < 20; i++) {
            // Twenty copies of zhouming's sign-up make the list long enough to need a page after
            // the first.
            backend.server.db().getAsJsonArray("activity_signups").add(record("activity_signups", 1));
        }
        RecyclerView list = open(MyActivteActivity.class).findViewById(R.id.recycle_view);
        // users[1] is zhouming; changing his stored token makes the next-page request refused
        // while the test stays logged in.
        record("users", 1).addProperty("api_token", "expired");
        list.scrollToPosition(9);
        backend.settle();
        // The refused page neither empties the list nor hides it.
        assertTrue(list.isShown());
        record("users", 1).addProperty("api_token", "token-zhouming");
        // After the token is restored, rebinding lets the list reach its end again; the count of
        // 20 shows that the refused page added no rows.
        list.getAdapter().notifyDataSetChanged();
        backend.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        // failLoadMoreThenRetry must end with 22 items once the page is asked for again.
        assertEquals(22, backend.failLoadMoreThenRetry(list));
    }

    @Test
    public void mySignUpShowsItsReviewAndRoutesThePersonRow() throws Exception {
        Backend.logIn("token-zhouming");
        MyActiveDetailActivity rejected = open(MyActiveDetailActivity.class, "active_id", "2");
        TextView status = (TextView) rejected.findViewById(R.id.tv_report_status);
        assertEquals("审核未通过", status.getText().toString());
        assertEquals(rejected.getResources().getColor(R.color.red_color), status.getCurrentTextColor());
        assertShows(texts(rejected), "请填写本人手机号", "周明(13800000002)", "线下课时间：2027-01-09-2027-01-10",
                "报名时间：2026-11-01 00:00:00-2027-01-08 18:00:00", "报名编号：A210002", "创建时间：2026-12-01 09:30:00");
        // The join-group area is hidden on a rejected sign-up.
        assertFalse(rejected.findViewById(R.id.rl_join_group).isShown());
        Backend.tap(rejected.findViewById(R.id.tv_name_of_person));
        Intent change = next(rejected, ChangeFromBodyActivity.class);
        assertEquals("2", change.getStringExtra("active_id"));
        // A rejected sign-up's person row opens the edit form with both ids: active_id is the
        // sign-up (2) and active is the activity (21).
        assertEquals("21", change.getStringExtra("active"));

        MyActiveDetailActivity approved = open(MyActiveDetailActivity.class, "active_id", "3");
        assertShows(texts(approved), "审核通过", "周小雨(13900000003)");
        Backend.tap(approved.findViewById(R.id.tv_name_of_person));
        // An approved sign-up's person row opens the read-only form, keyed by person_id.
        assertEquals("3", next(approved, ReportpersonMsgActivity.class).getStringExtra("person_id"));
        Backend.tap(approved.findViewById(R.id.btn_join_group));
        backend.settle();
        // A long press on the group QR code in the join dialog saves it and reports this with a
        // toast.
        inDialog(R.id.iv_qr_code).performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinGroupIsRefusedWithoutAnApprovedSignUp() throws Exception {
        Backend.logIn("token-linxiao");
        // Sign-up 1 belongs to linxiao for a class that has ended, and it is not approved.
        MyActiveDetailActivity ended = open(MyActiveDetailActivity.class, "active_id", "1");
        assertShows(texts(ended), "线下课已结束", "线下课时间：2026-12-12-2026-12-12");
        Backend.tap(ended.findViewById(R.id.btn_join_group));
        backend.settle();
        // Join is refused with a toast, not a dialog, when the sign-up is not approved.
        assertEquals("报名审核通过后才能加入学员群", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedFormIsEditedAndResubmitted() throws Exception {
        Backend.logIn("token-zhouming");
        ChangeFromBodyActivity change = open(ChangeFromBodyActivity.class, "active_id", "2", "active", "21");
        // The edit form is pre-filled from the stored sign-up, and its session drop-down stays
        // visible.
        assertEquals("13800000002", ((EditText) row(change, 1, R.id.item_et_input)).getText().toString());
        assertTrue(row(change, 2, R.id.item_put_down).isShown());
        type(change, 1, "");
        Backend.tap(change.findViewById(R.id.tv_sign_up_now));
        // A cleared phone is caught before anything is sent.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(change, 1, "13800000012");
        Backend.tap(change.findViewById(R.id.tv_sign_up_now));
        backend.settle();
        assertEquals("21", next(change, SignSuccessActivity.class).getStringExtra("active_id"));
        assertTrue(change.isFinishing());
        JsonObject signup = record("activity_signups", 1);
        assertEquals("13800000012", signup.get("phone").getAsString());
        // The resubmit writes the new phone into the same record, activity_signups[1], and sets
        // its status to "1".
        assertEquals("1", signup.get("status").getAsString());
    }

    @Test
    public void aScrolledFormShowsAndKeepsEachFieldsOwnValue() throws Exception {
        Backend.logIn("token-zhouming");
        JsonArray answers = record("activity_signups", 1).getAsJsonArray("form");
        // Field ids 6 to 29 add 24 fields copied from field 0, each with an answer "答<id>". The
        // answer for id 20 is left empty, so the list holds 27 rows.
        for (int i = 6; i < 30; i++) {
            JsonObject field = record("activity_fields", 0).deepCopy();
            field.addProperty("field_id", "" + i);
            backend.server.db().getAsJsonArray("activity_fields").add(field);
            JsonObject answer = answers.get(0).getAsJsonObject().deepCopy();
            answer.addProperty("field_id", "" + i);
            answer.addProperty("value", i == 20 ? "" : "答" + i);
            answers.add(answer);
        }
        // Row position p at 3 or more is field id p + 3: position 3 is id 6 ("答6"), and position
        // 17 is id 20, the empty one.
        ChangeFromBodyActivity change = open(ChangeFromBodyActivity.class, "active_id", "2", "active", "21");
        RecyclerView list = change.findViewById(R.id.recycle_view);
        String typed = "";
        for (int step = 0; step < 80; step++) {
            // Forty steps of 60 px down and forty back up make the list recycle its row views, so
            // each input is checked after being rebound to other fields.
            list.scrollBy(0, step < 40 ? 60 : -60);
            for (int i = 0; i < list.getChildCount(); i++) {
                EditText input = (EditText) list.getChildAt(i).findViewById(R.id.item_et_input);
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                String shown = input.getText().toString();
                // Position 17 must be empty until the test types into it and must then keep "答20";
                // any other row must show only its own answer.
                assertEquals(position < 3 ? answers.get(position).getAsJsonObject().get("value").getAsString()
                        : position == 17 ? typed : "答" + (position + 3), shown);
                // Only the session row, position 2, refuses touch focus, including after rows are
                // rebound.
                assertEquals(position != 2, input.isFocusableInTouchMode());
                if (position == 17) {
                    // typed is set only after the first empty check, so later visits expect the
                    // typed value to have been kept.
                    typed = "答20";
                    input.setText(typed);
                }
            }
        }
        Backend.tap(change.findViewById(R.id.tv_sign_up_now));
        backend.settle();
        answers = record("activity_signups", 1).getAsJsonArray("form");
        assertEquals("周明", answers.get(0).getAsJsonObject().get("value").getAsString());
        for (int i = 3; i < 27; i++) {
            // Answers 3 to 26 match field ids 6 to 29, and index 17 holds the typed "答20", so the
            // submit sends what each row held and not what a recycled view last showed.
            assertEquals("答" + (i + 3), answers.get(i).getAsJsonObject().get("value").getAsString());
        }
    }

    @Test
    public void submittedFormIsReadBack() throws Exception {
        Backend.logIn("token-zhouming");
        ReportpersonMsgActivity form = open(ReportpersonMsgActivity.class, "person_id", "3");
        // The read-only form puts each label and its answer on adjacent lines.
        assertShows(texts(form), "姓名\n周小雨", "手机号\n13900000003", "参加场次\n1月10日");
    }

    @Test
    public void hotListPagesAndOpensTheDetail() throws Exception {
        ActiveHotListActivity hot = open(ActiveHotListActivity.class);
        assertShows(texts(hot), "上海正念线下工作坊", "未开始", "北京亲子沟通沙龙", "已结束", "58人已报名");
        // the empty second page ends the list with the footer
        assertEquals(3, ((RecyclerView) hot.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        Backend.tap(row(hot, 0, R.id.rl_parent));
        // A hot row opens the detail with the activity id.
        assertEquals("21", next(hot, ActiveDetailActivity.class).getStringExtra("active_id"));
    }

    @Test
    public void aFailedLoadMoreKeepsTheHotListAndThePeopleAndAsksForThatPageAgain() throws Exception {
        // Ten copies of the ended activity make 12 hot items, and ten copies of sign-up 1 make 12
        // sign-ups for activity 21, enough for a second page in each list.
        for (int i = 0; i < 10; i++) {
            backend.server.db().getAsJsonArray("activities").add(record("activities", 1));
            backend.server.db().getAsJsonArray("activity_signups").add(record("activity_signups", 1));
        }
        RecyclerView hot = open(ActiveHotListActivity.class).findViewById(R.id.recycle_view);
        assertEquals(12, backend.failLoadMoreThenRetry(hot));
        RecyclerView people = open(JionActivePeopleActivity.class, "active_id", "21").findViewById(R.id.recycle_view);
        assertEquals(12, backend.failLoadMoreThenRetry(people));
    }

    @Test
    public void listsShowTheEmptyViewWhenEmptyRefusedOrUnreachable() throws Exception {
        // Removing index 1 before index 0 keeps the second removal on the original first record.
        backend.server.db().getAsJsonArray("activities").remove(1);
        backend.server.db().getAsJsonArray("activities").remove(0);
        assertFalse(open(ActiveHotListActivity.class).findViewById(R.id.recycle_view).isShown());
        // With no one logged in, the user's list is refused and hidden just as the empty hot list
        // is.
        assertFalse(open(MyActivteActivity.class).findViewById(R.id.recycle_view).isShown());

        backend.server.stop();
        // With the server stopped, the sign-up list fails to load and is hidden.
        JionActivePeopleActivity people = start(JionActivePeopleActivity.class, "active_id", "21");
        backend.settle();
        assertFalse(people.findViewById(R.id.recycle_view).isShown());
    }
}
