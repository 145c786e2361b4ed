package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the audience network SDK's native ad manager: loading always fails, and it hands
 * out no ads.
 */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    /**
     * All arguments are ignored and no request is ever made.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    /** Posts onAdError to the main looper, so a listener set right after loadAds() gets it. */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdError(new AdError("No fill"));
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
