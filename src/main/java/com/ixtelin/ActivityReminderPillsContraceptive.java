/*
 * Lets the user set up a daily contraceptive pill reminder: its text, time, pill and break day
 * counts, start date, and the system notification ringtone. The values are kept in the
 * "MySharedPrefs" preferences. onCreate loads the preferences, loads ads for users who are not
 * pro, binds the views and calls refreshLabels to show the stored values. Each picker handler in
 * onClick writes its result to the preferences and calls refreshLabels again. Save schedules a
 * repeating RTC_WAKEUP broadcast to BroadcastContraceptive with request code 50 and sets the
 * "pill_alarm" flag; cancel builds a matching PendingIntent to remove that alarm and clears the
 * flag.
 */
package com.ixtelin;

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
import com.quamerel.BroadcastContraceptive;

import java.util.Calendar;

/**
 * Every clickable view is routed to the single onClick below, which picks its action by view id.
 */
public class ActivityReminderPillsContraceptive extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button saveButton, cancelButton;
    private TextView notificationTime, ringtoneName, ringtoneTip;
    private SwitchCompat reminderSwitch;
    private SettingEditText notificationText;
    /**
     * The same preferences and editor are used by every handler; the editor is created in onCreate
     * before initViews, so no handler can run while it is still null.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    private TextView pillDaysText;
    private TextView breakDaysText;
    private TextView dateText;

    /**
     * Read from the "pro" key in onCreate; when true, neither the banner nor the interstitial ad
     * is loaded.
     */
    boolean proUser;
    /**
     * Filled in by the asynchronous load callback in onCreate; it stays null until a load succeeds
     * and is set back to null if the load fails.
     */
    InterstitialAd interstitialAd;
    AdView adView;

    /**
     * Redraws every label from the preferences, using a default for each key that has never been
     * set: the time shows as "08:00" and the pill and break counts as "21 Days" and "07 Days". The
     * start date defaults to today.
     */
    private void refreshLabels() {
        // The "pill_alarm" flag means a reminder is scheduled, so only cancel is offered;
        // INVISIBLE keeps the layout space of the hidden button.
        if (preferences.getBoolean("pill_alarm", false)) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }

        Calendar cal = Calendar.getInstance();
        int day_c = cal.get(Calendar.DAY_OF_MONTH);
        int month_c = cal.get(Calendar.MONTH);
        int year_c = cal.get(Calendar.YEAR);
        notificationText.setText(preferences.getString("pill_data",
                "Its time to take pill."));
        String time = String.format("%02d:%02d",
                preferences.getInt("pill_notification_time_hr", 8),
                preferences.getInt("pill_notification_time_min", 0));
        notificationTime.setText(time);
        String pilldays =  String.format("%02d", preferences.getInt("pill_notification_pilldays", 21));
        pillDaysText.setText(pilldays + " Days");
        String breakdays =  String.format("%02d" ,preferences.getInt("pill_notification_break", 7));
        breakDaysText.setText(breakdays + " Days");
        // The month is stored zero-based like Calendar.MONTH, so 1 is added for display: a stored
        // month 0 shows as "01". The format pads the year only to two digits, so a four-digit year
        // is printed unchanged.
        String startdate = String.format("%02d/%02d/%02d", preferences.getInt("pill_notification_time_day", day_c),
                preferences.getInt("pill_notification_time_month", month_c) + 1,
                preferences.getInt("pill_notification_time_year", year_c));
        dateText.setText(startdate);
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    private void initViews() {
        notificationTime = (TextView) findViewById(R.id.notification_time);
        notificationText = (SettingEditText) findViewById(R.id.notification_text);
        SwitchCompat switchEveryday = (SwitchCompat) findViewById(R.id.everyday_switch);

        reminderSwitch = (SwitchCompat) findViewById(R.id.sc_reminder_switch);
        saveButton = (Button) findViewById(R.id.save);
        cancelButton = (Button) findViewById(R.id.cancel);
        ringtoneTip = (TextView) findViewById(R.id.ringtone_tip);
        ringtoneName = (TextView) findViewById(R.id.ringtone_name);

        pillDaysText = (TextView) findViewById(R.id.schedule_text_1);
        breakDaysText = (TextView) findViewById(R.id.schedule_text_2);
        dateText = (TextView) findViewById(R.id.schedule_text_3);

        // Passing this activity as the listener sends all taps into onClick, where case labels
        // choose the action.
        ringtoneName.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        ringtoneTip.setOnClickListener(this);
        notificationTime.setOnClickListener(this);
        pillDaysText.setOnClickListener(this);
        breakDaysText.setOnClickListener(this);
        dateText.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * On Android M and later, changing the default ringtone needs the write-settings permission.
     * Without it, this opens the system permission screen and returns without showing the picker,
     * so the user has to tap again after granting it.
     */
    private void openRingtonePicker() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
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
        // Asks for notification sounds, hides the silent choice, offers the default entry and
        // preselects the current system default.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        // Request code 999 identifies this picker's result in onActivityResult.
        startActivityForResult(intent,999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled picker, leave the label unchanged.
        if(resultCode==RESULT_OK && requestCode==999){
            // If the result holds no URI, the existing system default is kept.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if(uri!=null){
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),RingtoneManager.TYPE_NOTIFICATION,uri);
            }
            // The label is read back from the system default rather than from the picked URI, so
            // it always shows the ringtone that is actually stored.
            Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
            String name = ringtone.getTitle(this);
            ringtoneTip.setText(name);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.notification_time:
                // The dialog opens on the current clock time, not the stored reminder time; the
                // false argument selects the 12-hour view.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so refreshLabels already reads the new hour and minute.
                        preferencesEditor.putInt("pill_notification_time_hr", selectedHour);
                        preferencesEditor.putInt("pill_notification_time_min", selectedMinute);
                        preferencesEditor.apply();
                        refreshLabels();
                    }
                }, hour, minute, false);
                timePicker.setTitle("Select Time");
                timePicker.show();
                break;

            case R.id.ringtone_name:
            case R.id.ringtone_tip:
                openRingtonePicker();
                break;

            case R.id.save:
                // The typed text is saved first, because only the save button persists it; editing
                // the field alone stores nothing.
                preferencesEditor.putString("pill_data", notificationText.getText().toString());
                preferencesEditor.apply();

                final int hr = preferences.getInt("pill_notification_time_hr", 8);
                final int min = preferences.getInt("pill_notification_time_min", 0);

                // Each schedule value falls back to today or to its default when the user never
                // picked one, the same defaults refreshLabels shows.
                final int day = preferences.getInt("pill_notification_time_day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                final int month = preferences.getInt("pill_notification_time_month", Calendar.getInstance().get(Calendar.MONTH));

                final int days = preferences.getInt("pill_notification_pilldays", 21);
                final int callback = preferences.getInt("pill_notification_break", 7);
                final int year = preferences.getInt("pill_notification_time_year", Calendar.getInstance().get(Calendar.YEAR));

                // Seconds and milliseconds keep the current time's values. If the chosen moment
                // has already passed, for example 08:00 today saved at 10:30, the trigger time
                // lies in the past, and AlarmManager fires such an alarm right away.
                Calendar rightNow = Calendar.getInstance();    //get today's date and time
                rightNow.set(Calendar.HOUR_OF_DAY, hr);                //set alarm time hour of day
                rightNow.set(Calendar.MINUTE, min);                    //set alarm time minute
                rightNow.set(Calendar.DAY_OF_MONTH, day);                    //set alarm start day
                rightNow.set(Calendar.MONTH, month);                    //set alarm start month
                rightNow.set(Calendar.YEAR, year);                    //set alarm start year

                // The pill is taken every day, so the alarm repeats daily: 86,400,000 ms.
                long cycle_length = 24L * 60 * 60 * 1000;         //cycle length in milliseconds = hours * minutes * seconds * milliseconds
                // RTC_WAKEUP measures the trigger against wall-clock time and wakes the device
                // when it fires.
                int reminderType = AlarmManager.RTC_WAKEUP;       //use System.currentTimeMillis() as the 'trigger time'

                Intent reminderIntent = new Intent(ActivityReminderPillsContraceptive.this, BroadcastContraceptive.class);
                // Request code 50 and the BroadcastContraceptive target identify this alarm; the
                // cancel case must build an identical PendingIntent or it will not match. Android
                // 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ActivityReminderPillsContraceptive.this, 50, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // From API 19 on, setRepeating alarms are inexact, so the system may shift each
                // daily delivery.
                alarmManager.setRepeating(reminderType, rightNow.getTimeInMillis(), cycle_length, pendingIntent);
                ComponentName receiver = new ComponentName(this, BootReceiver.class);
                PackageManager pm = this.getPackageManager();
                // Turns on the BootReceiver component in the manifest; this setting stays in
                // effect across app and device restarts.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

                // Stored after scheduling so refreshLabels swaps the save button for the cancel
                // button.
                preferencesEditor.putBoolean("pill_alarm", true);

                preferencesEditor.apply();
                refreshLabels();
                break;

            case R.id.cancel:
                android.content.Context context = getApplicationContext();
                AlarmManager alarmManager1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                int ID = 50;
                Intent intent1 = new Intent(context, BroadcastContraceptive.class);
                // Matches the PendingIntent from save because PendingIntent matching compares the
                // request code and the intent's component, not the Context instance.
                PendingIntent sender = PendingIntent.getBroadcast(context, ID, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Removes the scheduled repeating alarm; sender.cancel then also invalidates the
                // PendingIntent itself.
                alarmManager1.cancel(sender);
                sender.cancel();

                // Cleared so refreshLabels shows the save button again.
                preferencesEditor.putBoolean("pill_alarm", false);

                preferencesEditor.apply();
                refreshLabels();
                break;

            case R.id.schedule_text_1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Pill Days");
                final android.widget.ArrayAdapter<String> dataAdapter = new android.widget.ArrayAdapter<String>(
                        this, android.R.layout.simple_selectable_list_item);
                // Offers counts from 1 to 99; a list row's position starts at 0, so the stored
                // count is position + 1.
                for(int i = 1 ; i <= 99 ; i ++) {
                    dataAdapter.add(i + " Days");
                }

                // Only closes the dialog; the stored value stays unchanged.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                builder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Tapping the third row, position 2, stores 3 pill days.
                        preferencesEditor.putInt("pill_notification_pilldays", item + 1);
                        preferencesEditor.apply();
                        refreshLabels();
                    }
                });
                builder.show();
                break;

            case R.id.schedule_text_2:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Select Break Days");
                final android.widget.ArrayAdapter<String> dataAdapter1 = new android.widget.ArrayAdapter<String>(
                        this, android.R.layout.simple_selectable_list_item);
                // Same 1 to 99 list as for pill days, here stored as the break length.
                for(int i = 1 ; i <= 99 ; i ++) {
                    dataAdapter1.add(i + " Days");
                }

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                builder1.setAdapter(dataAdapter1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Position 6 stores 7, the same value as the default break length.
                        preferencesEditor.putInt("pill_notification_break", item + 1);
                        preferencesEditor.apply();
                        refreshLabels();
                    }
                });
                builder1.show();
                break;

            case R.id.schedule_text_3:
                // The date dialog opens on today, not on the stored start date.
                Calendar cal = Calendar.getInstance();
                int day_c = cal.get(Calendar.DAY_OF_MONTH);
                int month_c = cal.get(Calendar.MONTH);
                int year_c = cal.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        preferencesEditor.putInt("pill_notification_time_day", dayOfMonth);
                        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored
                        // as is and passed straight to rightNow.set on save.
                        preferencesEditor.putInt("pill_notification_time_month", monthOfYear);
                        preferencesEditor.putInt("pill_notification_time_year", year);
                        preferencesEditor.apply();
                        refreshLabels();
                    }
                }, year_c, month_c, day_c);
                datePickerDialog.setTitle("Select Time");
                datePickerDialog.show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, which needs the inflated layout.
        setContentView(R.layout.activity_reminder_contraceptive);

        AudienceNetworkAds.initialize(this);
        preferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        proUser = preferences.getBoolean("pro", false);

        // Only users who are not pro get ads: the banner loads at once and the interstitial loads
        // in the background.
        if (!proUser) {
            // Banner ad
            adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Interstitial ad
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The ad unit id comes from a string resource; the callback stores the loaded ad, or
            // null on failure, in the field that onStart checks.
            InterstitialAd.load(this, getString(R.string.full), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ActivityReminderPillsContraceptive.this.interstitialAd = interstitialAd;
                }
            });
        }

        preferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        // The single editor is shared by every handler; each apply writes whatever edits are
        // pending.
        preferencesEditor = preferences.edit();

        // Shows the Up arrow; tapping it runs onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initViews();

        // Runs after initViews because it writes into the views bound there.
        refreshLabels();

        // Fills the ringtone label with the current system notification sound; onActivityResult
        // updates it after a new pick.
        Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        String name = ringtone.getTitle(this);
        ringtoneTip.setText(name);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The load callback runs on the main thread and cannot run before the first onStart, so
        // the interstitial appears on a later start, such as returning from the ringtone picker or
        // the permission screen.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen rather than opening a parent activity, and returns true to mark the
        // Up navigation as handled.
        finish();
        return true;
    }
}
