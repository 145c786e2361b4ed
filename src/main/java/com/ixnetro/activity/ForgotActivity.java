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
import e.a.a.j_2;
import e.a.a.o.f_2;
import e.a.a.q.c_2;
import e.a.a.r.h_2;

import java.util.HashMap;
import java.util.Map;

public class ForgotActivity extends AppCompatActivity {
    
    Button forgotButton;
    TextInputLayout emailInput;

    d.a.a.b_2 progressDialog;

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void showErrorAlert ( String message){
        com.kinda.alert.b_2 alert;
        alert =new com.kinda.alert.b_2(this, 1);

        alert.l().a(Color.parseColor("#A5DC86"));
        alert.x(getResources().getString(R.string.app_name));
        alert.v(message);

        alert.setCancelable(false);

        alert.u("OK");

        alert.t(new com.kinda.alert.b_2.c_2() {
            @Override
            public void a(com.kinda.alert.b_2 alertDialog) {

                alertDialog.g();

            }

        });

        alert.show();

    }

    private void showResultAlert (String message){
        com.kinda.alert.b_2 alert;
        alert =new com.kinda.alert.b_2(this, 2);

        alert.l().a(Color.parseColor("#A5DC86"));
        alert.x(getResources().getString(R.string.app_name));
        alert.v(message);

        alert.setCancelable(false);

        alert.u("OK");

        alert.t(new com.kinda.alert.b_2.c_2() {
            @Override
            public void a(com.kinda.alert.b_2 alertDialog) {

                alertDialog.g();

            }

        });

        alert.show();

    }

    void sendResetEmail(String email){
        d.a.a.b_2.c_2 builder = new d.a.a.b_2.c_2(ForgotActivity.this );
        builder.v(100);
        builder.z(Color.WHITE);
        builder.y(20);
        builder.x("Sending Email...");
        builder.w(Color.DKGRAY);

        progressDialog = builder.u();
        progressDialog.show();

        String url = ServerUrls.baseUrl+"ForgotPassword";

        final String finalEmail = email;
        c_2 serverRequest = new c_2(
                1, url, new j_2.b_2<String>() {
            @Override
            public void a(String response) {
                progressDialog.dismiss();
                showResultAlert(response);
            }
        }, new j_2.a() {
            @Override
            public void a(f_2 error) {

                progressDialog.dismiss();

                showErrorAlert("Error, Please try again.");

            }
        }){
            @Override
            protected Map<String, String> w() {

                Map<String,String> params=new HashMap<String, String>();
                params.put("Email", finalEmail);

                return params;

            }
        };

        h_2 queue = h_2.a(ForgotActivity.this);
        queue.a(serverRequest);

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

                if (isNetworkConnected()) {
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
