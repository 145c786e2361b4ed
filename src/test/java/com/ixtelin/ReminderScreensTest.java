/*
 * Drives each reminder screen the way a user would: choices through its list, time and date
 * dialogs, then Save and Cancel. It checks the alarm that Robolectric's AlarmManager shadow
 * records, the notification that firing it posts, and which of the two buttons is visible. The
 * period, ovulation and fertility screens read their base date from MySharedPrefs, which
 * storeCalendarDate writes before the screen opens. The other screens go through checkDateRow,
 * first for today and then for a picked date. Every click is followed by idle(), so work the click
 * left queued on the main looper has run before anything is checked, and expected times come from
 * at() in the system default zone.
 */
package com.ixtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.myperiods.tracker.R;
import com.quamerel.BroadcastContraceptive;
import com.quamerel.BroadcastFertilityWindow;
import com.quamerel.BroadcastIUD;
import com.quamerel.BroadcastImplant;
import com.quamerel.BroadcastInjection;
import com.quamerel.BroadcastOvulation;
import com.quamerel.BroadcastPatch;
import com.quamerel.BroadcastPeriod;
import com.quamerel.BroadcastPeriodInput;
import com.quamerel.BroadcastVring;
import com.quamerel.BroadcastWater;

import host.StartApp;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The eleven reminder screens: choices made through their own dialogs (or dates stored as the
 * app's calendar stores them), Save sets that screen's alarm for the expected moment, the fired
 * alarm posts the saved text, Cancel removes the alarm again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderScreensTest {

    /**
     * One day in milliseconds; the repeat intervals are multiples of it, with a year taken as 365
     * days and a month as 30.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The dialog title shared by the period, ovulation, fertility and period-input screens, even
     * where the items count days late.
     */
    private static final String DAYS_BEFORE = "Select Days Before Period";
    /** Stored as the calendar's period, ovulation or fertility date; picked on date screens. */
    private static final LocalDate MAY_20 = LocalDate.of(2030, 5, 20);

    private Application app;

    @Before
    public void setUp() {
        // Fetched in setUp so every helper works on the same application instance.
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every screen opens on a freshly prepared device.
        StartApp.prepareDevice(app);
    }

    @Test
    public void periodRemindsTheChosenDaysBeforeTheStoredPeriodAtThePickedTime() {
        // Stored before the screen opens, so the screen finds the date as soon as it starts.
        storeCalendarDate("period", MAY_20);
        Activity a = open(ActivityReminderPeriod.class);
        choose(a, R.id.data, DAYS_BEFORE, "03 Days Before");
        pickTime(a, R.id.notification_time, 21, 15);
        // 20 May 2030 minus 3 days gives 17 May 2030 at 21:15, and interval 0 means the alarm
        // fires once.
        saveThenCancel(a, BroadcastPeriod.class, at(MAY_20.minusDays(3), 21, 15), 0,
                "Your period is expected to start in 03 days");
        // The time picked above is kept, so "Same Day" gives 20 May 2030 at 21:15.
        choose(a, R.id.data, DAYS_BEFORE, "Same Day");
        saveThenCancel(a, BroadcastPeriod.class, at(MAY_20, 21, 15), 0,
                "Your period is expected to start today");
    }

    @Test
    public void periodInputRemindsTheChosenDaysAfterTheStoredPeriod() {
        storeCalendarDate("period", MAY_20);
        Activity a = open(ActivityReminderPeriodInput.class);
        // No time is picked on this screen, so its alarms fall at 08:00; "02 Days Late" moves the
        // day to 22 May 2030.
        choose(a, R.id.data, DAYS_BEFORE, "02 Days Late");
        saveThenCancel(a, BroadcastPeriodInput.class, at(MAY_20.plusDays(2), 8, 0), 0,
                "Do not forget to input period.");
        choose(a, R.id.data, DAYS_BEFORE, "Same Day");
        saveThenCancel(a, BroadcastPeriodInput.class, at(MAY_20, 8, 0), 0,
                "Do not forget to input period.");
    }

    @Test
    public void ovulationRemindsTheChosenDaysBeforeTheStoredOvulation() {
        storeCalendarDate("ovulation", MAY_20);
        Activity a = open(ActivityReminderOvulation.class);
        choose(a, R.id.data, DAYS_BEFORE, "03 Days Before");
        pickTime(a, R.id.notification_time, 6, 45);
        saveThenCancel(a, BroadcastOvulation.class, at(MAY_20.minusDays(3), 6, 45), 0,
                "Ovulation is expected to start in 03 days");
        choose(a, R.id.data, DAYS_BEFORE, "Same Day");
        saveThenCancel(a, BroadcastOvulation.class, at(MAY_20, 6, 45), 0,
                "Ovulation is expected to start today");
    }

    @Test
    public void fertilityRemindsTheChosenDaysBeforeAtThePickedTime() {
        storeCalendarDate("fertility", MAY_20);
        Activity a = open(ActivityReminderFertilityWindow.class);
        // Here the time is picked before the days, the reverse of the period test, and the result
        // must be the same.
        pickTime(a, R.id.notification_time, 21, 15);
        choose(a, R.id.data, DAYS_BEFORE, "03 Days Before");
        saveThenCancel(a, BroadcastFertilityWindow.class, at(MAY_20.minusDays(3), 21, 15), 0,
                "Fertility is expected to start in 03 days");
        choose(a, R.id.data, DAYS_BEFORE, "Same Day");
        saveThenCancel(a, BroadcastFertilityWindow.class, at(MAY_20, 21, 15), 0,
                "Fertility is expected to start today");
    }

    @Test
    public void waterRepeatsFromTheStartTimeAtTheChosenInterval() {
        Activity a = open(ActivityReminderWater.class);
        pickTime(a, R.id.notification_start, 7, 30);
        choose(a, R.id.notification_interval, "Select Interval", "Every 2 Hours");
        type(a, R.id.notification_text, "A glass of water now");
        // Today at 07:30, repeating every 2 × 60 × 60 × 1000 = 7,200,000 ms.
        saveThenCancel(a, BroadcastWater.class, at(LocalDate.now(), 7, 30), 2 * 60 * 60 * 1000,
                "A glass of water now");
    }

    @Test
    public void contraceptiveRepeatsEveryDay() {
        Activity a = open(ActivityReminderPillsContraceptive.class);
        pickTime(a, R.id.notification_time, 22, 0);
        // The break-day choice does not change the repeat, which stays one day.
        choose(a, R.id.schedule_text_2, "Select Break Days", "5 Days");
        type(a, R.id.notification_text, "Pill time");
        checkDateRow(a, BroadcastContraceptive.class, LocalTime.of(22, 0), DAY, "Pill time");
    }

    @Test
    public void iudRepeatsEveryCrossCheckInterval() {
        Activity a = open(ActivityReminderPillsIUD.class);
        pickTime(a, R.id.notification_time, 9, 5);
        choose(a, R.id.schedule_text_2, "Select Cross Check Interval", "14 Days");
        type(a, R.id.notification_text_1, "Feel for the IUD threads");
        // The chosen cross-check interval of 14 days gives a repeat of 14 × DAY.
        checkDateRow(a, BroadcastIUD.class, LocalTime.of(9, 5), 14 * DAY,
                "Feel for the IUD threads");
    }

    @Test
    public void implantSavesItsOwnTextAndRepeatsEveryChosenYears() {
        Activity a = open(ActivityReminderPillsImplant.class);
        pickTime(a, R.id.notification_time, 10, 30);
        choose(a, R.id.schedule_text_2, "Select Effective Time", "2 Year");
        type(a, R.id.notification_text, "Book the implant change");
        // "2 Year" gives 2 × 365 days between alarms.
        checkDateRow(a, BroadcastImplant.class, LocalTime.of(10, 30), 2 * 365 * DAY,
                "Book the implant change");
    }

    @Test
    public void injectionSavesItsOwnTextAndRepeatsEveryChosenMonths() {
        Activity a = open(ActivityReminderPillsInjection.class);
        pickTime(a, R.id.notification_time, 11, 40);
        choose(a, R.id.schedule_text_2, "Select Interval", "3 Month");
        type(a, R.id.notification_text, "Injection at the clinic");
        // "3 Month" gives 3 × 30 days between alarms.
        checkDateRow(a, BroadcastInjection.class, LocalTime.of(11, 40), 3 * 30 * DAY,
                "Injection at the clinic");
    }

    @Test
    public void patchRepeatsEveryChosenDays() {
        Activity a = open(ActivityReminderPillsPatch.class);
        pickTime(a, R.id.notification_time, 19, 20);
        choose(a, R.id.schedule_text_2, "Select Interval", "3 Day");
        type(a, R.id.notification_text, "New patch today");
        checkDateRow(a, BroadcastPatch.class, LocalTime.of(19, 20), 3 * DAY, "New patch today");
    }

    @Test
    public void vringRepeatsEveryRingAndBreakLength() {
        Activity a = open(ActivityReminderPillsVring.class);
        pickTime(a, R.id.notification_time, 20, 10);
        choose(a, R.id.schedule_text_1, "Select V-Ring Days", "20 Days");
        choose(a, R.id.schedule_text_2, "Select Break Days", "10 Days");
        type(a, R.id.notification_text_1, "Insert the ring");
        // Ring days plus break days, 20 + 10, make the 30-day repeat.
        checkDateRow(a, BroadcastVring.class, LocalTime.of(20, 10), 30 * DAY, "Insert the ring");
    }

    @Test
    public void ringtoneRowAsksForTheGrantThenOpensThePickerAndShowsThePickedTitle() {
        Activity a = open(ActivityReminderPeriod.class);
        ShadowActivity screen = shadowOf(a);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With the write-settings app op refused, tapping the row must lead to the system's grant
        // screen instead of a picker.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        a.findViewById(R.id.ringtone_name).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.getNextStartedActivity().getAction());

        // Once the op is allowed, the same row opens the ringtone picker.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        a.findViewById(R.id.ringtone_tip).performClick();
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The picker is limited to notification sounds; -1 would show the extra was missing.
        assertEquals(RingtoneManager.TYPE_NOTIFICATION,
                picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));

        // The sound is registered in the media store with media info, so the screen can look up
        // its title and play it without failing.
        Uri chime = addSound("Chime");
        screen.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
        assertEquals("Chime", textOf(a, R.id.ringtone_tip));
        // The picked sound also becomes the device's default notification ringtone.
        assertEquals(chime, RingtoneManager.getActualDefaultRingtoneUri(app,
                RingtoneManager.TYPE_NOTIFICATION));
    }

    /**
     * A date screen shows today (month counted from 1) until a date is picked and then saves for
     * today; a picked date shows with its month counted from 1 and moves the alarm to that day.
     */
    private void checkDateRow(Activity a, Class<?> receiver, LocalTime time, long interval,
                              String text) {
        // Before any pick, the date row shows today as day/month/year with the month counted from
        // 1.
        LocalDate today = LocalDate.now();
        assertEquals(String.format("%02d/%02d/%d", today.getDayOfMonth(), today.getMonthValue(),
                today.getYear()), textOf(a, R.id.schedule_text_3));
        saveThenCancel(a, receiver, at(today, time.getHour(), time.getMinute()), interval, text);

        a.findViewById(R.id.schedule_text_3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so May is passed as 4.
        picker.updateDate(MAY_20.getYear(), MAY_20.getMonthValue() - 1, MAY_20.getDayOfMonth());
        clickPositive(picker);
        // The picked date shows as 20/05/2030, with the month counted from 1 again.
        assertEquals("20/05/2030", textOf(a, R.id.schedule_text_3));
        // The alarm moves to the picked day and keeps the screen's time and repeat.
        saveThenCancel(a, receiver, at(MAY_20, time.getHour(), time.getMinute()), interval, text);
    }

    /**
     * Save: one alarm for the expected minute (seconds carry over from now) with this screen's
     * receiver, Cancel in place of Save; firing it posts the text; Cancel: no alarm, Save back.
     */
    private void saveThenCancel(Activity a, Class<?> receiver, long expected, long interval,
                                String text) {
        // One AlarmManager serves the Save check and the Cancel check that follows.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        a.findViewById(R.id.save).performClick();
        idle();
        // Exactly one alarm must exist, so a second Save or a missed Cancel would fail here.
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals("alarms after Save", 1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        // Both values are truncated to the minute: at() gives 0 seconds, while the screen keeps
        // the seconds of the current moment.
        assertEquals(Instant.ofEpochMilli(expected),
                Instant.ofEpochMilli(alarm.triggerAtTime).truncatedTo(ChronoUnit.MINUTES));
        assertEquals(interval, alarm.interval);
        // The PendingIntent's intent must name this screen's own receiver class.
        assertEquals(receiver.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent made without FLAG_IMMUTABLE or FLAG_MUTABLE.
        assertTrue("alarm's PendingIntent is not immutable", shadowOf(alarm.operation).isImmutable());
        // After Save, the Save button is hidden and Cancel is shown.
        assertButtons(a, View.INVISIBLE, View.VISIBLE);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Earlier notifications are cleared, so the single one counted below comes from this
        // firing.
        notifications.cancelAll();
        try {
            // Sending the PendingIntent stands in for the alarm going off; its checked exception
            // becomes a test failure.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Delivers the broadcast so the receiver can post its notification.
        idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's body must be the text the screen saved for this reminder.
        assertEquals(text, posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Cancel must remove the alarm and bring the Save button back.
        a.findViewById(R.id.cancel).performClick();
        idle();
        assertTrue("Cancel left the alarm set", shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertButtons(a, View.VISIBLE, View.INVISIBLE);
    }

    private static void assertButtons(Activity a, int save, int cancel) {
        // Comparing both visibilities as one list reports both buttons in a single failure
        // message.
        assertEquals(Arrays.asList(save, cancel), Arrays.asList(
                a.findViewById(R.id.save).getVisibility(), a.findViewById(R.id.cancel).getVisibility()));
    }

    /** Opens the list dialog of a row, checks its title and taps the item with this label. */
    private static void choose(Activity a, int row, String title, String label) {
        a.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        Adapter items = shadowOf(dialog).getAdapter();
        // Items are matched by equals against the adapter's entries, so the label must be spelled
        // exactly as the screen lists it.
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        // Reached only when no item carries the label.
        throw new AssertionError("no item " + label);
    }

    private static void pickTime(Activity a, int row, int hour, int minute) {
        a.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog, and the screen receives it only once the positive button
        // is clicked.
        picker.updateTime(hour, minute);
        clickPositive(picker);
    }

    private static void clickPositive(AlertDialog dialog) {
        // The click runs the dialog's listener, and idle lets the screen finish updating before
        // the next check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(Activity a, int field, String text) {
        ((TextView) a.findViewById(field)).setText(text);
    }

    private static String textOf(Activity a, int view) {
        return ((TextView) a.findViewById(view)).getText().toString();
    }

    /** Stores a date the way the app's calendar does: year, 0-based month and day. */
    private void storeCalendarDate(String prefix, LocalDate date) {
        // commit writes synchronously, so the screen opened next reads the stored date.
        app.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE).edit()
                .putInt(prefix + "_year", date.getYear())
                .putInt(prefix + "_month", date.getMonthValue() - 1)
                .putInt(prefix + "_day", date.getDayOfMonth())
                .commit();
    }

    /** Adds a sound to the device's media store and returns its address. */
    private Uri addSound(String title) {
        ContentValues sound = new ContentValues();
        sound.put(MediaStore.Audio.Media.TITLE, title);
        sound.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound);
        // Media info with a duration of 1000 ms and no preparation delay lets the shadow
        // MediaPlayer play this URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return uri;
    }

    private static long at(LocalDate date, int hour, int minute) {
        // The local time in the device's default zone, as epoch milliseconds, with seconds at 0.
        return date.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start and resume, so the screen is fully shown before it is used.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
