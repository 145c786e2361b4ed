/*
 * Posts a period start reminder whenever this receiver gets a broadcast. The text is read from the
 * app's private preferences, with a fixed fallback sentence.
 */
package com.quamerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.myperiods.tracker.R;

public class BroadcastPeriod extends BroadcastReceiver {

    /**
     * Fetched anew on each broadcast and read only within that onReceive call.
     */
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = context.getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"notifyLemubit");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(context.getString(R.string.app_name));
        // If "period_data" has never been stored, the default sentence is displayed.
        builder.setContentText(sharedPreferences.getString("period_data", "Your period is expected to start today"));
        // default priority
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // With id 200, this notification takes the place of any notification with id 200 already
        // shown, such as a pill or patch reminder that uses the same id.
        int notificationId = 200;
        NotificationManagerCompat.from(context).notify(notificationId,builder.build());
    }

}
