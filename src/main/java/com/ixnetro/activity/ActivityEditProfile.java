/*
 * Lets a signed-in user view and edit their profile against a remote service. On creation it reads
 * the user id from shared preferences, binds the form views and starts a GET whose response fills
 * the fields and loads the profile picture through Picasso. The save button posts every form field
 * as form parameters, but only when a network is connected. The picture is changed separately: the
 * picker dialog asks for a permission and launches the camera or gallery, then onActivityResult
 * turns the result into a file path that uploadProfilePic sends as a multipart request. Both
 * requests report through shared success and error dialogs, and confirming a success closes the
 * screen.
 */
package com.ixnetro.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnetro.MyApplication;
import com.ixnetro.ServerUrls;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.myperiods.tracker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form screen whose view fields are bound in onCreate; selectedBitmap and picturePath carry the
 * latest picked picture from onActivityResult to uploadProfilePic.
 */
public class ActivityEditProfile extends AppCompatActivity {
    TextInputLayout nameLayout;
    TextInputLayout contactLayout;
    TextInputLayout countryLayout, weightLayout, childrenLayout;
    TextView dateOfBirthView;
    ACProgressFlower progressDialog;
    SharedPreferences prefs;
    Spinner genderSpinner, maritalSpinner;

    /**
     * Read from shared preferences and 0 when nothing is stored; it goes into the profile URL and
     * into both POST requests.
     */
    int userId;
    /**
     * year, month and day are reset to today on every tap of the birth-date field and serve only
     * as the picker's starting date; month is zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    ImageView profileImage;
    /**
     * File system path sent as the ProfilePic part of the upload; it is cleared at the start of
     * every onActivityResult, so a previous picture's path is not sent again.
     */
    String picturePath;
    Bitmap selectedBitmap = null;

    /**
     * Modal success dialog that back or an outside tap cannot close; its OK button calls finish(),
     * so every caller's success ends the edit screen.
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
                finish();
            }
        });
        pDialog.show();
    }

    /**
     * Same look as the success dialog, but OK only dismisses it, so the form stays open for
     * another try.
     */
    private void showErrorDialog(String meg){
        SweetAlertDialog pDialog = new SweetAlertDialog(
                this,
                SweetAlertDialog.ERROR_TYPE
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

    /**
     * Fills the form from the server copy of the profile. Any missing key throws and shows an
     * error, so the fields after it stay as they were.
     */
    private void loadUserProfile(){
        // The user id goes in as a query parameter; with no stored id this asks for user 0.
        String url = ServerUrls.baseUrl+"GetUserProfile?UserId="+userId;
        StringRequest profileRequest
                = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        try {
                            JSONObject UserObject = new JSONObject(resp);

                            nameLayout.getEditText().setText(UserObject.getString("Name"));
                            contactLayout.getEditText().setText( UserObject.getString("ContactNo"));
                            weightLayout.getEditText().setText( UserObject.getString("Weight"));
                            countryLayout.getEditText().setText( UserObject.getString("Country"));

                            // Maps the server's text to spinner positions, Female to 1, Male to 2
                            // and Other to 3; the match is case-sensitive, so a value like
                            // "female" matches nothing and the spinner keeps its current
                            // selection.
                            if(UserObject.getString("gender").equals("Female")){
                                genderSpinner.setSelection(1);
                            }else if(UserObject.getString("gender").equals("Male")){
                                genderSpinner.setSelection(2);
                            }else if(UserObject.getString("gender").equals("Other")){
                                genderSpinner.setSelection(3);
                            }

                            // Single maps to 1 and Married to 2; any other status, such as
                            // "Divorced", leaves the spinner where it is.
                            if(UserObject.getString("MaritalStatus").equals("Single")){
                                maritalSpinner.setSelection(1);
                            }else if(UserObject.getString("MaritalStatus").equals("Married")){
                                maritalSpinner.setSelection(2);
                            }

                            dateOfBirthView.setText(UserObject.getString("DateofBirth"));
                            childrenLayout.getEditText().setText(UserObject.getString("NoOfChildren"));

                            // ProfilePic is appended to ServerUrls.host with spaces turned into
                            // %20, so a name like "my pic.png" still forms a valid URL. Picasso
                            // loads it asynchronously, resizes it to 300x300 with a center crop,
                            // and shows the dummy user drawable if the load fails.
                            RequestCreator request = Picasso.get().load(ServerUrls.host+UserObject.getString("ProfilePic").replaceAll(" ", "%20"));
                            request.resize(300, 300);
                            request.centerCrop();
                            request.error(R.drawable.ic_dummy_user);
                            request.into(profileImage);

                        }catch (Exception e){
                            showErrorDialog("Error");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorDialog("Error");
                    }
                });
        // A new Volley queue is created for this single request.
        Volley.newRequestQueue(this).add(profileRequest);
    }

    /**
     * True only when an active network exists and reports itself connected; this checks the
     * device's connection, not whether the server answers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Options are matched by their label text, so renaming an entry in options also needs the
     * matching equals check below changed.
     */
    private void showImagePickerDialog(Context context){
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Delivery Picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    // Camera path: request code 0 is what case 0 of onActivityResult handles.
                    Dexter.withActivity(ActivityEditProfile.this)
                            .withPermission(Manifest.permission.CAMERA)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    // With no output URI given, the camera app returns only a
                                    // small bitmap in the "data" extra, which case 0 reads.
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, 0);

                                }
                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    // A denial that is not permanent does nothing here; the user
                                    // can pick the option again to be asked once more.
                                    if (response.isPermanentlyDenied()) {
                                        // open device settings when the permission is
                                        // denied permanently
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Continues to the system permission prompt without showing a
                                    // custom rationale first.
                                    token.continuePermissionRequest();
                                }
                            }).check();

                } else if (options[which].equals("Choose from Gallery")) {
                    // Gallery path: asks for WRITE_EXTERNAL_STORAGE, then uses request code 1,
                    // which case 1 of onActivityResult handles.
                    Dexter.withActivity(ActivityEditProfile.this)
                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(photoPickerIntent, 1);
                                }
                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    if (response.isPermanentlyDenied()) {
                                        // open device settings when the permission is
                                        // denied permanently
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();

                } else if (options[which].equals("Cancel")) {
                    // Cancel only closes the picker; no activity is started and no result comes
                    // back.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Every field is copied into a final local before the request is built, because getParams runs
     * later, when Volley builds the body, and reads these copies rather than the views.
     */
    void updateProfile(){
        final String pName = nameLayout.getEditText().getText().toString();
        final String pContact = contactLayout.getEditText().getText().toString();
        final String pCountry = countryLayout.getEditText().getText().toString();
        // The placeholder label is replaced with an empty string, so leaving the spinner on
        // "Select Gender (Optional)" sends gender as an empty value.
        final String pGender = genderSpinner.getSelectedItem().toString().replace("Select Gender (Optional)", "");
        // Sent exactly as displayed: either the server's string from loadUserProfile or the
        // picker's unpadded form, for example "1990-3-7".
        final String pDateOfBirth = dateOfBirthView.getText().toString();
        final String pWeight = weightLayout.getEditText().getText().toString();
        // As with gender, leaving the marital placeholder selected sends an empty MaritalStatus.
        final String pMarital = maritalSpinner.getSelectedItem().toString().replace("Select Marital Status (Optional)", "");
        final String pChildren = childrenLayout.getEditText().getText().toString();

        ACProgressFlower.Builder cpBuilder = new ACProgressFlower.Builder(ActivityEditProfile.this);
        cpBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        cpBuilder.themeColor(Color.WHITE);
        cpBuilder.textSize(20);
        cpBuilder.text("Update...");
        cpBuilder.fadeColor(Color.DKGRAY);
        // The field is replaced on every call, and both response handlers dismiss whichever dialog
        // it holds at that moment.
        progressDialog = cpBuilder.build();
        progressDialog.show();

        StringRequest registerRequest = new StringRequest(Request.Method.POST, ServerUrls.baseUrl+"UpdateProfile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            // The expected reply looks like
                            // {"status":{"code":"200","message":"..."}}; getString also turns a
                            // numeric 200 into "200", so either form matches.
                            JSONObject messageObj = jsonObject.getJSONObject("status");
                            String code = messageObj.getString("code");
                            String message = messageObj.getString("message");
                            if(code.equals("200")){
                                showSuccessDialog(message);
                            }else {
                                // Any other code shows the server's own message, and the form
                                // stays open.
                                showErrorDialog(message);
                            }
                        }catch (Exception e){
                            showErrorDialog("Error");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showErrorDialog("Error");
                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("UserId",String.valueOf(userId));
                params.put("Name",pName);
                params.put("ContactNo",pContact);
                params.put("Country",pCountry);
                params.put("gender",pGender);
                params.put("DateofBirth",pDateOfBirth);
                params.put("Weight",pWeight);
                params.put("MaritalStatus",pMarital);
                params.put("NoOfChildren",pChildren);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(registerRequest);
    }

    /**
     * Posts the file at picturePath as the multipart part ProfilePic together with UserId. It is
     * called only at the end of onActivityResult, after a camera or gallery pick has set the path.
     */
    public void uploadProfilePic(){
        ACProgressFlower.Builder cpBuilder = new ACProgressFlower.Builder(ActivityEditProfile.this);
        cpBuilder.direction(ACProgressConstant.DIRECT_CLOCKWISE);
        cpBuilder.themeColor(Color.WHITE);
        cpBuilder.textSize(20);
        cpBuilder.text("Update...");
        cpBuilder.fadeColor(Color.DKGRAY);
        progressDialog = cpBuilder.build();
        progressDialog.show();

        MultiPartRequest<String> multipartRequest = new SimpleMultiPartRequest(
                Request.Method.POST,
                ServerUrls.baseUrl+"updateProfilePic",
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The reply is judged by substring. "-1" is tested first because it also
                        // contains "1"; after that, any "1" counts as success. For example,
                        // "\"1\"" gives Uploaded, while "\"0\"" and "\"-1\"" both give Error.
                        if(!response.contains("-1")){
                            if(response.contains("1")){
                                showSuccessDialog("Uploaded");
                            }else{
                                showErrorDialog("Error");
                            }
                        }else{
                            showErrorDialog("Error");
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showErrorDialog("Error");
                    }
                }
        );
        multipartRequest.addFile("ProfilePic", picturePath);
        multipartRequest.addStringParam("UserId", String.valueOf(userId));
        // Unlike the other requests on this screen, this one goes through the application's shared
        // request queue.
        MyApplication.getInstance().addToRequestQueue(multipartRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cleared first so that a cancelled or failed pick cannot upload the previous picture.
        selectedBitmap = null;
        picturePath = null;

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The camera result carries its bitmap in the "data" extra of the returned
                    // intent.
                    final Bundle extras = imageReturnedIntent.getExtras();
                    selectedBitmap = (Bitmap) extras.get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    // Scaled to exactly 400x400 without filtering, so a non-square picture is
                    // stretched to a square.
                    selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, 400, 400, false);
                    profileImage.setImageBitmap(selectedBitmap);

                    // The camera gives only a bitmap, so it is written to the MediaStore to get a
                    // file that can be uploaded; if that insert fails, this stops with an error
                    // and nothing is sent.
                    Uri compressedImageUri = saveBitmapToMediaStore(getApplicationContext(), selectedBitmap);
                    if (compressedImageUri == null) {
                        showErrorDialog("Error");
                        return;
                    }
                    // The path comes from the new entry's DATA column and is what uploadProfilePic
                    // sends.
                    picturePath = getRealPathFromUri(compressedImageUri);
                } else {
                    return;
                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // A successful result with no intent is treated as a cancel, and only a toast
                    // is shown.
                    if (imageReturnedIntent == null) {
                        Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Uri selectedImage = imageReturnedIntent.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // The MediaStore DATA column gives the file path for the chosen image.
                        // That path is decoded for the preview and also sent as the upload. A
                        // picture without a readable path shows an error and is not uploaded.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                        cursor.close();
                        // A null result means the file at the path could not be read or decoded;
                        // the preview then stays unchanged and nothing is uploaded.
                        selectedBitmap = BitmapFactory.decodeFile(picturePath);
                        if (selectedBitmap == null) {
                            showErrorDialog("Error");
                            return;
                        }
                        // This scaling affects only the preview; the upload sends the original
                        // file at picturePath.
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, 400, 400, false);
                        profileImage.setImageBitmap(selectedBitmap);
                    }
                } else {
                    return;
                }
                break;
            default:
                // Results for any other request code return without uploading.
                return;
        }
        // Reached only after case 0 or case 1 breaks with a picture chosen and its path set.
        uploadProfilePic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        prefs = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored.
        userId = prefs.getInt("UserId", 0);

        nameLayout = (TextInputLayout) findViewById(R.id.Name);
        profileImage = findViewById(R.id.imgUser);
        contactLayout = (TextInputLayout) findViewById(R.id.ContactNo);
        countryLayout = (TextInputLayout) findViewById(R.id.Country);
        genderSpinner = findViewById(R.id.gender);
        dateOfBirthView = findViewById(R.id.DateofBirth);
        weightLayout = (TextInputLayout) findViewById(R.id.Weight);
        maritalSpinner = (Spinner) findViewById(R.id.MaritalStatus);
        childrenLayout = (TextInputLayout) findViewById(R.id.NoOfChildren);

        dateOfBirthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the date already shown in the
                // field.
                year = c.get(Calendar.YEAR); // current year
                month = c.get(Calendar.MONTH); // current month
                day = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityEditProfile.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                dateOfBirthView.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked here before saving the form.
                if(isNetworkAvailable()){
                    updateProfile();
                }else{
                    showErrorDialog("No Internet Connection");
                }
            }
        });

        // Called after every form view is bound, because its response writes into them.
        loadUserProfile();
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDialog(ActivityEditProfile.this);
            }
        });
    }

    /**
     * Returns the content URI of the new MediaStore entry. insertImage returns that URI as a
     * string, or null when the insert fails; then this returns null.
     */
    public Uri saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap is inserted with the title "Title" and no description.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Looks up the DATA column for the given content URI and returns "" when there is no resolver
     * or no cursor; the caller passes the result on to the upload as it is.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String realPath = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // DATA holds the file system path of the stored image.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                realPath = cursor.getString(idx);
                cursor.close();
            }
        }

        return realPath;
    }
}
