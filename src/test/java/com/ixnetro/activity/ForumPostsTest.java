/*
 * Exercises the post list, writing, editing and deleting posts, comments, the profile and profile
 * editing against the forum server. Results are read back through Forum.api calls such as AddPost
 * and GetUserOwnPostByUser. Every test signs in its own user with signIn(newUser(...)) after
 * Forum.prepare(); any newUser arguments after the password are name/value pairs that fill the
 * profile. Screens load their data asynchronously, so every check waits with await on a condition
 * over rows(...) or a text instead of reading right after setup. The picture test writes a real
 * PNG where a media store row points and runs under native graphics, and the permission test hands
 * the storage prompt's answer back as an activity result.
 */
package com.ixnetro.activity;

import static com.ixnetro.activity.Forum.api;
import static com.ixnetro.activity.Forum.await;
import static com.ixnetro.activity.Forum.awaitAlert;
import static com.ixnetro.activity.Forum.awaitStarted;
import static com.ixnetro.activity.Forum.click;
import static com.ixnetro.activity.Forum.field;
import static com.ixnetro.activity.Forum.newEmail;
import static com.ixnetro.activity.Forum.newUser;
import static com.ixnetro.activity.Forum.rows;
import static com.ixnetro.activity.Forum.signIn;
import static com.ixnetro.activity.Forum.text;
import static com.ixnetro.activity.Forum.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.facebook.ads.NativeAdLayout;
import com.myperiods.tracker.R;


import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The post list, posts, comments and the profile against the stand-in forum server. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostsTest {

    /**
     * Needed for the permission grants and the package manager shadow used by the picture tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Reassigned before every test; the pro flag and the logout checks use these preferences.
        prefs = Forum.prepare();
    }

    @Test
    public void postListShowsThePostsNewestFirstWithAdRowsAndReloadsWhenPulledDown() throws Exception {
        // The trailing "Name", "Ann" pair sets the author name that every post row must show.
        int userId = newUser(newEmail(), "secret1", "Name", "Ann");
        signIn(userId);
        // nanoTime makes the contents unique, so a matching row can only be one of the posts added
        // in this test.
        String tag = "Post " + System.nanoTime() + " #";
        for (int i = 1; i <= 9; i++) {
            addPost(userId, tag + i);
        }
        ActivityPostListing list = Robolectric.buildActivity(ActivityPostListing.class).setup().get();
        await("the posts", () -> !rows(list, R.id.posts).isEmpty());
        // Rows run newest first with an ad row after every five posts, null marking an ad. Posts 9
        // to 5 fill rows 0 to 4, an ad takes row 5, posts 4 to 1 fill rows 6 to 9, and another ad
        // takes row 10.
        String[] expected = {"9", "8", "7", "6", "5", null, "4", "3", "2", "1", null};
        for (int i = 0; i < expected.length; i++) {
            View row = rows(list, R.id.posts).get(i);
            if (expected[i] == null) {
                assertTrue("row " + i + " is an ad", row instanceof NativeAdLayout);
            } else {
                assertEquals(tag + expected[i], text(row, R.id.post_detail));
                assertEquals("Ann", text(row, R.id.post_author));
            }
        }

        // Post 10 is added after the list has loaded, so it can only appear through a reload.
        addPost(userId, tag + 10);
        // The drag on the refresh layout is the only thing asking for new data here.
        pullDown(list.findViewById(R.id.swipeRefreshLayout));
        // Row 0 changing to post 10 shows that the reload fetched the list again, newest first.
        await("the reloaded posts", () -> text(rows(list, R.id.posts).get(0), R.id.post_detail).equals(tag + 10));

        // commit writes synchronously, so the screen built next already reads pro as true.
        prefs.edit().putBoolean("pro", true).commit();
        ActivityPostListing pro = Robolectric.buildActivity(ActivityPostListing.class).setup().get();
        await("the posts without ads", () -> !rows(pro, R.id.posts).isEmpty());
        // Without ads no row is skipped: posts 10, 9, 8, 7, 6 fill rows 0 to 4, so row 5 holds
        // post 5.
        assertEquals(tag + 5, text(rows(pro, R.id.posts).get(5), R.id.post_detail));
    }

    @Test
    public void addButtonAndMenuOpenTheirScreensAndLogoutForgetsTheUser() throws Exception {
        String email = newEmail();
        signIn(newUser(email, "secret1"));
        // Mail and password are stored first, so that logout can be seen clearing them.
        prefs.edit().putString("mail", email).putString("password", "secret1").commit();
        ActivityPostListing list = Robolectric.buildActivity(ActivityPostListing.class).setup().get();
        list.findViewById(R.id.addpost).performClick();
        awaitStarted(list, ActivityPostQuestion.class);
        // The menu items are clicked on the list's own shadow; each started screen is then
        // consumed by awaitStarted.
        shadowOf(list).clickMenuItem(R.id.nav_profile);
        awaitStarted(list, ActivityProfile.class);

        shadowOf(list).clickMenuItem(R.id.nav_logout);
        // The default is null, so an empty string proves that logout overwrote the value rather
        // than removing the key.
        assertEquals("", prefs.getString("mail", null));
        assertEquals("", prefs.getString("password", null));
        // The default is -1, so 0 proves that logout stored 0 as the user id.
        assertEquals(0, prefs.getInt("UserId", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void writeEditAndDeleteAPostChangeTheServersList() throws Exception {
        int userId = newUser(newEmail(), "secret1", "Name", "Ann");
        signIn(userId);
        ActivityPostQuestion write = Robolectric.buildActivity(ActivityPostQuestion.class).setup().get();
        EditText body = write.findViewById(R.id.PostBody);
        // A one-letter body is refused with an alert, so nothing is sent yet.
        body.setText("x");
        write.findViewById(R.id.PostShare).performClick();
        awaitAlert("Please write some content to Post in the forum.");
        body.setText("How long is a cycle?");
        write.findViewById(R.id.PostShare).performClick();
        // The OK button of the confirmation is tapped; only then is the body expected to be empty.
        click(awaitAlert("Your Post will be published shortly."), "OK");
        assertEquals("", body.getText().toString());
        // The server holds exactly this user's one post, with the typed text.
        assertEquals(List.of("How long is a cycle?"), ownPosts(userId));

        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        await("own posts", () -> !rows(profile, R.id.recyclerConfessions).isEmpty());
        // The row's menu view is kept because it is tapped again later to delete the same post.
        View menu = rows(profile, R.id.recyclerConfessions).get(0).findViewById(R.id.imgMenu);
        menu.performClick();
        click(ShadowDialog.getLatestDialog(), "Edit Post");
        // awaitStarted returns the intent the profile sent, and the editor is built from it so
        // that it receives the post to edit.
        Intent edit = awaitStarted(profile, ActivityEditQuestion.class);
        ActivityEditQuestion editor = Robolectric.buildActivity(ActivityEditQuestion.class, edit).setup().get();
        EditText editBody = editor.findViewById(R.id.PostBody);
        // The editor shows the post's current text as sent in the intent.
        assertEquals("How long is a cycle?", editBody.getText().toString());
        editBody.setText("How long is a normal cycle?");
        editor.findViewById(R.id.PostShare).performClick();
        awaitAlert("Post Updated.");
        assertEquals(List.of("How long is a normal cycle?"), ownPosts(userId));

        // The same row's menu is used again after the edit; the server now holds the updated post
        // under it.
        menu.performClick();
        click(ShadowDialog.getLatestDialog(), "Delete Post");
        // Deletion asks for confirmation, and only "Yes" goes ahead.
        click(awaitAlert("Are you sure to delete?"), "Yes");
        // The deletion ends asynchronously, so the test waits for the "Deleted" toast before
        // reading the server.
        await("the deletion", () -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), ownPosts(userId));
    }

    @Test
    public void tappingAPostOpensItsCommentsWhereANewCommentShows() throws Exception {
        int userId = newUser(newEmail(), "secret1", "Name", "Ann");
        signIn(userId);
        String content = "Comment on me " + System.nanoTime();
        addPost(userId, content);
        ActivityPostListing list = Robolectric.buildActivity(ActivityPostListing.class).setup().get();
        await("the posts", () -> !rows(list, R.id.posts).isEmpty());
        // The new post is the newest, so it sits in row 0; the tap goes to its itemlist view
        // inside the row.
        rows(list, R.id.posts).get(0).findViewById(R.id.itemlist).performClick();
        Intent open = awaitStarted(list, ActivityComment.class);

        // The comment screen is built from the intent the list sent, and that intent carries the
        // post shown at the top.
        ActivityComment comments = Robolectric.buildActivity(ActivityComment.class, open).setup().get();
        assertEquals(content, text(comments, R.id.post_detail));
        EditText body = comments.findViewById(R.id.CommentBody);
        body.setText("Same here");
        comments.findViewById(R.id.CommentShare).performClick();
        // The post had no comments, so a single row can only be the one just sent.
        await("the new comment", () -> rows(comments, R.id.comments).size() == 1);
        View row = rows(comments, R.id.comments).get(0);
        assertEquals("Same here", text(row, R.id.post_detail));
        assertEquals("Ann", text(row, R.id.post_author));
        // The comment box is cleared once the comment has been sent.
        assertEquals("", body.getText().toString());
    }

    @Test
    public void profileShowsTheUserAndOwnPostsFromTheServer() throws Exception {
        String email = newEmail();
        // Each extra pair sets one profile field, and the text views below check how the screen
        // joins them.
        int userId = newUser(email, "secret1", "Name", "Ann", "ContactNo", "555", "Country", "Norway",
                "gender", "Female", "DateofBirth", "1990-5-1", "MaritalStatus", "Single", "NoOfChildren", "0");
        addPost(userId, "first");
        // Bob's post falls between Ann's two, so the profile must filter by user and not just show
        // the latest posts.
        addPost(newUser(newEmail(), "secret1", "Name", "Bob"), "by Bob");
        addPost(userId, "second");
        signIn(userId);
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        await("the profile", () -> text(profile, R.id.txtUserName).equals("Ann"));
        // The detail line shows the email, a line break, then contact number and country joined by
        // a comma.
        assertEquals(email + "\n555,Norway", text(profile, R.id.txtUserDetail));
        // Date of birth, gender, marital status and number of children are joined by commas, as
        // stored.
        assertEquals("1990-5-1,Female,Single,0", text(profile, R.id.txtCountry));
        await("own posts", () -> rows(profile, R.id.recyclerConfessions).size() == 2);
        // Own posts are listed newest first: "second" above "first".
        assertEquals("second", text(rows(profile, R.id.recyclerConfessions).get(0), R.id.post_detail));
        assertEquals("first", text(rows(profile, R.id.recyclerConfessions).get(1), R.id.post_detail));

        profile.findViewById(R.id.imgEdit).performClick();
        awaitStarted(profile, ActivityEditProfile.class);
        profile.findViewById(R.id.imgPassword).performClick();
        awaitStarted(profile, PasswordActivity.class);
    }

    @Test
    public void editProfileFillsTheFormFromTheServerAndSavesChanges() throws Exception {
        int userId = newUser(newEmail(), "secret1", "Name", "Ann", "Country", "Norway", "gender", "Male",
                "MaritalStatus", "Married", "NoOfChildren", "2");
        signIn(userId);
        ActivityEditProfile edit = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        // The form is filled from the server asynchronously, so the test waits for the name before
        // checking the rest.
        await("the form", () -> field(edit, R.id.Name).equals("Ann"));
        assertEquals("Norway", field(edit, R.id.Country));
        // The spinners are set to the items matching the server's values.
        assertEquals("Male", ((Spinner) edit.findViewById(R.id.gender)).getSelectedItem());
        assertEquals("Married", ((Spinner) edit.findViewById(R.id.MaritalStatus)).getSelectedItem());
        assertEquals("2", field(edit, R.id.NoOfChildren));

        type(edit, R.id.Name, "Anna");
        type(edit, R.id.Country, "Sweden");
        // The register button on this screen saves the profile changes.
        edit.findViewById(R.id.register).performClick();
        click(awaitAlert("Profile updated."), "OK");
        // The screen finishes once the user taps OK on the confirmation.
        assertTrue(edit.isFinishing());
        JSONObject user = Forum.profile(userId);
        assertEquals("Anna", user.getString("Name"));
        assertEquals("Sweden", user.getString("Country"));
        // Fields left untouched must come back unchanged from the server after the save.
        assertEquals("Male", user.getString("gender"));
        assertEquals("Married", user.getString("MaritalStatus"));
        assertEquals("2", user.getString("NoOfChildren"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheGalleryIsUploadedAndThenShownAndAnUnreadableOneShowsAnError() throws Exception {
        int userId = newUser(newEmail(), "secret1", "Name", "Ann");
        signIn(userId);
        // Storage is granted in advance, so choosing the gallery goes straight to the picker
        // without the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityEditProfile edit = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        // The new media store row gives a content URI, and galleryFile reads the file path
        // recorded for it.
        Uri picked = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File png = galleryFile(edit, picked);
        png.getParentFile().mkdirs();
        // A real 40 × 30 PNG is written at that path, so the screen has actual bytes to read and
        // upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);

        // The same values are reused with only the name changed, and no file is written for this
        // row, so it cannot be read.
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "unreadable.png");
        Uri unreadable = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The unreadable picture goes first, so the picture stored on the server at the end comes
        // from the readable one.
        for (Uri uri : new Uri[] {unreadable, picked}) {
            edit.findViewById(R.id.imgUser).performClick();
            // Item 1 of the photo dialog is "Choose from Gallery".
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The chosen URI is handed back as the gallery would hand it back, in the data of an
            // OK result.
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            awaitAlert(uri == picked ? "Uploaded" : "Error");
        }
        // The server's copy must match the file byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Forum.get(Forum.profile(userId).getString("ProfilePic")));

        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        ImageView picture = profile.findViewById(R.id.imgUser);
        // The upload was 40 pixels wide, yet only a bitmap 300 pixels wide counts as the shown
        // picture.
        await("the picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 300);
    }

    @Test
    public void theGalleryOpensOnlyOnceTheUserAllowsStorage() throws Exception {
        signIn(newUser(newEmail(), "secret1", "Name", "Ann"));
        ActivityEditProfile edit = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The first attempt must raise the permission prompt and nothing else.
        Intent prompt = chooseFromGallery(edit, storage);
        // The rationale flag is set, so the denial takes the branch used when the user may still
        // be asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        answer(edit, prompt, storage, PackageManager.PERMISSION_DENIED);
        // A denial must not open the gallery.
        assertNull(shadowOf(edit).getNextStartedActivity());

        prompt = chooseFromGallery(edit, storage);
        // The grant is recorded before the answer arrives, so the screen's own permission check
        // agrees with the result it receives.
        shadowOf(app).grantPermissions(storage);
        answer(edit, prompt, storage, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivity().getAction());
    }

    /** Taps "Choose from Gallery" and checks that only the system's prompt for storage opens. */
    private static Intent chooseFromGallery(ActivityEditProfile edit, String[] storage) {
        edit.findViewById(R.id.imgUser).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Exactly the storage permission is requested, nothing more.
        assertArrayEquals(storage, shadowOf(edit).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the system's permission prompt as a started activity with this
        // action.
        Intent prompt = shadowOf(edit).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        // Nothing else has started yet; the gallery must wait for the answer.
        assertNull(shadowOf(edit).getNextStartedActivity());
        return prompt;
    }

    /** The user's answer to the prompt, handed back as the system does. */
    private static void answer(ActivityEditProfile edit, Intent prompt, String[] storage, int result) {
        // The names and results travel as extras of an OK result, the form in which the activity
        // passes them on to its permission callback.
        shadowOf(edit).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static void addPost(int userId, String content) throws Exception {
        // The server answers the JSON string "1" when a post is stored, and any other answer fails
        // the test.
        assertEquals("\"1\"", api("AddPost", "UserId", String.valueOf(userId), "PostContent", content));
    }

    private static List<String> ownPosts(int userId) throws Exception {
        // Contents are kept in the server's order; with no posts the list is empty, which the
        // deletion check relies on.
        JSONArray posts = new JSONArray(api("GetUserOwnPostByUser", "UserId", String.valueOf(userId)));
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            contents.add(posts.getJSONObject(i).getString("PostContent"));
        }
        return contents;
    }

    /** Where the gallery keeps the picture at uri. */
    private static File galleryFile(Context context, Uri uri) {
        // try-with-resources closes the cursor; the row is assumed to exist, since the URI was
        // just inserted.
        try (Cursor row = context.getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            return new File(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
    }

    /** A finger dragged down the list from its top. */
    private static void pullDown(View layout) {
        // All three events share the same down time, so the view takes them as one gesture.
        long now = SystemClock.uptimeMillis();
        // The drag starts at y 20 and moves to y 300, which is 280 pixels downward.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
