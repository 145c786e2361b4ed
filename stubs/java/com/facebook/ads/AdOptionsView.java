package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the audience network SDK's ad options view: an empty View. */
public class AdOptionsView extends View {

    /**
     * Ignores the ad and the layout and draws nothing, unlike the SDK's, which shows the ad
     * choices icon.
     */
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
    }
}
