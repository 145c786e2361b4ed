package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the audience network SDK's media view: an empty View. */
public class MediaView extends View {

    /**
     * Draws nothing, unlike the SDK's, which shows the ad's image or video.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
