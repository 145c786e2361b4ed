package com.ixtelin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.myperiods.tracker.R;
import com.quamerel.BootReceiver;
import com.quamerel.BroadcastPeriodInput;

import java.util.Calendar;

/**
 * Lets the user set a reminder to input the period on the expected day or a chosen number of
 * days later, choose the notification time and the notification ringtone, and save or cancel
 * the reminder. Ads are shown to users without the pro version.
 */
public class ActivityReminderPeriodInput extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView ringtoneTipText;
    private TextView ringtoneNameText;
    private TextView dayOffsetText;

    private TextView notificationTimeText;
    private SettingEditText notificationText;

    private Button saveButton, cancelButton;
    private SwitchCompat reminderSwitch;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
/**
 * Read from the "pro" key in onCreate. When it is true, no banner or interstitial request is made.
 */
boolean proUser;

    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * This method is called when the activity is first run, and initializes several components.
     *
     * @param savedInstanceState The saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_periodinput);
        if (interstitialAd != null) {
            interstitialAd.show(ActivityReminderPeriodInput.this);
        }
        // Audience Network is initialized for every user, whether pro or not.
        AudienceNetworkAds.initialize(this);
        preferences = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        proUser = preferences.getBoolean("pro",false);
        if(!proUser){
            // The banner is looked up and loaded only for non-pro users. For pro users adView
            // stays null.
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Reuses the banner's AdRequest. R.string.full supplies the interstitial unit id.
            InterstitialAd.load(this, getString(R.string.full), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ActivityReminderPeriodInput.this.interstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ActivityReminderPeriodInput.this.interstitialAd = null;
                        }
                    });

        }

        // Must come before bindViews and refreshDisplay, because refreshDisplay writes
        // periodinput_data through the editor.
        preferencesEditor = preferences.edit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bindViews();
        refreshDisplay();

        String ringtoneName = RingtoneManager.getRingtone(this, RingtoneManager
                .getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION)).getTitle(this);
        ringtoneTipText.setText(ringtoneName);
    }

    @Override
    protected void onStart() {
        // onStart runs after onCreate and on every return to the foreground. An interstitial is
        // shown only when the field holds one.
        super.onStart();
        if (interstitialAd != null) {
            interstitialAd.show(ActivityReminderPeriodInput.this);
        }
    }

    /**
     * Finishes the activity when the up button is pressed.
     *
     * @return always true.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    /**
     * This method refreshes the display, showing the save or the cancel button
     * depending on whether an alarm has been activated, showing the notification time
     * and the chosen day offset with its notification text, and storing that text.
     */
    private void refreshDisplay() {
        // This screen's settings use the periodinput_ prefix, so it does not share time, offset or
        // alarm state with the period reminder. Only the period date keys are shared.
        boolean alarmOn = preferences.getBoolean("periodinput_alarm", false);
        if (alarmOn) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }
        // With nothing stored, the defaults show "08:00".
        notificationTimeText.setText(String.format("%02d:%02d",
                preferences.getInt("periodinput_notification_time_hr", 8),
                preferences.getInt("periodinput_notification_time_min", 0)));
        // Only 0 to 3 have a case, matching the four dialog items. Every case shows the same
        // notification text, and only the day label differs.
        switch (preferences.getInt("periodinput_data_int", 0)) {
            case 0:
                dayOffsetText.setText("Same Day");
                notificationText.setText("Do not forget to input period.");
                break;
            case 1:
                dayOffsetText.setText("01 Day Late");
                notificationText.setText("Do not forget to input period.");
                break;
            case 2:
                dayOffsetText.setText("02 Days Late");
                notificationText.setText("Do not forget to input period.");
                break;
            case 3:
                dayOffsetText.setText("03 Days Late");
                notificationText.setText("Do not forget to input period.");
                break;
        }
        // Runs on every refresh, so periodinput_data follows the text currently shown.
        preferencesEditor.putString("periodinput_data",
                notificationText.getText().toString());
        preferencesEditor.apply();
    }

    /**
     * This method sets up the various views to be used in the activity.
     */
    private void bindViews() {
        notificationTimeText = findViewById(R.id.notification_time);
        notificationText = findViewById(R.id.notification_text);
        dayOffsetText = findViewById(R.id.data);
        cancelButton = findViewById(R.id.cancel);
        saveButton = findViewById(R.id.save);
        reminderSwitch = findViewById(R.id.sc_reminder_switch);
        ringtoneTipText = findViewById(R.id.ringtone_tip);
        ringtoneNameText = findViewById(R.id.ringtone_name);
        ringtoneNameText.setOnClickListener(this);
        ringtoneTipText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dayOffsetText.setOnClickListener(this);
        notificationTimeText.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * This method pops up a new Ringtone Picker Dialog and allows user to select his/her
     * notification ringtone. If the app may not write system settings, the settings screen
     * for granting that is opened instead.
     */
    private void pickRingtone() {
        Intent intent;
        // Setting the default sound needs the write-settings grant from API 23. Without it, only
        // the grant screen opens, and the user has to tap again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);

            if (!settingsCanWrite) {
                intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            } else {
                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            }
        } else {
            intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION));
        // 999 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 999);
    }

    /**
     * This method is called when an activity that this activity has started is complete.
     * If the activity was the ringtone picker, the chosen ringtone is set as the default
     * notification ringtone and its title is shown.
     *
     * @param requestCode The code for the intent that was called (used to identify calls to start
     *                    different activities for results).
     * @param resultCode  The result code from the other activity.
     * @param intent      The result data returned by the other activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 999) {

                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK) {
                    // A null URI leaves the default unchanged, but the title is still read again.
                    Uri uri = intent.getParcelableExtra(
                            RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        // Replaces the device-wide default notification sound.
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                RingtoneManager.TYPE_NOTIFICATION, uri);
                    }
                    String ringtoneName = RingtoneManager
                            .getRingtone(this, RingtoneManager
                                    .getActualDefaultRingtoneUri(getApplicationContext(),
                                            RingtoneManager.TYPE_NOTIFICATION)).getTitle(this);
                    ringtoneTipText.setText(ringtoneName);
                }
            }
        }
    }

    /**
     * This method is called when the reminder switch is toggled; nothing is done with it.
     *
     * @param buttonView The switch that was toggled.
     * @param isChecked  true if the switch is on, false if it is off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sc_reminder_switch:
                break;
        }
    }

    /**
     * This method is called when one of the buttons in the view is clicked.
     * Opens a chooser for the day offset, opens a time picker dialog to choose a time,
     * opens the ringtone picker, saves the reminder, or cancels the existing reminder.
     *
     * @param view The view that was clicked to call this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_time:
                // The picker starts at the current time. hourOfDay arrives as 0 to 23 even though
                // it is shown in 12-hour form.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        preferencesEditor.putInt("periodinput_notification_time_hr", hourOfDay);
                        preferencesEditor.putInt("periodinput_notification_time_min", minute);
                        preferencesEditor.apply();
                        refreshDisplay();
                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                // Returns early because onTimeSet applies and refreshes.
                return;
            case R.id.save:
                // The interstitial, if one is held, is shown first. Saving goes ahead either way.
                if (interstitialAd != null) {
                    interstitialAd.show(ActivityReminderPeriodInput.this);
                } preferencesEditor.putString("periodinput_data",
                        notificationText.getText().toString());
                preferencesEditor.apply();
                Calendar c1 = Calendar.getInstance();
                // Uses the same period_year, period_month and period_day keys as the period
                // reminder. MONTH counts from 0 as January, and seconds and milliseconds keep the
                // values from now.
                c1.set(Calendar.YEAR, preferences.getInt("period_year", 0));
                c1.set(Calendar.MONTH, preferences.getInt("period_month", 0));
                c1.set(Calendar.DAY_OF_MONTH, preferences.getInt("period_day", 0));
                c1.set(Calendar.HOUR_OF_DAY,
                        preferences.getInt("periodinput_notification_time_hr", 8));
                c1.set(Calendar.MINUTE,
                        preferences.getInt("periodinput_notification_time_min", 0));
                // The offsets are int milliseconds. Three days is 259,200,000, well under
                // Integer.MAX_VALUE.
                int offsetDuration = 0;
                int preference = preferences.getInt("periodinput_data_int", 0);
                switch (preference) {
                    case 0:
                        offsetDuration = 0;
                        break;
                    case 1:
                        offsetDuration = 1 * 24 * 60 * 60 * 1000;
                        break;
                    case 2:
                        offsetDuration = 2 * 24 * 60 * 60 * 1000;
                        break;
                    case 3:
                        offsetDuration = 3 * 24 * 60 * 60 * 1000;
                        break;
                    default:
                        // Any stored value outside 0 to 3 adds 30 minutes.
                        offsetDuration = 30 * 60 * 1000;
                }
                // Remind the chosen time after the expected period
                c1.setTimeInMillis(c1.getTimeInMillis() + offsetDuration);
                Intent intent = new Intent(this, BroadcastPeriodInput.class);
                // Request code 40 and the BroadcastPeriodInput target must match the cancel
                // branch. FLAG_UPDATE_CURRENT reuses the PendingIntent, so saving again replaces
                // the earlier alarm.
                PendingIntent periodInputIntent = PendingIntent.getBroadcast(this,
                        40, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager periodInputAlarmManager = (AlarmManager)
                        getSystemService(ALARM_SERVICE);
                // A time that is already past fires at once. From API 19 on, set() is inexact and
                // may be delivered later.
                periodInputAlarmManager.set(AlarmManager.RTC_WAKEUP
                        , (c1.getTimeInMillis()), periodInputIntent);
                // Enable the boot receiver
                ComponentName receiver = new ComponentName(this, BootReceiver.class);
                PackageManager pm = getPackageManager();
                // The receiver is only ever enabled here, never disabled. DONT_KILL_APP keeps the
                // process running while the state changes.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                // Only staged here. It is committed by the apply after the switch.
                preferencesEditor.putBoolean("periodinput_alarm", true);
                break;
            case R.id.cancel:
                if (interstitialAd != null) {
                    interstitialAd.show(ActivityReminderPeriodInput.this);
                }
                AlarmManager cancelAlarmManager = (AlarmManager)
                        this.getSystemService(ALARM_SERVICE);
                Intent intent1 = new Intent(getApplicationContext(),
                        BroadcastPeriodInput.class);
                // Intent matching ignores the context, so the application context still finds the
                // alarm made with the activity.
                PendingIntent cancelIntent = PendingIntent.getBroadcast(getApplicationContext()
                        , 40, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                cancelAlarmManager.cancel(cancelIntent);
                // Cancels the PendingIntent itself as well as the alarm.
                cancelIntent.cancel();
                preferencesEditor.putBoolean("periodinput_alarm", false);
                break;
            case R.id.data:
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Select Days Before Period");
                final ArrayAdapter<String> choiceAdapter =
                        new ArrayAdapter<String>(this,
                                android.R.layout.simple_selectable_list_item);
                // Each item's position is stored as periodinput_data_int and read by
                // refreshDisplay and save. Reordering these items changes the meaning of values
                // already stored.
                choiceAdapter.add("Same Day");
                choiceAdapter.add("01 Day Late");
                choiceAdapter.add("02 Days Late");
                choiceAdapter.add("03 Days Late");
                dialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setAdapter(choiceAdapter,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the adapter position of the chosen item, from 0 to 3.
                        preferencesEditor.putInt("periodinput_data_int", which);
                        preferencesEditor.apply();
                        refreshDisplay();
                    }
                });
                dialogBuilder.show();
                // Returns early because the list listener applies and refreshes.
                return;
            case R.id.ringtone_name:
            // Both ringtone views open the same picker.
            case R.id.ringtone_tip:
                pickRingtone();
                return;
            default:
                return;
        }
        // Shared tail for save and cancel. It commits periodinput_alarm and swaps the visible
        // button.
        preferencesEditor.apply();
        refreshDisplay();
    }
}
