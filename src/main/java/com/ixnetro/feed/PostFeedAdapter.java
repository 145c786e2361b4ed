/*
 * Shows posts with a native ad row at positions 5, 10, 15 and so on, counted within the post list.
 * Tapping a post row or its comment label opens the comment screen. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * either a post or an ad. A NativeAdsManager created with a request for five ads supplies the ads.
 * They are cached in loadedAds by ad-row number so that rebinding reuses a shown ad, and loaded
 * ads trigger a full rebind.
 */
package com.ixnetro.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.ixnetro.ServerUrls;
import com.ixnetro.activity.ActivityComment;
import com.ixnetro.model.Post;
import com.myperiods.tracker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Post> posts;
    /**
     * Used to inflate rows, build the ad options view and start the comment activity.
     */
    private Context context;
    private NativeAdsManager adsManager;
    /**
     * Static, so all instances share it. It is the view type for ad rows, while posts use 0.
     */
    private static int adViewType =1;
    /**
     * Grows by one each time an ad row misses the cache and the manager returns an ad. Entries are
     * read at index position / 5 - 1.
     */
    private List<NativeAd> loadedAds;

    public PostFeedAdapter(Context ct, ArrayList<Post> pr)
    {
        posts=pr;
        context =ct;
        // Placement id from the string resource; 5 is the number of ads requested.
        adsManager = new NativeAdsManager(ct, ct.getString(R.string.native_ad), 5);
        loadedAds = new ArrayList<>();
        adsManager.loadAds();
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Rebinds all rows so that ad rows bound while no ad was available are filled.
                notifyDataSetChanged();
            }

            @Override
            public void onAdError(AdError adError) {
             adError.getErrorMessage();
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
      if (viewType==adViewType)
      {
          // The ad layout's root must be a NativeAdLayout, because AdHolder takes that type.
          NativeAdLayout adLayout = (NativeAdLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_unit, parent, false);
          return new AdHolder(adLayout);
      }
      else if (viewType==0)
      {
          View view = LayoutInflater.from(context).inflate(R.layout.post_design, parent, false);
          return new PostFeedHolder(view);
      }

      return null;
    }

    @Override
    public int getItemCount() {
        // Ad rows are counted inside this size. With 11 posts there are 11 rows, and rows 5 and 10
        // show ads.
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded so the feed opens with a post. Position 15 gives 15 % 5 = 0 and
        // is an ad; 16 gives 1 and is a post.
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
            // when loadedAds holds that index (row 15 needs at least 3 entries). Otherwise the
            // manager supplies the next ad, which is appended only if not null.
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
            // A recycled holder may still contain an options view from an earlier ad, so it is
            // cleared before a new one is added.
            adHolder.adChoicesContainer.removeAllViews();

            if (currentAd != null) {
                adHolder.titleText.setText(currentAd.getAdvertiserName());
                adHolder.bodyText.setText(currentAd.getAdBodyText());
                adHolder.socialContextText.setText(currentAd.getAdSocialContext());
                adHolder.sponsoredLabel.setText("Sponsored");
                adHolder.callToActionButton.setText(currentAd.getAdCallToAction());
                // INVISIBLE keeps the button's space, so the row layout stays the same whether or
                // not the ad has a call to action.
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
                PostFeedHolder item = (PostFeedHolder) holder;
                // getImage must not be null. An empty name skips the load. Otherwise Picasso
                // fetches IMAGE_URL plus the name, with the loading drawable as both placeholder
                // and error image.
                if (posts.get(position).getImage().length() > 0) {


                    RequestCreator requestCreator = Picasso.get()
                            .load(ServerUrls.IMAGE_URL+posts.get(position).getImage());
                    requestCreator.placeholder(R.drawable.loading);
                    requestCreator.error(R.drawable.loading);
                    requestCreator.into(item.profilePic);
                }
                item.authorText.setText(posts.get(position).getAuthor());
                item.titleText.setText(posts.get(position).getTitle());  // Display Post title
                item.detailText.setText(posts.get(position).getDetail()); // Detail info
                item.timeText.setText(posts.get(position).getTime()); // Post time
                // Re-set on each bind so that a recycled holder's listener uses this row's
                // position.
                item.commentsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent nextScreen = new Intent(context, ActivityComment.class);
                        // The post is sent under the key obj, and the cast works only if Post
                        // implements Serializable.
                        nextScreen.putExtra("obj", (Serializable) posts.get(position));
                        context.startActivity(nextScreen);
                        // start new activity
                    }
                });
                // The whole row opens the same screen as the comments label.
                item.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent nextScreen = new Intent(context, ActivityComment.class);
                        nextScreen.putExtra("obj", (Serializable) posts.get(position));
                        context.startActivity(nextScreen);
                    }
                });


            }

    }

    /**
     * Not static, so each holder keeps a reference to the adapter. Views are found once per
     * holder.
     */
    public class PostFeedHolder extends RecyclerView.ViewHolder {
        TextView titleText, timeText, authorText, commentsText;
        ImageView profilePic;
        LinearLayout itemLayout;
        ReadMoreTextView detailText;

        public PostFeedHolder(View view) {
          super(view);
            itemLayout=(LinearLayout)view.findViewById(R.id.itemlist);
            profilePic = (ImageView)view.findViewById(R.id.imgView_proPic);
            titleText = (TextView) view.findViewById(R.id.post_title);
            detailText = (ReadMoreTextView) view.findViewById(R.id.post_detail);
            authorText = (TextView) view.findViewById(R.id.post_author);
            timeText = (TextView) view.findViewById(R.id.post_time);
            commentsText = (TextView) view.findViewById(R.id.comments);


        }
    }


}
