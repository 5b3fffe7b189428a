/*
 * Covers the Mine tab and the screens reached from it, each driven under Robolectric against the
 * Backend rule's test server. Tests edit that server's JSON database before starting a screen and
 * read it afterwards to see what was written. Each test logs in with a token through
 * Backend.logIn, builds a screen, settles the backend, then checks view text, toasts or the next
 * started activity. next pops started intents one at a time, so taps and checks alternate in
 * order. qr decodes the QR bitmaps that screens draw, and list hands a list screen's activity back
 * through a one-element array.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.MyActivteActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.MyAnswersActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailPublicActivity;
import com.zaltetra.heartintelligencehelp.activity.answers.ProblemDetailSingleActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.MusicVideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.VideoDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.msg.MyMessageActivity;
import com.zaltetra.heartintelligencehelp.activity.my.MyAttentionActivity;
import com.zaltetra.heartintelligencehelp.activity.my.MyCollectActivity;
import com.zaltetra.heartintelligencehelp.activity.my.MyLessonActivity;
import com.zaltetra.heartintelligencehelp.activity.my.PersonCenterActivity;
import com.zaltetra.heartintelligencehelp.activity.my.SettingActivity;
import com.zaltetra.heartintelligencehelp.activity.my.StudyQualificationActivity;
import com.zaltetra.heartintelligencehelp.activity.my.UpdatePwdActivity;
import com.zaltetra.heartintelligencehelp.activity.my.UpdatePwdFinishActivity;
import com.zaltetra.heartintelligencehelp.activity.my.account.AccountActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipBuyedActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.teacher.TeacherActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.myfg.FindFragment;
import com.zaltetra.heartintelligencehelp.myfg.minefragment.MineNewFragment;
import com.zaltetra.heartintelligencehelp.model.TextPicDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserInfo;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.newactivity.InviteFriendsActivity;
import com.zaltetra.heartintelligencehelp.newactivity.MyTeamActivity;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, its entries, the certificate, invite, account, password and list screens (#13). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Pointing the intent at the screen class lets callers pass either a bare Intent or one
     * captured by next, together with its extras. The backend is settled after setup so the
     * screen's first requests are answered before the caller looks.
     */
    static <T extends Activity> T open(Backend backend, Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
        backend.settle();
        return activity;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is missing from the layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, so repeated calls check starts in the order they happened.
     * If the tap started nothing, the null intent makes this throw. The intent is returned so
     * callers can read its extras.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text a QR code picture holds. */
    static String qr(ImageView view) throws Exception {
        // Assumes the view holds a BitmapDrawable. The ARGB pixels are copied row by row, with the
        // stride equal to the width, then turned into luminance, binarized by HybridBinarizer and
        // decoded. decode throws if no QR code is found.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * The second settle lets the Mine fragment finish loading its header after the tap.
     */
    private MainActivity mine(String token) throws Exception {
        Backend.logIn(token);
        MainActivity main = MainShellTest.startMain(backend);
        Backend.tap(main.findViewById(R.id.main_footbar_user));
        backend.settle();
        return main;
    }

    /** A list screen opened as the mine tab does, once its rows are in. */
    private <T extends Activity> RecyclerView list(Class<T> screen, T[] out) throws Exception {
        // The activity is built without an intent, and the RecyclerView is looked up before
        // settling. out[0] carries the activity back alongside the list, since a method has only
        // one return value.
        T activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        backend.settle();
        out[0] = activity;
        return list;
    }

    /**
     * getChildAt indexes the child views currently laid out, not adapter positions, so the list
     * must be scrolled to show the row being read.
     */
    private static String row(RecyclerView list, int index) {
        return Backend.texts(list.getChildAt(index));
    }

    /** Sets 周明's list of that name (purchased, collect, focus) to the ids. */
    private void mark(String list, String... ids) {
        // JsonObject.add replaces any list already stored under that name. Duplicate ids are kept,
        // so passing an id twice gives two entries.
        JsonArray marks = new JsonArray();
        for (String id : ids) {
            marks.add(id);
        }
        user(1).add(list, marks);
    }

    /**
     * Returns the live object from the server's users array, so edits reach the server directly.
     * In these tests index 0 is the non-VIP user and index 1 the VIP user, as the two header tests
     * show.
     */
    private JsonObject user(int index) {
        return backend.server.db().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    @Test
    public void headerShowsTheVipsInfo() throws Exception {
        // Every expected string is a field of the VIP user's server record as the header formats
        // it, with a suffix or prefix added where shown.
        MainActivity main = mine("token-zhouming");
        assertEquals("周明", text(main, R.id.tv_mine_name));
        assertEquals("学习榜第3名", text(main, R.id.tv_my_rank));
        assertEquals("Lv5", text(main, R.id.tv_level));
        assertEquals("210积分", text(main, R.id.tv_integral));
        assertEquals("勋章X 6", text(main, R.id.tv_medal));
        assertEquals("18", text(main, R.id.tv_studied_number));
        assertEquals("36.5", text(main, R.id.tv_studied_time_hour));
        assertEquals("21", text(main, R.id.tv_studied_time_day));
        assertEquals("2027-12-31到期", text(main, R.id.tv_open_vip));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_is_vip).getVisibility());
    }

    @Test
    public void memberHeaderOffersVipAndCutsLongNames() throws Exception {
        // A ten-character name is cut to its first eight characters followed by "...", as the
        // first assertion checks.
        user(0).addProperty("member_name", "一二三四五六七八九十");
        MainActivity main = mine("token-linxiao");
        assertEquals("一二三四五六七八...", text(main, R.id.tv_mine_name));
        assertEquals("开通会员好课免费听", text(main, R.id.tv_open_vip));
        assertEquals(View.GONE, main.findViewById(R.id.iv_is_vip).getVisibility());
    }

    @Test
    public void loggedOutMineShowsUnloggedAndTheShellGoesHome() throws Exception {
        Backend.logIn("token-linxiao");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        backend.settle();
        Backend.tap(controller.get().findViewById(R.id.main_footbar_user));
        backend.settle();
        // Saving a fresh UserModel logs out in local storage only, while the shell still shows
        // Mine; recreating the shell makes it start over from that logged-out state.
        HttpUtils.saveUser(controller.get(), new UserModel());
        controller.recreate();
        backend.settle();
        MainActivity main = controller.get();
        View mine = null;
        // The loop keeps the last Mine fragment that has a view, which is the one showing after
        // recreation.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineNewFragment && f.getView() != null) {
                mine = f.getView();
            }
        }
        assertEquals("未登录", ((TextView) mine.findViewById(R.id.tv_mine_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_is_vip).getVisibility());
        boolean sent = false;
        for (Intent broadcast : shadowOf(main.getApplication()).getBroadcastIntents()) {
            // The test only requires that at least one broadcast with this action was sent during
            // the run.
            sent |= "com.zaltetra.receiver.action".equals(broadcast.getAction());
        }
        assertTrue(sent);
        assertTrue(((RadioButton) main.findViewById(R.id.foot_bar_home)).isChecked());
        // Earlier starts are dropped so next sees only what the settings icon starts; while logged
        // out, that is login rather than settings.
        shadowOf(main).clearNextStartedActivities();
        Backend.tap(mine.findViewById(R.id.iv_setting));
        next(main, LoginActivity.class);
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = mine("token-zhouming");
        shadowOf(main).clearNextStartedActivities();
        // Each pair is a view id and the screen its tap must start. Taps and next calls alternate,
        // so each tap is matched to exactly one start.
        Object[][] entries = {{R.id.iv_mine_icon, PersonCenterActivity.class}, {R.id.tv_mine_name, PersonCenterActivity.class},
                {R.id.iv_setting, SettingActivity.class}, {R.id.tv_account, AccountActivity.class},
                {R.id.tv_my_class, MyLessonActivity.class}, {R.id.tv_my_answer, MyAnswersActivity.class},
                {R.id.tv_study_qualifications, StudyQualificationActivity.class}, {R.id.tv_my_collect, MyCollectActivity.class},
                {R.id.tv_my_attion, MyAttentionActivity.class}, {R.id.tv_my_activity, MyActivteActivity.class},
                {R.id.rl_open_vip, VipBuyedActivity.class}, {R.id.tv_my_team, MyTeamActivity.class}};
        for (Object[] entry : entries) {
            Backend.tap(main.findViewById((Integer) entry[0]));
            next(main, (Class<?>) entry[1]);
        }
        Backend.tap(main.findViewById(R.id.iv_invite_friend));
        // The invite screen receives the header's name as the "name" extra.
        assertEquals("周明", next(main, InviteFriendsActivity.class).getStringExtra("name"));
        Backend.tap(main.findViewById(R.id.tv_look_history));
        assertEquals("暂未开放功能", ShadowToast.getTextOfLatestToast());
        Backend.tap(main.findViewById(R.id.tv_integral));
        assertEquals("暂未开放...", ShadowToast.getTextOfLatestToast());

        Backend.tap(main.findViewById(R.id.rl_together_work));
        // The switch to Find happens after a delay, so the main looper is advanced 600 ms before
        // checking; the Find pager then sits at page index 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(MainShellTest.shownTab(main) instanceof FindFragment);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager_find)).getCurrentItem());
    }

    @Test
    public void vipRowDependsOnTheLoadedHeader() throws Exception {
        MainActivity main = mine("token-linxiao");
        // For a logged-in non-VIP the VIP row opens VipNewActivity, whereas the VIP user in
        // entriesOpenTheirScreens gets VipBuyedActivity.
        Backend.tap(main.findViewById(R.id.rl_open_vip));
        next(main, VipNewActivity.class);

        // With an unknown token the header fails to load, and after that the VIP row only shows a
        // failure toast.
        Backend.logIn("token-unknown");
        MainActivity failed = MainShellTest.startMain(backend);
        Backend.tap(failed.findViewById(R.id.main_footbar_user));
        backend.settle();
        Backend.tap(failed.findViewById(R.id.rl_open_vip));
        assertEquals("数据加载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificateShowsTheCardSharesAndSaves() throws Exception {
        Backend.logIn("token-zhouming");
        StudyQualificationActivity activity = open(backend, StudyQualificationActivity.class, new Intent());
        assertEquals("周明", text(activity, R.id.tv_stu_qualification_name));
        assertEquals("2025-06-18", text(activity, R.id.tv_stu_schooltime));
        assertEquals("547", text(activity, R.id.tv_stu_day));
        assertEquals("21", text(activity, R.id.tv_stu_along_days));
        assertEquals("18", text(activity, R.id.tv_studied));
        assertEquals("NO.100002", text(activity, R.id.tv_school_qualification_number));
        // The QR bitmap is decoded back to its text rather than compared pixel by pixel.
        assertEquals("https://app.example/download", qr((ImageView) activity.findViewById(R.id.iv_school_zxing_code)));

        Backend.tap(activity.findViewById(R.id.ll_study_qualification_wechat));
        // Sharing and saving both report their outcome through toasts, checked here by their text.
        assertEquals("分享失败：未安装微信客户端", ShadowToast.getTextOfLatestToast());
        Backend.tap(activity.findViewById(R.id.ll_study_qualification_saveimg));
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // left before its data came: the late answer fills nothing
        Robolectric.buildActivity(StudyQualificationActivity.class).create().destroy();
        backend.settle();
    }

    @Test
    public void theUserRecordAndADetailSerializeWithWhatTheyHold() throws Exception {
        Object[] records = {
                new Gson().fromJson("{\"data\":{\"member_name\":\"周明\"},\"medal\":{\"id\":1}}", UserInfo.class),
                new Gson().fromJson("{\"data\":{\"goods_name\":\"正念\",\"evaluate\":[{\"content\":\"好\"}]}}", TextPicDetailBean.class)};
        for (Object record : records) {
            // Each Gson-built object is written to a throwaway stream. If it, or a nested object
            // such as the medal or an evaluate entry, is not Serializable, writeObject throws
            // NotSerializableException; there is no other assertion.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(record);
        }
    }

    @Test
    public void inviteShowsTheNameAndTheLinksQr() throws Exception {
        Backend.logIn("token-zhouming");
        InviteFriendsActivity activity = open(backend, InviteFriendsActivity.class, new Intent().putExtra("name", "周明"));
        ImageView code = (ImageView) activity.findViewById(R.id.iv_qr_code);
        // Two spaces separate the prefix from the name, as the screen formats it.
        assertEquals("我是  周明", text(activity, R.id.tv_name));
        assertEquals("https://know.example/invite?code=ZM0002", qr(code));

        // The title bar's action opens a share dialog, which is the newest dialog recorded when
        // the next line looks it up.
        Backend.tap(((com.zaltetra.heartintelligencehelp.widget.AppTitleBar) activity.findViewById(R.id.app_title_bar)).getAction());
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_shar_wechat));
        assertEquals("分享失败：未安装微信客户端", ShadowToast.getTextOfLatestToast());

        View panel = activity.findViewById(R.id.rl_1);
        // Each tap on tv_2 toggles panel rl_1 between -79 dp and 0, and the move is complete
        // within the 600 ms the looper is advanced. The dp value is scaled by the display density,
        // so at density 1.5 the target is -118.5 px; the 0.5 px tolerance absorbs rounding.
        Backend.tap(activity.findViewById(R.id.tv_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-79f * activity.getResources().getDisplayMetrics().density, panel.getTranslationY(), 0.5f);
        Backend.tap(activity.findViewById(R.id.tv_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, panel.getTranslationY(), 0.5f);

        // A long press on the QR picture saves it, reported by the same toast as on the
        // certificate screen.
        activity.findViewById(R.id.rl_qr_pic).performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountShowsBalanceAndCoins() throws Exception {
        // The bcc field on the VIP user's record is what the screen shows as coins.
        user(1).addProperty("bcc", "128");
        Backend.logIn("token-zhouming");
        AccountActivity activity = open(backend, AccountActivity.class, new Intent());
        assertEquals("余额：￥0.00", text(activity, R.id.tv_balance));
        assertEquals("智慧币：128", text(activity, R.id.tv_coin));
    }

    @Test
    public void profileShowsAndSavesTheName() throws Exception {
        Backend.logIn("token-linxiao");
        PersonCenterActivity activity = open(backend, PersonCenterActivity.class, new Intent());
        EditText name = (EditText) activity.findViewById(R.id.et_name);
        assertEquals("林晓", name.getText().toString());
        assertEquals("13800000001", text(activity, R.id.tv_phone));

        name.setText("晓晓");
        // The new name is read back from the server's user record, which shows that the save
        // request reached the server.
        Backend.tap(activity.findViewById(R.id.btn_save));
        backend.settle();
        assertEquals("晓晓", user(0).get("member_name").getAsString());

        // A name made of a single space counts as empty and is refused with a toast.
        name.setText(" ");
        Backend.tap(activity.findViewById(R.id.btn_save));
        backend.settle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenPasswordChangeAndLogOutToHome() throws Exception {
        MainActivity main = mine("token-linxiao");
        // Settings is opened while the Mine shell from the line above is still alive, so that
        // shell's reaction to logging out can be checked.
        SettingActivity settings = open(backend, SettingActivity.class, new Intent());
        Backend.tap(settings.findViewById(R.id.tv_update_pwd));
        next(settings, UpdatePwdActivity.class);

        Backend.tap(settings.findViewById(R.id.tv_exit_login));
        backend.settle();
        assertFalse(HttpUtils.readUser(settings).islogin);
        // Logging out in settings also returns the shell's footer to Home.
        assertTrue(((RadioButton) main.findViewById(R.id.foot_bar_home)).isChecked());
    }

    @Test
    public void passwordChangeBySmsCodeThenTheNewPasswordLogsIn() throws Exception {
        Backend.logIn("token-linxiao");
        UpdatePwdActivity step1 = open(backend, UpdatePwdActivity.class, new Intent());
        assertEquals("13800000001", text(step1, R.id.tv_phone));
        Backend.tap(step1.findViewById(R.id.tv_get_code));
        // The issued code at index 0 is read only after settling, once the code request has run.
        JsonArray codes = backend.server.db().getAsJsonArray("sms_codes");
        backend.settle();
        // One second into the countdown, the button reads 59 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已发送(59)s", text(step1, R.id.tv_get_code));

        EditText input = (EditText) step1.findViewById(R.id.et_input_code);
        // A five-digit entry leaves the confirm button disabled, and a six-digit entry enables it.
        input.setText("12345");
        assertFalse(step1.findViewById(R.id.btn_get_code).isEnabled());
        String code = codes.get(0).getAsJsonObject().get("code").getAsString();
        // Picks a six-digit code certain to differ from the issued one: "000000", or "111111" if
        // "000000" was the code issued.
        input.setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(step1.findViewById(R.id.btn_get_code).isEnabled());
        Backend.tap(step1.findViewById(R.id.btn_get_code));
        backend.settle();
        assertEquals("验证码错误或者已经失效", ShadowToast.getTextOfLatestToast());

        input.setText(code);
        Backend.tap(step1.findViewById(R.id.btn_get_code));
        backend.settle();
        // The correct code moves on to step two, carrying the phone number and the code as extras.
        Intent intent = next(step1, UpdatePwdFinishActivity.class);
        assertEquals("13800000001", intent.getStringExtra("phone"));
        assertEquals(code, intent.getStringExtra("sms"));

        UpdatePwdFinishActivity step2 = open(backend, UpdatePwdFinishActivity.class, intent);
        ((EditText) step2.findViewById(R.id.et_new_pwd)).setText("abcdef");
        ((EditText) step2.findViewById(R.id.et_new_pwd_again)).setText("abcdef");
        Backend.tap(step2.findViewById(R.id.btn_finish));
        backend.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // Clearing the stored user and then logging in with the new password proves the server
        // saved it.
        HttpUtils.saveUser(step2, new UserModel());
        LoginActivity login = open(backend, LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("abcdef");
        Backend.tap(login.findViewById(R.id.btn_login));
        backend.settle();
        assertTrue(HttpUtils.readUser(login).islogin);
    }

    @Test
    public void newPasswordMustBeTypedTwiceAndTheCodeStillValid() throws Exception {
        Backend.logIn("token-linxiao");
        Intent intent = new Intent().putExtra("phone", "13800000001").putExtra("sms", "123456");
        UpdatePwdFinishActivity activity = open(backend, UpdatePwdFinishActivity.class, intent);
        EditText first = (EditText) activity.findViewById(R.id.et_new_pwd);
        EditText again = (EditText) activity.findViewById(R.id.et_new_pwd_again);
        // The checks run in this order: an empty password first, then a mismatch, then the
        // server's check of the code.
        Backend.tap(activity.findViewById(R.id.btn_finish));
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        first.setText("abcdef");
        again.setText("abcdeg");
        Backend.tap(activity.findViewById(R.id.btn_finish));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        again.setText("abcdef");
        Backend.tap(activity.findViewById(R.id.btn_finish));
        // No code was requested in this test, so the server refuses "123456"; the screen stays
        // open and the stored password is unchanged.
        backend.settle();
        assertEquals("验证码错误或者已经失效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("123456", user(0).get("password").getAsString());
    }

    @Test
    public void myLessonsOpenTheirDetailsAndPage() throws Exception {
        // Twelve purchased entries: 101, 103 and ten copies of 107.
        mark("purchased", "101", "103", "107", "107", "107", "107", "107", "107", "107", "107", "107", "107");
        Backend.logIn("token-zhouming");
        MyLessonActivity[] out = new MyLessonActivity[1];
        RecyclerView list = list(MyLessonActivity.class, out);
        // The list is scrolled to row 9 and then row 11, settling after each, so any load a scroll
        // triggers completes before the footer count is read at the twelfth row.
        list.scrollToPosition(9);
        backend.settle();
        list.scrollToPosition(11);
        backend.settle();
        assertEquals(1, ((recycle.BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterViewsCount());
        list.scrollToPosition(0);
        // Idling the main looper lets the list lay out again after scrolling back, so child 0 is
        // the first row.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 holds the last id marked, just as in listsRowsOpenWhatTheyName, where 103 comes
        // before 101.
        assertTrue(row(list, 0).contains("非暴力沟通读书会"));
        Backend.tap(list.getChildAt(0));
        assertEquals("107", next(out[0], com.zaltetra.heartintelligencehelp.activity.detail.TextPicDetailActivity.class)
                .getStringExtra(Contants.goods_id));
    }

    @Test
    public void listsRowsOpenWhatTheyName() throws Exception {
        mark("purchased", "101", "103");
        mark("collect", "104");
        mark("focus", "12");
        Backend.logIn("token-zhouming");
        MyLessonActivity[] lessons = new MyLessonActivity[1];
        RecyclerView list = list(MyLessonActivity.class, lessons);
        // Rows run from the last id marked to the first, here 103 then 101. Each opens a different
        // detail screen: 103 the video one and 101 the lesson one.
        assertTrue(row(list, 0).contains("情绪觉察十五讲"));
        Backend.tap(list.getChildAt(0));
        assertEquals("103", next(lessons[0], VideoDetailActivity.class).getStringExtra(Contants.goods_id));
        Backend.tap(list.getChildAt(1));
        assertEquals("101", next(lessons[0], LessonDetailActivity.class).getStringExtra(Contants.goods_id));

        MyCollectActivity[] collect = new MyCollectActivity[1];
        list = list(MyCollectActivity.class, collect);
        assertTrue(row(list, 0).contains("睡前冥想音频"));
        Backend.tap(list.getChildAt(0));
        // The collected goods id 104 opens the music and video detail screen.
        assertEquals("104", next(collect[0], MusicVideoDetailActivity.class).getStringExtra(Contants.goods_id));

        MyAttentionActivity[] focus = new MyAttentionActivity[1];
        list = list(MyAttentionActivity.class, focus);
        assertTrue(row(list, 0).contains("顾老师"));
        Backend.tap(list.getChildAt(0));
        // A followed teacher passes its id under lecturer_id rather than goods_id.
        assertEquals("12", next(focus[0], TeacherActivity.class).getStringExtra(Contants.lecturer_id));
    }

    @Test
    public void myQuestionsOpenPublicOrSingleDetails() throws Exception {
        // Sets member_id of the first stored problem to "2" before the list loads.
        backend.server.db().getAsJsonArray("problems").get(0).getAsJsonObject().addProperty("member_id", "2");
        Backend.logIn("token-zhouming");
        MyAnswersActivity[] out = new MyAnswersActivity[1];
        RecyclerView list = list(MyAnswersActivity.class, out);
        assertTrue(row(list, 0).contains("孩子总是拖延写作业怎么办？"));
        Backend.tap(list.getChildAt(0));
        // Row 0 opens the public detail with only a problem id, while row 1 opens the single
        // detail, which also carries an answer id.
        assertEquals("31", next(out[0], ProblemDetailPublicActivity.class).getStringExtra(Contants.problem_id));
        Backend.tap(list.getChildAt(1));
        Intent single = next(out[0], ProblemDetailSingleActivity.class);
        assertEquals("32", single.getStringExtra(Contants.problem_id));
        assertEquals("41", single.getStringExtra(Contants.answers_id));
    }

    @Test
    public void openingAMessageMarksItRead() throws Exception {
        Backend.logIn("token-linxiao");
        MyMessageActivity[] out = new MyMessageActivity[1];
        RecyclerView list = list(MyMessageActivity.class, out);
        assertTrue(row(list, 0).contains("欢迎加入"));
        // The tag is visible on an unread message. After tapping and settling, the row is looked
        // up again, since its view may have been rebound.
        View tag = list.getChildAt(0).findViewById(R.id.tv_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        Backend.tap(list.getChildAt(0));
        backend.settle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_tag).getVisibility());
    }

    @Test
    public void aFailedLoadMoreKeepsTheMessagesAndAsksForThatPageAgain() throws Exception {
        // The same first element is appended ten times, so the store holds at least eleven
        // messages while the first page shows ten.
        JsonArray messages = backend.server.db().getAsJsonArray("messages");
        for (int i = 0; i < 10; i++) {
            messages.add(messages.get(0));
        }
        Backend.logIn("token-linxiao");
        RecyclerView list = list(MyMessageActivity.class, new MyMessageActivity[1]);
        assertEquals(10, list.getAdapter().getItemCount());
        // Backend.failLoadMoreThenRetry reports 11 here, one past the first page's ten rows.
        assertEquals(11, backend.failLoadMoreThenRetry(list));
    }

    @Test
    public void emptyOrRefusedListsShowTheEmptyImage() throws Exception {
        Backend.logIn("token-linxiao");
        MyCollectActivity[] out = new MyCollectActivity[1];
        RecyclerView list = list(MyCollectActivity.class, out);
        // An empty collect list hides the swipe layout.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, out[0].findViewById(R.id.swipe_layout).getVisibility());

        // An unknown token is refused with a toast, and the list is hidden just as it is for an
        // empty one.
        Backend.logIn("token-unknown");
        MyAttentionActivity[] refused = new MyAttentionActivity[1];
        list(MyAttentionActivity.class, refused);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, refused[0].findViewById(R.id.swipe_layout).getVisibility());
    }
}
