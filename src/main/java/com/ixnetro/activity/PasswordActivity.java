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

import e.a.a.j_2;
import e.a.a.o.f_2;
import e.a.a.q.c_2;
import e.a.a.r.h_2;

import java.util.HashMap;
import java.util.Map;

public class PasswordActivity extends AppCompatActivity {
    d.a.a.b_2 progressDialog;
    Button submitButton;
    TextInputLayout newPasswordInput;
    TextInputLayout oldPasswordInput;
    int userId;
    SharedPreferences prefs;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    private void showInfoAlert(String result) {
        final com.kinda.alert.b_2 alertDialog = new com.kinda.alert.b_2(this, 1);
        alertDialog.l().a(Color.parseColor("#A5DC86"));
        alertDialog.x(getResources().getString(R.string.app_name));
        alertDialog.v(result);
        alertDialog.setCancelable(false);
        alertDialog.u("OK");
        alertDialog.t(new com.kinda.alert.b_2.c_2() {
            @Override
            public void a(com.kinda.alert.b_2 sweetAlertDialog) {
                sweetAlertDialog.g();
            }
        });
        alertDialog.show();
    }

    private void showResultAlert(String result) {
        final com.kinda.alert.b_2 alertDialog = new com.kinda.alert.b_2(this, 2);
        alertDialog.l().a(Color.parseColor("#A5DC86"));
        alertDialog.x(getResources().getString(R.string.app_name));
        alertDialog.v(result);
        alertDialog.setCancelable(false);
        alertDialog.u("OK");
        alertDialog.t(new com.kinda.alert.b_2.c_2() {
            @Override
            public void a(com.kinda.alert.b_2 sweetAlertDialog) {
                sweetAlertDialog.g();
            }
        });
        alertDialog.show();
    }

    void changePassword(final String newPassword, final String oldPassword) {
        d.a.a.b_2.c_2 progressBuilder = new d.a.a.b_2.c_2(this);
        progressBuilder.v(100);
        progressBuilder.z(-1);
        progressBuilder.y(20);
        progressBuilder.x("Changing Password...");
        progressBuilder.w(Color.DKGRAY);
        this.progressDialog = progressBuilder.u();
        this.progressDialog.show();
        h_2.a(this).a(new c_2(1, ServerUrls.baseUrl + "updatePassowrd", new j_2.b_2<String>() {
            public void a(String str) {
                PasswordActivity.this.progressDialog.dismiss();
                PasswordActivity.this.showResultAlert(str);
            }
        }, new j_2.a() {
            public void a(f_2 volleyError) {
                PasswordActivity.this.progressDialog.dismiss();
                PasswordActivity.this.showInfoAlert("Error, Please try again.");
            }
        }) {
            // Form parameters sent with the password change request.
            protected Map<String, String> w() {
                HashMap hashMap = new HashMap();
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
        this.prefs = this.getSharedPreferences("MySharedPrefs", 0);
        this.userId = prefs.getInt("UserId", 0);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String str;
                if (PasswordActivity.this.isNetworkAvailable()) {
                    if (PasswordActivity.this.newPasswordInput.getEditText().getText().toString().length() > 1
                            && PasswordActivity.this.oldPasswordInput.getEditText().getText().toString().length() > 1) {
                        PasswordActivity.this.changePassword(PasswordActivity.this.newPasswordInput.getEditText().getText().toString(),
                                PasswordActivity.this.oldPasswordInput.getEditText().getText().toString());
                        return;
                    }
                    str = "Please, fill required data.";
                } else {
                    str = "No Internet Connection";
                }
                PasswordActivity.this.showInfoAlert(str);
            }
        });
    }
}
