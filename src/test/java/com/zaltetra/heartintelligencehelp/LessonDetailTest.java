/*
 * Robolectric tests cover LessonDetailActivity, the series detail screen, against the Backend
 * rule's server database. Each test opens the screen with a goods_id extra, either directly or
 * from a tapped home row, and calls backend.settle before asserting. Tests tap views, read the
 * newest dialog through ShadowDialog and the newest toast through ShadowToast, and check both the
 * screen and the database. Login is set through Backend.logIn, and its effect is checked both on
 * an open activity and on freshly opened ones.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zaltetra.heartintelligencehelp.activity.MainActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.TextPicDetailDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.VideoPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.login.LoginActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.spread.VisitCardActivity;
import com.zaltetra.heartintelligencehelp.base.IApplication;
import com.zaltetra.heartintelligencehelp.common.Contants;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {

    @Rule
    public Backend backend = new Backend();

    /** Opens the series detail with the goods_id extra, as its callers do, and waits for the stand-in. */
    static LessonDetailActivity open(Backend backend, Intent intent) throws Exception {
        // setup drives the activity through create, start, resume and visible. settle then runs
        // before the caller reads any loaded content.
        LessonDetailActivity activity = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        backend.settle();
        return activity;
    }

    private LessonDetailActivity open(String goodsId) throws Exception {
        return open(backend, new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class)
                .putExtra(Contants.goods_id, goodsId));
    }

    static void tapTab(Backend backend, LessonDetailActivity activity, int tab) throws Exception {
        // The strip's first child is the ViewGroup holding one view per tab, so tab is a 0-based
        // tab index. settle follows because changing tabs can load data.
        Backend.tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs_lesson)).getChildAt(0)).getChildAt(tab));
        backend.settle();
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Object root, int id) {
        // root may be an Activity or a View, so the same helper reads text from the screen or from
        // a dialog subtree. A view that is not a TextView throws ClassCastException.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A view of the latest dialog (the sheets and the comment dialog). */
    private static View sheet(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int icon(Activity activity) {
        // getCreatedFromResId gives the resource id the collect icon's drawable was built from, so
        // the icon state can be compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        // The main looper is idled first so a toast posted from a handler is shown before the
        // latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Touches the comment dialog's stars (five 100 px cells) at x: 10 gives half a star, 350 three and a half. */
    private static void rate(float x) {
        View stars = sheet(R.id.ratting_comment);
        // The star view is given a 500 by 100 layout so touch positions map to cells. Only
        // ACTION_DOWN is sent, at y 50, the vertical middle.
        stars.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
    }

    private JsonObject user(int index) {
        return backend.server.db().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    @Test
    public void seriesFromHomeShowsItsPricesAndItsTabStripSticksUnderTheTitle() throws Exception {
        Backend.logIn("token-linxiao");
        MainActivity main = MainShellTest.startMain(backend);
        RecyclerView recommended = (RecyclerView) main.findViewById(R.id.recycle_view_jingpin);
        Backend.tap(recommended.getChildAt(0).findViewById(R.id.rl_parent));
        // The Intent started from the home row is reused as is, so the detail screen receives
        // exactly the extras the home list put on it.
        LessonDetailActivity activity = open(backend, next(main, LessonDetailActivity.class));

        assertEquals("￥99.00", text(activity, R.id.tv_buy_price));
        // The asserted saving of 30.0 equals the 99.00 price minus the 69.00 VIP price asserted
        // elsewhere in this class.
        assertEquals("VIP购买立省30.0元", text(activity, R.id.tv_vip_buy_explain));
        assertTrue(shown(activity, R.id.ll_buy_price));
        assertFalse(shown(activity, R.id.ll_comment_go));
        assertEquals(R.drawable.uncollected_video_course, icon(activity));
        View tabs = activity.findViewById(R.id.sliding_tabs_lesson);
        assertEquals("详情\n目录\n圈子\n", Backend.texts(tabs));

        // On the third tab, after a second of looper time, scrolling 10 px past the slot's top
        // moves the tab strip into ll_title. Scrolling back to 0 returns it to ll_slide_tab.
        tapTab(backend, activity, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View slot = activity.findViewById(R.id.ll_slide_tab);
        View scroll = activity.findViewById(R.id.scrollView);
        scroll.scrollTo(0, slot.getTop() + 10);
        assertTrue(slot.getTop() > 0);
        assertSame(activity.findViewById(R.id.ll_title), tabs.getParent());
        scroll.scrollTo(0, 0);
        assertSame(slot, tabs.getParent());
    }

    @Test
    public void tabsShowTheDescriptionTheSectionsAndTheReviews() throws Exception {
        LessonDetailActivity activity = open("101");
        assertTrue(Backend.texts(activity.view_pager_lesson).contains("七天养成正念习惯"));

        tapTab(backend, activity, 1);
        RecyclerView table = (RecyclerView) activity.findViewById(R.id.recycle_view_table);
        // Each catalogue row's text is its 1-based number, its title and a media-type label.
        assertEquals("1. 第一讲 什么是正念\n音频\n", Backend.texts(table.getChildAt(0)));
        Class<?>[] screens = {MusicPlayDetailActivity.class, VideoPlayDetailActivity.class, TextPicDetailDetailActivity.class};
        for (int i = 0; i < 3; i++) {
            Backend.tap(table.getChildAt(i).findViewById(R.id.ll_lesson));
            Intent intent = next(activity, screens[i]);
            // Section i has goods id "101" + (i + 1), such as 1011. It carries the series id 101
            // as lesson_id and its 0-based position. Each row type opens a different player
            // screen.
            assertEquals("101" + (i + 1), intent.getStringExtra(Contants.goods_id));
            assertEquals("101", intent.getStringExtra(Contants.lesson_id));
            assertEquals(i, intent.getIntExtra("position", -1));
        }
        // After the taps, IApplication.instance holds the section list, and index 2 is section
        // 1013.
        assertEquals("1013", IApplication.instance.getData().get(2).getGoods_id());

        tapTab(backend, activity, 2);
        String reviews = Backend.texts(activity.view_pager_lesson);
        assertTrue(reviews, reviews.contains("95%") && reviews.contains("已经二刷") && !reviews.contains("讲得很清楚"));
        // A copy of the first review with new content is appended to the database. The broadcast
        // makes the reviews tab reload, so the new text shows only after settle.
        JsonObject review = backend.server.db().getAsJsonArray("evaluates").get(0).getAsJsonObject().deepCopy();
        review.addProperty("content", "又听了一遍");
        backend.server.db().getAsJsonArray("evaluates").add(review);
        activity.sendBroadcast(new Intent("com.zaltetra.commended"));
        backend.settle();
        assertTrue(Backend.texts(activity.view_pager_lesson).contains("又听了一遍"));
    }

    @Test
    public void collectTogglesWithItsIconAndSendsALoggedOutUserToLogIn() throws Exception {
        LessonDetailActivity activity = open("101");
        // Logged out, the collect tap routes to LoginActivity, and the icon and database are left
        // as they were.
        Backend.tap(activity.findViewById(R.id.iv_collect));
        next(activity, LoginActivity.class);

        Backend.logIn("token-linxiao");
        Backend.tap(activity.findViewById(R.id.iv_collect));
        backend.settle();
        assertEquals("收藏成功", toast());
        assertEquals(R.drawable.collected_video_course, icon(activity));
        assertTrue(user(0).getAsJsonArray("collect").contains(new JsonPrimitive("101")));
        // A freshly opened screen for 101 also shows the collected icon, so the state is read back
        // from the server and not only from this activity.
        assertEquals(R.drawable.collected_video_course, icon(open("101")));

        Backend.tap(activity.findViewById(R.id.iv_collect));
        backend.settle();
        assertEquals("取消收藏成功", toast());
        assertEquals(R.drawable.uncollected_video_course, icon(activity));
        // Uncollecting leaves the user's collect array empty, since 101 was its only entry.
        assertEquals(0, user(0).getAsJsonArray("collect").size());
    }

    @Test
    public void consultShowsTheWechatIdAndCopiesIt() throws Exception {
        Backend.logIn("token-linxiao");
        LessonDetailActivity activity = open("101");
        Backend.tap(activity.findViewById(R.id.ll_zixun));
        backend.settle();
        // The consult dialog's description is read inside ll_kefu. The copy button puts the
        // account id on the system clipboard as the first clip item.
        assertEquals("添加课程顾问微信，了解课程详情与学习安排", text(sheet(R.id.ll_kefu), R.id.tv_kefu_desc));
        Backend.tap(sheet(R.id.btn_copy_wechat_num));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xzb-kefu01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSheetSharesThroughUmeng() throws Exception {
        LessonDetailActivity activity = open("101");
        Backend.tap(activity.findViewById(R.id.ll_share));
        backend.settle();
        Backend.tap(sheet(R.id.ll_shar_wechat_circle));
        // Choosing the ll_shar_wechat_circle target in the share sheet reports failure through a
        // toast, because the chosen app is not installed under Robolectric.
        assertEquals("分享失败：未安装微信客户端", toast());
    }

    @Test
    public void reviewNeedsAScoreAndATextThenShowsAndBlocksASecondOne() throws Exception {
        Backend.logIn("token-zhouming");
        LessonDetailActivity activity = open("105");
        assertTrue(shown(activity, R.id.ll_comment_go));
        assertFalse(shown(activity, R.id.ll_buy_price));
        tapTab(backend, activity, 2);
        Backend.tap(activity.findViewById(R.id.ll_comment_go));
        // Submitting with an empty text gives the content toast first. The score check comes only
        // once text is present.
        Backend.tap(sheet(R.id.tv_submit));
        assertEquals("请输入评论内容", toast());

        ((EditText) sheet(R.id.et_comment)).setText("收获很多");
        // x 10 falls in the first 100 px cell and gives half a star, which the submit still
        // rejects as no score.
        rate(10);
        Backend.tap(sheet(R.id.tv_submit));
        assertEquals("请评分", toast());
        // x 350 falls in the fourth cell and gives 3.5 stars, which is stored as the string "3.5"
        // on the last review.
        rate(350);
        Backend.tap(sheet(R.id.tv_submit));
        backend.settle();
        JsonArray reviews = backend.server.db().getAsJsonArray("evaluates");
        assertEquals("3.5", reviews.get(reviews.size() - 1).getAsJsonObject().get("score").getAsString());
        assertTrue(Backend.texts(activity.view_pager_lesson).contains("收获很多"));
        Backend.tap(activity.findViewById(R.id.ll_comment_go));
        // A second attempt by the same user is refused with a toast before any dialog opens.
        assertEquals("您已经评论过该课程", toast());
    }

    @Test
    public void buyOffersCoinsOnlyWhenTheyCoverThePriceAndWechatOrdersStayUnpaid() throws Exception {
        Backend.logIn("token-linxiao");
        LessonDetailActivity activity = open("101");
        Backend.tap(activity.findViewById(R.id.ll_buy_price));
        backend.settle();
        // The first token's balance is 0, so the coin option is refused with a toast and the pay
        // button stays disabled.
        assertEquals("余额：0\n", Backend.texts(sheet(R.id.tv_bcc_amount)));
        assertEquals("会员价￥69.00", text(sheet(R.id.ll_price_dialog), R.id.tv_vip_pay));
        Backend.tap(sheet(R.id.ll_coin_pay));
        assertEquals("智慧币余额不足", toast());
        assertFalse(sheet(R.id.btn_to_pay).isEnabled());
        Backend.tap(sheet(R.id.ll_alipay_pay));
        assertEquals("暂不能使用支付宝支付", toast());
        // Choosing the ll_wechat_pay option and paying creates an order for 101 at 99.00 in state
        // unpaid. The buy row stays visible because nothing was paid.
        Backend.tap(sheet(R.id.ll_wechat_pay));
        Backend.tap(sheet(R.id.btn_to_pay));
        backend.settle();
        JsonObject order = backend.server.db().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("101 99.00 unpaid", order.get("goods_id").getAsString() + " "
                + order.get("amount").getAsString() + " " + order.get("state").getAsString());
        assertTrue(shown(activity, R.id.ll_buy_price));

        Backend.tap(activity.findViewById(R.id.ll_buy_price));
        backend.settle();
        Backend.tap(sheet(R.id.ll_go_buy_vip));
        // The go-VIP link in the pay dialog passes "vip_buy" as its own "vip_buy" extra.
        assertEquals("vip_buy", next(activity, VipNewActivity.class).getStringExtra("vip_buy"));
    }

    @Test
    public void coinsBuyTheLessonOnlyWhenTheyCoverItsCoinPrice() throws Exception {
        // The balance is set in the database before logging in and opening, so the dialog reads
        // 100 coins.
        user(0).addProperty("bcc", "100");
        Backend.logIn("token-linxiao");
        LessonDetailActivity activity = open("101");
        Backend.tap(activity.findViewById(R.id.ll_buy_price));
        backend.settle();
        // The dialog is kept in a variable so the second pay tap below goes to the same dialog
        // after the balance changes.
        Dialog pay = ShadowDialog.getLatestDialog();
        Backend.tap(pay.findViewById(R.id.ll_coin_pay));
        // Coin payment is priced at 104.00, above the 100 balance, so paying fails with a toast
        // and the buy row stays.
        assertEquals("￥104.00", text(pay.findViewById(R.id.ll_price_dialog), R.id.tv_to_pay_price));
        Backend.tap(pay.findViewById(R.id.btn_to_pay));
        backend.settle();
        assertEquals("智慧币余额不足", toast());
        assertTrue(shown(activity, R.id.ll_buy_price));

        user(0).addProperty("bcc", "200");
        Backend.tap(pay.findViewById(R.id.btn_to_pay));
        backend.settle();
        assertEquals("支付成功", toast());
        // With 200 coins the same tap succeeds, leaving 200 - 104 = 96.00. The screen switches
        // from the buy row to the review row.
        assertEquals("96.00", user(0).get("bcc").getAsString());
        assertTrue(shown(activity, R.id.ll_comment_go));
        assertFalse(shown(activity, R.id.ll_buy_price));
    }

    @Test
    public void vipSeesVipPricesAndTheVipCoinPrice() throws Exception {
        Backend.logIn("token-zhouming");
        LessonDetailActivity activity = open("101");
        // For this VIP token the price shows 69.00, the VIP shortcut is hidden and the go-VIP link
        // in the dialog is GONE.
        assertEquals("￥69.00", text(activity, R.id.tv_buy_price));
        assertFalse(shown(activity, R.id.ll_jump_vip));
        Backend.tap(activity.findViewById(R.id.ll_buy_price));
        backend.settle();
        assertEquals(View.GONE, sheet(R.id.ll_go_buy_vip).getVisibility());
        Backend.tap(sheet(R.id.ll_coin_pay));
        // The VIP coin price is 72.00, shown both as the amount to pay and as the coin count.
        assertEquals("￥72.00", text(sheet(R.id.ll_price_dialog), R.id.tv_to_pay_price));
        assertEquals("72.00智慧币", text(sheet(R.id.ll_price_dialog), R.id.tv_get_coin));
    }

    @Test
    public void recommendBannerShowsForASpreadAndOpensTheCard() throws Exception {
        // The recommend banner is hidden when logged out and for lesson 106. It shows only for
        // lesson 101 with a login.
        assertFalse(shown(open("101"), R.id.rl_recommend));
        Backend.logIn("token-linxiao");
        assertFalse(shown(open("106"), R.id.rl_recommend));
        LessonDetailActivity activity = open("101");
        assertTrue(shown(activity, R.id.rl_recommend));
        assertEquals("推荐赚钱\n推荐好友学习正念入门\n推荐预计赚9.90元\n", Backend.texts(activity.findViewById(R.id.rl_recommend)));
        Backend.tap(activity.findViewById(R.id.tv_btn_recomment));
        backend.settle();
        assertEquals("邀请好友学习，预计赚9.90元", ((TextView) sheet(R.id.tv_visit_desc)).getText().toString());
        Backend.tap(sheet(R.id.ll_visit_friend_sale));
        Intent card = next(activity, VisitCardActivity.class);
        // The card receives spread id 71 and the 9.90 earning shown on the banner and in the
        // invite sheet.
        assertEquals("71 9.90", card.getStringExtra("spread_id") + " " + card.getStringExtra("coinnum"));
    }

    @Test
    public void vipShortcutOpensVipBuyingOrLoginAndHidesWithoutSaving() throws Exception {
        LessonDetailActivity activity = open("101");
        // Logged out, the VIP shortcut opens LoginActivity. After login the same view opens
        // VipNewActivity with the "vip_buy" extra.
        Backend.tap(activity.findViewById(R.id.ll_jump_vip));
        next(activity, LoginActivity.class);
        Backend.logIn("token-linxiao");
        Backend.tap(activity.findViewById(R.id.ll_jump_vip));
        assertEquals("vip_buy", next(activity, VipNewActivity.class).getStringExtra("vip_buy"));
        // Lesson 106 hides the VIP shortcut even for a logged-in user.
        assertFalse(shown(open("106"), R.id.ll_jump_vip));
    }

    @Test
    public void unknownLessonShowsTheServersMessage() throws Exception {
        Backend.logIn("token-linxiao");
        // For an unknown id the screen shows the server's error message as a toast.
        open("999");
        assertEquals("课程不存在", toast());
    }
}
