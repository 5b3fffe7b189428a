/*
 * Exercises the VIP screens against the server held by the Backend rule, using MineTest's shared
 * open, next and text helpers. Purchase tests open the VIP page, choose a method in the pay sheet
 * and submit an order. paid() then delivers the pay-success broadcast, and the tests check what
 * the page does with it. Other tests cover the member view with its contact and share dialogs,
 * logged-out sharing, the member's expiry page and the VIP picture screen loading a local PNG.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipBuyedActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipNewActivity;
import com.zaltetra.heartintelligencehelp.activity.my.vip.VipPicActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.zaltetra.heartintelligencehelp.MineTest.next;
import static com.zaltetra.heartintelligencehelp.MineTest.open;
import static com.zaltetra.heartintelligencehelp.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP page, its pay sheet, contact and share, the member's VIP page and the VIP picture (#13). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * A null token skips logIn, so the page opens logged out.
     */
    private VipNewActivity vipPage(String token, Intent intent) throws Exception {
        if (token != null) {
            Backend.logIn(token);
        }
        return open(backend, VipNewActivity.class, intent);
    }

    /** Taps the view and waits for the dialog it opens. */
    private Dialog dialogAfter(android.view.View view) throws Exception {
        Backend.tap(view);
        backend.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void paid() {
        // As the WeChat pay-result screen reports a successful payment; only a test may do this.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zaltetra.pay.sucess"));
        // A broadcast reaches its receivers only when the main looper runs, so idle() lets the
        // page react before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void openVipMakesAnUnpaidWechatOrderAndThePayResultOpensMyVip() throws Exception {
        VipNewActivity activity = vipPage("token-linxiao", new Intent());
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("全年精品课程免费听"));
        assertEquals("￥365.00/年", text(activity, R.id.tv_vip_price));
        assertEquals("￥598.00/年", text(activity, R.id.tv_vip_price_pre));
        assertTrue(activity.findViewById(R.id.ll_open_vip).isShown());

        // The pay sheet shows the yearly price and the balance.
        Dialog pay = dialogAfter(activity.findViewById(R.id.ll_open_vip));
        assertEquals("￥365.00", shown(pay, R.id.tv_to_pay_price));
        assertEquals("余额：0", shown(pay, R.id.tv_bcc_amount));
        // Tapping the other pay method only shows a toast, and the pay button stays disabled until
        // an accepted method is picked.
        Backend.tap(pay.findViewById(R.id.ll_alipay_pay));
        assertEquals("暂不能使用支付宝支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.findViewById(R.id.btn_to_pay).isEnabled());

        Backend.tap(pay.findViewById(R.id.ll_wechat_pay));
        Backend.tap(pay.findViewById(R.id.btn_to_pay));
        JsonArray orders = backend.server.db().getAsJsonArray("vip_orders");
        backend.settle();
        assertEquals("unpaid", orders.get(0).getAsJsonObject().get("status").getAsString());
        // The first user's member_class still reads 1 and no screen has opened, since only the
        // pay-result broadcast moves on.
        assertEquals("1", backend.server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("member_class").getAsString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The success broadcast shows a toast and opens the member's VIP page.
        paid();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        next(activity, VipBuyedActivity.class);
    }

    @Test
    public void payResultFromALessonClosesThePage() throws Exception {
        // With the vip_buy extra set, the pay result closes the page instead of opening another
        // screen.
        VipNewActivity activity = vipPage("token-linxiao", new Intent().putExtra("vip_buy", "vip_buy"));
        paid();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void memberSeesNoOpenButtonAndCopiesTheContactAndShares() throws Exception {
        VipNewActivity activity = vipPage("token-zhouming", new Intent());
        // A member's page hides the open-VIP button.
        assertFalse(activity.findViewById(R.id.ll_open_vip).isShown());

        Dialog contact = dialogAfter(activity.findViewById(R.id.tv_contact_kefu));
        assertEquals("400-800-1234", shown(contact, R.id.tv_phone_kefu));
        // The copy button puts the contact id on the system clipboard.
        Backend.tap(contact.findViewById(R.id.btn_copy_wechat_num));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xinzhibang-kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());

        Dialog share = dialogAfter(activity.findViewById(R.id.iv_head_right));
        assertEquals("好友开通会员，你可得50元奖励", shown(share, R.id.tv_visit_desc));
        // Sharing fails with a message because no sharing client is installed in the test
        // environment.
        Backend.tap(share.findViewById(R.id.ll_shar_wechat_circle));
        assertEquals("分享失败：未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIsRefusedWhenLoggedOut() throws Exception {
        VipNewActivity activity = vipPage(null, new Intent());
        // Sharing while logged out is refused with the login prompt.
        Backend.tap(activity.findViewById(R.id.iv_head_right));
        backend.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myVipShowsTheExpiryAndDescription() throws Exception {
        Backend.logIn("token-zhouming");
        VipBuyedActivity activity = open(backend, VipBuyedActivity.class, new Intent());
        assertEquals("会员有效期至 2027-12-31", text(activity, R.id.tv_valid_time));
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("会员权益"));
    }

    @Test
    public void vipPictureShowsTheImage() throws Exception {
        // Writes a 40x60 PNG, a 2:3 shape, to a temp file whose path is passed as the picture
        // address.
        File file = File.createTempFile("vip", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        VipPicActivity activity = open(backend, VipPicActivity.class,
                new Intent().putExtra(Contants.vip_share_url, file.getAbsolutePath()));
        ImageView pic = (ImageView) activity.findViewById(R.id.iv_vip_pic);
        // the picture, not the 96x64 placeholder: 2 wide by 3 high, at whatever size Glide fits it to
        Backend.until(() -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getHeight() != 64);
        Bitmap shown = ((BitmapDrawable) pic.getDrawable()).getBitmap();
        // Width times 3 must equal height times 2 within 3 pixels; for example, 40x60 gives 120
        // against 120.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 2, 3);
    }
}
