package kr.alroza.sk_hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchLoadsSchoolPageAndOpensAd() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SchoolUrl.SCHOOL_URL, shadowOf(MainActivity.main_appView).getLastLoadedUrl());
        assertNotNull(shadowOf(MainActivity.main_appView).getJavascriptInterface("appFinish"));
        assertNotNull(shadowOf(MainActivity.main_appView).getJavascriptInterface("uploadProfile"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Adview.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Adview.class, next).setup();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }
}
