/*
 * Forum comment screen. It reads the signed-in user and the pro flag from MySharedPrefs and fills
 * the header from the Post it was given. It then fetches the post's comments with a Volley GET and
 * shows them through one of two adapters. The share button runs three checks and, if all pass,
 * POSTs the comment; a reply of the JSON string 1 clears the input and reloads the list.
 */
package com.ixnetro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetro.ServerUrls;
import com.ixnetro.feed.CommentAdapter;
import com.ixnetro.feed.CommentFeedAdapter;
import com.ixnetro.model.Comment;
import com.ixnetro.model.Post;
import com.myperiods.tracker.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a post, handed in under "obj", with its comments, and lets a logged-in user add one.
 */
public class ActivityComment extends AppCompatActivity {

    private RecyclerView commentList;
    private EditText bodyInput;
    private Post post;
    /**
     * Chooses the adapter, and decides whether empty ad slots are inserted.
     */
    boolean isPro;
    /**
     * 0, the default when no UserId is stored, means no one is logged in.
     */
    int userId;

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network at all, as well as when the network is
        // disconnected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * With login set, the confirm button opens the login screen and a second button closes.
     */
    private void showAlert(String title, String message, final boolean login) {
        // Error-styled dialog. Because setCancelable is false, only its buttons close it.
        SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        alert.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alert.setTitleText(title);
        alert.setContentText(message);
        alert.setCancelable(false);
        alert.setConfirmText(login ? "Login" : "OK");
        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog alertDialog) {
                // Login still dismisses after starting LoginActivity, so returning lands on this
                // screen without the alert.
                if (login) {
                    startActivity(new Intent(ActivityComment.this, LoginActivity.class));
                }
                alertDialog.dismissWithAnimation();
            }
        });
        // Only the login variant gets a second button; the plain variant has just OK.
        if (login) {
            alert.setCancelText("OK");
            alert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog alertDialog) {
                    alertDialog.dismissWithAnimation();
                }
            });
        }
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Read before loadComments runs, because its response handler depends on isPro. After a
        // return from login, userId is not read again until the activity is created again.
        SharedPreferences prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        isPro = prefs.getBoolean("pro", false);
        userId = prefs.getInt("UserId", 0);

        // A Post under obj is required, because the lines below call its getters without a null
        // check.
        post = (Post) getIntent().getSerializableExtra("obj");
        ((TextView) findViewById(R.id.post_author)).setText(post.getAuthor());
        ((TextView) findViewById(R.id.post_detail)).setText(post.getDetail());
        ((TextView) findViewById(R.id.post_time)).setText(post.getTime());

        commentList = (RecyclerView) findViewById(R.id.comments);
        // A one-column grid behaves as a vertical list.
        commentList.setLayoutManager(new GridLayoutManager(this, 1));
        bodyInput = (EditText) findViewById(R.id.CommentBody);

        findViewById(R.id.CommentShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (network, then login, then length), and only the first
                // failure is shown.
                if (!isNetworkConnected()) {
                    showAlert("Internet Connection Error", "Please connect to the Internet to Comment in the forum.", false);
                } else if (userId == 0) {
                    showAlert("LogIn Error", "Please Login to Comment in the forum.", true);
                } else if (bodyInput.getText().toString().length() <= 1) {
                    showAlert("Comment Content Error", "Please write some content to Comment in the forum.", false);
                } else {
                    submitComment(bodyInput.getText().toString());
                }
            }
        });

        loadComments();
    }

    /**
     * Called at start-up and after each successful post. Each call replaces the adapter with a
     * freshly built list.
     */
    private void loadComments() {
        String url = ServerUrls.baseUrl + "GetPostComment?PostID=" + post.getPostId();
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array of objects. A missing key or any other shape
                    // throws, and the catch below leaves the current adapter in place.
                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<Comment> comments = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        comments.add(new Comment(item.getString("Name"), item.getString("CommentContent"),
                                item.getString("CreatedDate"), item.getString("ProfilePic")));
                        //Adds an empty slot at list positions 5, 10, 15 and so on, where
                        //CommentFeedAdapter shows its ad rows, for non-pro users
                        if (!isPro && comments.size() % 5 == 0) {
                            // With 7 comments, the list becomes five comments, a null, then two
                            // comments: 8 entries.
                            comments.add(null);
                        }
                    }
                    // Pro users get CommentAdapter and a list with no null entries.
                    if (!isPro) {
                        commentList.setAdapter(new CommentFeedAdapter(ActivityComment.this, comments));
                    } else {
                        commentList.setAdapter(new CommentAdapter(ActivityComment.this, comments));
                    }
                } catch (Exception r) {
                    r.toString();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.toString();
            }
        }));
    }

    private void submitComment(final String content) {
        // POSTs to AddComment; Volley encodes the getParams map as the form body.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, ServerUrls.baseUrl + "AddComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is the exact JSON string 1. Any other reply leaves the typed text and
                // the list unchanged.
                if (response.equals("\"1\"")) {
                    bodyInput.setText("");
                    // Reloads from the server, so the new comment appears with the name and time
                    // the server returns.
                    loadComments();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.toString();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", String.valueOf(userId));
                params.put("PostID", String.valueOf(post.getPostId()));
                params.put("CommentContent", content);
                return params;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
