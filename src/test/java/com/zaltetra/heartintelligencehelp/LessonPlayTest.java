/*
 * Robolectric tests for the three section play screens (audio, text and video) and for
 * MainActivity's "continue learning" popup. Each test drives a screen through an
 * ActivityController and calls backend.settle() so pending requests are answered. It then checks
 * views, VideoView state and media players, and the JSON records under backend.server.db().
 * Progress and last-lesson assertions read back the same user JsonObject the test seeded, so
 * whatever a screen writes on pause shows up there. For the background-audio test, musicService
 * must run before MainActivity is set up; otherwise MainActivity's bind would not receive the
 * service's binder.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.TextPicDetailDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.VideoPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.base.IApplication;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.model.LessonTableBean;
import com.zaltetra.heartintelligencehelp.service.MusicService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #11: the section play screens, background audio and the "continue learning" popup. */
@RunWith(RobolectricTestRunner.class)
public class LessonPlayTest {

    /**
     * Expected media urls are this prefix, then the goods id, then the file extension: for example
     * goods 1011 gives MEDIA + "1011.mp3" and goods 1012 gives "1012.mp4".
     */
    private static final String MEDIA = "https://know.example/media/";

    /**
     * The JUnit rule wraps every test. Its server's db() holds the JSON the screens read and
     * write, and settle() lets pending answers arrive.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Gson's JsonArray.get returns the element itself, not a copy, so changes made through the
     * returned object change the data the server holds.
     */
    private JsonObject user(int index) {
        return backend.server.db().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    /** 周明 (VIP) logged in, owning series 101 (bought by code of the tests alone), 1011 heard to 1:30. */
    private JsonObject zhouMingOwns101() {
        // The tests treat index 1 as the record behind this token. "purchased" is replaced by a
        // list holding only 101, and "playback" by the single entry 1011 = "90". That value is in
        // seconds, which the audio screen turns into a start position of 90000 ms.
        Backend.logIn("token-zhouming");
        JsonObject user = user(1);
        JsonArray bought = new JsonArray();
        bought.add(new JsonPrimitive("101"));
        user.add("purchased", bought);
        JsonObject playback = new JsonObject();
        playback.addProperty("1011", "90");
        user.add("playback", playback);
        return user;
    }

    /**
     * Returns the stored seconds as a string. If there is no entry for the id, get returns null
     * and the getAsString call throws.
     */
    private String playback(JsonObject user, String id) {
        return user.getAsJsonObject("playback").get(id).getAsString();
    }

    /** Opens a play screen with the extras its callers pass and lets the stand-in answer. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, String goodsId, String lessonId, int position)
            throws InterruptedException {
        // A position of -1 is what the popup passes when it reopens a section; list screens pass
        // the row index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Contants.goods_id, goodsId).putExtra(Contants.lesson_id, lessonId).putExtra("position", position);
        // setup() runs create, start and resume. Settling afterwards lets the screen's load
        // request finish before the test asserts anything.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        backend.settle();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static VideoView video(Activity activity) {
        return (VideoView) activity.findViewById(R.id.video_view);
    }

    private static int icon(Activity activity, int id) {
        // The drawable is identified by the resource id it was created from, so assertions compare
        // it with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String page(MusicPlayDetailActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager_lesson);
        // The switch is made with smooth scroll off, and the main looper is idled so the new
        // page's views exist before their texts are collected.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return Backend.texts(pager);
    }

    /** The service MainActivity binds, as Android hands it over; every url it opens is a 10-minute audio. */
    private static MusicService.MyBinder musicService(List<ShadowMediaPlayer> players) {
        // Every data source reports a duration of 600000 ms (10 minutes) and a preparation delay
        // of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Shadows are appended in creation order, so the last element is the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The binder comes from a real service lifecycle created by Robolectric.
        MusicService.MyBinder binder = (MusicService.MyBinder) Robolectric.setupService(MusicService.class).onBind(null);
        Application app = RuntimeEnvironment.getApplication();
        // After this registration, any bindService call for the MusicService component receives
        // this same binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        return binder;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void audioSectionPlaysFromItsPositionWithItsTabsAndTheListPlaysAnother() throws Exception {
        // The first three lessons in the db become application data. The episode tab lists them as
        // three numbered rows.
        JsonObject user = zhouMingOwns101();
        List<LessonTableBean> sections = new Gson().fromJson(backend.server.db().getAsJsonArray("lessons"),
                new TypeToken<List<LessonTableBean>>() { }.getType());
        IApplication.instance.setData(sections.subList(0, 3));
        // Opens goods 1011 of lesson 101 at row 0. Its playback entry "90" should make it start at
        // 90000 ms.
        ActivityController<MusicPlayDetailActivity> screen = open(MusicPlayDetailActivity.class, "1011", "101", 0);
        MusicPlayDetailActivity activity = screen.get();

        assertEquals("第一讲 什么是正念", text(activity, R.id.tv_title_desc));
        assertEquals(MEDIA + "1011.mp3", shadowOf(video(activity)).getVideoPath());
        assertEquals(90000, video(activity).getCurrentPosition());
        assertTrue(video(activity).isPlaying());
        assertEquals("简介\n课件\n选集\n", Backend.texts(activity.findViewById(R.id.sliding_tabs_lesson)));
        assertTrue(page(activity, 0).contains("正念的由来与三个要点"));
        assertTrue(page(activity, 1).contains("正念讲义.pdf\n练习清单.pdf\n"));
        assertTrue(page(activity, 2).contains("1. 第一讲 什么是正念\n\n2. 第二讲 呼吸练习\n\n3. 第三讲 练习笔记\n"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view_select);

        // Tapping row index 1 switches to goods 1012. That goods has no playback entry, so it
        // starts at 0.
        Backend.tap(list.getChildAt(1).findViewById(R.id.ll_lesson));
        backend.settle();
        assertEquals("第二讲 呼吸练习", text(activity, R.id.tv_title_desc));
        assertEquals(MEDIA + "1012.mp4", shadowOf(video(activity)).getVideoPath());
        assertEquals(0, video(activity).getCurrentPosition());
        assertFalse("the materials tab shows the new section's", page(activity, 1).contains("正念讲义.pdf"));

        // Seeking to 30000 ms and then pausing should store "30" for 1012. The last record should
        // name 1012 with item_type "2"; a text section records "1" instead.
        video(activity).seekTo(30000);
        screen.pause();
        backend.settle();
        assertEquals("30", playback(user, "1012"));
        assertEquals("1012", user.getAsJsonObject("last").get("goods_id").getAsString());
        assertEquals("2", user.getAsJsonObject("last").get("item_type").getAsString());
    }

    @Test
    public void audioLeftPlayingGoesOnInTheServiceUnderThePopupUntilTheAudioScreenOpensAgain() throws Exception {
        // Must come before MainActivity is set up so that its bindService call receives this
        // binder.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        MusicService.MyBinder service = musicService(players);
        JsonObject user = zhouMingOwns101();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        // Pausing Main leaves the audio screen as the one in front.
        main.pause();

        ActivityController<MusicPlayDetailActivity> audio = open(MusicPlayDetailActivity.class, "1011", "101", 0);
        // Leaving at 120000 ms should hand playback to the service at "120" seconds and store
        // "120" in the record.
        video(audio.get()).seekTo(120000);
        audio.pause().stop();
        backend.settle();
        // Half a second of looper time lets the delayed handover run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(video(audio.get()).isPlaying());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(MEDIA + "1011.mp3"), player.getDataSource());
        assertTrue(service.isplaying());
        assertEquals("120", service.currentSeek());
        assertEquals("120", playback(user, "1011"));

        // On resume, Main shows the popup with the title of the section still playing and the
        // pause icon.
        main.resume();
        backend.settle();
        MainActivity activity = main.get();
        assertEquals("第一讲 什么是正念", text(activity, R.id.tv_lesson_title_poup));
        assertEquals(R.drawable.play_popup_stop, icon(activity, R.id.iv_play_poup));
        // Each tap toggles the service, and the icon switches between play_popup_stop and
        // play_icon.
        Backend.tap(activity.findViewById(R.id.iv_play_poup));
        assertFalse(service.isplaying());
        assertEquals(R.drawable.play_icon, icon(activity, R.id.iv_play_poup));
        Backend.tap(activity.findViewById(R.id.iv_play_poup));
        assertTrue(service.isplaying());
        assertEquals(R.drawable.play_popup_stop, icon(activity, R.id.iv_play_poup));

        // Thirty seconds of looper time moves the service's position from 120 to 150. The reopened
        // screen later stores that value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Backend.tap(activity.findViewById(R.id.rl_lesson_poup));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1011", intent.getStringExtra(Contants.goods_id));
        assertEquals("101", intent.getStringExtra(Contants.lesson_id));
        assertEquals(-1, intent.getIntExtra("position", 0));
        // Reopening the audio screen pauses the service, so the popup icon shows play again.
        main.pause();
        Robolectric.buildActivity(MusicPlayDetailActivity.class, intent).setup();
        backend.settle();
        assertFalse(service.isplaying());
        assertEquals(R.drawable.play_icon, icon(activity, R.id.iv_play_poup));
        assertEquals("150", playback(user, "1011"));
    }

    @Test
    public void popupOpensASingleLessonByItsIdAndCloseClearsTheRecord() throws Exception {
        // No seeding here, so the record keeps its original "last" entry. That entry points to
        // goods 103, which opens VideoDetailActivity.
        Backend.logIn("token-zhouming");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        MainActivity activity = main.get();
        assertEquals("情绪觉察十五讲\n沈老师\n", Backend.texts(activity.findViewById(R.id.rl_lesson_poup)));

        Backend.tap(activity.findViewById(R.id.rl_lesson_poup));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra(Contants.goods_id));

        // Closing sets "last" to JSON null. The popup then stays hidden, even after a pause and
        // resume.
        Backend.tap(activity.findViewById(R.id.iv_close_lesson));
        backend.settle();
        assertFalse(activity.findViewById(R.id.rl_lesson_poup).isShown());
        assertTrue(user(1).get("last").isJsonNull());
        main.pause().resume();
        backend.settle();
        assertFalse(activity.findViewById(R.id.rl_lesson_poup).isShown());
    }

    @Test
    public void popupStaysHiddenWithoutALastLessonAndALoggedOutUserIsToldToLogIn() throws Exception {
        // With no login, the popup stays hidden and a login toast is shown.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().findViewById(R.id.rl_lesson_poup).isShown());

        // This account has no last lesson. The reset makes the null assertion prove that no new
        // toast was shown.
        Backend.logIn("token-linxiao");
        ShadowToast.reset();
        main.pause().resume();
        backend.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().findViewById(R.id.rl_lesson_poup).isShown());
    }

    @Test
    public void textSectionShowsItsArticleAndLeavingMakesItTheLastLesson() throws Exception {
        JsonObject user = zhouMingOwns101();
        // Opens text goods 1013 at row 2. Its article reaches the WebView through
        // loadDataWithBaseURL.
        ActivityController<TextPicDetailDetailActivity> text = open(TextPicDetailDetailActivity.class, "1013", "101", 2);
        assertEquals("第三讲 练习笔记", text(text.get(), R.id.tv_title_desc));
        WebView content = (WebView) text.get().findViewById(R.id.webview_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("每天写下三件觉察到的小事"));

        // Pausing records the text section as the last lesson, with course 101 and item_type "1".
        text.pause();
        backend.settle();
        JsonObject last = user.getAsJsonObject("last");
        assertEquals("1013 101 1", last.get("goods_id").getAsString() + " " + last.get("course_id").getAsString()
                + " " + last.get("item_type").getAsString());
    }

    @Test
    public void videoSectionPlaysInThePlayerFromItsPositionAndLeavingRecordsWhereItStopped() throws Exception {
        Backend.logIn("token-zhouming");
        // A playback entry of "45" seconds should make the video start at 45000 ms once play is
        // tapped.
        JsonObject playback = new JsonObject();
        playback.addProperty("1052", "45");
        user(1).add("playback", playback);
        ActivityController<VideoPlayDetailActivity> screen = open(VideoPlayDetailActivity.class, "1052", "105", 1);
        VideoPlayDetailActivity activity = screen.get();
        assertEquals("倾听的技术", text(activity, R.id.tv_title));

        // The video screen sets no path until iv_play is tapped.
        Backend.tap(activity.findViewById(R.id.iv_play));
        assertEquals(MEDIA + "1052.mp4", shadowOf(video(activity)).getVideoPath());
        assertEquals(45000, video(activity).getCurrentPosition());
        assertTrue(video(activity).isPlaying());

        // Pausing at 60000 ms stops playback, stores "60" and makes 1052 the last lesson.
        video(activity).seekTo(60000);
        screen.pause();
        backend.settle();
        assertFalse(video(activity).isPlaying());
        assertEquals("60", playback(user(1), "1052"));
        assertEquals("1052", user(1).getAsJsonObject("last").get("goods_id").getAsString());
    }

    @Test
    public void leavingAnAudioSectionBeforeItsAnswerComesDoesNotCrash() throws Exception {
        zhouMingOwns101();
        // This intent carries only the goods id, with no lesson id and no position.
        ActivityController<MusicPlayDetailActivity> left = Robolectric.buildActivity(MusicPlayDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicPlayDetailActivity.class).putExtra(Contants.goods_id, "1011")).setup();
        left.get().finish();
        left.pause().stop().destroy();
        // Starts a load on an activity that has already been destroyed. The test passes as long as
        // settling the answer throws nothing.
        left.get().requestData(); // its answer comes after the user left
        backend.settle();
    }

    @Test
    public void aRefusedOrFailedLoadPlaysNothing() throws Exception {
        // This account has not bought series 101, so the screen shows the purchase toast and sets
        // no title or path.
        Backend.logIn("token-linxiao");
        MusicPlayDetailActivity refused = open(MusicPlayDetailActivity.class, "1011", "101", 0).get();
        assertEquals("购买课程后才能学习", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(video(refused)).getVideoPath());
        assertEquals("", text(refused, R.id.tv_title_desc));

        // With the server stopped, the load fails. The test expects no dialog left showing and no
        // path after play is tapped.
        backend.server.stop();
        VideoPlayDetailActivity failed = open(VideoPlayDetailActivity.class, "1052", "105", 1).get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.tap(failed.findViewById(R.id.iv_play));
        assertNull(shadowOf(video(failed)).getVideoPath());
    }
}
