/*
 * Application subclass that runs before any other component in the process. It publishes itself as
 * a static instance and registers the notification channel.
 */
package com.ixnetro;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.myperiods.tracker.R;

import com.android.volley.request.MultiPartRequest;
import com.android.volley.toolbox.Volley;

/**
 * The application: creates the notification channel that every reminder receiver posts to, and
 * hands multipart requests to the request queue.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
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

    public void addToRequestQueue(MultiPartRequest<String> request) {
        // Each call builds a new Volley queue from this context and adds the request to that
        // queue.
        Volley.newRequestQueue(this).add(request);
    }
}
