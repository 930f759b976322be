/*
 * Popup that shows a push message over the lock screen and wakes the screen. It reads the text
 * from the "message" extra, which GCMIntentService supplies when the pop-up setting is on. Both
 * buttons cancel notification 0, the id GCMIntentService posts under; the view button also sets
 * backpushcheck and opens MainActivity. Each resume starts a six-second timer that removes the
 * lock-screen window flags again.
 */
package kr.alroza.sk_hs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Back_Push extends Activity {

    Button viewbtn;
    Button endbtn;
    TextView pushtext;
    TextView appname;
    /**
     * Set true when the user chooses to view the message from this popup; starts false.
     */
    public static boolean backpushcheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.back__push);
        // These flags let the window appear above the keyguard, dismiss it and switch the screen
        // on; the timer started in onResume clears them.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        viewbtn = (Button) findViewById(R.id.viewbtn);
        endbtn = (Button) findViewById(R.id.canclebtn);
        pushtext = (TextView) findViewById(R.id.pushtext);
        appname = (TextView) findViewById(R.id.textView1);

        Intent in = getIntent();

        appname.setText(getString(R.string.app_name));
        // Needs the "message" extra; the extras bundle and that key must both be present, or this
        // line throws.
        String message = in.getExtras().get("message").toString();
        pushtext.setText(message);

        viewbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NotificationManager noti = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 matches the notify call in GCMIntentService, so this removes that
                // notification.
                noti.cancel(0);
                backpushcheck = true;
                Intent chatgo = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(chatgo);
                finish();
            }
        });

        endbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NotificationManager noti = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                noti.cancel(0);
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back__push, menu);

        return true;
    }


    public void onResume() {
        // 6000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        new CountDownTimer(6000, 1000) {
            public void onFinish() {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

            }

            public void onTick(long millisUntilFinished) {

            }
        }.start();

        super.onResume();
    }

}
