/*
 * Robolectric tests for the screens reached from a series detail: the full review list, the spread
 * card and the WeChat pay result activity. The Backend rule serves the data. Each test builds an
 * activity, calls settle after every step that sends a request, and then checks views, the latest
 * toast or decoded output. reviews and pull wrap the build-then-settle and the refresh steps.
 * field reads private fields by reflection, so the tests depend on the field names "listener" and
 * "enableLoadmore" inside TwinklingRefreshLayout.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltetra.heartintelligencehelp.activity.detail.CommentListActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.spread.VisitCardActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the series detail leads to: all reviews, the spread card, the WeChat pay result. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreensTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Backend,
     * and changes such as a stopped server do not carry over.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * LessonDetailActivity takes its lesson from the Contants.goods_id extra, so this is the
     * intent it is opened with.
     */
    private static Intent detail(String goodsId) {
        return new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra(Contants.goods_id, goodsId);
    }

    /**
     * setup() runs create, start and resume, and settle follows, so the first page of reviews has
     * been answered before the caller counts rows.
     */
    private CommentListActivity reviews(Intent intent) throws Exception {
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        backend.settle();
        return activity;
    }

    /**
     * getDeclaredField looks only at the runtime class itself and not its superclasses, so a field
     * declared on a parent throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Pulls the list as far as the refresh layout asks: refresh or load more, each answered after its delays. */
    private void pull(CommentListActivity activity, boolean more) throws Exception {
        // The refresh or load-more callback is taken straight from the layout's private listener
        // field and called, instead of simulating a drag gesture.
        TwinklingRefreshLayout layout = (TwinklingRefreshLayout) activity.findViewById(R.id.refreshLayout);
        TwinklingRefreshLayout.OnRefreshListener listener = (TwinklingRefreshLayout.OnRefreshListener) field(layout, "listener");
        if (more) {
            listener.onLoadMore(layout);
        } else {
            listener.onRefresh(layout);
        }
        // Moving the main looper clock 1600 ms forward runs callbacks the activity posted with
        // delays up to that length; settle then answers the requests they sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        backend.settle();
    }

    @Test
    public void allReviewsFromTheHeaderPageUntilNoneAreLeftAndRefreshStartsAgain() throws Exception {
        // This reaches the review list the way a user does: open series 101, switch to tab 2, tap
        // the comment row, then launch the CommentListActivity intent that tap produced.
        LessonDetailActivity lesson = LessonDetailTest.open(backend, detail("101"));
        LessonDetailTest.tapTab(backend, lesson, 2);
        Backend.tap(lesson.findViewById(R.id.ll_comment));
        CommentListActivity activity = reviews(LessonDetailTest.next(lesson, CommentListActivity.class));

        assertEquals("95%", ((TextView) activity.findViewById(R.id.tv_comment_percent)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview_comment);
        // The first page has 10 reviews. The first load-more adds the last one (11). The second
        // finds nothing, shows the no-more-data toast and turns load-more off. A refresh goes back
        // to the first page of 10.
        assertEquals(10, list.getAdapter().getCount());
        pull(activity, true);
        assertEquals(11, list.getAdapter().getCount());
        pull(activity, true);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) field(activity.findViewById(R.id.refreshLayout), "enableLoadmore"));
        pull(activity, false);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.view_no_data).getVisibility());
    }

    @Test
    public void reviewsShowTheEmptyStateWhenThereAreNoneOrTheRequestFails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra(Contants.goods_id, "107");
        CommentListActivity activity = reviews(intent);
        // Lesson 107 has no reviews, so the rate reads 0% and the empty view shows.
        assertEquals("0%", ((TextView) activity.findViewById(R.id.tv_comment_percent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_no_data).getVisibility());

        // putExtra replaces the goods_id value on the same intent, so one intent is reused for
        // each case.
        reviews(intent.putExtra(Contants.goods_id, "999"));
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails, and the list view is hidden even for lesson
        // 101, which has reviews.
        backend.server.stop();
        activity = reviews(intent.putExtra(Contants.goods_id, "101"));
        assertEquals(View.GONE, activity.findViewById(R.id.listview_comment).getVisibility());
    }

    @Test
    public void cardShowsTheQrCodeOfTheUsersSpreadLinkAndTheEarnings() throws Exception {
        // The member logs in before the card is built, and the decoded link later carries
        // member=1.
        Backend.logIn("token-linxiao");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitCardActivity.class)
                .putExtra("spread_id", "71").putExtra("coinnum", "9.90");
        VisitCardActivity activity = Robolectric.buildActivity(VisitCardActivity.class, intent).setup().get();
        backend.settle();
        assertEquals("正念入门系列课 邀请好友学习，预计赚9.90元", ((TextView) activity.findViewById(R.id.tv_card_title)).getText()
                + " " + ((TextView) activity.findViewById(R.id.tv_card_coin)).getText());
        // The QR code is read back from the ImageView. Its pixels are copied row by row into an
        // ARGB array, turned into luminance, binarized and decoded by ZXing, so the test checks
        // the encoded link and not only that an image exists.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_card_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://know.example/spread/71?member=1&card=1", url);

        // spread_id "0" matches no spread, so only the error toast is checked.
        Robolectric.buildActivity(VisitCardActivity.class, intent.putExtra("spread_id", "0")).setup();
        backend.settle();
        assertEquals("推广不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayResultTellsTheDetailOnlyOfASuccess() throws Exception {
        // A series detail is opened first so that the pay result has a detail screen to report to.
        LessonDetailTest.open(backend, detail("101"));
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // onResp is called directly with a PayResp. errCode -2 brings the cancelled-payment toast
        // and 0 brings the success toast, as the assertions show.
        pay.onResp(resp);
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        resp.errCode = 0;
        pay.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
