package com.quamerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.k_2;
import androidx.core.app.n_2;

import com.myperiods.tracker.R;

public class BroadcastPeriodInput extends BroadcastReceiver {

    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        // All the reminder receivers here read from this same private prefs file.
        sharedPreferences = context.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        // This is the fallback text, used when "periodinput_data" has never been saved.
        String reminderStr = "Do not forget to input period.";

        k_2.e_2 builder = new k_2.e_2(context,"notifyLemubit");
        builder.A(R.drawable.ic_notification);
        builder.m(context.getString(R.string.app_name));
        builder.l(sharedPreferences.getString("periodinput_data", reminderStr));
        // default priority
        builder.y(0);

        // Most reminder receivers here use id 200; water uses 10 and fertility 20.
        int notificationId = 200;
        n_2.d(context).f(notificationId, builder.b());
    }

}
