/*
 * Lets a user request a password-reset email by posting an address to the server's ForgotPassword
 * endpoint. The button handler checks connectivity and input length. sendResetEmail then shows a
 * progress spinner and sends a form-encoded POST, showing the server's reply text in a success
 * dialog or a generic error dialog on failure. Dialog titles use the app_name string from
 * com.karumi.dexter.R, which is imported as R here, while the layout and view ids come from the
 * fully qualified com.myperiods.tracker.R.
 */
package com.ixnetro.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.R;

import com.ixnetro.ServerUrls;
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

public class ForgotActivity extends AppCompatActivity {
    
    Button forgotButton;
    TextInputLayout emailInput;

    ACProgressFlower progressDialog;

    /**
     * Returns true only when an active network exists and reports that it is connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Error dialog titled with the app name; it cannot be cancelled, so only OK closes it.
     */
    private void showErrorAlert ( String message){
        SweetAlertDialog alert;
        alert =new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);

        alert.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alert.setTitleText(getResources().getString(R.string.app_name));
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
     * Success-style dialog that shows its message exactly as given; the reset flow passes the raw
     * server body here.
     */
    private void showResultAlert (String message){
        SweetAlertDialog alert;
        alert =new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);

        alert.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alert.setTitleText(getResources().getString(R.string.app_name));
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
     * Shows the spinner, then POSTs Email to ForgotPassword through a new queue; both callbacks
     * dismiss the spinner before showing a dialog.
     */
    void sendResetEmail(String email){
        ACProgressFlower.Builder builder = new ACProgressFlower.Builder(ForgotActivity.this );
        builder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        builder.themeColor(Color.WHITE);
        builder.textSize(20);
        builder.text("Sending Email...");
        builder.fadeColor(Color.DKGRAY);

        progressDialog = builder.build();
        progressDialog.show();

        String url = ServerUrls.baseUrl+"ForgotPassword";

        // Copied into a final local so the anonymous request's getParams, which Volley calls later
        // when building the body, can reach it.
        final String finalEmail = email;
        StringRequest serverRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The reply body is shown unchanged in the success dialog; the code never inspects
                // its content.
                showResultAlert(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                showErrorAlert("Error, Please try again.");

            }
        }){
            @Override
            protected Map<String, String> getParams() {

                // Form-encoded by Volley into a body of the form Email=<address>.
                Map<String,String> params=new HashMap<String, String>();
                params.put("Email", finalEmail);

                return params;

            }
        };

        RequestQueue queue = Volley.newRequestQueue(ForgotActivity.this);
        queue.add(serverRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.myperiods.tracker.R.layout.activity_forum_forgot);


        CheckBox rememberMe = (CheckBox)findViewById(com.myperiods.tracker.R.id.remember_me);
        emailInput = (TextInputLayout)findViewById(com.myperiods.tracker.R.id.Email);

        forgotButton = (Button)findViewById(com.myperiods.tracker.R.id.forgot);
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so an empty field with no network reports the
                // missing connection.
                if (isNetworkConnected()) {
                    // Needs at least two characters and does no format check, so "ab" is sent,
                    // while "a" or an empty field shows "Invalid Credentials".
                    if (emailInput.getEditText().getText().toString().length() > 1) {

                        sendResetEmail( emailInput.getEditText().getText().toString());

                    }

                    else{
                        showErrorAlert("Invalid Credentials");

                    }

                }

                else {
                    showErrorAlert("No Internet Connection");

                }

            }
        });

    }

}
