/*
 * Holds the views of one native ad row, found once in the inflated ad layout so that each bind
 * only fills them in. The feed adapters create it for their ad view type. The ad registration
 * receives adLayout, mediaView and iconView.
 */
package com.ixnetro.feed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.myperiods.tracker.R;

public class AdHolder extends RecyclerView.ViewHolder {

    public MediaView mediaView;
    public TextView titleText;
    public TextView bodyText;
    public TextView socialContextText;
    public TextView sponsoredLabel;
    public Button callToActionButton;
    public LinearLayout adChoicesContainer;
    public com.facebook.ads.MediaView iconView;
    public NativeAdLayout adLayout;


    /**
     * The root must be a NativeAdLayout. It is kept in adLayout as well as itemView because the ad
     * options view and the interaction registration both need that type.
     */
    public AdHolder(NativeAdLayout view) {

        super(view);
        this.adLayout=view;
        this.mediaView=(MediaView)itemView.findViewById(R.id.native_ad_media);
        this.titleText=(TextView)itemView.findViewById(R.id.native_ad_title);
        this.bodyText=(TextView)itemView.findViewById(R.id.native_ad_body);
        this.socialContextText=(TextView)itemView.findViewById(R.id.native_ad_social_context);
        this.sponsoredLabel=(TextView)itemView.findViewById(R.id.native_ad_sponsored_label);
        this.callToActionButton=(Button)itemView.findViewById(R.id.native_ad_call_to_action);
        this.adChoicesContainer=(LinearLayout)itemView.findViewById(R.id.ad_choices_container);
        this.iconView=(com.facebook.ads.MediaView)itemView.findViewById(R.id.native_ad_icon);



    }
}
