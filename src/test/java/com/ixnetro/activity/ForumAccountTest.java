/*
 * Drives the login, sign-up, forgotten-password and change-password screens under Robolectric.
 * Each test checks what the screen shows and what reaches the forum server through Forum's api and
 * profile helpers. Every test starts from Forum.prepare(), whose SharedPreferences are the ones
 * the screens write UserId and mail into, and makes its own account with newEmail and newUser so
 * no two tests share a user. A form is filled with type and a click, then awaitAlert or
 * awaitStarted waits for the screen's asynchronous answer. goOffline takes the active network away
 * so that the no-connection branch can be reached.
 */
package com.ixnetro.activity;

import static com.ixnetro.activity.Forum.api;
import static com.ixnetro.activity.Forum.awaitAlert;
import static com.ixnetro.activity.Forum.awaitStarted;
import static com.ixnetro.activity.Forum.field;
import static com.ixnetro.activity.Forum.newEmail;
import static com.ixnetro.activity.Forum.newUser;
import static com.ixnetro.activity.Forum.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.myperiods.tracker.R;

import host.StartApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login, sign-up, forgotten and changed passwords against the stand-in forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {

    /**
     * Kept for goOffline and StartApp.prepareDevice, which both act on the device as a whole
     * rather than on one screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Reassigned before every test, so each test reads the preferences Forum.prepare() hands
        // back for that run.
        prefs = Forum.prepare();
    }

    @Test
    public void loginShowsItsAlertsAndARightPairOpensThePostList() throws Exception {
        String email = newEmail();
        int userId = newUser(email, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Two wrong passwords are tried because the screen answers them with two different alert
        // texts, and each text is asserted exactly as written.
        logIn(login, email, "s");
        awaitAlert("Invalid Credentials");
        logIn(login, email, "wrong-password");
        awaitAlert("Invalid Credentitials");
        // Failed logins must leave UserId at its default 0, so no user counts as signed in.
        assertEquals(0, prefs.getInt("UserId", 0));
        // The pair tried next is the right one, so only the missing network can explain the alert
        // that follows.
        goOffline();
        logIn(login, email, "secret1");
        awaitAlert("No Internet Connection");

        // The same pair is expected to succeed straight after this call, so the test relies on it
        // to bring back what goOffline removed.
        StartApp.prepareDevice(app);
        logIn(login, email, "secret1");
        awaitStarted(login, ActivityPostListing.class);
        assertEquals(userId, prefs.getInt("UserId", 0));
        // Remember me was never checked here, so no mail may be stored.
        assertEquals("", prefs.getString("mail", ""));
        // The login screen finishes itself once the post list starts.
        assertTrue(login.isFinishing());
    }

    @Test
    public void rememberMeStoresTheMailButNotThePasswordAndTheNextStartLogsInByItself() throws Exception {
        String email = newEmail();
        newUser(email, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(true);
        logIn(login, email, "secret1");
        awaitStarted(login, ActivityPostListing.class);
        assertEquals(email, prefs.getString("mail", ""));
        // contains rather than getString, so a password stored under that key with any value at
        // all fails the test.
        assertFalse(prefs.contains("password"));

        // No logIn call here: a fresh login screen finds the stored mail, fills the Email field
        // with it and opens the post list by itself.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitStarted(next, ActivityPostListing.class);
        assertEquals(email, field(next, R.id.Email));

        // With the network gone, the automatic login on a third screen must show the alert and
        // start no activity.
        goOffline();
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitAlert("No Internet Connection");
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void forgotAndRegisterLinksOpenTheirScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        awaitStarted(login, ForgotActivity.class);
        login.findViewById(R.id.register_now).performClick();
        awaitStarted(login, SignupActivity.class);
    }

    @Test
    public void signUpAsksForTheRequiredFieldsAndStoresANewUserOnce() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // An empty form is sent first, so the alert for missing required fields is expected.
        signup.findViewById(R.id.register).performClick();
        awaitAlert("Please fill the required data [Name, Email, Password].");

        String email = newEmail();
        type(signup, R.id.Name, "Ann");
        type(signup, R.id.Email, email);
        type(signup, R.id.Password, "secret1");
        type(signup, R.id.Country, "Norway");
        ((Spinner) signup.findViewById(R.id.gender)).setSelection(1);
        signup.findViewById(R.id.register).performClick();
        awaitAlert("Successfully Registered");
        // The sign-up screen does not reveal the new user's id, so the id is fetched by logging in
        // through the API with the same pair.
        int userId = new JSONObject(api("Login", "Email", email, "Password", "secret1")).getInt("UserId");
        JSONObject user = Forum.profile(userId);
        assertEquals("Ann", user.getString("Name"));
        assertEquals("Norway", user.getString("Country"));
        assertEquals("Female", user.getString("gender"));
        // The form sets no marital status, so the server keeps it as an empty string.
        assertEquals("", user.getString("MaritalStatus"));

        // The unchanged form is sent a second time with the same email, and this second
        // registration is expected to fail.
        signup.findViewById(R.id.register).performClick();
        awaitAlert("Error, Please try again.");
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        String email = newEmail();
        newUser(email, "secret1");
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        // With the Email field still empty, the server's answer is the "Invalid Credentials"
        // alert.
        forgot.findViewById(R.id.forgot).performClick();
        awaitAlert("Invalid Credentials");
        type(forgot, R.id.Email, email);
        forgot.findViewById(R.id.forgot).performClick();
        // The server's message names the address, so the expected text is built from this test's
        // own email.
        awaitAlert("Your password has been sent to " + email + ".");
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        String email = newEmail();
        // signIn marks the new user as logged in, which the change-password screen needs before it
        // opens.
        Forum.signIn(newUser(email, "secret1"));
        PasswordActivity change = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // Only the new password is filled, so the missing old one triggers the required-data
        // alert.
        type(change, R.id.password, "secret2");
        change.findViewById(R.id.forgot).performClick();
        awaitAlert("Please, fill required data.");
        type(change, R.id.Oldpassword, "secret1");
        change.findViewById(R.id.forgot).performClick();
        awaitAlert("Password changed successfully.");

        // A fresh login with the new password must open the post list, which proves the server
        // stored the change.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, email, "secret2");
        awaitStarted(login, ActivityPostListing.class);
    }

    private void goOffline() {
        // With no active network info, the device reports no connection to any screen that checks
        // it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Both fields are overwritten on each call, so one screen can be reused for several attempts
     * in a row.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.Email, email);
        type(login, R.id.Password, password);
        login.findViewById(R.id.login).performClick();
    }
}
