package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** Stand-in for the mobile ads SDK's full-screen ad: loading always fails, so none exists. */
public class InterstitialAd {

    private InterstitialAd() {
    }

    /** Posts onAdFailedToLoad to the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError()));
    }

    /**
     * Shows nothing, unlike the SDK's; no instance is ever made here, as load only reports
     * failure.
     */
    public void show(Activity activity) {
    }
}
