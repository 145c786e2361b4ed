/*
 * Lets a logged-in user write a forum post and send it to the server's AddPost endpoint. onCreate
 * loads the saved pro flag and user id, requests a banner and an interstitial for non-pro users,
 * and wires the post button. A click first shows any loaded interstitial. It then checks
 * connectivity, login and content length in that order and shows a dialog for the first check that
 * fails. Only when all three pass does submitPost send a form-encoded POST and report the outcome
 * through SweetAlert dialogs, while the options menu offers the same profile and logout actions as
 * the feed screen.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class ActivityPostQuestion extends AppCompatActivity {

    private Button postButton;
    private EditText bodyInput;

    /**
     * Built anew on each submitPost call and dismissed by either response callback.
     */
    ACProgressFlower progressDialog;

    AdView adView;
    /**
     * Set asynchronously by the load callback: it stays null until an ad arrives and is reset to
     * null when a load fails, and the post button checks it before showing.
     */
    InterstitialAd interstitialAd;

    boolean isPro;
    /**
     * 0 means logged out, and posting is then refused with a login prompt; the value is read once
     * in onCreate, so a login finished in LoginActivity is not seen until this screen is created
     * again.
     */
    int userId;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * Starts Mobile Ads initialization and at once requests an interstitial using the ad unit id
     * from R.string.full; the load does not wait for the initialization callback, which is empty.
     */
    private void loadInterstitialAd() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder()
               .build();
        InterstitialAd.load(this, getString(R.string.full), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd iAd) {
                        interstitialAd = iAd;
                    }
                });
    }


    /**
     * Returns true only when an active network exists and reports that it is connected; with no
     * active network it returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Error dialog with two exits: confirm opens LoginActivity and dismisses, cancel only
     * dismisses; the back button and outside touches cannot close it, so the user must pick one.
     */
    private void showLoginAlert (String title, String message){
        SweetAlertDialog alert;
        alert =new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);

        alert.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alert.setTitleText(title);
        alert.setContentText(message);

        alert.setCancelable(false);

        alert.setConfirmText("Login");

        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog alertDialog) {

                Intent feedIntent=new Intent(ActivityPostQuestion.this, LoginActivity.class);
                startActivity(feedIntent);
                alertDialog.dismissWithAnimation();

            }

        });

        alert.setCancelText("OK");

        alert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
            }

        });

        alert.show();

    }


    /**
     * Single-button error dialog; like the others it cannot be closed by back or an outside touch,
     * only by OK.
     */
    private void showAlert (String title, String message){
        SweetAlertDialog alert;
        alert =new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);

        alert.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alert.setTitleText(title);
        alert.setContentText(message);

        alert.setCancelable(false);

        alert.setConfirmText("OK");

        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog alertDialog) {

                alertDialog.dismissWithAnimation();

            }

        });

        alert.show();

    }

    /**
     * Success dialog titled with the app_name string from com.karumi.dexter.R; confirming clears
     * the text box, so the next tap fails the length check until new text is typed.
     */
    private void showSuccessAlert (String message){
        SweetAlertDialog alert;
        alert =new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);

        alert.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alert.setTitleText(getString(com.karumi.dexter.R.string.app_name));
        alert.setContentText(message);

        alert.setCancelable(false);

        alert.setConfirmText("OK");

        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog alertDialog) {

                bodyInput.setText("");
                alertDialog.dismissWithAnimation();

            }

        });

        alert.show();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_postad);

        prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isPro = prefs.getBoolean("pro", false);
        userId = prefs.getInt("UserId", 0);

        // Ads load only for non-pro users; for pro users adView stays null and no interstitial is
        // requested, so interstitialAd stays null.
        if(!isPro){
            adView= (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            loadInterstitialAd();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        postButton = (Button)findViewById(R.id.PostShare);
        bodyInput = (EditText)findViewById(R.id.PostBody);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown on every click while one is held and before validation, so it appears even
                // when the post is then rejected; the field is not cleared after showing.
                if (interstitialAd != null) {

                    interstitialAd.show(ActivityPostQuestion.this);
                }

                // The checks run in a fixed order of network, then login, then content, so a
                // logged-out user with no network sees only the network error.
                if(isNetworkConnected()) {
                    if(userId !=0) {

                        // Needs at least two characters and the text is not trimmed: "a" is
                        // refused, while "ab" or two spaces are accepted.
                        if(bodyInput.getText().toString().length()>1) {

                            submitPost();

                        }

                        else{
                            showAlert("Post Content Error", "Please write some content to Post in the forum.");
                        }

                    }

                    else{

                        showLoginAlert("LogIn Error", "Please Login to Post in the forum.");

                    }
                }


                else{
                    showAlert("Internet Connection Error", "Please connect to the Internet to Post in the forum.");
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu appears only when a user id was stored at the time onCreate ran.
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

                // Logout clears the stored email, password and UserId, then finishes this screen;
                // this activity's own userId field keeps its old value.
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
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;

    }

    /**
     * Captures the text at call time, shows a progress spinner, and POSTs UserId and PostContent
     * to AddPost through a new Volley queue; each callback dismisses the spinner before showing
     * its dialog.
     */
    void submitPost(){

        // Read once into a final local so the anonymous request can use it in getParams, which
        // Volley calls later when building the body; edits made after this point are not sent.
        final String postContent=bodyInput.getText().toString();

        ACProgressFlower.Builder builder = new ACProgressFlower.Builder(ActivityPostQuestion.this );
        builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        builder.themeColor(Color.WHITE);
        builder.textSize(20);
        builder.text("Posting...");
        builder.fadeColor(Color.DKGRAY);

        progressDialog = builder.build();

        progressDialog.show();

        String postUrl = ServerUrls.baseUrl+"AddPost";

        StringRequest stringRequest=new StringRequest(

                Request.Method.POST, postUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {

                    // Success only when the body is exactly 1 wrapped in double quotes, as a
                    // JSON-encoded string arrives; a bare 1 or any other reply shows the error
                    // dialog.
                    if (response.equals("\"1\"")) {

                        showSuccessAlert("Your Post will be published shortly.");

                    }

                    else {
                        showAlert("Post Error", "Error, Please try again.");
                    }
                }

                catch (Exception r){

                }

            }
        }, new Response.ErrorListener() {
            // Network failures, timeouts and HTTP error statuses end here; the spinner is
            // dismissed and the same generic error dialog is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                showAlert("Post Error", "Error, Please try again.");

            }
        }){
            // Volley form-encodes this map as the POST body, so user 42 posting Hello sends
            // UserId=42&PostContent=Hello.
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> params=new HashMap<String, String>();

                params.put("UserId", String.valueOf(userId));
                params.put("PostContent", postContent);

                return params;
            }
        };

        RequestQueue queue= Volley.newRequestQueue(ActivityPostQuestion.this);
        queue.add(stringRequest);

    }
}
