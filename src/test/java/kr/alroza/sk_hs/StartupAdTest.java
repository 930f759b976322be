package kr.alroza.sk_hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartupAdTest extends AppTest {

    @Test
    public void noAdClosesAdAndSplashOnceMainPageHasLoaded() throws Exception {
        serve("1");
        launch();
        awaitAdTask();
        assertTrue(adview.isFinishing());
        Thread.sleep(500);
        assertFalse(splash.isFinishing());
        // The WebView reports the main page as loaded.
        shadowOf(MainActivity.main_appView).getWebViewClient().onPageFinished(MainActivity.main_appView, lastUrl());
        waitFor(() -> "javascript:adslide()".equals(lastUrl()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adCountsDownReloadsMainPageAndCloses() throws Exception {
        serve("2");
        launch();
        TextView countdown = adview.findViewById(R.id.adtextView);
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            String text = countdown.getText().toString();
            if (!text.isEmpty() && !shown.contains(text)) {
                shown.add(text);
            }
            return adview.isFinishing();
        });
        assertEquals(4000, SplashActivity.adtime);
        assertEquals(Arrays.asList("4초후 자동으로 종료됩니다.", "3초후 자동으로 종료됩니다.",
                "2초후 자동으로 종료됩니다.", "1초후 자동으로 종료됩니다."), shown);
        assertEquals(1, shadowOf(MainActivity.main_appView).getReloadInvocations());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closeButtonSlidesMainPageAndClosesAd() throws Exception {
        launch();
        adview.findViewById(R.id.endbtn).performClick();
        assertTrue(adview.isFinishing());
        waitFor(() -> "javascript:adslide()".equals(lastUrl()));
    }

    @Test
    public void adPageReportsItHasLoaded() {
        launch();
        ((AdLodingCheck) shadowOf(Adview.ad_appView).getJavascriptInterface("adLodingCheck")).adStat();
        assertEquals("complet", Adview.adloadingcheck);
    }

    @Test
    public void unreachableSiteGoesOnWithoutAd() throws Exception {
        launch();
        awaitAdTask();
        assertTrue(adview.isFinishing());
        shadowOf(MainActivity.main_appView).getWebViewClient().onPageFinished(MainActivity.main_appView, lastUrl());
        waitFor(() -> splash.isFinishing());
    }

    @Test
    public void emptyReplyGoesOnWithoutAd() throws Exception {
        serve("");
        launch();
        awaitAdTask();
        assertTrue(adview.isFinishing());
    }
}
