/*
 * Shows a flat list of comments, one row per entry, each with author, detail, time and an optional
 * picture fetched by Picasso. RecyclerView calls onCreateViewHolder to inflate a row and look up
 * its views once, then onBindViewHolder to fill them from the entry at that position.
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
import com.ixnetro.ServerUrls;
import com.ixnetro.model.Comment;
import com.myperiods.tracker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    /**
     * The caller's list is held by reference, not copied, and getItemCount reads its size. After
     * changing the list, the caller must notify the adapter.
     */
    private ArrayList<Comment> comments;
    /**
     * The context is accepted but not kept; rows inflate from the parent's context instead.
     */
    public CommentAdapter(Context ct, ArrayList<Comment> cm)
    {
        comments=cm;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder,final int position) {
        // getImage must not be null. An empty name skips the load. Otherwise Picasso fetches
        // IMAGE_URL plus the name and shows the loading drawable both while pending and on
        // failure.
        if (comments.get(position).getImage().length()>0)
        {
            RequestCreator requestCreator = Picasso.get()
                    .load(ServerUrls.IMAGE_URL+comments.get(position).getImage());
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.error(R.drawable.loading);
            requestCreator.into(holder.profilePic);
        }

        holder.authorText.setText(comments.get(position).getAuthor());  // Comment author
        holder.detailText.setText(comments.get(position).getDetail()); // Detail info
        holder.timeText.setText(comments.get(position).getTime()); // Comment time
    }



    @Override
    public CommentHolder onCreateViewHolder( ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_design, parent, false);
        CommentHolder viewHolder = new CommentHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
      return comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        TextView  timeText, authorText;
        ImageView profilePic;
        ReadMoreTextView detailText;
        CommentHolder(View view) {
            super(view);
            profilePic = (ImageView)view.findViewById(R.id.imgView_proPic);
            detailText = (ReadMoreTextView) view.findViewById(R.id.post_detail);
            authorText = (TextView) view.findViewById(R.id.post_author);
            timeText = (TextView) view.findViewById(R.id.post_time);
          }
    }
}
