package com.quamerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.k_2;
import androidx.core.app.n_2;

import com.myperiods.tracker.R;

public class BroadcastWater extends BroadcastReceiver {

    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        // All the reminder receivers here read from this same private prefs file.
        sharedPreferences = context.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);


        k_2.e_2 builder = new k_2.e_2(context,"notifyLemubit");
        builder.A(R.drawable.ic_notification);
        builder.m(context.getString(R.string.app_name));
        // If "water_data" was never saved, this fixed English text is shown instead.
        builder.l(sharedPreferences.getString("water_data", "Its time to drink water."));
        // default priority
        builder.y(0);

        // Id 10 differs from the 200 that most other reminder receivers here use.
        int notificationId = 10;
        n_2.d(context).f(notificationId,builder.b());
    }

}
