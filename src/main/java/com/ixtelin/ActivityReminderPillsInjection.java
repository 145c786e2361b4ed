/*
 * Lets the user set up a repeating injection reminder with a message, a time of day, a start date
 * and an interval in months. It follows the same flow as ActivityReminderPillsImplant but keeps
 * its own inj_-prefixed keys in the same preferences file. It also targets BroadcastInjection
 * under request code 70, so both reminders can be scheduled at once without replacing each other.
 * Each picker writes one setting through the shared editor and redraws via updateDisplay. Save
 * converts the stored values into a start time and a period built from 30-day months and registers
 * a repeating alarm; Cancel rebuilds the matching PendingIntent to remove it, and the inj_alarm
 * flag decides which button is shown.
 */
package com.ixtelin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import com.quamerel.BroadcastInjection;

import java.util.Calendar;

/**
 * One listener object for all views, so every tap is routed by view id in a single onClick switch.
 */
public class ActivityReminderPillsInjection extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned once in bindViews; each of these views forwards its clicks to onClick.
     */
    private TextView notificationTimeView, ringtoneTipView, ringtoneNameView, scheduleIntervalView, scheduleDateView;
    /**
     * Holds the reminder message, which is saved to inj_data only when Save is pressed.
     */
    private SettingEditText notificationTextView;
    private SwitchCompat reminderSwitch;
    private Button saveButton,cancelButton;
    /**
     * Every setting and the inj_alarm flag is written through this one editor. apply() updates the
     * in-memory prefs immediately, which lets updateDisplay read the new value right after a
     * write.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Taken from the pro key in onCreate; when it is true, adView and interstitialAd are never
     * set.
     */
    boolean isPro;
    AdView adView ;
    /**
     * Non-null only after a successful asynchronous load and reset to null on failure; each show
     * call is guarded by a null check.
     */
    InterstitialAd interstitialAd;

    /**
     * Rebuilds the screen from preferences and must follow bindViews and every write. Defaults for
     * missing keys are the stock message, 08:00, 1 month and today's date. The alarm flag makes
     * exactly one of Save and Cancel visible, and INVISIBLE keeps the other's layout space.
     */
    private void updateDisplay() {
        Boolean setAlarm = prefs.getBoolean("inj_alarm", false);
        if (setAlarm) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }
        // Today's date serves only as the fallback for unset date keys and is not stored.
        Calendar cal = Calendar.getInstance();
        int DAY = cal.get(Calendar.DAY_OF_MONTH);
        int MONTH = cal.get(Calendar.MONTH);
        int YEAR = cal.get(Calendar.YEAR);
        notificationTextView.setText(prefs.getString("inj_data", "Its time to go for injection."));
        // Two-digit padding, so hour 14 and minute 0 show as 14:00; the hour is the 0–23 value
        // from the time picker.
        notificationTimeView.setText(String.format("%02d:%02d",
                prefs.getInt("inj_notification_time_hr", 8),
                prefs.getInt("inj_notification_time_min", 0)));

        // An interval of 1 shows as "01 Month", and an interval of 12 as "12 Month".
        scheduleIntervalView.setText(String.format("%02d",
                prefs.getInt("inj_notification_break", 1)) + " Month");
        // The stored month is 0-based, so one is added for display.
        scheduleDateView.setText(String.format("%02d/%02d/%02d",
                prefs.getInt("inj_notification_time_day", DAY),
                prefs.getInt("inj_notification_time_month", MONTH) + 1,
                prefs.getInt("inj_notification_time_year", YEAR)));
    }

    /**
     * Looks up each view in activity_reminder_injection and points its listener at this activity.
     * The fields must be set before updateDisplay runs.
     */
    private void bindViews() {
        notificationTimeView = (TextView) findViewById(R.id.notification_time);
        notificationTextView = (SettingEditText) findViewById(R.id.notification_text);
        reminderSwitch = (SwitchCompat) findViewById(R.id.sc_reminder_switch);
        saveButton = (Button) findViewById(R.id.save);
        cancelButton = (Button) findViewById(R.id.cancel);
        ringtoneTipView = (TextView) findViewById(R.id.ringtone_tip);
        ringtoneNameView = (TextView) findViewById(R.id.ringtone_name);
        scheduleIntervalView = (TextView) findViewById(R.id.schedule_text_2);
        scheduleDateView = (TextView) findViewById(R.id.schedule_text_3);
        ringtoneNameView.setOnClickListener(this);
        ringtoneTipView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        notificationTimeView.setOnClickListener(this);
        scheduleIntervalView.setOnClickListener(this);
        scheduleDateView.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Starts the system ringtone picker under request code 999, matched later in onActivityResult.
     */
    private void pickRingtone() {

        Intent intent;
        // Below Android 6.0 (M), WRITE_SETTINGS needs no runtime grant, so the picker opens at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        } else {
            // On M and later, the system default tone can only be written after the user grants
            // WRITE_SETTINGS. Until then, the settings page for this package opens and the method
            // returns without showing the picker.
            if (!Settings.System.canWrite(this)) {
                Intent intent2 = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent2.setData(Uri.parse("package:" + getPackageName()));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                return;
            }
            intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications");
        // Hides the silent choice, offers the default entry and preselects the current default
        // notification tone.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION));
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores results from other requests and any cancelled pick.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A non-null pick becomes the device-wide default notification tone; a null one keeps
            // the existing default.
            if (uri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION,
                        uri);
            }
            // Reads the title back from the system default so the label reflects the setting
            // actually in force.
            Ringtone ringtone = RingtoneManager.getRingtone(this,
                    RingtoneManager.getActualDefaultRingtoneUri(
                            getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
            String toneName = ringtone.getTitle(this);
            ringtoneTipView.setText(toneName);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
    }

    /**
     * Routes every click by view id; both ringtone views open the same picker.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        switch (id) {
            case R.id.ringtone_name:
            case R.id.ringtone_tip:
                pickRingtone();
                break;
            case R.id.cancel:
                // Shows a loaded interstitial without blocking, then continues with the
                // cancellation.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                Context context = getApplicationContext();
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // The same target class and request code 70 as in Save produce an equal
                // PendingIntent, which AlarmManager.cancel needs in order to find the alarm.
                Intent myIntent = new Intent(getApplicationContext(), BroadcastInjection.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 70, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
                // Also invalidates the token so a later Save creates a fresh one.
                pendingIntent.cancel();
                // With the flag cleared, updateDisplay brings Save back.
                prefsEditor.putBoolean("inj_alarm", false);
                prefsEditor.apply();
                updateDisplay();
                break;
            case R.id.notification_time:
                // The time picker starts at the current clock time rather than the saved one.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // The false argument gives a 12-hour dial; the listener still receives a 0–23
                // hour, which Save passes to HOUR_OF_DAY.
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        prefsEditor.putInt("inj_notification_time_hr", selectedHour);
                        prefsEditor.putInt("inj_notification_time_min", selectedMinute);
                        prefsEditor.apply();
                        updateDisplay();
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;


            case R.id.schedule_text_2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Select Interval");
                final ArrayAdapter<String> arrayAdapter2;
                arrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // 99 rows labelled "1 Month" to "99 Month" in ascending order, so row index plus
                // one is the month count.
                for (int i = 1; i <= 99; i++) {

                    arrayAdapter2.add(i + " Month");
                }
                builder2.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder2.setAdapter(arrayAdapter2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0-based, so the first row stores 1 and the last stores
                                // 99; choosing a row also dismisses the dialog.
                                prefsEditor.putInt("inj_notification_break", (which + 1));
                                prefsEditor.apply();
                                updateDisplay();
                            }
                        });
                builder2.show();
                break;
            case R.id.schedule_text_3:
                // The date picker opens on today, not on the stored start date.
                Calendar mcurrentDate = Calendar.getInstance();
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mYear = mcurrentDate.get(Calendar.YEAR);

                DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        prefsEditor.putInt("inj_notification_time_day", selectedDay);
                        // Stored 0-based, the same as Calendar.MONTH, so Save can use it directly;
                        // updateDisplay adds one before showing it.
                        prefsEditor.putInt("inj_notification_time_month", selectedMonth);
                        prefsEditor.putInt("inj_notification_time_year", selectedYear);
                        prefsEditor.apply();
                        updateDisplay();
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select Time");
                mDatePicker.show();
                break;
            case R.id.save:
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                // Only this line persists the message. Any updateDisplay call before Save, such as
                // after picking a date, puts back the last saved text.
                prefsEditor.putString("inj_data", notificationTextView.getText().toString());
                prefsEditor.apply();

                // Builds the first trigger from now by overwriting hour, minute and date with
                // stored values or today's. Seconds and milliseconds stay at the current clock's
                // values, and a time already past makes AlarmManager fire at once.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, prefs.getInt("inj_notification_time_hr", 8));
                calendar.set(Calendar.MINUTE, prefs.getInt("inj_notification_time_min", 0));
                calendar.set(Calendar.DAY_OF_MONTH, prefs.getInt("inj_notification_time_day", calendar.get(Calendar.DAY_OF_MONTH)));
                calendar.set(Calendar.MONTH, prefs.getInt("inj_notification_time_month", calendar.get(Calendar.MONTH)));
                calendar.set(Calendar.YEAR, prefs.getInt("inj_notification_time_year", calendar.get(Calendar.YEAR)));

                // A month counts as 30 days, and 30L makes the product a long. The default of 1
                // gives 30 × 86,400,000 = 2,592,000,000 ms, already above the int maximum of
                // 2,147,483,647. 12 months gives 360 days, not a calendar year.
                long period = prefs.getInt("inj_notification_break", 1) * 30L * 1000 * 60 * 60 * 24;
                Intent intent = new Intent(this, BroadcastInjection.class);
                // Request code 70 with FLAG_UPDATE_CURRENT makes each Save replace any earlier
                // injection alarm; FLAG_IMMUTABLE is mandatory for PendingIntents from Android 12
                // on.
                PendingIntent repeatingIntent = PendingIntent.getBroadcast(this, 70, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Wall-clock alarm that wakes the device; repeating alarms are inexact from
                // Android 4.4 on, so firing times can drift.
                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), period, repeatingIntent);
                ComponentName receiver = new ComponentName(this, BootReceiver.class);
                PackageManager pm = this.getPackageManager();
                // Turns BootReceiver on persistently without killing the running process.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // The flag switches the visible button to Cancel on the next redraw.
                prefsEditor.putBoolean("inj_alarm", true);
                prefsEditor.apply();
                updateDisplay();
                break;


        }
    }

    /**
     * Loads prefs before the pro check, creates the editor before any picker can write, and binds
     * the views before updateDisplay and the ringtone label use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_injection);
        AudienceNetworkAds.initialize(this);

        prefs = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        isPro = prefs.getBoolean("pro", false);
        // Non-pro users get one banner request and an interstitial load, both using the same
        // AdRequest.
        if (!isPro) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Completes later on a callback, so interstitialAd is still null when onCreate
            // finishes.
            InterstitialAd.load(this, getString(R.string.full), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd mInterstitialAd) {
                            interstitialAd = mInterstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        }
        prefs = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        bindViews();
        updateDisplay();
        // Shows the current default notification tone's title; a pick in onActivityResult updates
        // it.
        Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(
                getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        String toneName = ringtone.getTitle(this);
        ringtoneTipView.setText(toneName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows a loaded interstitial whenever the activity comes back into view; on the first
        // start nothing shows unless loading already finished.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow just finishes this activity, returning to the screen that launched it.
        finish();
        return true;
    }
}
