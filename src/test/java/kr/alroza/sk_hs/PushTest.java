package kr.alroza.sk_hs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

public class PushTest extends AppTest {
    static final String PAGE = SchoolUrl.SCHOOL_URL + "notice.php";

    /** Delivers a push as the GCM client does: it starts the service with the message's intent. */
    static void deliver(String message, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCMIntentService.class)
                .putExtra("from", "school").putExtra("gcm_msg", message).putExtra("gcm_url", url);
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushWithPushOnPostsNotification() {
        deliver("내일 휴업", PAGE);
        Notification notification = notifications().getNotification(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("내일 휴업", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.noti_icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Y", GCMIntentService.msg);
        assertTrue(GCMIntentService.pagemove);
        deliver("공지", "");
        assertEquals("N", GCMIntentService.msg);
        assertEquals(1, notifications().size());
    }

    @Test
    public void pushWithPushOffPostsNothing() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ((CheckBox) setting.findViewById(R.id.pushcheckbox)).setChecked(true);
        deliver("내일 휴업", PAGE);
        assertEquals(0, notifications().size());
    }

    @Test
    public void popUpShowsMessageAndOpensPushedPage() {
        Setting.checkclose = true;
        deliver("내일 휴업", PAGE);
        Back_Push viewed = Robolectric.buildActivity(Back_Push.class, nextStarted(Back_Push.class)).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                ((TextView) viewed.findViewById(R.id.textView1)).getText().toString());
        assertEquals("내일 휴업", ((TextView) viewed.findViewById(R.id.pushtext)).getText().toString());
        int lockFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        assertEquals(lockFlags, viewed.getWindow().getAttributes().flags & lockFlags);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, viewed.getWindow().getAttributes().flags & lockFlags);

        viewed.findViewById(R.id.viewbtn).performClick();
        assertNull(notifications().getNotification(0));
        assertTrue(viewed.isFinishing());
        Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        assertEquals(PAGE, lastUrl());

        deliver("내일 휴업", PAGE);
        Back_Push cancelled = Robolectric.buildActivity(Back_Push.class, nextStarted(Back_Push.class)).setup().get();
        cancelled.findViewById(R.id.canclebtn).performClick();
        assertNull(notifications().getNotification(0));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void tapOnNotificationOpensPushedPage() {
        launch();
        main.pause().stop();
        deliver("내일 휴업", PAGE);
        Intent tap = shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent();
        main.newIntent(tap).restart().resume();
        assertEquals(PAGE, lastUrl());

        main.pause().stop();
        deliver("공지", "");
        main.newIntent(tap).restart().resume();
        assertEquals(PAGE, lastUrl());
    }
}
