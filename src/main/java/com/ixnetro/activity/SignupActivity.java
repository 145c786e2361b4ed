/*
 * Implements a registration form with three required fields and several optional ones. Tapping the
 * birth-date view opens a date picker that writes the chosen date into that view as text. The
 * register button checks the network, then registerUser reads every field, blanks out placeholder
 * texts and checks the required fields before posting the form through Volley. A reply of exactly
 * "\"1\"" shows a success alert; any other reply or a Volley error shows an error alert. The
 * screen stays open either way, and a link opens LoginActivity.
 */
package com.ixnetro.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SignupActivity extends AppCompatActivity {
    ACProgressFlower progressDialog;
    TextInputLayout nameInput;
    TextInputLayout emailInput;
    TextInputLayout passwordInput;
    TextInputLayout contactNoInput;
    TextInputLayout countryInput;
    Spinner genderSpinner;
    TextView birthDateView;
    TextInputLayout weightInput;
    Spinner maritalStatusSpinner;
    TextInputLayout childrenInput;
    /**
     * Together with birthMonth and birthYear, holds the current date captured when the picker
     * opens; used only as the picker's starting date. The chosen date lives only in the text of
     * birthDateView.
     */
    private int birthDay;
    private int birthMonth;
    private int birthYear;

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
     * Same as showInfoAlert but success-styled; shown only after a successful registration reply.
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

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.myperiods.tracker.R.layout.activity_forum_register);
        this.nameInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Name);
        this.emailInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Email);
        this.passwordInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Password);
        this.contactNoInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.ContactNo);
        this.countryInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Country);
        this.genderSpinner = (Spinner) findViewById(com.myperiods.tracker.R.id.gender);
        this.birthDateView = (TextView) findViewById(com.myperiods.tracker.R.id.DateofBirth);
        this.weightInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.Weight);
        this.maritalStatusSpinner = (Spinner) findViewById(com.myperiods.tracker.R.id.MaritalStatus);
        this.childrenInput = (TextInputLayout) findViewById(com.myperiods.tracker.R.id.NoOfChildren);

        this.birthDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker always opens on today's date, not on a date chosen earlier.
                Calendar calendar = Calendar.getInstance();
                SignupActivity.this.birthYear = calendar.get(Calendar.YEAR);
                SignupActivity.this.birthMonth = calendar.get(Calendar.MONTH);
                SignupActivity.this.birthDay = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(SignupActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence +1, and nothing is zero-padded:
                        // 5 March 2001 becomes "2001-3-5".
                        SignupActivity.this.birthDateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, SignupActivity.this.birthYear, SignupActivity.this.birthMonth, SignupActivity.this.birthDay).show();
            }
        });

        findViewById(com.myperiods.tracker.R.id.register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SignupActivity.this.isNetworkAvailable()) {
                    // Only the network is checked here; registerUser does its own field
                    // validation.
                    SignupActivity.this.registerUser();
                } else {
                    SignupActivity.this.showInfoAlert("No Internet Connection");
                }
            }
        });

        findViewById(com.myperiods.tracker.R.id.login_now).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Signup is not finished, so it stays on the back stack beneath the login screen.
                SignupActivity.this.startActivity(new Intent(SignupActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * Reads all inputs into final locals so getParams sends the values from the moment of the
     * click, even if the fields are edited while the request is in flight.
     */
    void registerUser() {
        final String name = this.nameInput.getEditText().getText().toString();
        final String email = this.emailInput.getEditText().getText().toString();
        final String password = this.passwordInput.getEditText().getText().toString();
        final String contact = this.contactNoInput.getEditText().getText().toString();
        final String country = this.countryInput.getEditText().getText().toString();
        // Removes the placeholder prompt, so an unselected spinner sends an empty string: "Select
        // Gender (Optional)" becomes "", while "Female" passes unchanged.
        final String gender = this.genderSpinner.getSelectedItem().toString().replace("Select Gender (Optional)", "");
        // A view still holding the placeholder "Date of Birth (Optional)" becomes ""; a picked
        // date such as "2001-3-5" is sent unchanged.
        final String dob = this.birthDateView.getText().toString().replace("Date of Birth (Optional)", "");
        final String weight = this.weightInput.getEditText().getText().toString();
        // Same placeholder stripping as for gender, applied to the marital-status prompt.
        final String status = this.maritalStatusSpinner.getSelectedItem().toString().replace("Select Marital Status (Optional)", "");
        final String children = this.childrenInput.getEditText().getText().toString();
        // The non-short-circuit & evaluates all three checks; if any of name, email or password is
        // empty the alert is shown. Only emptiness is tested, so a single space passes and
        // optional fields are never checked.
        if (!((name.length() > 0) & (email.length() > 0) & (password.length() > 0))) {
            showInfoAlert("Please fill the required data [Name, Email, Password].");
            return;
        }
        ACProgressFlower.Builder progressBuilder = new ACProgressFlower.Builder(this);
        progressBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        progressBuilder.themeColor(Color.WHITE);
        progressBuilder.textSize(20);
        progressBuilder.text("Registration...");
        progressBuilder.fadeColor(Color.DKGRAY);
        this.progressDialog = progressBuilder.build();
        this.progressDialog.show();
        // A new request queue is created for each registration attempt.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, ServerUrls.baseUrl + "UserRegistration", new Response.Listener<String>() {
            public void onResponse(String response) {
                SignupActivity.this.progressDialog.dismiss();
                try {
                    // The server answers with a quoted "1" on success.
                    if (response.equals("\"1\"")) {
                        // After success the user stays on this screen and no navigation happens.
                        SignupActivity.this.showResultAlert("Successfully Registered");
                    } else {
                        SignupActivity.this.showInfoAlert("Error, Please try again.");
                    }
                } catch (Exception unused) {
                }
            }
        }, new Response.ErrorListener() {
            // Network failures and non-success HTTP statuses end here; the form keeps its input
            // for a retry.
            public void onErrorResponse(VolleyError volleyError) {
                SignupActivity.this.progressDialog.dismiss();
                SignupActivity.this.showInfoAlert("Error, Please try again.");
            }
        }) {
            // Form parameters sent with the registration request.
            protected Map<String, String> getParams() {
                // Every key is always sent; optional fields the user left blank go as empty
                // strings rather than being omitted.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Name", name);
                hashMap.put("Email", email);
                hashMap.put("Password", password);
                hashMap.put("ContactNo", contact);
                hashMap.put("Country", country);
                hashMap.put("gender", gender);
                hashMap.put("DateofBirth", dob);
                hashMap.put("Weight", weight);
                hashMap.put("MaritalStatus", status);
                hashMap.put("NoOfChildren", children);
                return hashMap;
            }
        });
    }
}
