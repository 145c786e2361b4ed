/*
 * Helpers shared by the forum tests. forumHost starts ForumServer once per JVM and publishes its
 * address through the forum.host property. The HTTP helpers talk to that server directly, so tests
 * can create users and check server state without the UI. The view helpers walk dialogs and
 * activities to find texts and buttons. await polls the main looper while Volley's network threads
 * answer.
 */
package com.ixnetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;

import forum.ForumServer;
import host.StartApp;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the forum tests: one stand-in server per JVM, plain HTTP set-up, and waiting on the main looper. */
final class Forum {

    private Forum() {
    }

    /** Starts the stand-in server once and points forum.host at it, before anything reads ServerUrls. */
    static synchronized String forumHost() {
        // Only the first call starts a server, and the class lock keeps two tests from starting
        // two. If forum.host was already set some other way, that value is used and no server
        // starts.
        if (System.getProperty("forum.host") == null) {
            // Passes port 0 to ForumServer.start and uses the port it reports. ServerUrls must not
            // have loaded before this line, because it reads the property only once.
            System.setProperty("forum.host", "http://localhost:" + ForumServer.start(0).port() + "/");
        }
        return System.getProperty("forum.host");
    }

    /** Before each forum test: the server, a device with a network, and the app's settings. */
    static SharedPreferences prepare() {
        // The server is set up first, before the device set-up or any screen can load ServerUrls.
        forumHost();
        StartApp.prepareDevice(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
    }

    static String newEmail() {
        // nanoTime keeps the addresses distinct, so repeated registrations within one JVM do not
        // collide.
        return "u" + System.nanoTime() + "@test.org";
    }

    /** GET of a path under the host; the body as bytes. */
    static byte[] get(String path) throws IOException {
        // try-with-resources closes the stream, and a failed connection surfaces as an
        // IOException.
        try (InputStream in = new URL(forumHost() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** POSTs the form keyValues to api/name; the reply body. */
    static String api(String name, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        // keyValues must alternate key and value. Only values are URL-encoded, so keys must
        // already be form-safe; for example, Name with a b gives Name=a+b.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(forumHost() + "api/" + name).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For error statuses HttpURLConnection throws an IOException here instead of returning the
        // body.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }

    /** Registers a user with the given profile fields (Name, ...) and returns the id the server logs it in with. */
    static int newUser(String email, String password, String... profile) throws Exception {
        // The first four slots hold the Email and Password pairs, and the profile pairs follow.
        // profile must have an even length, like any form.
        String[] fields = new String[profile.length + 4];
        fields[0] = "Email";
        fields[1] = email;
        fields[2] = "Password";
        fields[3] = password;
        System.arraycopy(profile, 0, fields, 4, profile.length);
        // Registration must answer with the JSON string 1, the same success reply ActivityComment
        // checks for.
        assertEquals("\"1\"", api("UserRegistration", fields));
        // The new user's id comes from the UserId field of the Login reply.
        return new JSONObject(api("Login", "Email", email, "Password", password)).getInt("UserId");
    }

    /** Stores userId the way the login screen does (and no "pro"). */
    static void signIn(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE)
                .edit().clear().putInt("UserId", userId).commit();
    }

    /** Runs the main looper until done holds, for up to 10 s. */
    static void await(String what, BooleanSupplier done) {
        // The condition is tested before the deadline, so a condition that holds on the last pass
        // still succeeds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs whatever Volley has delivered to the main looper, then checks
            // done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the background network threads time to answer between
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the alert (SweetAlertDialog) showing message; returns it. */
    static Dialog awaitAlert(String message) {
        try {
            await("alert \"" + message + "\"", () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof SweetAlertDialog && dialog.isShowing()
                        && texts(dialog.getWindow().getDecorView()).contains(message);
            });
        } catch (AssertionError e) {
            // fail throws an AssertionError, which is caught here to add the last dialog's texts
            // to the message.
            Dialog last = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + "; last dialog: "
                    + (last == null ? "none" : texts(last.getWindow().getDecorView())));
        }
        // Returns the latest dialog, which is the matched one unless another dialog opened since.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for activity to start another one; checks its type and returns the intent. */
    static Intent awaitStarted(Activity activity, Class<? extends Activity> type) {
        // A one-slot array, so the lambda can record the intent it polled.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue. If another activity started
        // first, the type check below fails on that one.
        await(type.getSimpleName() + " to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The rows a RecyclerView stand-in shows. */
    static List<View> rows(Activity activity, int listId) {
        // Assumes the rows sit inside the first child of the view with listId.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts shown in view and its children, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Buttons and edit fields are TextViews too, so their texts are included. The walk is
        // depth-first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The user's object as the server gives it. */
    static JSONObject profile(int userId) throws Exception {
        return new JSONObject(api("GetUserProfile", "UserId", String.valueOf(userId)));
    }

    static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    static String field(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the button labelled text in dialog. */
    static void click(Dialog dialog, String text) {
        View button = button(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            fail("no button " + text + " in " + texts(dialog.getWindow().getDecorView()));
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View button(View view, String text) {
        // Returns the first match in depth-first order, or null when there is none.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
