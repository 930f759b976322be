/*
 * Ad screen: it starts SplashActivity on top of itself, loads the school's ad page into a
 * JavaScript-enabled WebView and, once the splash closes, counts down to closing itself.
 * SplashActivity's ADThread starts the static mCountDown thread. That thread posts the remaining
 * seconds to the static handler for display, reloads MainActivity's WebView two seconds before the
 * end and finishes this activity when the count runs out. The end button closes early and asks
 * MainActivity's page to run adslide(). The statics adactivity, mCountDown and handler are how
 * SplashActivity's code reaches this screen.
 */
package kr.alroza.sk_hs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("SetJavaScriptEnabled")
public class Adview extends Activity {
    TextView tv;
    Button endbtn;
    public static Handler handler;
    public static Activity adactivity;
    public static WebView ad_appView;
    public static int i = 0;
    TextView adtimerview;
    public static CountDownTimer adtimer;
    public static CountDownThread mCountDown;
    /**
     * Set to "complet" by AdLodingCheck when the ad page calls adStat(); starts as "no".
     */
    public static String adloadingcheck = "no";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview);

        // The splash is started here so it shows over the ad. adactivity and mCountDown below are
        // still assigned in this same onCreate, so they are set before SplashActivity's onCreate
        // runs on the UI thread and its task reads them.
        Intent intent=new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(intent);

        mCountDown = new CountDownThread();
        adactivity = this;

        ad_appView = (WebView) findViewById(R.id.webView);
        ad_appView.getSettings().setJavaScriptEnabled(true);

        try {
            ad_appView.loadUrl(SchoolUrl.SCHOOL_URL + "adview.php?case=m");
        } catch (Exception e) {
        }

        endbtn = (Button) findViewById(R.id.endbtn);
        tv = (TextView) findViewById(R.id.adtextView);

        endbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The extra thread only hands the adslide() call to runOnUiThread, since
                    // MainActivity's WebView must be touched on the UI thread.
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.main_appView.loadUrl("javascript:adslide()");
                                }
                            });
                        }
                    });
                    mThread.start(); // 쓰레드 시작

                    // Clearing the flag lets the countdown loop exit after its current one-second
                    // sleep, so it does not later reload the main page or call finish again.
                    mCountDown.stopThread();
                    finish();
                } catch (Exception e) {

                }
            }
        });

        // Runs on the UI thread and shows the text that CountDownThread puts under the "data" key.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                String result = msg.getData().getString("data");
                tv.setText(result);
            }
        };

        // Exposes AdLodingCheck to the page's scripts under the name adLodingCheck.
        ad_appView.addJavascriptInterface(new AdLodingCheck(this), "adLodingCheck");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Counts seconds from zero up to SplashActivity.adtime/1000 while isPlay is true; the flag
     * must be set with setPlay(true) before start, which ADThread does.
     */
    class CountDownThread extends Thread implements Runnable {
        private boolean isPlay = false;

        public CountDownThread() {
            isPlay = false;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }

        public void stopThread() {
            isPlay = false;
        }

        @Override
        public void run() {
            super.run();
            int i = 0;
            while (isPlay) {
                // Example: adtime 8000 gives 8 steps; the screen shows 8, 7 … 1 seconds, and at i
                // = 8 the loop stops and the activity finishes.
                if(SplashActivity.adtime/1000 == i){
                    try {

                        stopThread();
                        if((SplashActivity.adtime/1000)-i == 2) {

                            Thread mThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.main_appView.loadUrl("javascript:adslide()");
                                        }
                                    });
                                }
                            });
                            mThread.start(); // 쓰레드 시작
                        }
                        finish();
                    } catch (Exception e) {

                    }

                } else {
                    try {
                        Bundle b = new Bundle();
                        b.putString("data", ((SplashActivity.adtime / 1000) - i) + "초후 자동으로 종료됩니다.");
                        // With adtime 8000 this is the step where i = 6, so MainActivity's page
                        // reloads two seconds before the ad closes.
                        if((SplashActivity.adtime/1000)-i == 2) {

                            Thread mThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.main_appView.reload();
                                        }
                                    });
                                }
                            });
                            mThread.start(); // 쓰레드 시작
                        }
                        Message msg = handler.obtainMessage();
                        msg.setData(b);
                        handler.sendMessage(msg);
                        // One step per second; i counts completed steps, so the shown number falls
                        // by one each time.
                        Thread.sleep(1000);
                        i++;
                        Log.i("카운트 다운", Integer.toString((SplashActivity.adtime / 1000) - i));

                    } catch (Exception e) {
                        // An interruption or any other failure stops the countdown without
                        // finishing, leaving the activity open.
                        Log.e("스레드오류", "카운트다운 타이머");
                        stopThread();
                    }
                }
            }
        }
    }
}
