/*
 * JavaScript bridge the ad page calls through adStat() to mark itself loaded, by setting
 * Adview.adloadingcheck to "complet".
 */
package kr.alroza.sk_hs;

import android.content.Context;
import android.webkit.JavascriptInterface;

class AdLodingCheck {
    Context mContext;

    AdLodingCheck(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void adStat() {
        // 광고 페이지 로딩 완료 표시
        Adview.adloadingcheck = "complet";
    }
}
