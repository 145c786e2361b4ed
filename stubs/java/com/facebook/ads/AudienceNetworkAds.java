package com.facebook.ads;

import android.content.Context;

/** Stand-in for the audience network SDK's entry point: nothing to set up. */
public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing, unlike the SDK, which sets itself up here.
     */
    public static void initialize(Context context) {
    }
}
