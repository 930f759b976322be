/*
 * Splash shown over Adview while the app asks the server whether to show an ad. AdAsyncTask reads
 * the first line of mainAd.php. A reply of "1", an empty reply or any failure closes Adview and
 * starts CountThread, which waits for MainActivity's page to report loaded, triggers adslide() and
 * closes the splash. A number n instead sets adtime to n × 2000 ms and starts ADThread, which
 * after three seconds starts Adview's countdown and closes the splash to reveal the ad. All keys
 * are swallowed while it shows.
 */
package kr.alroza.sk_hs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class SplashActivity extends Activity {

    /************************************************************************
     * instance 변수 설정
     ***********************************************************************/
    // 스플래쉬 엑티비티
    public static Activity spactivity;
    // Map 변수 설정
    public static HashMap<String, Bitmap> mImageCache = new HashMap<>();
    // 이미지 관련 변수들
    public static Bitmap cachedImage;
    // 전화번호 관련 변수들
    public static String telephoneNum = "";
    // 푸시 알림 여부 확인 변수
    public static boolean pushcheck = true;
    // 푸시관련 어떤 페이지를 열지 확인하는 변수
    public static String page = "";
    /**
     * Ad display length in milliseconds; Adview's countdown runs adtime/1000 seconds, 8 by
     * default.
     */
    public static int adtime = 8000;
    /**
     * Raw first line of the mainAd.php reply.
     */
    public static String resultad = "";
    /**
     * Both threads are created with the activity but started only by AdAsyncTask, one or the other
     * depending on the reply; a Thread object can be started once.
     */
    private CountThread mCountThread = new CountThread();
    private ADThread adThread = new ADThread();
    public static int adnum;
    // 프로그레스바 변수 선언
    ProgressBar pb;
    AsyncTask<Void, Void, Void> mRegisterTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        spactivity = this;

        // 프로그레스바 시각화
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);
        new AdAsyncTask().execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true without calling super, so every key event, Back included, is consumed
        // before onKeyDown runs and keys cannot dismiss the splash.
        return true;
    }
	
	/*
     * Application cache 삭제 메소드
	 */
    private void clearApplicationCache(File dirF) {
        // A null argument means start from the app's cache directory; recursive calls pass
        // subdirectories.
        if (dirF == null)
            dirF = this.getCacheDir();
        if (dirF != null) {
            File[] children = dirF.listFiles();
            try {
                // Only files are deleted; subdirectories are emptied but stay. A null listing or
                // any failure ends the pass silently through the catch.
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        clearApplicationCache(children[i]);
                    } else {
                        children[i].delete();
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /*
     * 할당 해제
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.clearApplicationCache(null);
        mCountThread.stopThread();
        adThread.stopThread();
        System.gc();
    }

    class AdAsyncTask extends AsyncTask<String, Integer, Long> {
        URL url = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream buf = null;

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Opens the connection to mainAd.php on the UI thread; doInBackground then reads from
            // this same urlConnection field.
            try {
                String urlString = SchoolUrl.SCHOOL_URL + "mainAd.php";
                url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
            } catch (Exception e) {
            } finally {
                urlConnection.disconnect();
            }
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            try {
                try {
                    buf = new BufferedInputStream(urlConnection.getInputStream());
                    Log.i(null, "a1");
                    BufferedReader bufreader = new BufferedReader(new InputStreamReader(buf, "UTF-8"));
                    Log.i(null, "a2");
                    // Only the first line of the reply counts.
                    String line = bufreader.readLine();

                    if (line != null) {
                        resultad = line;
                        // A reply of "1" means there is no ad: close Adview and wait for the main
                        // page instead. Any other reply must parse as an integer; the catch
                        // takes any other reply or failure as "1".
                        if (resultad.contentEquals("1")) {
                            Adview.adactivity.finish();
                            mCountThread.start();
                        } else {
                            // Example: a reply of "4" gives adtime 8000, so Adview later counts
                            // down 8 seconds; a reply that is not a number throws and lands in the
                            // catch.
                            adtime = Integer.parseInt(resultad) * 2000;
                            adThread.start();
                        }
                    } else {
                        throw new IOException("empty mainAd reply");
                    }
                    return 1L;
                } catch (Exception e) {
                    e.printStackTrace();
                    // No usable reply: go on as with "1", so the splash still closes.
                    Adview.adactivity.finish();
                    mCountThread.start();
                    return 0L;
                }
            } finally {
                // Runs whichever path returns, so the connection is released after the read.
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Runs its body once, because the flag the constructor sets true is cleared at the start of
     * the first pass.
     */
    class ADThread extends Thread implements Runnable {
        private boolean adisPlay = false;
        public ADThread() {
            adisPlay = true;
        }

        public void isThreadState(boolean isPlay) {
            adisPlay = isPlay;
        }

        public void stopThread() {
            adisPlay = false;
        }

        @Override
        public void run() {
            super.run();
            while (adisPlay) {
                try {
                    // Clearing the flag first makes the loop end after this pass, even when the
                    // sleep is interrupted.
                    stopThread();
                    // The splash stays up three more seconds before the ad is revealed.
                    Thread.sleep(3000);
                    // The countdown must be enabled before start, or its loop would not run;
                    // Adview.onCreate has already created mCountDown.
                    Adview.mCountDown.setPlay(true);
                    Adview.mCountDown.start();
                    // Finishing the splash uncovers Adview, which was started underneath it.
                    SplashActivity.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Polls MainActivity.loadingcheck in a tight loop until it reads "complet", then waits two
     * seconds, asks the main page to run adslide() on the UI thread and closes the splash.
     */
    class CountThread extends Thread implements Runnable {
        private boolean isPlay = false;

        public CountThread() {
            isPlay = true;
        }

        public void isThreadState(boolean isPlay) {
            this.isPlay = isPlay;
        }

        public void stopThread() {
            // Inverts the flag rather than clearing it; the constructor's true becomes false on
            // the first call in run.
            isPlay = !isPlay;
        }

        @Override
        public void run() {
            super.run();
            while (isPlay) {
                if (MainActivity.loadingcheck.contentEquals("complet")) {
                    try {
                        stopThread();
                        Thread.sleep(2000);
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
                        // mCountThread is the thread running this code, so this sets its own
                        // interrupt status.
                        mCountThread.interrupt();
                        SplashActivity.this.finish();
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
    }

}
