package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the mobile ads SDK's entry point: initialisation completes at once. */
public class MobileAds {

    private MobileAds() {
    }

    /** Posts onInitializationComplete to the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The context is ignored and the status carries nothing; the SDK's lists each adapter's
        // state.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
