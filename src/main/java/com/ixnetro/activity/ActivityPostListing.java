/*
 * Shows a pull-to-refresh forum feed fetched from the server, with a button that opens the post
 * composer and a menu for profile and logout. onCreate reads the saved account state (the pro flag
 * and user id) and registers the id with OneSignal when a user is logged in. It then wires the
 * refresh layout and starts the first load, and every later swipe calls loadPosts again through
 * onRefresh. loadPosts replaces the post list, parses the JSON array response into Post objects
 * and picks PostFeedAdapter or PostAdapter by the pro flag. The "MySharedPrefs" preferences and
 * their "UserId" key are read and cleared by the other screens too.
 */
package com.ixnetro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetro.ServerUrls;
import com.ixnetro.feed.PostAdapter;
import com.ixnetro.feed.PostFeedAdapter;
import com.ixnetro.model.Post;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.myperiods.tracker.R;
import com.onesignal.OneSignal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPostListing extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView postList;
    /**
     * Rebuilt from scratch on every load, so a refresh never appends to the previous feed; for
     * non-pro users it also holds null entries between posts.
     */
    private ArrayList<Post> posts;
    FloatingActionButton addPostButton;
    /**
     * Logged-in user id read from preferences; 0 means no user is signed in, which hides the menu
     * and skips OneSignal registration.
     */
    int userId;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Pro flag from preferences; false selects the feed with null slots and PostFeedAdapter.
     */
    boolean isPro;
    InterstitialAd interstitialAd;

    /**
     * Fetches the feed once per call: starts the spinner, sends a GET through a fresh Volley
     * queue, and rebuilds both the list and the adapter when the response arrives, so repeated
     * refreshes discard earlier results.
     */
    private void loadPosts(){

        posts = new ArrayList<Post>();

        // Turned on here rather than left to the layout, so a load started from onCreate also
        // shows the spinner; every success, parse-failure and error path below turns it off again.
        swipeRefresh.setRefreshing(true);

        final String loadPostsApi= ServerUrls.baseUrl+"GetRendomPostByUser";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, loadPostsApi,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            //Converting the string to json array
                            JSONArray jsonArray = new JSONArray(response);

                            //Traversing through the full json array
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject feed = jsonArray.getJSONObject(i);

                                // getInt and getString throw when a key is absent or has the wrong
                                // type, which jumps to the catch below; setAdapter is then never
                                // reached, so the list keeps whatever adapter it already had.
                                int userID = feed.getInt("UserId");
                                int postID = feed.getInt("PostID");

                                String contact=feed.getString("ContactNo");
                                String name=feed.getString("Name");
                                String content = feed.getString("PostContent");
                                String post_date=feed.getString("CreatedDate");
                                String profilePicture=feed.getString("ProfilePic");
                                String gender=feed.getString("gender");

                                posts.add(new Post(userID
                                        , postID
                                        , name
                                        , content
                                        , post_date
                                        , contact
                                        ,profilePicture
                                        ,gender

                                ));

                                //Adds an empty slot at list positions 5, 10, 15 and so on, where
                                //PostFeedAdapter shows its ad rows, for non-pro users
                                if(!isPro){
                                    // Checked right after each add, and the null itself counts
                                    // toward size, so the first null follows the 5th post (size 5,
                                    // null at index 5) and then one follows every 4 posts; for
                                    // example 9 posts give nulls at indices 5 and 10, 11 entries
                                    // in all.
                                    if((posts.size() % 5) == 0 && posts.size() != 0){
                                        posts.add(null);
                                    }
                                }

                            }


                            //show PostAdapter

                            if(!isPro){
                                PostFeedAdapter adapter = new  PostFeedAdapter(ActivityPostListing.this, posts);
                                postList.setAdapter(adapter);
                            }else {
                                PostAdapter adapter = new  PostAdapter(ActivityPostListing.this, posts);
                                postList.setAdapter(adapter);
                            }


                            //Setting the layout manager of the list
                            postList.setLayoutManager(new GridLayoutManager(ActivityPostListing.this, 1));

                            //Sets the swipe refresh layout as normal
                            swipeRefresh.setRefreshing(false);

                        }

                        catch (Exception r){

                            r.toString();

                            //Sets the swipe refresh layout as normal
                            swipeRefresh.setRefreshing(false);

                        }

                    }

                },

                new Response.ErrorListener() {
                    // A network or HTTP failure likewise only stops the spinner and leaves the
                    // current list as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.toString();
                        //Sets the swipe refresh layout as normal
                        swipeRefresh.setRefreshing(false);

                    }
                }){

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }

        };

        // A new queue is created for every load; Volley.newRequestQueue starts its own dispatcher
        // threads each time.
        RequestQueue requestQueue = Volley.newRequestQueue( ActivityPostListing.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Links this device's OneSignal subscription to the app's user id sent as text, so id 42
     * becomes "42"; neither completion callback acts on its result.
     */
    private void setOneSignalUserId() {
         OneSignal.setExternalUserId(String.valueOf(userId), new OneSignal.OSExternalUserIdUpdateCompletionHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                jsonObject.toString();
            }

            @Override
            public void onFailure(OneSignal.ExternalIdError error) {
                error.getMessage();
            }
        });

    }



    /**
     * Called by SwipeRefreshLayout when the user pulls down; reloads the whole feed.
     */
    @Override
    public void onRefresh() {
        loadPosts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post);


            // Uses the same preferences file and keys as the other screens; on first run the
            // defaults give a non-pro, logged-out state (pro false, UserId 0).
            prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
            prefsEditor = prefs.edit();

            isPro = prefs.getBoolean("pro", false);

            boolean isLogin = prefs.getBoolean("key", true);
            userId = prefs.getInt("UserId", 0);

            // Only positive ids are registered, so the default 0 never reaches OneSignal.
            if(userId>0) {
                setOneSignalUserId();
            }


        // Shows the up arrow in the action bar; onSupportNavigateUp treats a tap on it as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        //Listens for refresh
        swipeRefresh.setOnRefreshListener(this);

        //Sets the colors displayed at the refresh circle
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        //Loads the posts from the server
        loadPosts();



        postList = (RecyclerView)findViewById(R.id.posts);

        addPostButton= (FloatingActionButton)findViewById(R.id.addpost);

        // Opens the composer; the feed is not reloaded on return, so a new post appears only after
        // a swipe refresh.
        addPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent addPost = new Intent(ActivityPostListing.this, ActivityPostQuestion.class);
                startActivity(addPost);

            }
        });

        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The profile and logout menu is inflated only when a user id is stored, so a logged-out
        // user never reaches the item handlers below.
        if(userId != 0) {
            MenuInflater inflater = new MenuInflater(this);
            inflater.inflate(R.menu.forum_menu , menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.nav_profile:{

               Intent editProfile = new Intent(this, ActivityProfile.class);
               startActivity(editProfile);

                return true;
            }

            case R.id.nav_logout:

                // Logout clears the stored email and password and resets UserId to 0, which the
                // other screens read as logged out, then closes this screen; apply writes the
                // changes in the background.
                prefsEditor = prefs.edit();

                prefsEditor.putString("mail", "");
                prefsEditor.putString("password", "");
                prefsEditor.putInt("UserId", 0);
                prefsEditor.apply();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Check if interstitialAd has been loaded successfully
        if(interstitialAd != null) {
            interstitialAd.show(this);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {

        // Treats the up arrow as the back button, returning to whichever screen lies below.
        onBackPressed();
        return true;

    }

}
