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

import com.myperiods.tracker.R;
import com.quamerel.BootReceiver;
import com.quamerel.BroadcastPeriod;

import java.util.Calendar;

/**
 * Screen for a reminder that fires before the expected period start. The date comes from the
 * shared keys period_year, period_month and period_day, and this screen's own settings use the
 * period_ prefix. The alarm's PendingIntent uses request code 30 in both the save and the cancel
 * branch.
 */
public class ActivityReminderPeriod extends AppCompatActivity implements View.OnClickListener,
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
     * This method is called when the activity is first run, and initializes several components.
     *
     * @param savedInstanceState The saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_periods);
        preferences = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        // The editor has to exist before refreshDisplay runs, because refreshDisplay writes
        // period_data through it.
        preferencesEditor = preferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bindViews();

        refreshDisplay();

        // Shows the title of the current default notification sound. It is read again after the
        // picker returns.
        String ringtoneName = RingtoneManager.getRingtone(this, RingtoneManager
                .getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION)).getTitle(this);
        ringtoneTipText.setText(ringtoneName);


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
        // Exactly one of save and cancel is visible at a time. INVISIBLE keeps the hidden button's
        // space, so the layout does not shift when they swap.
        boolean alarmOn = preferences.getBoolean("period_alarm", false);
        if (alarmOn) {
            saveButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        }

        // With nothing stored, the defaults 8 and 0 show "08:00". A stored 13 and 5 shows "13:05".
        notificationTimeText.setText(String.format("%02d:%02d",
                preferences.getInt("period_notification_time_hr", 8),
                preferences.getInt("period_notification_time_min", 0)));

        // Only values 0 to 3 have a case, matching the four dialog items. Any other value leaves
        // both texts as they were.
        switch (preferences.getInt("period_data_int", 0)) {
            case 0:
                this.dayOffsetText.setText("Same Day");
                notificationText.setText("Your period is expected to start today");

                break;

            case 1:
                this.dayOffsetText.setText("01 Day Before");
                notificationText.setText("Your period is expected to start tomorrow");
                break;

            case 2:
                this.dayOffsetText.setText("02 Days Before");
                notificationText.setText("Your period is expected to start in 02 days");
                break;

            case 3:
                this.dayOffsetText.setText("03 Days Before");
                notificationText.setText("Your period is expected to start in 03 days");

                break;


        }

        // Runs on every refresh, including from onCreate, so period_data always holds the text
        // currently shown.
        preferencesEditor.putString("period_data", notificationText.getText().toString());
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
        cancelButton.setOnClickListener(this);

        ringtoneTipText.setOnClickListener(this);
        dayOffsetText.setOnClickListener(this);

        saveButton.setOnClickListener(this);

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
        // Settings.System.canWrite exists from API 23. Setting the default notification sound
        // needs that grant from then on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);

            if (!settingsCanWrite) {
                intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This tap only opens the grant screen. The user has to tap again afterwards to
                // reach the picker.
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

        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 999) {

                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK) {
                    // A null URI leaves the system default unchanged, but the title below is still
                    // read again.
                    Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                    if (uri != null) {
                        // Replaces the default notification sound for the whole device, not just
                        // for this app.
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
                // The picker starts at the current clock time, not the stored one. false selects
                // 12-hour display, but onTimeSet still delivers hourOfDay as 0 to 23.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog =
                        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                preferencesEditor.putInt("period_notification_time_hr", hourOfDay);
                                preferencesEditor.putInt("period_notification_time_min", minute);
                                preferencesEditor.apply();
                                refreshDisplay();
                            }
                        }, hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                // Returns early because the listener applies and refreshes once a time is set.
                // Cancelling the dialog changes nothing.
                return;


            case R.id.save:
                preferencesEditor.putString("period_data", this.notificationText.getText().toString());

                preferencesEditor.apply();

                // Calendar.getInstance starts from now, so seconds and milliseconds carry over
                // from the moment of saving. period_month is passed straight to Calendar.MONTH,
                // which counts 0 as January.
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, preferences.getInt("period_year", 0));
                c1.set(Calendar.MONTH, preferences.getInt("period_month", 0));
                c1.set(Calendar.DAY_OF_MONTH, preferences.getInt("period_day", 0));
                c1.set(Calendar.HOUR_OF_DAY,
                        preferences.getInt("period_notification_time_hr", 8));
                c1.set(Calendar.MINUTE, preferences.getInt("period_notification_time_min", 0));

                // The offsets are int milliseconds. Four days is 345,600,000, well under
                // Integer.MAX_VALUE (about 2.1e9). 25 days would overflow.
                int offsetDuration = 0;
                int preference = preferences.getInt("period_data_int", 0);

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
                    case 4:
                        offsetDuration = 4 * 24 * 60 * 60 * 1000;
                        break;

                    default:
                        // Any stored value outside 0 to 4 subtracts 30 minutes.
                        offsetDuration = 30 * 60 * 1000;
                }

                // Remind the chosen time before the expected period
                c1.setTimeInMillis(c1.getTimeInMillis() - offsetDuration);
                Intent intent = new Intent(this, BroadcastPeriod.class);
                // Request code 30 and the BroadcastPeriod target must match the cancel branch so
                // both find the same PendingIntent. FLAG_UPDATE_CURRENT reuses it, so saving again
                // replaces the earlier alarm.
                PendingIntent periodIntent = PendingIntent.getBroadcast(this, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager periodAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // A time that is already past fires at once. From API 19 on, set() is inexact, so
                // the system may deliver it later.
                periodAlarmManager.set(AlarmManager.RTC_WAKEUP, (c1.getTimeInMillis()), periodIntent);

                // Enable the boot receiver
                ComponentName receiver = new ComponentName(this, BootReceiver.class);
                PackageManager pm = getPackageManager();

                // The receiver is only ever enabled in this class, never disabled. DONT_KILL_APP
                // keeps the process alive while the state changes.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);


                // Only staged here. The apply after the switch commits it, and refreshDisplay then
                // swaps the buttons.
                preferencesEditor.putBoolean("period_alarm", true);
                break;


            case R.id.cancel:
                AlarmManager cancelAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                Intent intent1 = new Intent(getApplicationContext(), BroadcastPeriod.class);
                // Intent matching ignores the context, so the application context still finds the
                // alarm made with the activity.
                PendingIntent cancelIntent = PendingIntent.getBroadcast(getApplicationContext(), 30, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                cancelAlarmManager.cancel(cancelIntent);
                // Cancels the PendingIntent itself as well as the alarm, so it cannot be sent
                // again.
                cancelIntent.cancel();


                preferencesEditor.putBoolean("period_alarm", false);
                break;


            case R.id.data:
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Select Days Before Period");
                final ArrayAdapter<String> choiceAdapter =
                        new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item);
                // Each item's position is stored as period_data_int and read by refreshDisplay and
                // save. Reordering these items changes the meaning of values already stored.
                choiceAdapter.add("Same Day");
                choiceAdapter.add("01 Day Before");
                choiceAdapter.add("02 Days Before");
                choiceAdapter.add("03 Days Before");


                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.setAdapter(choiceAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the adapter position of the chosen item, from 0 to 3.
                        preferencesEditor.putInt("period_data_int", which);
                        preferencesEditor.apply();
                        refreshDisplay();
                    }
                });
                dialogBuilder.show();
                // Returns early because the list listener applies and refreshes on a choice.
                return;


            case R.id.ringtone_name:

            // Both ringtone views open the same picker.
            case R.id.ringtone_tip:
                pickRingtone();
                return;

            default:
                return;
        }


        // Shared tail for save and cancel. It commits period_alarm and updates which button is
        // shown.
        preferencesEditor.apply();
        refreshDisplay();
    }
}
