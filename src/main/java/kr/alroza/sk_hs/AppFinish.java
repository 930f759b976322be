/*
 * JavaScript bridge whose endfinish() clears MainActivity.backpush, sends the task to the
 * background and finishes MainActivity, closing the app from its page.
 */
package kr.alroza.sk_hs;

import android.content.Context;
import android.webkit.JavascriptInterface;

class AppFinish {
    Context mContext;

    AppFinish(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void endfinish() {
        // 어플리케이션 닫아버림
        MainActivity.backpush = false;
        MainActivity.mainactivity.moveTaskToBack(true);
        MainActivity.mainactivity.finish();
    }
}
