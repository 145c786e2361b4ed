/*
 * Implements a change-password form for the user whose UserId was stored in "MySharedPrefs" at
 * sign-in. onCreate reads that id once and wires the submit button. The button checks the network
 * and that both password fields have at least two characters before calling changePassword.
 * changePassword shows a progress dialog and posts the id with the new and old passwords through
 * Volley. The server's reply text is shown as a success alert, and Volley errors as a generic
 * error alert.
 */
package com.ixnetro.activity;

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

public class PasswordActivity extends AppCompatActivity {
    ACProgressFlower progressDialog;
    Button submitButton;
    TextInputLayout newPasswordInput;
    TextInputLayout oldPasswordInput;
    /**
     * Read once in onCreate. It stays 0 when no id is stored, and 0 is then sent as the "UserId"
     * parameter.
     */
    int userId;
    SharedPreferences prefs;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    /**
     * Error-style, non-cancelable alert for validation, network and request failures.
     */
    private void showInfoAlert(String result) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        alertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alertDialog.setTitleText(getResources().getString(R.string.app_name));
        alertDialog.setContentText(result);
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
     * Identical to showInfoAlert except for the success icon; it is used to show the server's
     * reply.
     */
    private void showResultAlert(String result) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        alertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alertDialog.setTitleText(getResources().getString(R.string.app_name));
        alertDialog.setContentText(result);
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
     * The new password comes first and the old one second; the click handler passes them in that
     * order.
     */
    void changePassword(final String newPassword, final String oldPassword) {
        ACProgressFlower.Builder progressBuilder = new ACProgressFlower.Builder(this);
        progressBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        progressBuilder.themeColor(Color.WHITE);
        progressBuilder.textSize(20);
        progressBuilder.text("Changing Password...");
        progressBuilder.fadeColor(Color.DKGRAY);
        this.progressDialog = progressBuilder.build();
        this.progressDialog.show();
        // Endpoint name as the server defines it. A new request queue is created on every call.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, ServerUrls.baseUrl + "updatePassowrd", new Response.Listener<String>() {
            public void onResponse(String response) {
                PasswordActivity.this.progressDialog.dismiss();
                // The raw response body is shown as-is under the success icon, whatever text the
                // server returned.
                PasswordActivity.this.showResultAlert(response);
            }
        }, new Response.ErrorListener() {
            // Network failures and non-success HTTP statuses land here; the form keeps its input
            // for a retry.
            public void onErrorResponse(VolleyError volleyError) {
                PasswordActivity.this.progressDialog.dismiss();
                PasswordActivity.this.showInfoAlert("Error, Please try again.");
            }
        }) {
            // Form parameters sent with the password change request.
            protected Map<String, String> getParams() {
                HashMap hashMap = new HashMap();
                // The id is sent as text, for example 42 becomes "42".
                hashMap.put("UserId", String.valueOf(PasswordActivity.this.userId));
                hashMap.put("password", newPassword);
                hashMap.put("Oldpassword", oldPassword);
                return hashMap;
            }
        });
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.myperiods.tracker.R.layout.activity_forum_password);
        final CheckBox allow = (CheckBox) findViewById(com.myperiods.tracker.R.id.remember_me);
        this.newPasswordInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.password);
        this.oldPasswordInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Oldpassword);
        this.submitButton = (Button) findViewById(com.myperiods.tracker.R.id.forgot);
        this.prefs = this.getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        // Requires LoginActivity to have stored the id first; otherwise the default 0 is used.
        this.userId = prefs.getInt("UserId", 0);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String message;
                if (PasswordActivity.this.isNetworkAvailable()) {
                    // Both fields need at least two characters; a one-character entry in either
                    // field gives the "fill required data" alert.
                    if (PasswordActivity.this.newPasswordInput.getEditText().getText().toString().length() > 1
                            && PasswordActivity.this.oldPasswordInput.getEditText().getText().toString().length() > 1) {
                        PasswordActivity.this.changePassword(PasswordActivity.this.newPasswordInput.getEditText().getText().toString(),
                                PasswordActivity.this.oldPasswordInput.getEditText().getText().toString());
                        // Returning skips the alert shown for the failure branches.
                        return;
                    }
                    message = "Please, fill required data.";
                } else {
                    message = "No Internet Connection";
                }
                PasswordActivity.this.showInfoAlert(message);
            }
        });
    }
}
