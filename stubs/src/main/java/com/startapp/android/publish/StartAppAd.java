package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp interstitial ad (ad services are not rebuilt; see stubs/ in the README).
 * There is no ad service here: showAd shows nothing and says so in the log.
 */
public class StartAppAd {
    static final String TAG = "StartAppAd";

    /**
     * Context is ignored here; StartApp uses it.
     */
    public StartAppAd(Context context) {
    }

    public void showAd() {
        Log.i(TAG, "no ad service: showAd shows nothing");
    }

    public void loadAd() {
        Log.i(TAG, "no ad service: nothing to load");
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
