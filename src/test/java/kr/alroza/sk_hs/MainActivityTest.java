package kr.alroza.sk_hs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

public class MainActivityTest extends AppTest {

    @Test
    public void launchLoadsSchoolPageWithBridgesAndOpensAd() {
        launch();
        assertEquals(SchoolUrl.SCHOOL_URL, lastUrl());
        assertNotNull(shadowOf(MainActivity.main_appView).getJavascriptInterface("appFinish"));
        assertNotNull(shadowOf(MainActivity.main_appView).getJavascriptInterface("uploadProfile"));
    }

    @Test
    public void menuOpensEachInfoSection() {
        launch();
        int[] items = {R.id.menu_howto, R.id.menu_use, R.id.menu_huwon};
        int[] sections = {R.id.howtokschool, R.id.usetokschool, R.id.huwon};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main.get()).clickMenuItem(items[i]);
            Info info = Robolectric.buildActivity(Info.class, nextStarted(Info.class)).setup().get();
            for (int j = 0; j < sections.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, info.findViewById(sections[j]).getVisibility());
            }
        }
    }

    @Test
    public void menuOpensSettingThatSwitchesPush() {
        launch();
        SplashActivity.pushcheck = false;
        Setting.checkclose = true;
        shadowOf(main.get()).clickMenuItem(R.id.menu_setting);
        Setting setting = Robolectric.buildActivity(Setting.class, nextStarted(Setting.class)).setup().get();
        CheckBox pushOff = setting.findViewById(R.id.pushcheckbox);
        CheckBox popUp = setting.findViewById(R.id.closepush);
        assertTrue(pushOff.isChecked());
        assertTrue(popUp.isChecked());
        assertTrue(((TextView) setting.findViewById(R.id.version)).getText().toString().endsWith(" : 1.0"));
        pushOff.setChecked(false);
        popUp.setChecked(false);
        assertTrue(SplashActivity.pushcheck);
        assertFalse(Setting.checkclose);
    }

    @Test
    public void backGoesBackInPageThenAsksOnceAndCloses() {
        launch();
        // The WebView's history: the first page, then a page the user opened from it.
        shadowOf(MainActivity.main_appView).pushEntryToHistory(SchoolUrl.SCHOOL_URL);
        shadowOf(MainActivity.main_appView).pushEntryToHistory(SchoolUrl.SCHOOL_URL + "notice.php");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(SchoolUrl.SCHOOL_URL, MainActivity.main_appView.getUrl());
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(MainActivity.backpush);
        assertEquals(main.get().getString(R.string.backpush), ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(MainActivity.backpush);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void pageCloseCallFinishesApp() {
        launch();
        MainActivity.backpush = true;
        ((AppFinish) shadowOf(MainActivity.main_appView).getJavascriptInterface("appFinish")).endfinish();
        assertFalse(MainActivity.backpush);
        assertTrue(main.get().isFinishing());
    }

    /** The page asks for a profile photo; the gallery answers with result and photo. */
    void pickPhoto(int result, Uri photo) {
        ((UploadProfile) shadowOf(MainActivity.main_appView).getJavascriptInterface("uploadProfile"))
                .upprofile(2, "김민지", "1024", "Y");
        Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main.get()).receiveResult(pick, result, new Intent().setData(photo));
    }

    @Test
    public void uploadStoresPickedPhotoAndReloadsPage() throws Exception {
        serve(null);
        launch();
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, '\r', '\n', '\r', '\n', 0, '-', '-', (byte) 0xFF, (byte) 0xD9};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(photo));
        pickPhoto(Activity.RESULT_OK, uri);
        waitFor(() -> shadowOf(MainActivity.main_appView).getReloadInvocations() == 1);
        assertArrayEquals(photo, Files.readAllBytes(new File(webRoot.getRoot(), "m/profile/1024.jpg").toPath()));
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        serve(null);
        launch();
        pickPhoto(Activity.RESULT_CANCELED, null);
        Thread.sleep(500);
        assertFalse(new File(webRoot.getRoot(), "m/profile").exists());
        assertEquals(0, shadowOf(MainActivity.main_appView).getReloadInvocations());
    }
}
