package com.facebook.ads;

import android.view.View;

import java.util.List;

/** Stand-in for the audience network SDK's native ad; none is ever handed out. */
public class NativeAd {

    private NativeAd() {
    }

    /**
     * Every getter here gives null or false, unlike the SDK, which returns the loaded ad's texts.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void registerViewForInteraction(NativeAdLayout layout, MediaView mediaView,
                                           MediaView iconView, List<View> clickableViews) {
    }
}
