/*
 * Schedules a single reminder broadcast ahead of a stored ovulation date, with its settings kept
 * in the "MySharedPrefs" preferences file under ovulation_* keys. onCreate sets up ads for non-pro
 * users, opens the preferences and editor, binds the views and calls refreshViews. refreshViews
 * both renders the screen and writes the generated message back to ovulation_data. Click handlers
 * update the same editor and re-render. Save sets a one-shot alarm for the stored date and time
 * minus the chosen offset and enables the boot receiver component. Cancel removes the alarm
 * through a matching PendingIntent with request code 20, and both save and cancel first show an
 * interstitial if one has loaded.
 */
package com.ixtelin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.myperiods.tracker.R;
import com.quamerel.BootReceiver;
import com.quamerel.BroadcastOvulation;

import java.util.Calendar;

public class ActivityReminderOvulation extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button saveButton, cancelButton;
    private SwitchCompat reminderSwitch;
    private TextView ringtoneTipView;
    private TextView ringtoneNameView;
    private TextView notificationTimeView, daysBeforeView;
    private SettingEditText notificationTextInput;
    /**
     * Opened in onCreate before the views are bound; refreshViews and every handler read through
     * it.
     */
    SharedPreferences preferences;
    /**
     * One editor shared by the whole activity; refreshViews also writes through it, so it must
     * exist before the first refreshViews call.
     */
    SharedPreferences.Editor preferencesEditor;

    /**
     * Read once in onCreate from the "pro" key; when true no banner or interstitial is requested
     * and interstitialAd stays null.
     */
    boolean isPro;

    AdView adView;

    /**
     * Set by the load callback in onCreate and null until a load succeeds; each caller checks it
     * for null before showing the ad.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * Renders from preferences but also saves state: the message matching the days-before index is
     * written to ovulation_data on every call, including the one from onCreate.
     */
    private void refreshViews() {

        // The ovulation_alarm flag decides whether save or cancel is offered; the two are never
        // visible together.
        if (preferences.getBoolean("ovulation_alarm", false)) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);

        }
        // Defaults to 08:00 when no time has been picked, shown as zero-padded 24-hour time such
        // as 07:05.
        notificationTimeView.setText(String.format("%02d:%02d", preferences.getInt("ovulation_notification_time_hr", 8), preferences.getInt("ovulation_notification_time_min", 0)));

        // When the index is outside 0–3, no case runs and the text field keeps its earlier
        // content, which is then saved below.
        switch (preferences.getInt("ovulation_data_int", 0)) {
            case 0:

                daysBeforeView.setText("Same Day");
                notificationTextInput.setText("Ovulation is expected to start today");
                break;

            case 1:

                daysBeforeView.setText("01 Day Before");
                notificationTextInput.setText("Ovulation is expected to start tomorrow");
                break;
            case 2:

                daysBeforeView.setText("02 Days Before");
                notificationTextInput.setText("Ovulation is expected to start in 02 days");
                break;
            case 3:

                daysBeforeView.setText("03 Days Before");
                notificationTextInput.setText("Ovulation is expected to start in 03 days");
                break;
        }

        // Runs after the switch so the stored message matches the index; any text typed into the
        // field but not yet saved is replaced here.
        preferencesEditor.putString("ovulation_data", notificationTextInput.getText().toString());
        preferencesEditor.apply();

    }

    /**
     * Must run after setContentView. Every clickable view is routed to this activity's onClick,
     * which tells them apart by id.
     */
    private void initViews() {

        notificationTimeView = findViewById(R.id.notification_time);
        notificationTextInput = findViewById(R.id.notification_text);

        daysBeforeView = findViewById(R.id.data);
        cancelButton = findViewById(R.id.cancel);
        saveButton = findViewById(R.id.save);
        reminderSwitch = findViewById(R.id.sc_reminder_switch);
        ringtoneTipView = findViewById(R.id.ringtone_tip);
        ringtoneNameView = findViewById(R.id.ringtone_name);
        ringtoneNameView.setOnClickListener(this);
        ringtoneTipView.setOnClickListener(this);

        daysBeforeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        notificationTimeView.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * From API 23 on, writing the default notification sound needs the WRITE_SETTINGS grant.
     * Without it the user is sent to the grant page and the picker does not open, so they must tap
     * again afterwards.
     */
    private void openRingtonePicker() {

        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check whether the application has been granted WRITE_SETTINGS permission
            if (!Settings.System.canWrite(this)) {

                // If WRITE_SETTINGS permission is not currently granted, jump to this page to let the user grant WRITE_SETTINGS permission
                Intent grantIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens the settings page for this app only.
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
     * picked URI leaves the system default as it was, and the label is then read back from
     * whatever the current default is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    // Changes the device-wide default notification sound, not a sound kept for
                    // this reminder alone.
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
     * break to the shared apply and refreshViews at the end, which swaps the visible button.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.notification_time:

                // The picker starts at the current clock time rather than the stored one. With
                // is24HourView false it shows a 12-hour face, but hourOfDay still arrives as 0–23.
                Calendar calendar1 = Calendar.getInstance();
                int hour = calendar1.get(Calendar.HOUR_OF_DAY);
                int minute = calendar1.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored at once, but a scheduled alarm keeps its old trigger time until
                        // it is cancelled and saved again.
                        preferencesEditor.putInt("ovulation_notification_time_hr", hourOfDay);
                        preferencesEditor.putInt("ovulation_notification_time_min", minute);
                        preferencesEditor.apply();
                        refreshViews();
                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();

                return;


            case R.id.cancel:

                // show does not block, so the alarm is cancelled right away while the ad covers
                // the screen.
                if (interstitialAd != null) {
                    interstitialAd.show(ActivityReminderOvulation.this);
                }
                AlarmManager manager1 = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                Intent myIntent1 = new Intent(getApplicationContext(), BroadcastOvulation.class);
                // Request code 20 with an intent for the same receiver class resolves to the
                // PendingIntent created on save, which is what AlarmManager.cancel matches
                // against.
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this.getApplicationContext(), 20, myIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                manager1.cancel(pendingIntent1);
                //to also cancel remove pendingIntent object
                pendingIntent1.cancel();
                // Committed by the apply after the switch, after which refreshViews brings back
                // the save button.
                preferencesEditor.putBoolean("ovulation_alarm", false);
                break;

            case R.id.data:

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                builderSingle.setTitle("Select Days Before Period");
                // The position of each item becomes the which value stored as ovulation_data_int,
                // so the order must match refreshViews and the offsets on save.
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

                        // Commits at once and re-renders, which also rewrites ovulation_data; an
                        // AlertDialog closes by itself after an adapter item is picked.
                        preferencesEditor.putInt("ovulation_data_int", which);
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

                if (interstitialAd != null) {
                    interstitialAd.show(ActivityReminderOvulation.this);
                }

                // Saves the field's current text. Because refreshViews rewrites both the field and
                // this key, the saved text differs from the generated message only if the user
                // edited it since the last refresh.
                preferencesEditor.putString("ovulation_data", notificationTextInput.getText().toString());
                preferencesEditor.apply();

                Calendar calendar = Calendar.getInstance();

                // Date parts are read as stored and each falls back to 0 when absent. The month
                // goes straight into Calendar.MONTH, so it is zero-based. Seconds and milliseconds
                // keep the values from getInstance().
                calendar.set(Calendar.YEAR, preferences.getInt("ovulation_year", 0));
                calendar.set(Calendar.MONTH, preferences.getInt("ovulation_month", 0));
                calendar.set(Calendar.DAY_OF_MONTH, preferences.getInt("ovulation_day", 0));

                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("ovulation_notification_time_hr", 8));
                calendar.set(Calendar.MINUTE, preferences.getInt("ovulation_notification_time_min", 0));

                // offset in milliseconds
                int ovulation_data = 1800000;
                // Offsets per index: 0 for the same day, 86400000 is 1 day, 172800000 is 2 days,
                // 259200000 is 3 days and 345600000 is 4 days. Any other index keeps 1800000, which
                // is 30 minutes.
                switch (preferences.getInt("ovulation_data_int", 0)) {
                    case 0:

                        ovulation_data = 0;
                        break;
                    case 1:

                        ovulation_data = 86400000;
                        break;
                    case 2:

                        ovulation_data = 172800000;
                        break;
                    case 3:

                        ovulation_data = 259200000;
                        break;
                    case 4:

                        ovulation_data = 345600000;
                        break;
                }
                // Worked example: 08:00 with index 1 subtracts 86400000 ms, so the alarm fires at
                // 08:00 on the day before the stored date. The offset is a fixed number of
                // milliseconds, so a daylight-saving change in between shifts the local clock
                // time.
                calendar.setTimeInMillis(calendar.getTimeInMillis() - ovulation_data);


                Intent myIntent = new Intent(this, BroadcastOvulation.class);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 20, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // A one-shot RTC_WAKEUP alarm at wall-clock time; from API 19 on the system may
                // defer it, and a time already past fires right away. Request code 20 with
                // FLAG_UPDATE_CURRENT makes a second save replace the earlier alarm.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                ComponentName receiver = new ComponentName(this, BootReceiver.class);
                PackageManager pm = this.getPackageManager();
                // Sets BootReceiver to enabled in the package manager; DONT_KILL_APP keeps the
                // running app process alive through the change, and the setting stays in place
                // after the app restarts.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                // Marks the reminder as active, so refreshViews hides save and shows cancel.
                preferencesEditor.putBoolean("ovulation_alarm", true);
                break;

            default:
                return;
        }
        preferencesEditor.apply();
        refreshViews();
    }

    /**
     * Ads are set up inline here; one AdRequest serves both the banner and the interstitial load.
     * The preferences, editor and initViews must all be ready before refreshViews runs, and the
     * ringtone label is filled last from the system default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.myperiods.tracker.R.layout.activity_remind_ovulation);

        // Runs for every user, before the pro check and whatever its result.
        AudienceNetworkAds.initialize(this);
        preferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        isPro = preferences.getBoolean("pro", false);
        if (!isPro) {

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.full), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    // Ad loaded successfully
                    ActivityReminderOvulation.this.interstitialAd = interstitialAd;
                }

            });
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the interstitial whenever the activity becomes visible and one has loaded. The load
     * result arrives after onCreate returns, so the first start normally finds it null, and a
     * later start, such as returning from the ringtone picker, shows it.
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
