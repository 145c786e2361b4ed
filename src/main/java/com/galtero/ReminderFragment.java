/*
 * Shows a screen of six reminder rows, each with a switch, and opens the matching reminder screen
 * when a row is tapped. onCreateView inflates the layout, bindViews looks up the switches and
 * makes this fragment the click listener of each row, and restoreSwitchStates then sets every
 * switch from the private "MySharedPrefs" preferences. onResume repeats that read. The fragment
 * only reads the preference keys and never writes them, so the switches only show state. Tapping
 * the pills row opens a bottom-sheet dialog of six method choices instead of a screen.
 */
package com.galtero;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.myperiods.tracker.R;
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

import com.crowdfire.cfalertdialog.CFAlertDialog;

public class ReminderFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView, so bindViews can only run after the inflate.
     */
    private View rootView;
    private Switch periodSwitch,fertilitySwitch,ovulationSwitch,periodInputSwitch,pillSwitch,waterSwitch;
    /**
     * Last values read from preferences; restoreSwitchStates overwrites all six on every call.
     */
    private boolean periodChecked,fertilityChecked,ovulationChecked,periodInputChecked,pillChecked,waterChecked;
    SharedPreferences prefs;

    private void restoreSwitchStates(){
        prefs = getActivity().getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        // A missing key reads as false, so with nothing saved yet every switch shows off.
        periodChecked = prefs.getBoolean("period_alarm", false);
        fertilityChecked = prefs.getBoolean("fertility_alarm", false);
        ovulationChecked = prefs.getBoolean("ovulation_alarm", false);
        periodInputChecked = prefs.getBoolean("periodinput_alarm", false);
        // The pills row stands for all six method screens.
        pillChecked = prefs.getBoolean("pill_alarm", false) || prefs.getBoolean("inj_alarm", false)
                || prefs.getBoolean("vring_alarm", false) || prefs.getBoolean("patch_alarm", false)
                || prefs.getBoolean("iud_alarm", false) || prefs.getBoolean("implant_alarm", false);
        waterChecked = prefs.getBoolean("water_alarm", false);

        // Each if/else sets its switch to exactly the flag's value, the same as setChecked(flag).
        if (periodChecked) {
            periodSwitch.setChecked(true);
        } else {
            periodSwitch.setChecked(false);
        }

        if (fertilityChecked) {
            fertilitySwitch.setChecked(true);
        } else {
            fertilitySwitch.setChecked(false);
        }

        if (ovulationChecked) {
            ovulationSwitch.setChecked(true);
        } else {
            ovulationSwitch.setChecked(false);
        }

        if (periodInputChecked) {
            periodInputSwitch.setChecked(true);
        } else {
            periodInputSwitch.setChecked(false);
        }

        // If only "iud_alarm" is true, for example, pillChecked is true and the single pills
        // switch shows on.
        if (pillChecked) {
            pillSwitch.setChecked(true);
        } else {
            pillSwitch.setChecked(false);
        }

        if (waterChecked) {
            waterSwitch.setChecked(true);
        } else {
            waterSwitch.setChecked(false);
        }
    }
    private void bindViews() {
        periodSwitch = rootView.findViewById(R.id.switch_period);
        fertilitySwitch = rootView.findViewById(R.id.switch_fertility);
        ovulationSwitch = rootView.findViewById(R.id.switch_ovulation);
        periodInputSwitch = rootView.findViewById(R.id.switch_periodinput);
        pillSwitch = rootView.findViewById(R.id.switch_pill);
        waterSwitch = rootView.findViewById(R.id.switch_water);

        // Listeners go on the row layouts rather than on the switches, and onClick tells the rows
        // apart by view id.
        rootView.findViewById(R.id.lyt_fertility).setOnClickListener(this);
        rootView.findViewById(R.id.lyt_ovulation).setOnClickListener(this);
        rootView.findViewById(R.id.lyt_period).setOnClickListener(this);
        rootView.findViewById(R.id.lyt_periodinput).setOnClickListener(this);
        rootView.findViewById(R.id.lyt_pills).setOnClickListener(this);
        rootView.findViewById(R.id.lyt_water).setOnClickListener(this);
    }

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments.
     */
    public static ReminderFragment newInstance() {
        ReminderFragment frag = new ReminderFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onClick(View v) {
        // Stays null until a row case assigns it and breaks to the single startActivity below. The
        // pills case and any unknown id return first, so startActivity never receives null.
        Intent intent=null;
        switch (v.getId()){
            case R.id.lyt_period:
                intent = new Intent(getActivity(), ActivityReminderPeriod.class);
                break;
            case R.id.lyt_periodinput:
                intent = new Intent(getActivity(), ActivityReminderPeriodInput.class);
                break;
            case R.id.lyt_ovulation:
                intent = new Intent(getActivity(), ActivityReminderOvulation.class);
                break;
            case R.id.lyt_fertility:
                intent = new Intent(getActivity(), ActivityReminderFertilityWindow.class);
                break;
            case R.id.lyt_water:
                intent = new Intent(getActivity(), ActivityReminderWater.class);
                break;
            case R.id.lyt_pills:
                // Each addButton passes a method reference whose (DialogInterface, int) signature
                // matches the button click listener.
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(getActivity());
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
                builder.setTitle("Choose your method");
                builder.setMessage("From a number of methods, you want to use.");
                builder.setTextGravity(Gravity.CENTER_HORIZONTAL);
                builder.addButton("Contraceptive Pill", -1, Color.YELLOW, CFAlertDialog.CFAlertActionStyle.DEFAULT, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::openContraceptiveReminder);
                builder.addButton("Injection", -1, Color.YELLOW, CFAlertDialog.CFAlertActionStyle.DEFAULT, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::openInjectionReminder);
                builder.addButton("V-Ring", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::openVRingReminder);
                builder.addButton("Patch", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::openPatchReminder);
                builder.addButton("IUD", -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::openIudReminder);
                builder.addButton("Implant", -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::openImplantReminder);
                builder.show();
                // Returns here because the chosen screen is launched later by the button handler.
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Starts the screen for the chosen method, then dismisses the sheet so it is closed when the
     * user comes back; the five handlers below follow the same pattern.
     */
    private void openContraceptiveReminder(DialogInterface d, int i) {
        startActivity(new Intent(getActivity(), ActivityReminderPillsContraceptive.class));
        d.dismiss();
    }

    private void openInjectionReminder(DialogInterface d, int i) {
        startActivity(new Intent(getActivity(), ActivityReminderPillsInjection.class));
        d.dismiss();
    }

    private void openVRingReminder(DialogInterface d, int i) {
        startActivity(new Intent(getActivity(), ActivityReminderPillsVring.class));
        d.dismiss();
    }

    private void openPatchReminder(DialogInterface d, int i) {
        startActivity(new Intent(getActivity(), ActivityReminderPillsPatch.class));
        d.dismiss();
    }

    private void openIudReminder(DialogInterface d, int i) {
        startActivity(new Intent(getActivity(), ActivityReminderPillsIUD.class));
        d.dismiss();
    }

    private void openImplantReminder(DialogInterface d, int i) {
        startActivity(new Intent(getActivity(), ActivityReminderPillsImplant.class));
        d.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_reminder, container, false);
        // Must come first: restoreSwitchStates writes to the switch fields that bindViews fills,
        // and they are null until then.
        bindViews();
        restoreSwitchStates();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the preferences again each time the fragment comes back to the front, so a value
        // saved while another screen was shown appears on the switches.
        restoreSwitchStates();
    }
}
