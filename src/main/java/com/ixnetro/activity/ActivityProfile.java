/*
 * Shows the signed-in user's profile details and a list of their own posts, both fetched from the
 * server by user id. onCreate reads the stored UserId and binds the views, and onResume and the
 * swipe refresh each call loadProfile and loadUserPosts. These run as two independent GET requests
 * whose responses may arrive in either order. The profile response fills three text views and
 * loads the avatar through Picasso, while the posts response rebuilds the list with a
 * ProfilePostAdapter. The edit and password icons open their own screens, and returning from them
 * triggers onResume, so changes appear without a manual refresh.
 */
package com.ixnetro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnetro.ServerUrls;
import com.ixnetro.feed.ProfilePostAdapter;
import com.ixnetro.model.Post;
import com.myperiods.tracker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityProfile extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    TextView nameText;
    TextView countryText;
    TextView detailText;
    CircleImageView profileImage;
    ImageView editButton, passwordButton;

    /**
     * Read once in onCreate from the shared preferences; when it is 0 the requests still go out
     * with UserId=0 in the query.
     */
    int userId;
    SharedPreferences prefs;

    /**
     * Replaced on every load, so results never pile up across refreshes.
     */
    private ArrayList<Post> posts;
    private RecyclerView postsRecycler;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Puts the id in the query string, so UserId 42 gives GetUserOwnPostByUser?UserId=42, then
     * shows the spinner and replaces the list and adapter on success.
     */
    private void loadUserPosts(){

        final String loadPostsApi= ServerUrls.baseUrl+"GetUserOwnPostByUser?UserId="+userId;
        //Initializing the array list
        posts = new ArrayList<Post>();

        //Sets the swipe refresh layout as refreshing
        swipeRefresh.setRefreshing(true);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, loadPostsApi,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        //Sets the swipe refresh layout as normal
                        swipeRefresh.setRefreshing(false);

                        try {

                            //Converting the string to json array
                            JSONArray jsonArray = new JSONArray(response);

                            //Traversing through the full json array
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A missing key or wrong type makes getInt or getString throw,
                                // which skips setAdapter, so the previous list stays on screen.
                                JSONObject feed = jsonArray.getJSONObject(i);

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
                                        , gender
                                ));

                            }


                            //show PostAdapter
                            ProfilePostAdapter adapter = new  ProfilePostAdapter(ActivityProfile.this, posts);
                            // A new adapter is made for every load; an empty JSON array gives an
                            // empty list, not an error.
                            postsRecycler.setAdapter(adapter);

                            //Setting the layout manager of the list
                            postsRecycler.setLayoutManager(new GridLayoutManager(ActivityProfile.this, 1));

                        }

                        catch (Exception r){

                            r.toString();

                            //Sets the swipe refresh layout as normal
                            swipeRefresh.setRefreshing(false);

                        }

                    }

                },

                new Response.ErrorListener() {
                    // Errors only stop the spinner and leave the previous list untouched.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //Sets the swipe refresh layout as normal
                        swipeRefresh.setRefreshing(false);

                    }
                });

        // A fresh queue per call; each onRefresh or onResume creates two, one here and one in
        // loadProfile.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches one JSON object for the user and writes it into the header views; it leaves the
     * spinner alone, which only loadUserPosts drives.
     */
    private void loadProfile(){

        final String getProfileApi = ServerUrls.baseUrl+"GetUserProfile?UserId=" + userId;

        StringRequest profileRequest = new StringRequest(
                Request.Method.GET, getProfileApi,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //Parsing the fetched Json String to JSON Object

                            JSONObject userObject = new JSONObject(response);

                            // The id and weight values are read but not kept, yet getInt and
                            // getString still throw when a key is absent, so a reply missing
                            // either one leaves the header unchanged.
                            userObject.getInt("UserId");
                            String email = userObject.getString("Email");
                            String name = userObject.getString("Name");
                            String contactNo = userObject.getString("ContactNo");
                            userObject.getString("Weight");
                            String country = userObject.getString("Country");
                            String profileImagePath = userObject.getString("ProfilePic");
                            String gender=userObject.getString("gender");
                            String dob=userObject.getString("DateofBirth");
                            String maritalStatus=  userObject.getString("MaritalStatus");
                            String noOfChildren = userObject.getString("NoOfChildren");


                            //Setting the fetched data to corresponding TextViews
                            nameText.setText( name);
                            // Email on the first line, then contact number and country joined by a
                            // comma with no space.
                            detailText.setText(email +"\n"+ contactNo + ","+country);
                            // countryText receives birth date, gender, marital status and number
                            // of children joined by commas with no spaces.
                            countryText.setText(dob + "," +gender+","+maritalStatus+","+noOfChildren );


                            //Image url after replacing single space to %20 for fetching the image properly

                            String profileUrl = ServerUrls.host + profileImagePath.replaceAll(" ", "%20");

                            //Picasso library for loading image from url into imageView

                            RequestCreator imageRequest = Picasso.get().load(profileUrl);
                            // Scales to 300x300 and center-crops so an image of any aspect ratio
                            // fills the round view; a failed download falls back to the
                            // ic_dummy_user drawable.
                            imageRequest.resize(300, 300);
                            imageRequest.centerCrop();
                            imageRequest.error(R.drawable.ic_dummy_user);
                            imageRequest.into(profileImage);

                        } catch (Exception e) {
                            e.toString();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // A failed profile request is ignored; the header keeps its previous text and
                    // image.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        );

        RequestQueue queue= Volley.newRequestQueue(ActivityProfile.this);
        queue.add(profileRequest);

    }

    /**
     * Must run before any load, since both loaders write into these views and loadUserPosts drives
     * swipeRefresh; onCreate calls it, and onCreate always runs before onResume.
     */
    private void bindViews(){

        nameText = (TextView)findViewById(R.id.txtUserName);
        countryText=(TextView)findViewById(R.id.txtCountry);
        detailText = (TextView)findViewById(R.id.txtUserDetail);
        profileImage = (CircleImageView)findViewById(R.id.imgUser);
        editButton = (ImageView)findViewById(R.id.imgEdit);
        passwordButton = (ImageView)findViewById(R.id.imgPassword);

        postsRecycler= (RecyclerView)findViewById(R.id.recyclerConfessions);


        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        //Listens for refresh
        swipeRefresh.setOnRefreshListener(this);

        //Sets the colors displayed at the refresh circle
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


        //Opens the profile editor
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivityProfile.this, ActivityEditProfile.class);
                startActivity(intent);

            }
        });

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(ActivityProfile.this, PasswordActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * A pull to refresh reloads both the profile and the posts, not only the list under the
     * spinner.
     */
    @Override
    public void onRefresh() {
        //Load the profile
        loadProfile();
        //Loads the posts added by the current user
        loadUserPosts();
    }

    @Override
    protected void onCreate(Bundle  savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        userId = prefs.getInt("UserId", 0);

        bindViews();

    }

    /**
     * Reloading here, not just in onCreate, refreshes the data each time the screen comes back
     * from the editor or the password screen.
     */
    @Override
    public void onResume(){

        super.onResume();

        //Load the profile
        loadProfile();
        //Loads the posts added by the current user
        loadUserPosts();
    }
}
