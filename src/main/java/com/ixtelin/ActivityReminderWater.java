/*
 * Screen that schedules a repeating water reminder. Pickers write a start time, end time and
 * interval index under "water_*" keys in the shared "MySharedPrefs" preferences, and Save also
 * writes the message text; after each change updateDisplay re-reads them to refresh the labels.
 * Save arms one repeating AlarmManager broadcast to BroadcastWater, using request code 100, from
 * the start time on the current day. Cancel rebuilds a matching PendingIntent to remove it, and
 * the "water_alarm" flag decides whether Save or Cancel is visible. Ringtone taps change the
 * system default notification sound, first sending the user to the write-settings page when that
 * access is missing.
 */
package com.ixtelin;

import android.app.Activity;
import android.app.AlarmManager;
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
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.myperiods.tracker.R;
import com.quamerel.BootReceiver;
import com.quamerel.BroadcastWater;

import java.util.Calendar;

public class ActivityReminderWater extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView endTimeText;
    private TextView intervalText;
    private TextView startTimeText;
    private SettingEditText messageInput;
    private SwitchCompat reminderSwitch;
    private Button cancelButton;
    private Button saveButton;
    /**
     * Opened in onCreate and read by updateDisplay and the Save handler.
     */
    SharedPreferences preferences;
    /**
     * One editor, created in onCreate, is shared by all handlers; each apply commits the puts made
     * just before it.
     */
    SharedPreferences.Editor preferencesEditor;
    private TextView ringtoneName;
    private TextView ringtoneTip;

    /**
     * Refreshes the button visibility, message, both times and interval label from preferences,
     * using fixed defaults when keys are missing.
     */
    private void updateDisplay() {
        if (preferences.getBoolean("water_alarm", false)) {
            // INVISIBLE keeps the hidden button's space, so the layout does not shift when the two
            // swap.
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }
        messageInput.setText(preferences.getString("water_data", "Its time to drink water."));
        // Zero-padded, so hour 8 and minute 0 show as "08:00".
        startTimeText.setText(String.format("%02d:%02d", preferences.getInt("water_start_time_hr", 8), preferences.getInt("water_start_time_min", 0)));
        endTimeText.setText(String.format("%02d:%02d", preferences.getInt("water_end_time_hr", 10), preferences.getInt("water_end_time_min", 0)));
        // Indices 0 to 4 follow the order of rows in the interval dialog. Any other stored value
        // leaves the label as it was, and each case returns because this switch is the method's
        // last step.
        switch (preferences.getInt("water_interval_data", 0)) {
            case 0:
                intervalText.setText("Every Half Hour");
                return;
            case 1:
                intervalText.setText("Every Hour");
                return;
            case 2:
                intervalText.setText("Every 2 Hours");
                return;
            case 3:
                intervalText.setText("Every 3 Hours");
                return;
            case 4:
                intervalText.setText("Every 4 Hours");
                return;
            default:
                return;
        }
    }

    private void initViews() {
        startTimeText = findViewById(R.id.notification_start);
        endTimeText = findViewById(R.id.notification_end);
        intervalText = findViewById(R.id.notification_interval);
        messageInput = findViewById(R.id.notification_text);
        reminderSwitch = findViewById(R.id.sc_reminder_switch);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        ringtoneTip = findViewById(R.id.ringtone_tip);
        ringtoneName = findViewById(R.id.ringtone_name);
        ringtoneName.setOnClickListener(this);
        ringtoneTip.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        intervalText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Both branches build the same picker intent; the version check only guards
     * Settings.System.canWrite, which does not exist before API 23.
     */
    private void pickRingtone() {
        Intent ringtoneManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Changing the default ringtone needs the write-settings permission
            if (!Settings.System.canWrite(this)) {
                // Opens this app's write-settings page and returns without showing the picker; the
                // user taps again once access is granted.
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
        ringtoneManager.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION));
        // 999 is the request code onActivityResult tests for.
        startActivityForResult(ringtoneManager, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result from this picker changes anything; cancelling keeps the current
        // default.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            Uri pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (pickedUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, pickedUri);
            }
            // Reads the default back from the system, so the label shows the stored sound even
            // when no new one was picked.
            ringtoneTip.setText(RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)).getTitle(this));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.getId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // The message is saved first so it is stored even though the alarm setup follows.
                preferencesEditor.putString("water_data", messageInput.getText().toString());
                preferencesEditor.apply();
                // Today's date at the stored start time, default 08:00; seconds and milliseconds
                // stay at the current moment's values.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("water_start_time_hr", 8));
                calendar.set(Calendar.MINUTE, preferences.getInt("water_start_time_min", 0));
                int notification_interval = preferences.getInt("water_interval_data", 0);
                // Unknown choices fall back to half an hour
                long intervalMillis = AlarmManager.INTERVAL_HALF_HOUR;
                // Maps the stored index to a period in milliseconds; for example index 2 gives 2 ×
                // 3,600,000 = 7,200,000, index 3 gives 10,800,000 and index 4 gives 14,400,000.
                switch (notification_interval) {
                    case 0:
                        intervalMillis = AlarmManager.INTERVAL_HALF_HOUR;
                        break;
                    case 1:
                        intervalMillis = AlarmManager.INTERVAL_HOUR;
                        break;
                    case 2:
                        intervalMillis = 7200000;
                        break;
                    case 3:
                        intervalMillis = 10800000;
                        break;
                    case 4:
                        intervalMillis = 14400000;
                        break;
                }
                // Request code 100 and the BroadcastWater target identify this alarm; the Cancel
                // case must rebuild the same pair to find it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, new Intent(this, BroadcastWater.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, pendingIntent);
                // Enables BootReceiver as a persistent setting; DONT_KILL_APP keeps the running
                // app alive while the component state changes.
                getPackageManager().setComponentEnabledSetting(new ComponentName(this, BootReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // With the flag set, updateDisplay shows Cancel and hides Save.
                preferencesEditor.putBoolean("water_alarm", true);
                preferencesEditor.apply();
                updateDisplay();
                break;
            case R.id.cancel:
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent =  new Intent(getApplicationContext(), BroadcastWater.class);
                PendingIntent sender;
                // Built from the application context, but it still matches Save's PendingIntent
                // because matching ignores the Context and compares the target and request code.
                sender  = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                am.cancel(sender);
                // After the alarm is removed, the PendingIntent itself is invalidated too.
                sender.cancel();
                preferencesEditor.putBoolean("water_alarm", false);
                preferencesEditor.apply();
                updateDisplay();
                break;
            case R.id.notification_end:
                // The picker opens at the current clock time; hourOfDay comes back as 0 to 23
                // although the dialog shows 12-hour format.
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        preferencesEditor.putInt("water_end_time_hr", hourOfDay);
                        preferencesEditor.putInt("water_end_time_min", minute);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                }, mHour, mMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                break;
            case R.id.notification_interval:
                AlertDialog.Builder intervalBuilder = new AlertDialog.Builder(this);
                intervalBuilder.setTitle("Select Interval");
                // The row order must stay in step with the index mappings in updateDisplay and
                // Save, because the row index is stored directly.
                final ArrayAdapter<String> intervalAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                intervalAdapter.add("Every Half Hour");
                intervalAdapter.add("Every Hour");
                intervalAdapter.add("Every 2 Hours");
                intervalAdapter.add("Every 3 Hours");
                intervalAdapter.add("Every 4 Hours");
                intervalBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                intervalBuilder.setAdapter(intervalAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Stores the 0-based row index, e.g. "Every 2 Hours" is stored as 2.
                        preferencesEditor.putInt("water_interval_data", which);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                });
                intervalBuilder.show();
                break;
            case R.id.notification_start:
                // Same flow as the end-time picker, but writes the start keys that Save uses for
                // the first trigger.
                final Calendar cal = Calendar.getInstance();
                int hr = cal.get(Calendar.HOUR_OF_DAY);
                int min = cal.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        preferencesEditor.putInt("water_start_time_hr", hourOfDay);
                        preferencesEditor.putInt("water_start_time_min", minute);
                        preferencesEditor.apply();
                        updateDisplay();
                    }
                }, hr, min, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;
            case R.id.ringtone_name:
            case R.id.ringtone_tip:
                pickRingtone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reminder_water);
        preferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initViews();
        updateDisplay();
        ringtoneTip.setText(RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)).getTitle(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
