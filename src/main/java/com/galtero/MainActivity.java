/*
 * Launcher activity that inflates its layout and places a ReminderFragment in the fragment
 * container.
 */
package com.galtero;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.myperiods.tracker.R;

/**
 * The launcher: shows the reminder list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment itself, so adding it here again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ReminderFragment.newInstance())
                    .commit();
        }
    }
}
