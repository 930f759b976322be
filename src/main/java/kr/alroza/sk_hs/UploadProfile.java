/*
 * JavaScript bridge that passes upprofile's four arguments unchanged to uploadprofile on the
 * static MainActivity.mainactivity.
 */
package kr.alroza.sk_hs;

import android.content.Context;
import android.webkit.JavascriptInterface;

class UploadProfile {
    Context mContext;

    UploadProfile(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void upprofile(int num, String memname, String mbno, String reqchat) {
        // The cast needs mainactivity to hold a MainActivity instance.
        MainActivity main = (MainActivity) MainActivity.mainactivity;
        main.uploadprofile(num, memname, mbno, reqchat);

    }
}
