/*
 * Lists posts in rows that show the post feed fields plus a menu button offering edit and delete.
 * Tapping the comment label opens the comment screen with the post. The menu opens a bottom sheet:
 * Edit starts the edit screen with the post id and text, and Delete opens a confirmation dialog.
 * Confirming sends a POST request with the post id to the delete endpoint through Volley, and a
 * toast reports the result.
 */
package com.ixnetro.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.ixnetro.ServerUrls;
import com.ixnetro.activity.ActivityComment;
import com.ixnetro.activity.ActivityEditQuestion;
import com.ixnetro.model.Post;
import com.karumi.dexter.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfilePostAdapter extends RecyclerView.Adapter<ProfilePostAdapter.ProfilePostHolder> {

    private ArrayList<Post> posts;
    /**
     * Used for intents, both dialogs, toasts and the Volley request queue.
     */
    private Context context;
    public ProfilePostAdapter(Context ct, ArrayList<Post> pr)
    {
        posts=pr;
        context =ct;

    }

    @Override
    public void onBindViewHolder(ProfilePostHolder holder,final int position) {
        // getImage must not be null. An empty name skips the load. Otherwise Picasso fetches
        // IMAGE_URL plus the name, showing the loading drawable while pending and on error.
        if (posts.get(position).getImage().length()>0)
        {


            RequestCreator requestCreator = Picasso.get()
                    .load(ServerUrls.IMAGE_URL+posts.get(position).getImage());
            requestCreator.placeholder(com.myperiods.tracker.R.drawable.loading);
            requestCreator.error(com.myperiods.tracker.R.drawable.loading);
            requestCreator.into(holder.profilePic);
        }
        holder.authorText.setText(posts.get(position).getAuthor());
        holder.titleText.setText(posts.get(position).getTitle());  // Display Post title
        holder.detailText.setText(posts.get(position).getDetail()); // Detail info
        holder.timeText.setText(posts.get(position).getTime()); // Post time
        // Re-set on each bind, so the captured position is the row's latest. The post goes in the
        // extra obj, which requires Post to implement Serializable.
        holder.commentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextScreen = new Intent(context, ActivityComment.class);
                nextScreen.putExtra("obj", (Serializable) posts.get(position));
                context.startActivity(nextScreen);
                // start new activity
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is built on each tap, so it shows the current detail text of the post
                // at this position.
                CFAlertDialog.Builder sheetdialog = new CFAlertDialog.Builder(context);
                sheetdialog.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
                sheetdialog.setTitle("Modify and Delete Post." );
                sheetdialog.setMessage(posts.get(position).getDetail());
                // Edit passes the post id and detail text as postid and postcontent, then closes
                // the sheet.
                sheetdialog.addButton("Edit Post", Color.parseColor("#FFFFFF"), Color.parseColor("#429ef4"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent intent = new Intent(context,ActivityEditQuestion.class);
                        intent.putExtra("postid",posts.get(position).getPostId());
                        intent.putExtra("postcontent",posts.get(position).getDetail());
                        context.startActivity(intent);
                        dialogInterface.dismiss();
                    }
                });

                sheetdialog.addButton("Delete Post", Color.parseColor("#FFFFFF"), Color.parseColor("#f7120a"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The confirmation dialog opens first and the sheet is dismissed
                        // afterwards, leaving only the confirmation on screen.
                        showDeleteConfirm(posts.get(position).getPostId());
                        dialogInterface.dismiss();
                    }
                });








                sheetdialog.show();
            }
        });




    }


    /**
     * Only the confirm button sends the delete request. Because setCancelable is false, the back
     * key cannot cancel this dialog.
     */
    private void showDeleteConfirm(final int postId)
    {


        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(context.getString(R.string.app_name));
        pDialog.setContentText("Are you sure to delete?");
        pDialog.setCancelable(false);
        pDialog.setConfirmText("Yes");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The dialog closes before the request starts, so the toast is the only feedback.
                sweetAlertDialog.dismissWithAnimation();

                // The id goes in the query string even though the method is POST; for id 42 the
                // URL is API_URL followed by DeletePost?PostID=42.
                String DeleteUrl=ServerUrls.API_URL + "DeletePost?PostID=" + postId;

                StringRequest stringRequest = new StringRequest(Request.Method.POST, DeleteUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Any response only shows a toast. posts is not changed here, so
                                // the row stays in this list.
                                Toast.makeText(context, "Deleted", Toast.LENGTH_LONG).show();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(context, "Error, Please try again.", Toast.LENGTH_LONG).show();
                            }
                        });
                // Each delete creates a new request queue from the context and adds the request to
                // it. Volley delivers both listeners on the main thread.
                Volley.newRequestQueue(context).add(stringRequest);



            }
        });


        pDialog.setCancelText("Cancel");


        // Cancelling dismisses the dialog without sending any request.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        pDialog.show();



    }


    @Override
    public ProfilePostHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Rows use post_design_profile, which must contain imgMenu as well as the usual post row
        // views.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.myperiods.tracker.R.layout.post_design_profile, parent, false);
        ProfilePostHolder viewHolder = new ProfilePostHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
      return posts.size();
    }

    static class ProfilePostHolder extends RecyclerView.ViewHolder {
        TextView titleText, timeText, authorText,commentsText;
        /**
         * menuButton is an ImageView that serves as the tap target for the edit and delete sheet.
         */
        ImageView profilePic,menuButton;
        ReadMoreTextView detailText;

        ProfilePostHolder(View view) {
            super(view);
            profilePic = (ImageView)view.findViewById(com.myperiods.tracker.R.id.imgView_proPic);
            titleText = (TextView) view.findViewById(com.myperiods.tracker.R.id.post_title);
            detailText = (ReadMoreTextView) view.findViewById(com.myperiods.tracker.R.id.post_detail);
            authorText = (TextView) view.findViewById(com.myperiods.tracker.R.id.post_author);
            timeText = (TextView) view.findViewById(com.myperiods.tracker.R.id.post_time);
            commentsText = (TextView) view.findViewById(com.myperiods.tracker.R.id.comments);
            menuButton = (ImageView) view.findViewById(com.myperiods.tracker.R.id.imgMenu);
          }
    }
}
