/*
 * Shows comments with a native ad row at positions 5, 10, 15 and so on, counted within the comment
 * list. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills either a comment or an ad. A NativeAdsManager created with a
 * request for five ads supplies the ads, and they are cached in loadedAds so that rebinding reuses
 * an ad already shown. When the manager reports loaded ads, every row is rebound.
 */
package com.ixnetro.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.ixnetro.ServerUrls;
import com.ixnetro.model.Comment;
import com.myperiods.tracker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class CommentFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    private ArrayList<Comment> comments;
    private Context context;
    private NativeAdsManager adsManager;
    /**
     * Static, so all instances share it. It is the view type returned for ad rows, while comments
     * use 0.
     */
    private static int adViewType =1;
    /**
     * Ads are appended in the order that ad rows miss the cache and are read back at index
     * position / 5 - 1.
     */
    private List<NativeAd> loadedAds;

    public CommentFeedAdapter(Context ct, ArrayList<Comment> cm)
    {

        comments=cm;
        context =ct;
        // The string resource supplies the placement id, and 5 is the number of ads requested.
        adsManager = new NativeAdsManager(ct, ct.getString(R.string.native_ad), 5);
        loadedAds = new ArrayList<>();
        adsManager.loadAds();
     adsManager.setListener(new NativeAdsManager.Listener() {
         @Override
         public void onAdsLoaded() {
             // Rebinds every row so that ad rows bound while no ad was available get one now.
             notifyDataSetChanged();
         }

         @Override
         public void onAdError(AdError adError) {

         }
     });


    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType==adViewType)
        {
           NativeAdLayout adLayout = (NativeAdLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_unit, parent, false);
            return new AdHolder(adLayout);
        }
        else if (viewType==0)
        {
           View view = LayoutInflater.from(context).inflate(R.layout.comment_design, parent, false);
           return new CommentItemHolder(view);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Ad rows take positions inside this count rather than adding to it. With 12 comments
        // there are 12 rows, and rows 5 and 10 are ads.
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded so the list starts with a comment. Position 10 gives 10 % 5 = 0
        // and is an ad; position 7 gives 2 and is a comment.
        if (position % 5 == 0 && position != 0) {
            return adViewType;
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int typeView = getItemViewType(position);
        if (typeView == adViewType) {
            NativeAd currentAd;
            // Ad row 5 keeps its ad at index 0, row 10 at index 1, and so on. A cached ad is reused
            // when loadedAds holds that index (row 10 needs at least 2 entries). Otherwise a new ad
            // is taken from the manager and appended; a null ad is not cached.
            if (loadedAds.size() > position / 5 - 1) {
                currentAd = loadedAds.get(position / 5 - 1);
            } else {
                currentAd = adsManager.nextNativeAd();
                if (currentAd != null) {
                    loadedAds.add(currentAd);
                }
            }
            // Set the Text.
            AdHolder adHolder = (AdHolder) holder;
            // Holders are recycled, so the options view from an earlier bind is removed before a
            // new one is added.
            adHolder.adChoicesContainer.removeAllViews();

            if (currentAd != null) {
                adHolder.titleText.setText(currentAd.getAdvertiserName());
                adHolder.bodyText.setText(currentAd.getAdBodyText());
                adHolder.socialContextText.setText(currentAd.getAdSocialContext());
                adHolder.sponsoredLabel.setText("Sponsored");
                adHolder.callToActionButton.setText(currentAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                adHolder.callToActionButton.setVisibility(
                        currentAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


                AdOptionsView adOptionsView = new AdOptionsView(context, currentAd, adHolder.adLayout);

                // Add the AdOptionsView to the ad chopice container
                adHolder.adChoicesContainer.addView(adOptionsView, 0);

                // Register the icon, media and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.iconView);
                clickableViews.add(adHolder.mediaView);
                clickableViews.add(adHolder.callToActionButton);
                // The layout, media view and icon view passed here are the ones the ad fills and
                // tracks.
                currentAd.registerViewForInteraction(adHolder.adLayout, adHolder.mediaView, adHolder.iconView, clickableViews);
            }
        }

            else if (typeView == 0) {
                CommentItemHolder item = (CommentItemHolder) holder;
                // getImage must not be null. An empty name skips the Picasso load; otherwise the
                // image loads from IMAGE_URL plus the name, with the loading drawable as both
                // placeholder and error image.
                if (comments.get(position).getImage().length() > 0) {
                    RequestCreator requestCreator = Picasso.get()
                            .load(ServerUrls.IMAGE_URL+comments.get(position).getImage());
                    requestCreator.placeholder(R.drawable.loading);
                    requestCreator.error(R.drawable.loading);
                    requestCreator.into(item.profilePic);
                }
                item.authorText.setText(comments.get(position).getAuthor());  // Comment author
                item.detailText.setText(comments.get(position).getDetail()); // Detail info
                item.timeText.setText(comments.get(position).getTime()); // Comment time
            }


    }
    /**
     * Not static, so each holder keeps a reference to the adapter. Its views are looked up once
     * per holder.
     */
    public class CommentItemHolder extends RecyclerView.ViewHolder {
        TextView  timeText, authorText;
        ImageView profilePic;
        ReadMoreTextView detailText;
        public CommentItemHolder(View view) {
            super(view);
            profilePic = (ImageView)view.findViewById(R.id.imgView_proPic);
            detailText = (ReadMoreTextView) view.findViewById(R.id.post_detail);
            authorText = (TextView) view.findViewById(R.id.post_author);
            timeText = (TextView) view.findViewById(R.id.post_time);
        }
    }
}
