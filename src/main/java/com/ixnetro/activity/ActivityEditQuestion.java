/*
 * Lets a logged-in user edit the text of one forum post and send it back to the server. The post
 * id and current text arrive as intent extras, and the user id and a pro flag come from shared
 * preferences. For users without the pro flag it loads a banner ad and requests an interstitial,
 * which is shown only where a loaded one is already held. The share button checks the network,
 * then login, then the content length before updatePost sends the text. The options menu opens the
 * profile screen or logs out by clearing the stored credentials.
 */
package com.ixnetro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnetro.ServerUrls;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.myperiods.tracker.R;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class ActivityEditQuestion extends AppCompatActivity {
    private EditText postBody;
    private Button shareButton;
    ACProgressFlower progressDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * A userId of 0 means nobody is logged in, which hides the menu and blocks posting; postId is
     * 0 when the "postid" extra is missing.
     */
    int userId, postId;

    //Admob Banner
    AdView adView;
    //Admob Interstitial
    InterstitialAd interstitialAd;

    /**
     * Initializes Mobile Ads and starts an asynchronous interstitial load; the result reaches the
     * interstitialAd field only through the callback below.
     */
    private void loadInterstitialAd(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load an ad.
        InterstitialAd.load(this,getString(R.string.full), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdd) {
                        // Keeps the loaded ad so the share button can show it later.
                        interstitialAd = interstitialAdd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }
                });

        if (interstitialAd != null) {
            interstitialAd.show(ActivityEditQuestion.this);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Read from the "pro" preference in onCreate; when it is true, no banner or interstitial is
     * loaded.
     */
    boolean isPro;

    /**
     * Offers two buttons: Login opens LoginActivity on top of this screen, and OK only dismisses
     * the dialog.
     */
    private void showLoginErrorDialog(String title, String msg){
        SweetAlertDialog pDialog = new SweetAlertDialog(
                this,
                SweetAlertDialog.ERROR_TYPE
        );
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(title);
        pDialog.setContentText(msg);
        pDialog.setCancelable(false);
        pDialog.setConfirmText("Login");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                startActivity(new Intent(ActivityEditQuestion.this, LoginActivity.class));
                sDialog.dismissWithAnimation();
            }
        });
        pDialog.setCancelText("OK");
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }

    private void showErrorDialog(String title, String msg){
        SweetAlertDialog pDialog = new SweetAlertDialog(
                this,
                SweetAlertDialog.ERROR_TYPE
        );
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(title);
        pDialog.setContentText(msg);
        pDialog.setCancelable(false);
        pDialog.setConfirmText("OK");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }

    /**
     * Unlike the profile screen's success dialog, OK here only dismisses it, so the screen stays
     * open showing the edited text.
     */
    private void showSuccessDialog(String meg){
        SweetAlertDialog pDialog = new SweetAlertDialog(
                this,
                SweetAlertDialog.SUCCESS_TYPE
        );
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(com.karumi.dexter.R.string.app_name));
        pDialog.setContentText(meg);
        pDialog.setCancelable(false);
        pDialog.setConfirmText("OK");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }

    String postContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_editad);

        postId = getIntent().getIntExtra("postid", 0);
        // The post's current text, placed in the editor so the user edits it rather than starting
        // from empty.
        postContent = getIntent().getStringExtra("postcontent");
        prefs = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isPro = prefs.getBoolean("pro", false);
        userId = prefs.getInt("UserId", 0);

        // Ads are set up only for users without the pro flag.
        if(!isPro){
            if (interstitialAd != null) {
                interstitialAd.show(ActivityEditQuestion.this);
            }

            //Admob Banner Ad
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            loadInterstitialAd();
        }

        // Enables the up arrow; onSupportNavigateUp maps it to a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        shareButton = (Button) findViewById(R.id.PostShare);
        postBody = (EditText) findViewById(R.id.PostBody);
        postBody.setText(postContent);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    interstitialAd.show(ActivityEditQuestion.this);
                }

                // Checks run in order: network, then login, then content. A length above 1 means
                // at least two characters, so "a" is rejected, and spaces count as characters.
                if(!isNetworkAvailable()){
                    showErrorDialog("Internet Connection Error", "Please connect to the Internet to Post in the forum.");
                }else if(userId == 0){
                    showLoginErrorDialog("LogIn Error", "Please Login to Post in the forum.");
                }else if(postBody.getText().toString().length() > 1) {
                    updatePost();
                }else {
                    showErrorDialog("Post Content Error", "Please write some content to Post in the forum.");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only for logged-in users; userId is read once in onCreate, so
        // logging in elsewhere does not change it here.
        if(userId != 0){
            MenuInflater menuInflater = new MenuInflater(this);
            menuInflater.inflate(R.menu.forum_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem curItem) {
        switch(curItem.getItemId())
        {
            case R.id.nav_profile:
                startActivity(new Intent(ActivityEditQuestion.this, ActivityProfile.class));
                return true;
            case R.id.nav_logout:
                // Logout blanks the stored mail and password, sets the user id to 0, saves
                // asynchronously with apply, then closes this screen.
                prefsEditor = prefs.edit();
                prefsEditor.putString("mail", "");
                prefsEditor.putString("password", "");
                prefsEditor.putInt("UserId", 0);
                prefsEditor.apply();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(curItem);
        }
    }

    /**
     * Copies the body text before building the request, then posts it with UserId and PostID,
     * showing a progress dialog until a response arrives.
     */
    void updatePost(){
        final String Body = postBody.getText().toString();

        ACProgressFlower.Builder cpBuilder = new ACProgressFlower.Builder(ActivityEditQuestion.this);
        cpBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        cpBuilder.themeColor(Color.WHITE);
        cpBuilder.textSize(20);
        cpBuilder.text("Updating...");
        cpBuilder.fadeColor(Color.DKGRAY);
        progressDialog = cpBuilder.build();
        progressDialog.show();

        StringRequest registerRequest = new StringRequest(Request.Method.POST, ServerUrls.baseUrl+"UpdatePost",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        progressDialog.dismiss();
                        try {
                            // Success needs the body to be exactly the quoted JSON string "1",
                            // quotes included; any other reply closes the progress dialog with no
                            // message.
                            if (resp.equals("\"1\"")){
                                showSuccessDialog("Post Updated.");
                            }
                        }catch (Exception e){
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Network or HTTP failures show a retry message; the editor keeps its text
                        // so the user can try again.
                        showErrorDialog("Post Error", "Error, Please try again.");
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("UserId",String.valueOf(userId));
                params.put("PostID",String.valueOf(postId));
                params.put("PostContent",Body);
                return params;
            }
        };
        // A new Volley queue is created for each update.
        Volley.newRequestQueue(this).add(registerRequest);
    }
}
