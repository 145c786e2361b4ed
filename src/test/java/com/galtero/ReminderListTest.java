/*
 * Drives the launcher's reminder list through Robolectric. The switch states must mirror the alarm
 * flags in MySharedPrefs, including after a pause and resume. Each of the five rows must start its
 * own reminder screen. The pills row must open a sheet whose six choices each start the matching
 * screen and close the sheet. Started activities are read from the activity's shadow queue, one
 * per action.
 */
package com.galtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.ixtelin.ActivityReminderFertilityWindow;
import com.ixtelin.ActivityReminderOvulation;
import com.ixtelin.ActivityReminderPeriod;
import com.ixtelin.ActivityReminderPeriodInput;
import com.ixtelin.ActivityReminderPillsContraceptive;
import com.ixtelin.ActivityReminderPillsIUD;
import com.ixtelin.ActivityReminderPillsImplant;
import com.ixtelin.ActivityReminderPillsInjection;
import com.ixtelin.ActivityReminderPillsPatch;
import com.ixtelin.ActivityReminderPillsVring;
import com.ixtelin.ActivityReminderWater;
import com.myperiods.tracker.R;

import host.StartApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The reminder list in the launcher: its switches, its rows and the pills sheet. */
@RunWith(RobolectricTestRunner.class)
public class ReminderListTest {

    /**
     * Order matters, because assertSwitches compares its arguments against these switches position
     * by position.
     */
    private static final int[] SWITCHES = {R.id.switch_period, R.id.switch_periodinput,
            R.id.switch_ovulation, R.id.switch_fertility, R.id.switch_water, R.id.switch_pill};

    @Test
    public void switchesFollowTheStoredAlarmsAndEveryRowAndPillsChoiceOpensItsScreen() {
        StartApp.prepareDevice(RuntimeEnvironment.getApplication());
        // Expected on first show: period, period input and water are on from their own flags.
        // Ovulation and fertility are off because they are unset. The pill switch is on from
        // iud_alarm.
        store("period_alarm", true, "periodinput_alarm", true, "water_alarm", true,
                "iud_alarm", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        assertSwitches(main, true, true, false, false, true, true);

        // Back from the screens: the list reads the flags again.
        store("period_alarm", false, "ovulation_alarm", true, "iud_alarm", false);
        // Pause followed by resume makes the activity run onResume again without being recreated.
        controller.pause().resume();
        // The edit adds to the earlier flags, so periodinput_alarm and water_alarm stay true. The
        // expected states therefore become off, on, on, off, on, off.
        assertSwitches(main, false, true, true, false, true, false);

        int[] rows = {R.id.lyt_period, R.id.lyt_periodinput, R.id.lyt_ovulation, R.id.lyt_fertility,
                R.id.lyt_water};
        Class<?>[] screens = {ActivityReminderPeriod.class, ActivityReminderPeriodInput.class,
                ActivityReminderOvulation.class, ActivityReminderFertilityWindow.class,
                ActivityReminderWater.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against the activity it started.
            assertOpened(main, screens[i]);
        }

        String[] choices = {"Contraceptive Pill", "Injection", "V-Ring", "Patch", "IUD", "Implant"};
        Class<?>[] methods = {ActivityReminderPillsContraceptive.class,
                ActivityReminderPillsInjection.class, ActivityReminderPillsVring.class,
                ActivityReminderPillsPatch.class, ActivityReminderPillsIUD.class,
                ActivityReminderPillsImplant.class};
        for (int i = 0; i < choices.length; i++) {
            main.findViewById(R.id.lyt_pills).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The pills row only opens the sheet; no screen may start before a choice is tapped.
            assertNull(shadowOf(main).peekNextStartedActivity());
            List<Button> buttons = new ArrayList<>();
            collectButtons(sheet.getWindow().getDecorView(), buttons);
            for (Button button : buttons) {
                // Buttons are matched by exact label. A missing label clicks nothing, and the
                // assertion below then fails.
                if (button.getText().toString().equals(choices[i])) {
                    button.performClick();
                }
            }
            // Lets work posted by the click run before the checks below.
            shadowOf(Looper.getMainLooper()).idle();
            assertOpened(main, methods[i]);
            assertFalse(sheet.isShowing());
        }
    }

    /** Stores alarm flags as the reminder screens do: pairs of key and value. */
    private static void store(Object... keysAndFlags) {
        // Arguments alternate key and Boolean flag; an odd count or a non-Boolean value throws.
        // commit writes synchronously, so the activity reads the new values.
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keysAndFlags.length; i += 2) {
            editor.putBoolean((String) keysAndFlags[i], (Boolean) keysAndFlags[i + 1]);
        }
        editor.commit();
    }

    /** Expected states in the order of SWITCHES. */
    private static void assertSwitches(Activity main, Boolean... expected) {
        List<Boolean> shown = new ArrayList<>();
        // Reads isChecked for each switch in SWITCHES order.
        for (int id : SWITCHES) {
            shown.add(((Switch) main.findViewById(id)).isChecked());
        }
        assertEquals(Arrays.asList(expected), shown);
    }

    private static void assertOpened(Activity main, Class<?> screen) {
        assertEquals(screen.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void collectButtons(View view, List<Button> buttons) {
        // The walk is depth-first. A Button is collected and not descended into, and any other
        // view that is not a ViewGroup ends its branch.
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
