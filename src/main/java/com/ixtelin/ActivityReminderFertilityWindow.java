/*
 * Lets the user schedule one reminder broadcast ahead of a stored fertility date, with its
 * settings kept in the shared preferences file "MySharedPrefs". onCreate binds the views and loads
 * banner and interstitial ads for non-pro users. It then calls refreshViews, which renders the
 * stored time, the day offset and the alarm flag. Each click handler writes to the same editor and
 * calls refreshViews again, so the screen follows the preferences. Saving computes a trigger time
 * from the stored year, month and day minus the chosen offset and sets a one-shot alarm, and
 * cancelling rebuilds the same PendingIntent (request code 10) to remove it. The ringtone picker
 * changes the system default notification sound, not a sound kept for this reminder alone.
 */
package com.ixtelin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.myperiods.tracker.R;
import com.quamerel.BroadcastFertilityWindow;

import java.util.Calendar;

public class ActivityReminderFertilityWindow extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button saveButton, cancelButton;
    private SwitchCompat reminderSwitch;
    private TextView ringtoneTipView;
    private TextView ringtoneNameView;
    private TextView notificationTimeView, daysBeforeView;
    private SettingEditText notificationTextInput;
    /**
     * Opened in onCreate before any view callback can run; every handler and refreshViews read
     * through it.
     */
    SharedPreferences preferences;
    /**
     * One editor shared by the whole activity; puts made in the cancel and save branches of
     * onClick are committed by the apply after its switch.
     */
    SharedPreferences.Editor preferencesEditor;

    /**
     * Read once in onCreate from the "pro" key; when true no ad is requested, so adView and
     * interstitialAd stay null.
     */
    boolean isPro;

    AdView adView;

    /**
     * Filled in later by the load callback; it is null until a load succeeds and is set back to
     * null when one fails, so callers check it first.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * Rebuilds the screen from preferences. The fertility_alarm flag picks which of save and
     * cancel is visible, so only one of the two actions is offered at a time.
     */
    private void refreshViews() {

        if (preferences.getBoolean("fertility_alarm", false)) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);

        }

        // Each case of the switch below overwrites this text, so the stored fertility_data string
        // stays on screen only when fertility_data_int is outside 0–3.
        notificationTextInput.setText(preferences.getString("fertility_data", "Fertility is expected to start today"));
        // Zero-padded 24-hour display with an 08:00 default; for example hour 7 and minute 5 show
        // as 07:05.
        notificationTimeView.setText(String.format("%02d:%02d", preferences.getInt("fertility_notification_time_hr", 8), preferences.getInt("fertility_notification_time_min", 0)));

        // The index is the position picked in the days-before dialog, so these labels must stay in
        // the same order as that dialog's items and as the offsets used on save.
        switch (preferences.getInt("fertility_data_int", 0)) {
            case 0:

                daysBeforeView.setText("Same Day");
                notificationTextInput.setText("Fertility is expected to start today");
                break;

            case 1:

                daysBeforeView.setText("01 Day Before");
                notificationTextInput.setText("Fertility is expected to start tomorrow");
                break;
            case 2:

                daysBeforeView.setText("02 Days Before");
                notificationTextInput.setText("Fertility is expected to start in 02 days");
                break;
            case 3:

                daysBeforeView.setText("03 Days Before");
                notificationTextInput.setText("Fertility is expected to start in 03 days");
                break;
        }
    }

    /**
     * Starts the Mobile Ads SDK and requests a full-screen ad for the unit id in R.string.full.
     * The result lands in interstitialAd through a later callback, not by the time this method
     * returns.
     */
    private void loadInterstitialAd() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.full), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // Ad loaded successfully
                ActivityReminderFertilityWindow.this.interstitialAd = interstitialAd;
            }

        });
    }

    /**
     * Must run after setContentView. Every clickable view routes to this activity's onClick, which
     * tells them apart by id.
     */
    private void initViews() {

        notificationTimeView = findViewById(R.id.notification_time);
        notificationTextInput = findViewById(R.id.notification_text);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        daysBeforeView = findViewById(R.id.data);
        reminderSwitch = findViewById(R.id.sc_reminder_switch);
        ringtoneTipView = findViewById(R.id.ringtone_tip);
        ringtoneNameView = findViewById(R.id.ringtone_name);
        ringtoneNameView.setOnClickListener(this);
        ringtoneTipView.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        daysBeforeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        notificationTimeView.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * From API 23 on, writing the default notification sound needs the WRITE_SETTINGS grant.
     * Without it the user is sent to the system page for that grant and the picker does not open,
     * so they have to tap again after granting.
     */
    private void openRingtonePicker() {

        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check whether the application has been granted WRITE_SETTINGS permission
            if (!Settings.System.canWrite(this)) {

                // If WRITE_SETTINGS permission is not currently granted, jump to this page to let the user grant WRITE_SETTINGS permission
                Intent grantIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI scopes the settings page to this app.
                grantIntent.setData(Uri.parse("package:" + getPackageName()));
                grantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(grantIntent);
                return;
            } else {
                // Call the system ringtone selection method when WRITE_SETTINGS has been granted
                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            }
        } else {
            intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        }

        // Limits the picker to notification sounds, the same type that onActivityResult writes
        // back.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications");

        // Do not show silent
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        // Whether to display an ordinary default ringtone entry in the dialog box
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

        // Preselects the current default notification sound.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        // Call system ringtone picker
        startActivityForResult(intent, 999);
    }

    /**
     * Acts only on a successful return from the picker started with request code 999. A null
     * picked URI leaves the system default unchanged; in either case the label is read back from
     * the current default, so it shows the title the system actually holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    // Replaces the device-wide default notification sound, which is why opening
                    // the picker is gated on WRITE_SETTINGS.
                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uri);
                }

                Ringtone ring = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
                String title = ring.getTitle(this);

                ringtoneTipView.setText(title);
                
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean c) {

        compoundButton.getId();
    }

    /**
     * Branches that return leave their remaining work to dialog callbacks. Only cancel and save
     * break out to the shared apply and refreshViews at the end, which also swaps the visible
     * button.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.notification_time:

                // The picker opens at the current clock time, not the stored one. With
                // is24HourView false it shows a 12-hour face, but hourOfDay still arrives as 0–23.
                Calendar calendar1 = Calendar.getInstance();
                int hour = calendar1.get(Calendar.HOUR_OF_DAY);
                int minute = calendar1.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored at once, but an alarm that is already set keeps its old trigger
                        // time until it is cancelled and saved again.
                        preferencesEditor.putInt("fertility_notification_time_hr", hourOfDay);
                        preferencesEditor.putInt("fertility_notification_time_min", minute);
                        preferencesEditor.apply();
                        refreshViews();
                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                return;


            case R.id.cancel:

                AlarmManager manager1 = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                Intent myIntent1 = new Intent(getApplicationContext(), BroadcastFertilityWindow.class);
                // Request code 10 with an intent for the same receiver class resolves to the
                // PendingIntent created on save, which is what AlarmManager.cancel matches
                // against.
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this.getApplicationContext(), 10, myIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                manager1.cancel(pendingIntent1);
                //to also cancel remove pendingIntent object
                pendingIntent1.cancel();
                // The cleared flag is committed by the apply after the switch, and refreshViews
                // then shows the save button again.
                preferencesEditor.putBoolean("fertility_alarm", false);
                break;

            case R.id.data:

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                builderSingle.setTitle("Select Days Before Period");
                // Item positions 0–3 become the which value stored as fertility_data_int.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_selectable_list_item);
                arrayAdapter.add("Same Day");
                arrayAdapter.add("01 Day Before");
                arrayAdapter.add("02 Days Before");
                arrayAdapter.add("03 Days Before");

                builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Picking an item commits at once and re-renders; an AlertDialog closes by
                        // itself after an adapter item is chosen.
                        preferencesEditor.putInt("fertility_data_int", which);
                        preferencesEditor.apply();
                        refreshViews();
                    }
                });
                builderSingle.show();
                return;

            case R.id.ringtone_name:
            case R.id.ringtone_tip:

                openRingtonePicker();
                return;

            case R.id.save:

                // Whatever is in the text field is saved as fertility_data before the alarm is
                // built, including text that refreshViews put there.
                preferencesEditor.putString("fertility_data", notificationTextInput.getText().toString());
                preferencesEditor.apply();

                Calendar calendar = Calendar.getInstance();

                // The date parts are read as stored, each falling back to 0 when its key is
                // absent. The month goes straight into Calendar.MONTH, so it is zero-based.
                // Seconds and milliseconds keep the values that getInstance() gave.
                calendar.set(Calendar.YEAR, preferences.getInt("fertility_year", 0));
                calendar.set(Calendar.MONTH, preferences.getInt("fertility_month", 0));
                calendar.set(Calendar.DAY_OF_MONTH, preferences.getInt("fertility_day", 0));

                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("fertility_notification_time_hr", 8));
                calendar.set(Calendar.MINUTE, preferences.getInt("fertility_notification_time_min", 0));

                // offset in milliseconds
                int fertility_data = 1800000;
                // Offsets per index: 0 for the same day, 86400000 is 1 day, 172800000 is 2 days,
                // and 259200000 is 3 days. Any other index keeps 30 minutes.
                switch (preferences.getInt("fertility_data_int", 0)) {
                    case 0:

                        fertility_data = 0;
                        break;
                    case 1:

                        fertility_data = 86400000;
                        break;
                    case 2:

                        fertility_data = 172800000;
                        break;
                    case 3:

                        fertility_data = 259200000;
                        break;
                }
                // Worked example: a stored time of 08:00 with index 2 subtracts 172800000 ms, so
                // the alarm fires at 08:00 two days before the stored day. The offset is a fixed
                // number of milliseconds, so across a daylight-saving change the local clock time
                // shifts by the size of that change.
                calendar.setTimeInMillis(calendar.getTimeInMillis() - fertility_data);

                Intent myIntent = new Intent(this, BroadcastFertilityWindow.class);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // A one-shot RTC_WAKEUP alarm at wall-clock time; from API 19 on, set lets the
                // system defer delivery, and a time already past fires right away. Reusing request
                // code 10 with FLAG_UPDATE_CURRENT means saving again replaces the earlier alarm
                // instead of adding a second one.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                // Marks the reminder as active, so refreshViews hides save and shows cancel.
                preferencesEditor.putBoolean("fertility_alarm", true);
                break;

            default:
                return;
        }
        preferencesEditor.apply();
        refreshViews();
    }

    /**
     * Order matters here. Preferences are opened before the pro check, and the editor and
     * initViews must be ready before refreshViews touches the views. The ringtone label is filled
     * last from the system default notification sound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.myperiods.tracker.R.layout.activity_remind_fertility);

        preferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        isPro = preferences.getBoolean("pro", false);
        if (!isPro) {

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            loadInterstitialAd();
        }

        preferences = this.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initViews();
        refreshViews();

        Ringtone ring = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        String title = ring.getTitle(this);

        ringtoneTipView.setText(title);


    }

    /**
     * Shows the interstitial whenever the activity becomes visible and one has loaded. The load
     * callback arrives after onCreate returns, so the first start normally finds it null, and a
     * later start, such as coming back from the ringtone picker or the settings page, shows it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd = interstitialAd;
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }


    }

    /**
     * The up arrow enabled in onCreate just finishes this activity and reports the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }
}
