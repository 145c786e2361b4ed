/*
 * Lets the user set up a repeating IUD reminder: two message texts, a notification time and start
 * date, an effective period in years, a cross-check interval in days, and the system notification
 * sound. Every choice is written at once to the shared preference file "MySharedPrefs" under iud_
 * keys, and updateViews then redraws the screen from those stored values. Saving schedules a
 * repeating wake-up alarm that broadcasts to BroadcastIUD, enables BootReceiver and sets the
 * iud_alarm flag. Cancelling rebuilds the same PendingIntent to remove the alarm. Users without
 * the "pro" flag also get banner and interstitial ads.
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

import androidx.appcompat.app.ActionBar;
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
import com.quamerel.BroadcastIUD;

import java.util.Calendar;

/**
 * Acts as the single click listener for every tappable view that bindViews registers. It reads
 * state through prefs and writes it through the one prefsEditor, so nothing shown on screen is
 * kept only in a field.
 */
public class ActivityReminderPillsIUD extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SettingEditText checkMessageInput;
    private SettingEditText newIudMessageInput;
    private TextView notificationTime;
    private TextView effectiveTimeText, crossCheckText, dateText;
    /**
     * Stays null until the load callback in onCreate delivers an ad, and goes back to null if
     * loading fails, so each show call is guarded by a null check.
     */
    InterstitialAd interstitialAd;
    private SwitchCompat reminderSwitch;
    private Button saveButton, cancelButton;
    private TextView ringtoneTip, ringtoneName;
    com.google.android.gms.ads.AdView adView;
    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every handler; each apply commits whatever puts are
     * pending at that moment.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from the "pro" preference; when true, onCreate skips loading both ad types.
     */
    boolean isPro;

    /**
     * Rebuilds every displayed value from prefs and falls back to 08:00, 3 years, 30 days and
     * today's date when nothing is stored. Only one of save or cancel is visible, chosen by
     * iud_alarm, so the user can either schedule or cancel but never both.
     */
    private void updateViews() {
        if (prefs.getBoolean("iud_alarm", false)) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }

        // Today's date serves only as the fallback for a start date that was never picked.
        Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        checkMessageInput.setText(prefs.getString("iud_check_data", "Its time to check you IUD."));
        newIudMessageInput.setText(prefs.getString("iud_new_data", "Its time to go for new IUD."));

        // Shows the stored hour and minute in 24-hour form, so an hour of 8 and a minute of 5
        // appear as "08:05".
        notificationTime.setText(String.format("%02d:%02d", prefs.getInt("iud_notification_time_hr", 8), prefs.getInt("iud_notification_time_min", 0)));
        effectiveTimeText.setText(String.format("%02d", prefs.getInt("iud_notification_pilldays", 3)) + " Year");
        crossCheckText.setText(String.format("%02d", prefs.getInt("iud_notification_break", 30)) + " Days");
        // Month values are stored zero-based, as Calendar and DatePicker use them, so 1 is added
        // for display. A stored month of 0 shows as 01, in day/month/year order.
        dateText.setText(String.format("%02d/%02d/%02d", prefs.getInt("iud_notification_time_day", mDay), prefs.getInt("iud_notification_time_month", mMonth) + 1, prefs.getInt("iud_notification_time_year", mYear)));

    }

    /**
     * Must run after setContentView so findViewById can resolve the ids. It registers this
     * activity as the listener that onClick dispatches on.
     */
    private void bindViews() {
        checkMessageInput = (SettingEditText) findViewById(R.id.notification_text_1);
        newIudMessageInput = (SettingEditText) findViewById(R.id.notification_text_2);
        notificationTime = (TextView) findViewById(R.id.notification_time);
        reminderSwitch = (SwitchCompat) findViewById(R.id.sc_reminder_switch);
        saveButton = (Button) findViewById(R.id.save);
        cancelButton = (Button) findViewById(R.id.cancel);
        ringtoneTip = (TextView) findViewById(R.id.ringtone_tip);
        ringtoneName = (TextView) findViewById(R.id.ringtone_name);
        effectiveTimeText = (TextView) findViewById(R.id.schedule_text_1);
        crossCheckText = (TextView) findViewById(R.id.schedule_text_2);
        dateText = (TextView) findViewById(R.id.schedule_text_3);

        ringtoneName.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ringtoneTip.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        notificationTime.setOnClickListener(this);
        effectiveTimeText.setOnClickListener(this);
        crossCheckText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }
    /**
     * On API 23 and later, without permission to write system settings, it opens the system
     * permission screen and returns without showing the picker, so the user has to tap again after
     * granting. Otherwise it launches the picker for notification sounds, preselects the current
     * default and waits for result code 999.
     */
    private void openRingtonePicker() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Changing the default sound needs the write-settings permission; ask for it first.
            if (!Settings.System.canWrite(this)) {
                intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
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
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        this.startActivityForResult(intent, 999);
    }

    /**
     * Handles only request 999. A picked URI becomes the system default notification sound, and
     * then the default is read back so the label shows the sound that is actually in effect, even
     * when no URI came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (999): {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uri);
                    }
                    Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
                    String rigtoneTitle = ringtone.getTitle(this);
                    ringtoneTip.setText(rigtoneTitle);
                }
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

        }
    }

    /**
     * Dispatches on the clicked view's id. Each picker branch saves its value straight away and
     * redraws through updateViews; only save and cancel touch the alarm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ringtone_name:
            case R.id.ringtone_tip: {
                openRingtonePicker();
                break;
            }
            case R.id.notification_time: {
                // The dialog opens at the current clock time rather than at the stored time. The
                // false argument gives a 12-hour display, but onTimeSet still returns hourOfDay
                // from 0 to 23.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog.OnTimeSetListener listner = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        prefsEditor.putInt("iud_notification_time_hr", hourOfDay);
                        prefsEditor.putInt("iud_notification_time_min", minute);
                        prefsEditor.apply();
                        updateViews();
                    }
                };
                TimePickerDialog mTimePicker = new TimePickerDialog(this, listner, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;
            }
            case R.id.schedule_text_1: {

                AlertDialog.Builder showPicker = new AlertDialog.Builder(this);
                showPicker.setTitle("Select Effective Time");
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // Rows are "1 Year" to "10 Year" in order, so the zero-based row index plus one
                // equals the number of years.
                for (int i = 1; i <= 10; i++) adapter.add(i + " Year");
                showPicker.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                showPicker.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                          // Tapping the third row gives which = 2, so 3 is stored. The stored
                          // value shows up in the "Year" label but is not used when the alarm is
                          // scheduled.
                          prefsEditor.putInt("iud_notification_pilldays", (which + 1));
                          prefsEditor.apply();
                          updateViews();
                    }
                });
                showPicker.show();
                break;
            }
            case R.id.schedule_text_2: {
                AlertDialog.Builder showPicker = new AlertDialog.Builder(this);
                showPicker.setTitle("Select Cross Check Interval");
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // Rows run from 1 to 90 days, so the value stored below is always in that range.
                for (int i = 1; i <= 90; i++) adapter.add(i + " Days");
                showPicker.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                showPicker.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the thirtieth row gives which = 29, so 30 days is stored. Save
                        // uses this value as the repeat interval.
                        prefsEditor.putInt("iud_notification_break", (which + 1));
                        prefsEditor.apply();
                        updateViews();
                    }
                });
                showPicker.show();
                break;
            }
            case R.id.schedule_text_3: {
                // Today's date is only the dialog's starting value. The stored date is set in
                // onDateSet.
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                          prefsEditor.putInt("iud_notification_time_day",dayOfMonth);
                          // The month is kept zero-based as DatePicker reports it, so save can
                          // pass it straight to Calendar.MONTH and updateViews adds 1 to display
                          // it.
                          prefsEditor.putInt("iud_notification_time_month",month);
                          prefsEditor.putInt("iud_notification_time_year",year);
                          prefsEditor.apply();
                          updateViews();
                    }
                };
                DatePickerDialog mDatePicker = new DatePickerDialog(this, listener, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
                break;
            }
            case R.id.save: {


                // The ad is shown only if one has loaded, and the save continues whether or not it
                // is shown.
                if (interstitialAd != null) interstitialAd.show(this);
                // The current text of both message fields is stored before the alarm is set, so
                // any edits since the last redraw are kept.
                prefsEditor.putString("iud_check_data", checkMessageInput.getText().toString());
                prefsEditor.putString("iud_new_data", newIudMessageInput.getText().toString());
                prefsEditor.apply();
                // Starts from the current moment and overwrites hour, minute, day, month and year
                // with the stored values, falling back to the current ones. Seconds and
                // milliseconds stay as they were at the moment of saving.
                final Calendar notificationDateTime = Calendar.getInstance();
                notificationDateTime.set(Calendar.HOUR_OF_DAY, prefs.getInt("iud_notification_time_hr",8));
                notificationDateTime.set(Calendar.MINUTE, prefs.getInt("iud_notification_time_min",0));
                notificationDateTime.set(Calendar.DAY_OF_MONTH, prefs.getInt("iud_notification_time_day", notificationDateTime.get(Calendar.DAY_OF_MONTH)));
                notificationDateTime.set(Calendar.MONTH, prefs.getInt("iud_notification_time_month", notificationDateTime.get(Calendar.MONTH)));
                notificationDateTime.set(Calendar.YEAR, prefs.getInt("iud_notification_time_year", notificationDateTime.get(Calendar.YEAR)));

                int preReminderDays = prefs.getInt("iud_notification_pilldays",3);
                // The cross-check interval in days, from 1 to 90, with 30 as the default. It is
                // converted below into the repeat period.
                int notificaitonDays = prefs.getInt("iud_notification_break",30);
                // The interval in milliseconds, which is what setRepeating expects.
                // For example, 30 days is 1000·60·60·24·30 = 2,592,000,000 ms. That is already
                // past the int limit of about 2.1e9, so the 1000L literal keeps the whole product
                // in long arithmetic.
                long intervalMillis = 1000L * 60 * 60 * 24 * notificaitonDays;


                Intent intent = new Intent(this, BroadcastIUD.class);

                // The explicit BroadcastIUD intent together with request code 80 identifies this
                // alarm. Cancel rebuilds exactly this pair, and AlarmManager replaces an earlier
                // alarm with an equal PendingIntent, so saving again reschedules it instead of
                // adding a second one. FLAG_IMMUTABLE is required for apps targeting API 31 and
                // later.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 80, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP measures the start time by the wall clock and wakes the device when
                // the alarm fires, then repeats every intervalMillis.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notificationDateTime.getTimeInMillis(), intervalMillis, pendingIntent);

                // Turns on the BootReceiver component. DONT_KILL_APP keeps the app's process from
                // being killed by this component state change.
                ComponentName receiver = new ComponentName(this , BootReceiver.class) ;
                PackageManager pm = getPackageManager();
                pm.setComponentEnabledSetting(receiver ,  PackageManager.COMPONENT_ENABLED_STATE_ENABLED ,   PackageManager.DONT_KILL_APP);

                // Marks the reminder as active, so updateViews now hides save and shows cancel.
                prefsEditor.putBoolean("iud_alarm", true);
                prefsEditor.apply();
                updateViews();

                break;
            }
            // Rebuilds the intent with the same class, request code and flags as save, so the new
            // PendingIntent matches the scheduled one even though it is built with the application
            // context. Cancelling the PendingIntent itself also invalidates the token.
            case R.id.cancel: {
                if (interstitialAd != null) interstitialAd.show(this);
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), BroadcastIUD.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 80, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                prefsEditor.putBoolean("iud_alarm", false);
                prefsEditor.apply();
                updateViews();
                break;
            }
        }
    }


    /**
     * The order matters: prefs must be read before the pro check, and prefsEditor must exist
     * before bindViews and updateViews wire up and run handlers that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_iud);

        AudienceNetworkAds.initialize(this);
        prefs = this.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        isPro = prefs.getBoolean("pro", false);
        if (!isPro) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {}
            });
            // The interstitial unit id comes from a string resource. The callback runs
            // asynchronously and stores the ad, or clears the field on failure.
            InterstitialAd.load(this, getString(R.string.full), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }
                @Override
                public void onAdLoaded(InterstitialAd ad) { interstitialAd = ad; }
            });
        }

        prefs = this.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        // The single editor shared by all handlers in this activity.
        prefsEditor = prefs.edit();


        // Shows the up arrow; tapping it calls onSupportNavigateUp, which finishes the activity.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        bindViews();

        updateViews();
        // Shows the title of the current default notification sound, the same lookup
        // onActivityResult repeats after a new sound is picked.
        Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        String rigtoneTitle = ringtone.getTitle(this);
        ringtoneTip.setText(rigtoneTitle);

    }

    /**
     * Shows an interstitial each time the activity becomes visible, but only when one is already
     * stored. The load started in onCreate finishes asynchronously, so the field may still be null
     * at this point.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (interstitialAd != null) interstitialAd.show(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


}
