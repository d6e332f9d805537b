package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Stand-in for the AppNext interstitial ad (ad services are not rebuilt; see stubs/ in the README).
 * There is no ad service here: nothing loads and showAd shows nothing, telling so through the
 * error callback.
 */
public class Interstitial {
    private final String placementId;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setBackButtonCanClose(boolean backButtonCanClose) {
    }

    public void setMute(boolean mute) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    /**
     * Loads nothing, unlike AppNext, whose loadAd requests an ad.
     */
    public void loadAd() {
        Log.i("Interstitial", "no ad service: nothing to load for " + placementId);
    }

    public void showAd() {
        if (onAdError != null) {
            onAdError.adError("no ad service: nothing shown for " + placementId);
        }
    }
}
