/*
 * Shows posts one per row with author, title, detail, time and an optional picture. Tapping the
 * row or its comment label opens the comment screen for that post. onCreateViewHolder inflates a
 * row and finds its views. onBindViewHolder fills them and attaches click listeners that pass the
 * post in the intent.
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
import com.ixnetro.ServerUrls;
import com.ixnetro.activity.ActivityComment;
import com.ixnetro.model.Post;
import com.myperiods.tracker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.Serializable;
import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostHolder> {

    private ArrayList<Post> posts;
    /**
     * Kept so that click handlers can build intents and start the comment activity.
     */
    private Context context;
    public PostAdapter(Context ct, ArrayList<Post> pr)
    {
        posts=pr;
        context =ct;

    }

    @Override
    public void onBindViewHolder(PostHolder holder,final int position) {
        // getImage must not be null. An empty name skips the fetch. Otherwise Picasso loads
        // IMAGE_URL plus the name, showing the loading drawable while pending and on error.
        if (posts.get(position).getImage().length()>0)
        {


        RequestCreator requestCreator = Picasso.get()
                .load(ServerUrls.IMAGE_URL+posts.get(position).getImage());
        requestCreator.placeholder(R.drawable.loading);
        requestCreator.error(R.drawable.loading);
        requestCreator.into(holder.profilePic);
        }
        holder.authorText.setText(posts.get(position).getAuthor());
        holder.titleText.setText(posts.get(position).getTitle());  // Display Post title
        holder.detailText.setText(posts.get(position).getDetail()); // Detail info
        holder.timeText.setText(posts.get(position).getTime()); // Post time
        // Listeners are set on every bind and replace the previous one on a recycled holder, so
        // the captured position is always the row's latest.
        holder.commentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextScreen = new Intent(context, ActivityComment.class);
                // The post travels under the key obj. The cast succeeds only if Post implements
                // Serializable; otherwise it throws ClassCastException when tapped.
                nextScreen.putExtra("obj", (Serializable) posts.get(position));
                context.startActivity(nextScreen);
             // start new activity
            }
        });
        // A tap anywhere on the row opens the same screen, with the same extra, as the comments
        // label.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextScreen = new Intent(context, ActivityComment.class);
                nextScreen.putExtra("obj", (Serializable) posts.get(position));
                context.startActivity(nextScreen);
                // start new activity
            }
        });

    }



    @Override
    public PostHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_design, parent, false);
        PostHolder viewHolder = new PostHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
      return posts.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. All views are looked up once when the
     * holder is created.
     */
    static class PostHolder extends RecyclerView.ViewHolder {
        TextView titleText, timeText, authorText,commentsText;
        ImageView profilePic;
        LinearLayout itemLayout;
        ReadMoreTextView detailText;

        PostHolder(View view) {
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
