package com.tencent.spotmobwin;

import android.webkit.WebChromeClient;

/**
 * The interstitial's web views keep the default handling of dialogs, titles and progress.
 */
final class SpotWebChromeClient extends WebChromeClient {

    SpotWebChromeClient(SpotActivity activity) {
    }
}
