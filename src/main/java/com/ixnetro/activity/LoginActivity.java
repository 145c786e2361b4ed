/*
 * Implements the sign-in screen. At creation it reads a saved email from the "MySharedPrefs"
 * preferences. If an email is saved, the network is up and a nonzero UserId is stored, it jumps
 * straight to ActivityPostListing. The login button checks the network and that both fields are
 * long enough, saves the email when remember-me is ticked, then calls login. login posts the
 * credentials with Volley, and its response callback stores the returned UserId through prefs and
 * opens the listing. prefs is assigned in onCreate, which always runs before any click can reach
 * that callback.
 */
package com.ixnetro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnetro.ServerUrls;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.R;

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

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Replaced on every login call; both Volley callbacks dismiss whatever dialog this field holds
     * when they run.
     */
    ACProgressFlower progressDialog;
    TextInputLayout emailInput;
    TextInputLayout passwordInput;
    Button loginButton;
    CheckBox rememberMeBox;
    /**
     * Shared by onCreate, the login click handler and the login response callback; all three read
     * or write the same "MySharedPrefs" file.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false instead of throwing.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    /**
     * Error-style alert used for every failure message here; it can be closed only through its OK
     * button.
     */
    private void showInfoAlert(String message) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        alertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alertDialog.setTitleText(getResources().getString(R.string.app_name));
        alertDialog.setContentText(message);
        // Back presses and outside taps do not close the alert, so the user must confirm it.
        alertDialog.setCancelable(false);
        alertDialog.setConfirmText("OK");
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns at once after queueing the request; the outcome arrives later through the listener
     * or the error listener, each of which dismisses the progress dialog first. Each call creates
     * a new request queue.
     */
    void login(final String email, final String password) {
        ACProgressFlower.Builder progressBuilder = new ACProgressFlower.Builder(this);
        progressBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        progressBuilder.themeColor(Color.WHITE);
        progressBuilder.textSize(20);
        progressBuilder.text("Authenticating...");
        progressBuilder.fadeColor(Color.DKGRAY);
        this.progressDialog = progressBuilder.build();
        this.progressDialog.show();
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, ServerUrls.baseUrl + "Login", new Response.Listener<String>() {
            public void onResponse(String response) {
                LoginActivity.this.progressDialog.dismiss();
                try {
                    // getInt throws when the key is missing or not numeric, which sends control to
                    // the catch below. For example, {"UserId":42} stores 42 and opens the listing,
                    // while {"UserId":0} shows the invalid-credentials alert.
                    int userId = new JSONObject(response).getInt("UserId");
                    if (userId != 0) {
                        LoginActivity.this.prefsEditor = LoginActivity.this.prefs.edit();
                        LoginActivity.this.prefsEditor.putInt("UserId", userId);
                        // apply writes in the background, so the id is in memory for the next
                        // activity even before it reaches disk.
                        LoginActivity.this.prefsEditor.apply();
                        LoginActivity.this.startActivity(new Intent(LoginActivity.this, ActivityPostListing.class));
                        // Finishing removes the login screen from the back stack, so Back from the
                        // listing does not return here.
                        LoginActivity.this.finish();
                    } else {
                        LoginActivity.this.showInfoAlert("Invalid Credentitials");
                    }
                } catch (Exception unused) {
                    LoginActivity.this.showInfoAlert("Error, Please try again.");
                }
            }
        }, new Response.ErrorListener() {
            // Reached on network failures and non-success HTTP responses; no response body is
            // inspected.
            public void onErrorResponse(VolleyError volleyError) {
                LoginActivity.this.progressDialog.dismiss();
                LoginActivity.this.showInfoAlert("Error, Please try again.");
            }
        }) {
            // Form parameters sent with the login request.
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                HashMap hashMap = new HashMap();
                hashMap.put("Email", email);
                hashMap.put("Password", password);
                return hashMap;
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.myperiods.tracker.R.layout.activity_forum_login);
        this.rememberMeBox = (CheckBox) findViewById(com.myperiods.tracker.R.id.remember_me);
        this.emailInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Email);
        this.passwordInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Password);
        this.loginButton = (Button) findViewById(com.myperiods.tracker.R.id.login);
        // PasswordActivity reads UserId from this same preferences file.
        this.prefs = this.getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // "mail" is written only when remember-me was ticked, so auto sign-in never happens
        // without a remembered email, even if a UserId is stored.
        String string = this.prefs.getString("mail", "");
        if (string.length() > 0) {
            // Without a network the alert is shown and the form stays on screen; the stored UserId
            // is not checked.
            if (isNetworkAvailable()) {
                this.emailInput.getEditText().setText(string);
                // 0 is the default and means no signed-in user.
                if (this.prefs.getInt("UserId", 0) != 0) {
                    startActivity(new Intent(this, ActivityPostListing.class));
                    this.finish();
                }
            } else {
                showInfoAlert("No Internet Connection");
            }
        }

        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String message;
                if (LoginActivity.this.isNetworkAvailable()) {
                    // Each field must have at least two characters, spaces included: "a" is
                    // rejected and "ab" is accepted.
                    if (!(LoginActivity.this.emailInput.getEditText().getText().toString().length() <= 1 ||
                            LoginActivity.this.passwordInput.getEditText().getText().toString().length() <= 1)) {
                        if (LoginActivity.this.rememberMeBox.isChecked()) {
                            // The email is saved before the request is sent, so it stays
                            // remembered even if the login then fails.
                            LoginActivity.this.prefsEditor.putString("mail", LoginActivity.this.emailInput.getEditText().getText().toString());
                            LoginActivity.this.prefsEditor.apply();
                        }
                        LoginActivity.this.login(LoginActivity.this.emailInput.getEditText().getText().toString(), LoginActivity.this.passwordInput.getEditText().getText().toString());
                        // Returning skips the shared alert at the end of the handler.
                        return;
                    }
                    message = "Invalid Credentials";
                } else {
                    message = "No Internet Connection";
                }
                LoginActivity.this.showInfoAlert(message);
            }
        });
        findViewById(com.myperiods.tracker.R.id.forgot).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
        });
        findViewById(com.myperiods.tracker.R.id.register_now).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }
}
