package kr.alroza.sk_hs;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

/** Launches the app as the system would, against the school site stand-in when a test serves it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder webRoot = new TemporaryFolder();
    SchoolServer site;
    ActivityController<MainActivity> main;
    Adview adview;
    SplashActivity splash;

    @Before
    public void resetAppState() {
        MainActivity.loadingcheck = "no";
        MainActivity.backpush = false;
        SplashActivity.pushcheck = true;
        Setting.checkclose = false;
        GCMIntentService.pagemove = false;
        GCMIntentService.msg = null;
        Back_Push.backpushcheck = false;
        Adview.adloadingcheck = "no";
    }

    @After
    public void stopSite() {
        if (site != null) {
            site.stop();
        }
    }

    /** Serves a temporary web root; mainAd.php answers mainAd, or is absent when it is null. */
    void serve(String mainAd) throws IOException {
        File m = webRoot.newFolder("m");
        if (mainAd != null) {
            Files.write(new File(m, "mainAd.php").toPath(), mainAd.getBytes());
        }
        site = new SchoolServer(webRoot.getRoot().toPath(), Integer.getInteger("school.port"));
    }

    /** Launches MainActivity, then the ad screen it starts, then the splash the ad starts. */
    void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        adview = Robolectric.buildActivity(Adview.class, nextStarted(Adview.class)).setup().get();
        splash = Robolectric.buildActivity(SplashActivity.class, nextStarted(SplashActivity.class)).setup().get();
    }

    /** Waits for SplashActivity's ad task, queued on AsyncTask's serial executor. */
    static void awaitAdTask() throws Exception {
        FutureTask<Void> behindAdTask = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(behindAdTask);
        behindAdTask.get(10, SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String lastUrl() {
        return shadowOf(MainActivity.main_appView).getLastLoadedUrl();
    }

    /** Runs posted work on the main looper until done holds, for up to 15 seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
