/*
 * Posts a fertility window reminder whenever this receiver gets a broadcast. The text is read from
 * the app's private preferences, with a fixed fallback sentence.
 */
package com.quamerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.myperiods.tracker.R;

public class BroadcastFertilityWindow extends BroadcastReceiver {

    /**
     * Reassigned on every onReceive call and read only within that call.
     */
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = context.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"notifyLemubit");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(context.getString(R.string.app_name));
        // If "fertility_data" was never saved, the default sentence is shown instead.
        builder.setContentText(sharedPreferences.getString("fertility_data", "Fertility is expected to start today"));
        // default priority
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // A reminder posted under 20 replaces an earlier notification with id 20 but leaves
        // notifications posted under 200 in place.
        int notificationId = 20;
        NotificationManagerCompat.from(context).notify(notificationId,builder.build());
    }

}
