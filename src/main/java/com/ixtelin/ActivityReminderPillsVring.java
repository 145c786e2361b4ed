/*
 * Screen that schedules a repeating V-ring reminder. Picker dialogs write the start date, time,
 * ring days and break days, and Save writes the two message texts, into the "MySharedPrefs"
 * preferences; after each change updateDisplay re-reads those keys to refresh the labels. Save
 * arms one repeating AlarmManager broadcast to BroadcastVring under request code 110, enables
 * BootReceiver and sets "vring_alarm". Cancel rebuilds a matching PendingIntent to remove the
 * alarm and clears that flag, which decides whether Save or Cancel is visible. Ringtone taps
 * change the system default notification sound, and ads load in onCreate unless the "pro" flag is
 * set.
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
import com.quamerel.BroadcastVring;

import java.util.Calendar;

public class ActivityReminderPillsVring extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SettingEditText messageInput1;
    private SettingEditText messageInput2;
    private TextView notificationTime;
    private SwitchCompat reminderSwitch;
    private Button cancelButton;
    private Button saveButton;
    /**
     * Opened in onCreate; every read in updateDisplay and onClick goes through this instance.
     */
    SharedPreferences preferences;
    /**
     * One editor is created in onCreate and reused by every handler; each apply commits whatever
     * puts are pending on it.
     */
    SharedPreferences.Editor preferencesEditor;
    private TextView ringtoneName;
    private TextView pillDaysText;
    private TextView breakDaysText;
    private TextView dateText;
    private TextView ringtoneTip;
    AdView adView;
    /**
     * Stays null until the asynchronous load callback succeeds, and is reset to null if the load
     * fails.
     */
    InterstitialAd interstitialAd;
    /**
     * Read once per creation, so a change to the "pro" flag takes effect the next time the screen
     * is created.
     */
    boolean isPro;

    /**
     * Rebuilds the schedule labels from preferences, falling back to fixed defaults or to today's
     * date when a key is missing, so it can run before anything has been saved.
     */
    private void updateDisplay() {
        // Save and Cancel swap visibility; INVISIBLE rather than GONE keeps both buttons' space in
        // the layout.
        if (preferences.getBoolean("vring_alarm", false)) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }
        // Today's fields are used only as defaults for a date that has never been picked.
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        messageInput1.setText(preferences.getString("vring_check_data", "Its time to insert your V-Ring."));
        messageInput2.setText(preferences.getString("vring_new_data", "Its time to remove your V-Ring."));
        // Two-digit padding, e.g. hour 8 and minute 5 show as "08:05".
        notificationTime.setText(String.format("%02d:%02d", preferences.getInt("vring_notification_time_hr", 8), preferences.getInt("vring_notification_time_min", 0)));
        pillDaysText.setText(String.format("%02d", preferences.getInt("vring_notification_pilldays", 21)) + " Days");
        breakDaysText.setText(String.format("%02d", preferences.getInt("vring_notification_break", 7)) + " Days");
        // The month is stored 0-based as DatePicker and Calendar give it, so 1 is added for
        // display; stored month 2 shows as "03". The year prints in full because %02d only sets a
        // minimum width.
        dateText.setText(String.format("%02d/%02d/%02d", preferences.getInt("vring_notification_time_day", mDay), preferences.getInt("vring_notification_time_month", mMonth) + 1, preferences.getInt("vring_notification_time_year", mYear)));
    }

    private void initViews() {
        messageInput1 = findViewById(R.id.notification_text_1);
        messageInput2 = findViewById(R.id.notification_text_2);
        notificationTime = findViewById(R.id.notification_time);
        reminderSwitch = findViewById(R.id.sc_reminder_switch);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        ringtoneTip = findViewById(R.id.ringtone_tip);
        ringtoneName = findViewById(R.id.ringtone_name);
        pillDaysText = findViewById(R.id.schedule_text_1);
        breakDaysText = findViewById(R.id.schedule_text_2);
        dateText = findViewById(R.id.schedule_text_3);
        saveButton.setOnClickListener(this);
        ringtoneName.setOnClickListener(this);
        ringtoneTip.setOnClickListener(this);
        notificationTime.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        pillDaysText.setOnClickListener(this);
        breakDaysText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Both branches build the same picker intent; the API 23 check exists only because
     * Settings.System.canWrite is unavailable before it.
     */
    private void pickRingtone() {
        Intent ringtoneManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Changing the default ringtone needs the write-settings permission
            if (!Settings.System.canWrite(this)) {
                // Sends the user to this app's write-settings page and stops, so the picker opens
                // only on a later tap once access is granted.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            ringtoneManager = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        } else {
            ringtoneManager = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        }
        ringtoneManager.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        ringtoneManager.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications");
        ringtoneManager.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        ringtoneManager.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        // Preselects the current default notification sound in the picker.
        ringtoneManager.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        // Request code 999 is the value onActivityResult checks to recognise this picker's answer.
        startActivityForResult(ringtoneManager, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker, or any other request, leaves the default sound unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            Uri pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // Only a non-null choice is written; either way the label below shows whatever the
            // system default now is.
            if (pickedUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, pickedUri);
            }
            // Reads the default back from the system instead of using pickedUri, so the label
            // matches what was actually stored.
            ringtoneTip.setText(RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)).getTitle(this));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.getId();
    }

    @Override
    public void onClick(View view) {
        // These start at zero on every click; count drives the 1-to-365 list for whichever day
        // dialog is opened, and the date fields are filled only in the date case.
        int count = 0;
        int mMonth = 0;
        int mDay = 0;
        int mYear = 0;
        switch (view.getId()) {
            case R.id.save:
                preferencesEditor.putString("vring_check_data", messageInput1.getText().toString());
                preferencesEditor.putString("vring_new_data", messageInput2.getText().toString());
                preferencesEditor.apply();
                // Starts from the current moment and overwrites time and date with stored values,
                // falling back to today's fields; seconds and milliseconds are left as they are
                // now.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("vring_notification_time_hr", 8));
                calendar.set(Calendar.MINUTE, preferences.getInt("vring_notification_time_min", 0));
                // Each fallback reads the calendar's own current field, so a missing key keeps
                // today's value for that field.
                calendar.set(Calendar.DAY_OF_MONTH, preferences.getInt("vring_notification_time_day", calendar.get(Calendar.DAY_OF_MONTH)));
                calendar.set(Calendar.MONTH, preferences.getInt("vring_notification_time_month", calendar.get(Calendar.MONTH)));
                calendar.set(Calendar.YEAR, preferences.getInt("vring_notification_time_year", calendar.get(Calendar.YEAR)));
                int ringDays = preferences.getInt("vring_notification_pilldays", 21);
                // The ring is inserted again after its ring days and break days. With the defaults
                // 21 + 7 the period is 28 × 86,400,000 = 2,419,200,000 ms, past the int limit of
                // 2,147,483,647, so the value is cast to long before multiplying.
                int noti_break = preferences.getInt("vring_notification_break", 7);

                // The BroadcastVring component and request code 110 together identify this alarm;
                // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of
                // creating a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 110, new Intent(this, BroadcastVring.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Repeat every ring-and-break cycle, computed in long milliseconds
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (long) (ringDays + noti_break) * 1000 * 60 * 60 * 24, pendingIntent);
                // Turns BootReceiver on as a persistent component setting; DONT_KILL_APP stops the
                // package manager from killing the running app for this change.
                getPackageManager().setComponentEnabledSetting(new ComponentName(this, BootReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // Setting the flag after arming makes updateDisplay hide Save and show Cancel.
                preferencesEditor.putBoolean("vring_alarm", true);
                preferencesEditor.apply();
                updateDisplay();
                break;
            case R.id.cancel:
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent =  new Intent(getApplicationContext(), BroadcastVring.class);
                PendingIntent sender;
                // Rebuilds the same request code and target class as Save; Intent matching ignores
                // which Context built it, so this finds the PendingIntent Save registered.
                sender  = PendingIntent.getBroadcast(getApplicationContext(), 110, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The alarm is removed first, then the PendingIntent itself is invalidated so it
                // cannot be sent again.
                am.cancel(sender);
                sender.cancel();
                preferencesEditor.putBoolean("vring_alarm", false);
                preferencesEditor.apply();
                updateDisplay();
                break;
            case R.id.notification_time:
                // The dialog opens at the current clock time, not at the stored one; false selects
                // 12-hour display, but onTimeSet still gives hourOfDay in the range 0 to 23.
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        preferencesEditor.putInt("vring_notification_time_hr", hourOfDay);
                        preferencesEditor.putInt("vring_notification_time_min", minute);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                }, mHour, mMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                break;
            case R.id.ringtone_name:
            case R.id.ringtone_tip:
                pickRingtone();
                break;
            case R.id.schedule_text_1:
                AlertDialog.Builder pillDaysBuilder = new AlertDialog.Builder(this);
                pillDaysBuilder.setTitle("Select V-Ring Days");
                final ArrayAdapter<String> pillDaysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // Builds 365 rows, "1 Days" through "365 Days", so row index which always means
                // which + 1 days.
                while (count < 365) {
                    pillDaysAdapter.add((count+1) + " Days");
                    count++;
                }
                pillDaysBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                pillDaysBuilder.setAdapter(pillDaysAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is 0-based, so tapping the 21st row (which 20) stores 21.
                        preferencesEditor.putInt("vring_notification_pilldays", which+1);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                });
                pillDaysBuilder.show();
                break;
            case R.id.schedule_text_2:
                AlertDialog.Builder breakDaysBuilder = new AlertDialog.Builder(this);
                breakDaysBuilder.setTitle("Select Break Days");
                final ArrayAdapter<String> breakDaysAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // count is still zero here because only one case runs per click.
                while (count < 365) {
                    breakDaysAdapter.add((count+1) + " Days");
                    count++;
                }
                breakDaysBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                breakDaysBuilder.setAdapter(breakDaysAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        preferencesEditor.putInt("vring_notification_break", which+1);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                });
                breakDaysBuilder.show();
                break;
            case R.id.schedule_text_3:
                final Calendar dateCalendar = Calendar.getInstance();
                mDay = dateCalendar.get(Calendar.DAY_OF_MONTH);
                mMonth = dateCalendar.get(Calendar.MONTH);
                mYear = dateCalendar.get(Calendar.YEAR);
                // Opens on today; the 0-based month from onDateSet is stored unchanged, matching
                // the Calendar.MONTH value Save sets from it.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        preferencesEditor.putInt("vring_notification_time_day", day);
                        preferencesEditor.putInt("vring_notification_time_month", month);
                        preferencesEditor.putInt("vring_notification_time_year", year);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reminder_vring);
        // Initialised on every creation, before the "pro" check, so it happens for pro users too.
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
            // Loading is asynchronous, so the onStart that follows this onCreate still sees a null
            // ad; a later onStart, such as on return from the ringtone picker or settings page,
            // shows it.
            InterstitialAd.load(this, getString(R.string.full), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    interstitialAd = loadedAd;
                }
            });
        }
        // The editor must exist before initViews wires the handlers and updateDisplay reads
        // preferences.
        preferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // The up arrow enabled here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initViews();
        updateDisplay();
        // Shows the title of the current default notification sound, which Save and Cancel never
        // change.
        ringtoneTip.setText(RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)).getTitle(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ad is shown only when a load has succeeded; otherwise the screen starts without one.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to whatever screen started it, rather than to a declared
        // parent.
        finish();
        return true;
    }
}
