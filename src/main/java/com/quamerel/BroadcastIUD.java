package com.quamerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.k_2;
import androidx.core.app.n_2;

import com.myperiods.tracker.R;

public class BroadcastIUD extends BroadcastReceiver {

    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        // All the reminder receivers here read from this same private prefs file.
        sharedPreferences = context.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);

        k_2.e_2 builder = new k_2.e_2(context,"notifyLemubit");
        builder.A(R.drawable.ic_notification);
        builder.m(context.getString(R.string.app_name));
        // If "iud_check_data" was never saved, this fixed English text is shown instead.
        builder.l(sharedPreferences.getString("iud_check_data", "Its time to check you IUD."));
        // default priority
        builder.y(0);

        // Most reminder receivers here use id 200; water uses 10 and fertility 20.
        int notificationId = 200;
        n_2.d(context).f(notificationId,builder.b());
    }

}
