/*
 * Robolectric tests for the article, video and audio single-lesson detail screens and for the
 * class lists and news screens they open. Before a screen opens, tests edit the backend's JSON
 * data through record, paid, user and played, and the screen's requests then see the changed
 * lesson or user. SCREENS, IDS and LECTURERS are parallel arrays indexed together. start settles
 * the backend after setup; small helpers read text, visibility, WebView HTML, the latest dialog
 * and toasts. sharedFlows is one ordered scenario in which later steps rely on the state left by
 * earlier ones.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zaltetra.heartintelligencehelp.activity.answers.AskProblemSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.classandnewlist.ClassListActivity;
import com.zaltetra.heartintelligencehelp.activity.classandnewlist.NewsRecomListActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.information.InformationDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.spread.VisitCardActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single-lesson detail screens (article, video, audio) and the lists and news they lead to. */
@RunWith(RobolectricTestRunner.class)
public class SingleLessonTest {

    /**
     * A new Backend per test method, so edits to its data in one test are not seen in another.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Index 0 is the article (goods 102, lecturer 12), 1 the video (103, lecturer 11) and 2 the
     * audio (104, lecturer 13). The three arrays must stay in this order.
     */
    private static final Class<?>[] SCREENS = {TextPicDetailActivity.class, VideoDetailActivity.class, MusicVideoDetailActivity.class};
    private static final String[] IDS = {"102", "103", "104"};
    private static final String[] LECTURERS = {"12", "11", "13"};

    /**
     * The controller is returned, not only the activity, so tests can later pause, resume or
     * change the configuration. settle after setup answers the screen's first requests.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        backend.settle();
        return controller;
    }

    /** Opens a detail screen with the goods_id extra, as the lists and the popup do. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> start(Class<?> screen, String goodsId) throws Exception {
        // The cast is unchecked, but the same class is also the intent's component, so the built
        // activity is of that class.
        return start((Class<T>) screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Contants.goods_id, goodsId));
    }

    /**
     * The explicit <T> lets a call site assign the result to Activity or to a subtype.
     */
    private <T extends Activity> T open(Class<?> screen, String goodsId) throws Exception {
        return this.<T>start(screen, goodsId).get();
    }

    /**
     * The search has no bound. The first record whose key matches id as a string is returned, and
     * a missing id runs past the end and throws IndexOutOfBoundsException from JsonArray.get. The
     * object returned is the one inside the backend data, so edits to it change what later
     * requests see.
     */
    private JsonObject record(String list, String key, String id) {
        for (int i = 0; ; i++) {
            JsonObject o = backend.server.db().getAsJsonArray(list).get(i).getAsJsonObject();
            if (o.get(key).getAsString().equals(id)) {
                return o;
            }
        }
    }

    /** Makes a lesson cost 19.90, 9.90 for a VIP. */
    private void paid(String id) {
        // Example: price 19.90 and VIP price 9.90 give the saving of 10.0 that the screens show in
        // the VIP line.
        JsonObject goods = record("goods", "group_id", id);
        goods.addProperty("is_free", "0");
        goods.addProperty("price", "19.90");
        goods.addProperty("vip_price", "9.90");
    }

    /**
     * The whole list is replaced, not appended to, so ids already in it are dropped. The user is
     * returned so played can be chained.
     */
    private JsonObject user(String token, String list, String... ids) {
        JsonObject user = record("users", "api_token", token);
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        user.add(list, array);
        return user;
    }

    /**
     * The whole playback object is replaced, so only one lesson's position is kept. Seconds are
     * strings; the players are asserted at seconds × 1000 ms, for example "90" becomes 90000.
     */
    private static void played(JsonObject user, String id, String seconds) {
        JsonObject playback = new JsonObject();
        playback.addProperty(id, seconds);
        user.add("playback", playback);
    }

    /**
     * root must be an Activity or a View, and the found view must be a TextView, or a
     * ClassCastException is thrown.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * This checks only the view's own flag. isShown, used elsewhere, also needs every parent to be
     * visible.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String html(Activity activity, int id) {
        // Only content passed through loadDataWithBaseURL is seen here, and only the last call.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static View sheet(int id) {
        // This needs a dialog to have been shown. Otherwise getLatestDialog gives null and the
        // lookup throws.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String toast() {
        // Toasts queued on the main looper appear only after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static VideoView player(Activity activity) {
        return (VideoView) activity.findViewById(R.id.video_view);
    }

    private static void network(Activity activity, int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // type is a ConnectivityManager.TYPE_* value. The shadow sets the active network, and the
        // broadcast plus idle lets registered receivers react to it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articleShowsThePreviewUntilBoughtThenTheFullContent() throws Exception {
        // The lesson is priced before login and opening, so the first load shows the paid preview.
        paid("102");
        Backend.logIn("token-linxiao");
        Activity activity = open(TextPicDetailActivity.class, "102");
        // The text of the block around the VIP row is cut at the recommend heading, leaving title,
        // prices, counts and the VIP saving.
        assertEquals("写给焦虑的你\n￥19.90\n会员价\n￥9.90\n3120人查看\n860人学习\n0人评论\n\nVIP购买立省10.0元\n开通VIP >\n",
                Backend.texts(((ViewGroup) activity.findViewById(R.id.ll_jump_vip).getParent())).split("推荐赚钱")[0]);
        assertEquals("顾老师 +关注 ￥19.90", text(activity, R.id.tv_teacher_name) + " " + text(activity, R.id.tv_attention)
                + " " + text(activity, R.id.tv_buy_price));
        assertTrue(shown(activity, R.id.ll_buy_price) && activity.findViewById(R.id.tv_free_desc).isShown());
        assertFalse(shown(activity, R.id.ll_comment_go));
        assertFalse(shown(activity, R.id.tv_to_answer));
        assertTrue(html(activity, R.id.webview_textpic_desc).contains("图文精读"));
        // Before purchase the description holds only the opening part; "三件事" appears only after
        // buying.
        assertTrue(html(activity, R.id.webview_desc).contains("焦虑不是敌人") && !html(activity, R.id.webview_desc).contains("三件事"));

        // A new activity is opened after marking 102 purchased, so the screen reloads with the
        // bought state.
        user("token-linxiao", "purchased", "102");
        activity = open(TextPicDetailActivity.class, "102");
        assertTrue(html(activity, R.id.webview_desc).contains("三件事"));
        assertFalse(activity.findViewById(R.id.tv_free_desc).isShown() || shown(activity, R.id.ll_buy_price));
        assertTrue(shown(activity, R.id.ll_comment_go));
    }

    @Test
    public void videoIsLockedForAGuestAndBoughtOnePlaysFromItsPlayback() throws Exception {
        // No login has happened yet in this test, so the video shows as a guest sees it: the lock,
        // price and buy row.
        Activity activity = open(VideoDetailActivity.class, "103");
        assertTrue(shown(activity, R.id.iv_video_pause) && shown(activity, R.id.ll_price) && shown(activity, R.id.ll_buy_price));
        assertFalse(shown(activity, R.id.video_view_play));
        assertEquals("情绪觉察十五讲 ￥39.00 VIP购买立省10.0元 学员评价（2）", text(activity, R.id.tv_title_music) + " "
                + text(activity, R.id.tv_buy_price) + " " + text(activity, R.id.tv_vip_buy_explain) + " " + text(activity, R.id.tv_commnet_num));
        assertEquals("节奏稍慢", text(activity.findViewById(R.id.listview_comment), R.id.tv_comment_content));
        assertFalse(shown(activity, R.id.ll_lesson_num));

        // user marks 103 purchased for this member, and played on the same record stores 90 s for
        // 103.
        played(user("token-zhouming", "purchased", "103"), "103", "90");
        Backend.logIn("token-zhouming");
        activity = open(VideoDetailActivity.class, "103");
        assertTrue(shown(activity, R.id.video_view_play) && shown(activity, R.id.ll_comment_go));
        assertFalse(shown(activity, R.id.iv_video_pause) || shown(activity, R.id.ll_buy_price) || shown(activity, R.id.ll_jump_vip));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.pile_layout)).getChildCount());
        Backend.tap(activity.findViewById(R.id.iv_play));
        assertTrue(player(activity).isPlaying());
        // The stored 90 s becomes a start position of 90000 ms on the lesson's media URL.
        assertEquals("https://know.example/media/103.mp4 90000", shadowOf(player(activity)).getVideoPath() + " "
                + player(activity).getCurrentPosition());
    }

    @Test
    public void audioPlaysFromItsPlaybackWithItsLearnersAndLocksWhenPaid() throws Exception {
        // 104 is still free here, so a position stored on the member alone lets the audio play
        // without any purchase entry.
        played(record("users", "api_token", "token-linxiao"), "104", "125");
        Backend.logIn("token-linxiao");
        Activity activity = open(MusicVideoDetailActivity.class, "104");
        assertTrue(shown(activity, R.id.common_videoView_music) && shown(activity, R.id.ll_comment_go));
        assertFalse(shown(activity, R.id.iv_music_pause) || shown(activity, R.id.ll_buy_price));
        // No tap comes before this check, so the audio starts playing by itself on open.
        assertTrue(player(activity).isPlaying());
        assertEquals("https://know.example/media/104.mp3 125000", shadowOf(player(activity)).getVideoPath() + " "
                + player(activity).getCurrentPosition());
        assertEquals("睡前冥想音频 许老师 8800人查看", text(activity, R.id.tv_title_music) + " " + text(activity, R.id.tv_teacher_name)
                + " " + text(activity, R.id.tv_look_num));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.pile_layout)).getChildCount());
        assertTrue(html(activity, R.id.webview_lesson_introuce).contains("每晚十分钟"));

        // Once 104 is priced, the same member sees the lock and buy row on a newly opened screen.
        paid("104");
        activity = open(MusicVideoDetailActivity.class, "104");
        assertTrue(shown(activity, R.id.iv_music_pause) && shown(activity, R.id.ll_price) && shown(activity, R.id.ll_buy_price));
        assertFalse(shown(activity, R.id.common_videoView_music));
        assertEquals("￥19.90 VIP购买立省10.0元", text(activity, R.id.tv_buy_price) + " " + text(activity, R.id.tv_vip_buy_explain));
    }

    @Test
    public void lockedPlayerSendsAGuestToLoginAndTellsAMemberToBuy() throws Exception {
        paid("104");
        // Both screens open as a guest. 103 already costs 39.00, and 104 is priced just above.
        Activity[] screens = {open(VideoDetailActivity.class, "103"), open(MusicVideoDetailActivity.class, "104")};
        int[] locks = {R.id.iv_video_pause, R.id.iv_music_pause};
        for (int i = 0; i < 2; i++) {
            Backend.tap(screens[i].findViewById(locks[i]));
            LessonDetailTest.next(screens[i], LoginActivity.class);
        }
        Backend.logIn("token-linxiao");
        // The same activities are reused after login, so the tap's result depends on login state
        // at tap time, not at open time.
        for (int i = 0; i < 2; i++) {
            // Cleared so the toast read belongs to this tap and not the previous loop pass.
            ShadowToast.reset();
            Backend.tap(screens[i].findViewById(locks[i]));
            assertEquals("您未购买此课程", toast());
        }
    }

    @Test
    public void followTheLecturerSwitchesTextAndColourOnEachScreen() throws Exception {
        // As a guest, following on any of the three screens leads to login.
        for (int i = 0; i < 3; i++) {
            Activity guest = open(SCREENS[i], IDS[i]);
            Backend.tap(guest.findViewById(R.id.tv_attention));
            LessonDetailTest.next(guest, LoginActivity.class);
        }
        Backend.logIn("token-linxiao");
        for (int i = 0; i < 3; i++) {
            Activity activity = open(SCREENS[i], IDS[i]);
            TextView follow = (TextView) activity.findViewById(R.id.tv_attention);
            Backend.tap(follow);
            backend.settle();
            assertEquals("已关注 关注成功", follow.getText() + " " + toast());
            assertEquals(activity.getResources().getColor(R.color.attention), follow.getCurrentTextColor());
            // Member 1's focus array gains the lecturer id of this screen, and reopening the
            // screen shows the followed state from the backend.
            assertTrue(record("users", "member_id", "1").getAsJsonArray("focus").contains(new JsonPrimitive(LECTURERS[i])));
            assertEquals("已关注", text(open(SCREENS[i], IDS[i]), R.id.tv_attention));
            Backend.tap(follow);
            backend.settle();
            assertEquals("+关注", follow.getText().toString());
            assertEquals(activity.getResources().getColor(R.color.main_color), follow.getCurrentTextColor());
            // The size is 0 after unfollowing, which expects member 1 to follow nobody else.
            assertEquals(0, record("users", "member_id", "1").getAsJsonArray("focus").size());
        }
    }

    @Test
    public void lecturerRowOpensTheTeacherAndAskShowsOnlyForAMaster() throws Exception {
        // Expected ask extras per screen index, "master_id price". null means the article's
        // lecturer has no ask button; the video's is free (61, 0) and the audio's costs 19.90
        // (62).
        String[] asks = {null, "61 0", "62 19.90"};
        for (int i = 0; i < 3; i++) {
            Activity activity = open(SCREENS[i], IDS[i]);
            Backend.tap(activity.findViewById(R.id.ll_teacher_main));
            assertEquals(LECTURERS[i], LessonDetailTest.next(activity, TeacherActivity.class).getStringExtra(Contants.lecturer_id));
            assertEquals(asks[i] != null, shown(activity, R.id.tv_to_answer));
            if (asks[i] != null) {
                Backend.tap(activity.findViewById(R.id.tv_to_answer));
                Intent ask = LessonDetailTest.next(activity, AskProblemSingleActivity.class);
                assertEquals(asks[i], ask.getStringExtra("master_id") + " " + ask.getStringExtra("price"));
            }
        }
    }

    /**
     * On one screen, for 林晓 and a lesson of 19.90 with a spread: the VIP shortcut, recommend and
     * earn, collect, consult, share, an unpaid WeChat order and the pay result, buying with coins,
     * then a review.
     */
    private void sharedFlows(Class<?> screen, String id, int collected) throws Exception {
        // The steps run in this order. The VIP shortcut comes first; the coin payment fails before
        // the balance is raised; the WeChat order stays unpaid, so the buy row remains; after
        // paying with coins the review button is used.
        paid(id);
        JsonObject user = record("users", "member_id", "1");
        Backend.logIn("token-linxiao");
        Activity activity = open(screen, id);
        Backend.tap(activity.findViewById(R.id.ll_jump_vip));
        // The VIP screen is opened with the extra "vip_buy" holding the same text.
        assertEquals("vip_buy", LessonDetailTest.next(activity, VipNewActivity.class).getStringExtra("vip_buy"));

        assertTrue(shown(activity, R.id.rl_recommend_1));
        // The expected earnings text is built from this lesson's spread record, and its spread_id
        // must reach the card screen.
        JsonObject spread = record("spreads", "goods_id", id);
        assertEquals("推荐预计赚" + spread.get("spread_expect").getAsString() + "元", text(activity, R.id.tv_recomment_desc));
        Backend.tap(activity.findViewById(R.id.tv_btn_recomment));
        backend.settle();
        Backend.tap(sheet(R.id.ll_visit_friend_sale));
        Intent card = LessonDetailTest.next(activity, VisitCardActivity.class);
        assertEquals(spread.get("spread_id").getAsString(), card.getStringExtra("spread_id"));

        ImageView collect = (ImageView) activity.findViewById(R.id.iv_collect);
        Backend.tap(collect);
        backend.settle();
        assertEquals("收藏成功", toast());
        // The collected drawable is a parameter, because the article uses a different icon from
        // the video and audio screens.
        assertEquals(collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // user was read before the taps, but it is the live record, so it shows the collect array
        // the server changed.
        assertTrue(user.getAsJsonArray("collect").contains(new JsonPrimitive(id)));
        Backend.tap(collect);
        backend.settle();
        assertEquals("取消收藏成功", toast());

        Backend.tap(activity.findViewById(R.id.ll_zixun));
        backend.settle();
        assertEquals("xzb-kefu01", text(sheet(R.id.ll_kefu), R.id.tv_wechat_num));
        Backend.tap(activity.findViewById(R.id.ll_share));
        backend.settle();
        Backend.tap(sheet(R.id.ll_shar_wechat));
        // WeChat is not installed under Robolectric, so sharing to WeChat gives the failure toast.
        assertEquals("分享失败：未安装微信客户端", toast());

        Backend.tap(activity.findViewById(R.id.ll_buy_price));
        backend.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        Backend.tap(pay.findViewById(R.id.ll_coin_pay));
        // The member's balance is below 19.90, so choosing coins gives the low-balance toast and
        // leaves the pay button disabled.
        assertEquals("智慧币余额不足", toast());
        assertFalse(pay.findViewById(R.id.btn_to_pay).isEnabled());
        Backend.tap(pay.findViewById(R.id.ll_wechat_pay));
        Backend.tap(pay.findViewById(R.id.btn_to_pay));
        backend.settle();
        // get(0) expects no earlier orders in this test's data; the order holds the lesson, 19.90
        // and state unpaid.
        JsonObject order = backend.server.db().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(id + " 19.90 unpaid", order.get("goods_id").getAsString() + " " + order.get("amount").getAsString()
                + " " + order.get("state").getAsString());
        ShadowToast.reset();
        // The success broadcast brings the success toast, but the buy row stays, because the
        // lesson is still not bought.
        activity.sendBroadcast(new Intent("com.zaltetra.pay.sucess"));
        assertEquals("支付成功", toast());
        assertTrue(shown(activity, R.id.ll_buy_price));

        // The balance is set on the live record, so the next coin payment can cover the price.
        user.addProperty("bcc", "50");
        Backend.tap(activity.findViewById(R.id.ll_buy_price));
        backend.settle();
        Backend.tap(sheet(R.id.ll_coin_pay));
        Backend.tap(sheet(R.id.btn_to_pay));
        backend.settle();
        // Worked number: 50 - 19.90 = 30.10 is left in coins after buying with them.
        assertEquals("支付成功 30.10", toast() + " " + user.get("bcc").getAsString());
        assertFalse(shown(activity, R.id.ll_buy_price));

        Backend.tap(activity.findViewById(R.id.ll_comment_go));
        // Submitting an empty review gives the enter-content prompt and sends nothing.
        Backend.tap(sheet(R.id.tv_submit));
        assertEquals("请输入评论内容", toast());
        ((EditText) sheet(R.id.et_comment)).setText("很受用");
        Backend.tap(sheet(R.id.tv_submit));
        backend.settle();
        assertEquals("很受用", text(activity.findViewById(R.id.listview_comment), R.id.tv_comment_content));
        Backend.tap(activity.findViewById(R.id.ll_comment_go));
        // After one review, the review button refuses with an already-reviewed toast.
        assertEquals("您已经评论过该课程", toast());
    }

    @Test
    public void articleCollectsConsultsSharesSellsAndTakesAReview() throws Exception {
        sharedFlows(TextPicDetailActivity.class, "102", R.drawable.collected_tuwen_course);
    }

    @Test
    public void videoCollectsConsultsSharesSellsAndTakesAReview() throws Exception {
        sharedFlows(VideoDetailActivity.class, "103", R.drawable.collected_video_course);
    }

    @Test
    public void audioCollectsConsultsSharesSellsAndTakesAReview() throws Exception {
        sharedFlows(MusicVideoDetailActivity.class, "104", R.drawable.collected_video_course);
    }

    @Test
    public void leavingAnOwnedLessonRecordsThePositionReached() throws Exception {
        Backend.logIn("token-linxiao");
        // Nothing is bought yet, so pausing the video records no playback.
        ActivityController<Activity> locked = start(VideoDetailActivity.class, "103");
        locked.pause();
        backend.settle();
        // From here only 103 is purchased, and 102 and 104 are free, so each of the three screens
        // records a position.
        JsonObject user = user("token-linxiao", "purchased", "103");
        assertFalse(user.has("playback"));
        // Expected seconds per screen: the article has no player and records 0, the video is moved
        // to 150, the audio to 30.
        int[] seconds = {0, 150, 30};
        for (int i = 0; i < 3; i++) {
            ActivityController<Activity> controller = start(SCREENS[i], IDS[i]);
            if (i > 0) {
                // opening the video or the audio records it as the lesson being learned
                assertEquals(IDS[i], user.getAsJsonObject("last").get("goods_id").getAsString());
            }
            // The video needs a tap on play, while the audio starts by itself, so only index 1
            // taps.
            if (i == 1) {
                Backend.tap(controller.get().findViewById(R.id.iv_play));
            }
            if (i > 0) {
                // seekTo takes milliseconds, so 150 s is 150000.
                player(controller.get()).seekTo(seconds[i] * 1000);
            }
            controller.pause();
            backend.settle();
            assertEquals(String.valueOf(seconds[i]), user.getAsJsonObject("playback").get(IDS[i]).getAsString());
            assertEquals(IDS[i], user.getAsJsonObject("last").get("goods_id").getAsString());
        }
    }

    @Test
    public void recommendedLessonsAndNewsRouteByTheirType() throws Exception {
        // For each screen index: the target and goods id of the first recommended card, the class
        // id the more links pass, and the first related news id. The article's first card is
        // series 101 and opens LessonDetailActivity.
        Class<?>[] cards = {LessonDetailActivity.class, MusicVideoDetailActivity.class, VideoDetailActivity.class};
        String[] firstCard = {"101", "104", "103"};
        String[] classes = {"1", "2", "2"};
        String[] news = {"81", "83", "83"};
        for (int i = 0; i < 3; i++) {
            Activity activity = open(SCREENS[i], IDS[i]);
            // The third point label shows on the video and audio screens but not on the article.
            assertEquals(i > 0, shown(activity, R.id.tv_point_3));
            assertTrue(shown(activity, R.id.tv_point_1) && shown(activity, R.id.rl_2));
            RecyclerView lessons = (RecyclerView) activity.findViewById(R.id.recycle_view);
            Backend.tap(lessons.getChildAt(0).findViewById(R.id.rl_all));
            assertEquals(firstCard[i], LessonDetailTest.next(activity, cards[i]).getStringExtra(Contants.goods_id));
            RecyclerView about = (RecyclerView) activity.findViewById(R.id.recycle_view_about);
            Backend.tap(about.getChildAt(0).findViewById(R.id.rl_layout));
            assertEquals(news[i], LessonDetailTest.next(activity, InformationDetailActivity.class).getStringExtra(Contants.zixun_id));
            Backend.tap(activity.findViewById(R.id.tv_more_class));
            assertEquals(classes[i], LessonDetailTest.next(activity, ClassListActivity.class).getStringExtra("class_id"));
            Backend.tap(activity.findViewById(R.id.tv_more_about));
            assertEquals(classes[i], LessonDetailTest.next(activity, NewsRecomListActivity.class).getStringExtra("class_id"));
        }
        // Lesson 107 has no recommendations, so the whole block is hidden.
        assertFalse(shown(open(TextPicDetailActivity.class, "107"), R.id.rl_recommend));
    }

    private Intent list(Class<?> screen, String classId) {
        // Both list screens take only a class_id extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("class_id", classId);
    }

    @Test
    public void moreLessonsListsTheClassAndOpensEachLikeTheCourseList() throws Exception {
        Activity activity = start(ClassListActivity.class, list(ClassListActivity.class, "2")).get();
        ListView rows = (ListView) activity.findViewById(R.id.listview_lesson);
        // Class 2 holds 4 lessons. The first three rows open 103, 104 and 105 as video, audio and
        // series screens.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("情绪觉察十五讲", text(rows.getChildAt(0), R.id.tv_lesson_name));
        Class<?>[] targets = {VideoDetailActivity.class, MusicVideoDetailActivity.class, LessonDetailActivity.class};
        for (int i = 0; i < 3; i++) {
            // Real time, not only looper time, passes before each click.
            Thread.sleep(600);
            rows.performItemClick(rows.getChildAt(i), i, i);
            assertEquals(String.valueOf(103 + i), LessonDetailTest.next(activity, targets[i]).getStringExtra(Contants.goods_id));
        }
        // Class 9 has no lessons, so the list is not shown.
        activity = start(ClassListActivity.class, list(ClassListActivity.class, "9")).get();
        assertFalse(activity.findViewById(R.id.listview_lesson).isShown());
    }

    @Test
    public void relatedNewsListsTheClassAndOpensAnItem() throws Exception {
        Activity activity = start(NewsRecomListActivity.class, list(NewsRecomListActivity.class, "1")).get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Class 1 has two news items in this order; tapping the second opens 82.
        assertEquals("焦虑时可以做的五件小事\n正念为什么有用\n", Backend.texts(rows));
        Backend.tap(rows.getChildAt(1).findViewById(R.id.rl_layout));
        assertEquals("82", LessonDetailTest.next(activity, InformationDetailActivity.class).getStringExtra(Contants.zixun_id));
        // Class 3 has no news, so the list is not shown.
        activity = start(NewsRecomListActivity.class, list(NewsRecomListActivity.class, "3")).get();
        assertFalse(activity.findViewById(R.id.recycle_view).isShown());
    }

    @Test
    public void newsItemShowsItsTitleTimeAndContent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class).putExtra(Contants.zixun_id, "81");
        Activity activity = start(InformationDetailActivity.class, intent).get();
        assertEquals("焦虑时可以做的五件小事 2026-12-01", text(activity, R.id.tv_title) + " " + text(activity, R.id.tv_time));
        assertTrue(html(activity, R.id.webview_content).contains("深呼吸"));
        // Item 99 does not exist, so the not-found toast is checked.
        start(InformationDetailActivity.class, intent.putExtra(Contants.zixun_id, "99"));
        assertEquals("资讯不存在", toast());
    }

    @Test
    public void mobileNetworkAsksBeforePlayingAndWifiPlaysAsTheAutoSettingSays() throws Exception {
        user("token-zhouming", "purchased", "103");
        Backend.logIn("token-zhouming");
        Activity activity = open(VideoDetailActivity.class, "103");
        // On mobile data a play tap only opens the non-WiFi prompt, and its positive button starts
        // playback. Moving to mobile again pauses; a new tap shows the prompt; switching to WiFi
        // resumes playback and closes the prompt.
        network(activity, ConnectivityManager.TYPE_MOBILE);
        Backend.tap(activity.findViewById(R.id.iv_play));
        assertFalse(player(activity).isPlaying());
        assertTrue(((TextView) sheet(R.id.txt_msg)).getText().toString().startsWith("您当前处于非WiFi环境下"));
        Backend.tap(sheet(R.id.btn_pos));
        assertTrue(player(activity).isPlaying());
        network(activity, ConnectivityManager.TYPE_MOBILE);
        assertFalse(player(activity).isPlaying());
        Backend.tap(activity.findViewById(R.id.iv_play));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        network(activity, ConnectivityManager.TYPE_WIFI);
        assertTrue(player(activity).isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the "auto" setting at "manual", a newly opened screen does not start playback when
        // WiFi arrives.
        SpUtils.putString(activity, "auto", "manual");
        activity = open(VideoDetailActivity.class, "103");
        network(activity, ConnectivityManager.TYPE_WIFI);
        assertFalse(player(activity).isPlaying());
    }

    @Test
    public void fullScreenHidesTheBarsAndBackLeavesIt() throws Exception {
        ActivityController<Activity> controller = start(VideoDetailActivity.class, "103");
        Activity activity = controller.get();
        Backend.tap(activity.findViewById(R.id.tv_fullscreen));
        // The tap only requests landscape. The configuration change is sent by hand so the screen
        // lays itself out for landscape and hides the bars.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        assertFalse(shown(activity, R.id.title_bar) || shown(activity, R.id.iv_collect) || shown(activity, R.id.view_bootom));

        // Back in full screen asks for portrait instead of finishing; the portrait change then
        // brings the bars back.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertTrue(shown(activity, R.id.title_bar) && shown(activity, R.id.iv_collect) && shown(activity, R.id.view_bootom));
    }

    @Test
    public void aFailedLoadShowsTheMessageAndTheVideoKeepsOneNetworkWatcher() throws Exception {
        Backend.logIn("token-linxiao");
        for (Class<?> screen : SCREENS) {
            ShadowToast.reset();
            // Id 999 gives the not-found toast on each screen, and each controller is paused and
            // resumed once.
            ActivityController<Activity> controller = start(screen, "999");
            assertEquals("课程不存在", toast());
            controller.pause().resume();
            backend.settle();
        }
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // After all three, exactly one CONNECTIVITY_ACTION receiver is registered in the
        // application, so the pause and resume must not add another.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
    }
}
