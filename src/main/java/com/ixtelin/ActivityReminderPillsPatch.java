/*
 * Lets the user set up a repeating patch reminder: the notification time, the interval in days,
 * the start date, the message text and the system notification sound. Every setting lives in the
 * "MySharedPrefs" SharedPreferences. Each picker writes its own key and then calls refreshViews,
 * which reads all the keys again to redraw the labels. Save turns the stored keys into a start
 * time and schedules a repeating AlarmManager broadcast to BroadcastPatch under request code 90,
 * enables BootReceiver and sets "patch_alarm". Cancel builds the same PendingIntent again to
 * remove that alarm and clears the flag. When "pro" is false, a banner ad and an interstitial load
 * in onCreate.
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
import com.quamerel.BroadcastPatch;

import java.util.Calendar;

public class ActivityReminderPillsPatch extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView notificationTimeText, intervalText, dateText;
    private SettingEditText notificationText;
    private SwitchCompat reminderSwitch;
    private Button saveButton, cancelButton;
    private TextView ringtoneTip, ringtoneName;
    /**
     * Both come from the same preferences file, and every write goes through this one editor with
     * apply(), so a write is saved in the background while reads see the new value at once.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean isPro;
    AdView adView;
    /**
     * Stays null until the load callback gives an ad, and it also stays null for pro users or when
     * loading fails, so every show call checks for null first.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_patch);

        AudienceNetworkAds.initialize(this);
        prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        // Read only once here, so a change to "pro" takes effect the next time the screen is
        // created.
        isPro=prefs.getBoolean("pro",false);
        if (isPro==false)
        { // Ads

            // The banner view is looked up and loaded only for non-pro users; for pro users adView
            // stays null.
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Full screen
            InterstitialAd.load(this,  getString(R.string.full),adRequest,  new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure the field stays null, so the save, cancel and onStart paths skip
                    // showing an ad.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd _interstitialAd) {
                    interstitialAd = _interstitialAd;
                }
            });

        }
        prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        // The editor must exist before initViews attaches the click handlers, because each picker
        // callback writes through it.
        prefsEditor = prefs.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // initViews fills the view fields that refreshViews reads, so this order is required.
        initViews();

        refreshViews();
        // Shows the title of the current system default notification sound; onActivityResult
        // updates this same label after a new pick.
        Ringtone r = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        String name = r.getTitle(this);
        ringtoneTip.setText(name);
    }

    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Save is shown while no alarm is set and Cancel while one is, based on "patch_alarm". The
     * labels fall back to 8:00, a 7-day interval and today's date when nothing is stored. For
     * example, hour 9 and minute 5 display as "09:05", and an interval of 14 displays as "14 Day".
     */
    private void refreshViews() {
        if (prefs.getBoolean("patch_alarm", false)) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }

                  // Today's date is used only as the default when the user has not picked a start
                  // date yet.
                  final Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month=cal.get(Calendar.MONTH);
            int year=cal.get(Calendar.YEAR);



     notificationText.setText(prefs.getString("patch_data", "Its time to apply the patch."));
       notificationTimeText.setText(String.format("%02d:%02d", prefs.getInt("patch_notification_time_hr", 8), prefs.getInt("patch_notification_time_min", 0)));
        intervalText.setText(String.format("%02d", prefs.getInt("patch_notification_break", 7)) + " Day");
        // Month is the 0-based Calendar value as stored by the date picker, printed plus one, in
        // day/month/year order.
        dateText.setText(String.format("%02d/%02d/%02d",  prefs.getInt("patch_notification_time_day",day), prefs.getInt("patch_notification_time_month",month) + 1,prefs.getInt("patch_notification_time_year",year)));




    }

    /**
     * Links the layout views to fields and sends all clicks to onClick and switch changes to
     * onCheckedChanged.
     */
    private void initViews() {
        notificationTimeText = (TextView) findViewById(R.id.notification_time);
        notificationText = (SettingEditText) findViewById(R.id.notification_text);
        reminderSwitch = (SwitchCompat) findViewById(R.id.sc_reminder_switch);
        saveButton = (Button) findViewById(R.id.save);
        cancelButton = (Button) findViewById(R.id.cancel);
        ringtoneTip = (TextView) findViewById(R.id.ringtone_tip);
        ringtoneName = (TextView) findViewById(R.id.ringtone_name);
        intervalText = (TextView) findViewById(R.id.schedule_text_2);
        dateText = (TextView) findViewById(R.id.schedule_text_3);
        ringtoneName.setOnClickListener(this);
        ringtoneTip.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        notificationTimeText.setOnClickListener(this);
        intervalText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                getApplicationContext();
                // A PendingIntent with the same target class, request code 90 and no extras
                // matches the one created on save, so AlarmManager.cancel removes that scheduled
                // alarm.
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), BroadcastPatch.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 90, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
                // Also cancels the PendingIntent itself, so it cannot be sent again.
                pendingIntent.cancel();
                // Clearing the flag makes refreshViews show Save again.
                prefsEditor.putBoolean("patch_alarm", false);
                prefsEditor.apply();
                refreshViews();
                break;
            }
            case R.id.notification_time: {
                // The picker opens at the current clock time, not at the stored time, and the
                // false argument shows it in 12-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        prefsEditor.putInt("patch_notification_time_hr", selectedHour);
                        prefsEditor.putInt("patch_notification_time_min", selectedMinute);
                        prefsEditor.apply();
                        refreshViews();
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;
            }
            case R.id.schedule_text_2: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Interval");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // The list positions 0 to 98 stand for 1 to 99 days.
                for (int i = 1; i <= 99; i++) {
                    arrayAdapter.add(i + " Day");
                }
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is shifted by one. Tapping "3 Day" gives which = 2, so 3 is
                        // stored.
                        prefsEditor.putInt("patch_notification_break", which + 1);
                        prefsEditor.apply();
                        refreshViews();
                    }
                });
                builder.show();
                break;
            }
            case R.id.schedule_text_3: {
                final Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month=cal.get(Calendar.MONTH);
                int year=cal.get(Calendar.YEAR);
                // The callback parameters hide the outer year, month and day. The month is stored
                // 0-based, exactly as Calendar.MONTH expects on save.
                DatePickerDialog mTimePicker = new DatePickerDialog(ActivityReminderPillsPatch.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        prefsEditor.putInt("patch_notification_time_day", day);
                        prefsEditor.putInt("patch_notification_time_month", month);
                        prefsEditor.putInt("patch_notification_time_year", year);
                        prefsEditor.apply();
                        refreshViews();
                    }
                }, year,month,day);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;
            }
            case R.id.ringtone_name:
            case R.id.ringtone_tip: {
                pickRingtone();
                break;
            }
            case R.id.save: {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                // The message currently in the edit field is saved only when Save is pressed, not
                // while the user types.
                prefsEditor.putString("patch_data", notificationText.getText().toString());
                prefsEditor.apply();

                // The calendar starts from now, so its seconds and milliseconds carry over. Hour,
                // minute, day, month and year are then replaced by the stored values, or by
                // today's values when none are stored.
                Calendar calendar = Calendar.getInstance(); //now
                calendar.set(Calendar.HOUR_OF_DAY, prefs.getInt("patch_notification_time_hr", 8));
                calendar.set(Calendar.MINUTE, prefs.getInt("patch_notification_time_min", 0));
                calendar.set(Calendar.DAY_OF_MONTH, prefs.getInt("patch_notification_time_day", calendar.get(Calendar.DAY_OF_MONTH)));
                calendar.set(Calendar.MONTH, prefs.getInt("patch_notification_time_month", calendar.get(Calendar.MONTH)));
                calendar.set(Calendar.YEAR, prefs.getInt("patch_notification_time_year", calendar.get(Calendar.YEAR)));

                // Converts whole days to milliseconds. The default of 7 days gives 7 × 86,400,000
                // = 604,800,000 ms between repeats.
                long startTime = (prefs.getInt("patch_notification_break", 7) * 1000L * 60 * 60 * 24); // days to millis
                Context context = this;
                Intent intent = new Intent(context, BroadcastPatch.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 90, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Type 0 is AlarmManager.RTC_WAKEUP: the first alarm fires at the wall-clock time
                // built above and wakes the device, then repeats every interval. Using request
                // code 90 with FLAG_UPDATE_CURRENT means pressing save again updates the same
                // alarm instead of adding a second one.
                alarmManager.setRepeating(0, calendar.getTimeInMillis(), startTime, pendingIntent);

                // Turns on the BootReceiver component so it can get boot broadcasts. DONT_KILL_APP
                // keeps this process running while the state changes.
                getPackageManager().setComponentEnabledSetting(new ComponentName(this, BootReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // The flag switches the buttons to show Cancel on the refreshViews call that
                // follows.
                prefsEditor.putBoolean("patch_alarm", true);
                prefsEditor.apply();
                refreshViews();
                break;
            }
        }
    }

    /**
     * Starting with API 23, the app needs the write-settings permission because the picked sound
     * replaces the system default. Without it, the settings page opens and the method returns, so
     * the user has to tap again once permission is granted.
     */
    private void pickRingtone() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                // Changing the default ringtone needs the write-settings permission first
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
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications");
        // The picker hides the "silent" choice and shows a "default" entry, with the current
        // default sound already selected.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        // Request code 999 is the one onActivityResult checks for.
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request leaves everything unchanged.
        if (resultCode == RESULT_OK && requestCode == 999) {
            Uri ringtoneUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // If no URI comes back, the system default stays as it was, but the label below is
            // still refreshed from the current default.
            if (ringtoneUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
            }

            Ringtone r = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
            String name = r.getTitle(this);
            ringtoneTip.setText(name);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the interstitial each time the screen becomes visible once an ad has loaded. On
        // the first onStart, the load started in onCreate may not have finished yet, so nothing
        // shows then.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
}
