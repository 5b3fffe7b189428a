/*
 * Checks WebViewActivity and DaySignActivity. The web page takes its title and either a URL or raw
 * HTML from intent extras. The day-sign screen loads a poster from the backend, shares it and
 * saves it as a picture. A further test empties the poster list and expects the server's message
 * as a toast.
 */
package com.zaltetra.heartintelligencehelp;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.activity.WebViewActivity;
import com.zaltetra.heartintelligencehelp.newactivity.DaySignActivity;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewAndDaySignTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void webViewShowsTheTitleAndLoadsTheUrlOrTheHtml() throws Exception {
        // With a url extra, the page loads that address and the title bar shows the title extra.
        Intent intent = new Intent().putExtra("title", "心智邦").putExtra("url", "https://know.example/about");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AppTitleBar bar = (AppTitleBar) page.findViewById(R.id.app_title_bar);
        assertEquals("心智邦", bar.getTitle().getText().toString());
        assertEquals("https://know.example/about", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The title bar's back button closes the page.
        bar.getBack().performClick();
        assertTrue(page.isFinishing());

        // The urlhtml extra is loaded as data instead of as an address.
        intent = new Intent().putExtra("title", "心智邦").putExtra("urlhtml", "<p>三月开营</p>");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("<p>三月开营</p>",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void daySignShowsThePosterSharesAndSaves() throws Exception {
        // Logged in before building so the screen's requests carry a token.
        Backend.logIn("token-linxiao");
        DaySignActivity sign = Robolectric.buildActivity(DaySignActivity.class).setup().get();
        backend.settle();
        assertEquals("2026.12.17", ((TextView) sign.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("星期四", ((TextView) sign.findViewById(R.id.tv_today_what)).getText().toString());
        assertNotNull(((ImageView) sign.findViewById(R.id.iv_qr_code)).getDrawable());

        // Advances the main looper clock so delayed work from setup has run before the share taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backend.tap(sign.findViewById(R.id.ll_shar_wechat));
        backend.settle();
        assertEquals("分享失败：未安装微信客户端", ShadowToast.getTextOfLatestToast());
        Backend.tap(sign.findViewById(R.id.ll_shar_wechat_circle));
        backend.settle();
        // The server's share count is read only after both attempts, one of which reported a
        // failure on screen.
        assertEquals(2, backend.server.db().getAsJsonArray("playbills").get(0).getAsJsonObject().get("share_count").getAsInt());

        Backend.tap(sign.findViewById(R.id.ll_save_pic));
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving writes exactly one file, with the app's name prefix, under the app's external
        // Pictures directory.
        File[] saved = sign.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("heartintelligencehelp"));
    }

    @Test
    public void daySignWithoutAPosterShowsTheServersMessage() throws Exception {
        // An empty poster list makes the screen show the server's message as a toast.
        backend.server.db().add("playbills", new com.google.gson.JsonArray());
        Robolectric.buildActivity(DaySignActivity.class).setup();
        backend.settle();
        assertEquals("今日暂无日签", ShadowToast.getTextOfLatestToast());
    }
}
