package com.ixnetro;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.myperiods.tracker.R;

import e.a.a.r.h_2;

/**
 * The application: creates the notification channel that every reminder receiver posts to, and
 * hands multipart requests to the request queue.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NotificationChannel channel = new NotificationChannel("notifyLemubit",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public void addToRequestQueue(e.a.a.q.a<String> request) {
        h_2.a(this).a(request);
    }
}
