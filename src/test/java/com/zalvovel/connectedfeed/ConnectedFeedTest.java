/*
 * Drives the app's activities under Robolectric. Each one is started with buildActivity, and then
 * the main looper is drained so that database reads, which arrive as posted callbacks, have landed
 * before any assertion. FirebaseAuth and FirebaseDatabase are process-wide singletons, so every
 * test begins from the @Before reset: nobody signed in, and Users, Feeds and Icons removed. Tests
 * seed records with write and sign in directly through FirebaseAuth. They move between screens
 * with follow, which checks the intent an activity started and launches its target with that same
 * intent, extras included.
 */
package com.zalvovel.connectedfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zalvovel.connectedfeed.socialiconadd.Add_SocialIcons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each job of the app, through its activities as they start one another, on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedFeedTest {

    private static final DatabaseReference ROOT = FirebaseDatabase.getInstance().getReference();
    /**
     * These emails double as user ids: signing in makes the uid the lower-cased email, so they
     * match the userid values written into Users and Feeds.
     */
    private static final String ANN = "ann@example.com", BOB = "bob@example.com";

    /** Reads Icons records by the one field that Add_SocialIcons writes as a String. */
    public static class IconRecord {
        /**
         * This package-private field is filled by reflection in DataSnapshot.getValue. That call
         * needs the no-argument constructor this static nested class gets by default.
         */
        String iconId;
    }

    @Before
    public void signOutAndClearDatabase() {
        // Signing out first means a test that never signs in sees no user left over from an
        // earlier test.
        FirebaseAuth.getInstance().signOut();
        Map<String, Object> clear = new HashMap<>();
        // updateChildren removes a child whose value is null, so this single call clears all three
        // nodes.
        for (String node : new String[] {"Users", "Feeds", "Icons"}) clear.put(node, null);
        ROOT.updateChildren(clear);
    }

    private static String write(String node, String... fields) {
        // push gives each record a fresh zero-padded key, so records read back in the order they
        // were written; for example, -0000000000000000001 sorts before -0000000000000000002.
        DatabaseReference record = ROOT.child(node).push();
        Map<String, Object> values = new HashMap<>();
        // Fields come as name and value pairs. For example, "userid", ANN, "username", "ann"
        // stores userid=ANN and username=ann. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fields.length; i += 2) values.put(fields[i], fields[i + 1]);
        record.updateChildren(values);
        return record.getKey();
    }

    private static void writeUsers() {
        write("Users", "userid", ANN, "username", "ann", "fullname", "Ann Smith");
        write("Users", "userid", BOB, "username", "bob", "fullname", "Bob Jones");
    }

    private static void signIn(String email) {
        // The task is not awaited, because the current user is already set by the time the call
        // returns.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
    }

    private static void idle() {
        // Runs every task posted to the main thread, including read callbacks and work queued by
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; idle then delivers any reads
        // it queued while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T show(Class<T> type, String userId) {
        // The profile and feed screens take the shown user's id from the USER_ID extra.
        return launch(type, new Intent().putExtra("USER_ID", userId));
    }

    private static Intent assertStarted(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be asserted only
        // once. If nothing was started, next is null and the following line throws
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Launches the activity that the given one started, with the intent it was started with. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        return launch(type, assertStarted(from, type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static List<String> rows(Activity activity, int listId, int textId) {
        AdapterView<?> list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // The adapter null check makes a list that was never filled read as empty instead of
        // throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter rather than taken from the screen, so
            // rows that are off screen are read too.
            TextView row = list.getAdapter().getView(i, null, (ViewGroup) list).findViewById(textId);
            texts.add(row.getText().toString());
        }
        return texts;
    }

    private static void tapRow(Activity activity, int listId, int position) {
        ((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, position);
        idle();
    }

    private static DataSnapshot read(Query query) {
        // A one-element array lets the anonymous listener hand its snapshot out, since a local
        // captured by the listener must be effectively final.
        DataSnapshot[] result = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                fail(error.getMessage());
            }
        });
        // The listener fires only when idle runs the posted callback; without this call, result[0]
        // would still be null.
        idle();
        return result[0];
    }

    @Test
    public void startWithNobodySignedInSendsToSignIn() {
        // A null intent starts MainActivity the way the launcher does, with no extras.
        MainActivity main = launch(MainActivity.class, null);
        assertStarted(main, Sign_In.class);
        assertEquals("You are Not Logged In Please Login or Register", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that MainActivity called finish, so it does not remain underneath
        // Sign_In.
        assertTrue(main.isFinishing());
    }

    private static Sign_In signInWith(String email, String password) {
        Sign_In signIn = launch(Sign_In.class, null);
        ((EditText) signIn.findViewById(R.id.emailtxt)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordtxt)).setText(password);
        click(signIn, R.id.signinbtn);
        return signIn;
    }

    @Test
    public void signInOpensHome() {
        Sign_In signIn = signInWith(ANN, "secret");
        follow(signIn, MainActivity.class);
        // follow has already checked that MainActivity was started; Sign_In must also have
        // finished itself.
        assertTrue(signIn.isFinishing());
        assertEquals(ANN, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void signInRejectsBadEmailAndEmptyFields() {
        // The first case gets past Sign_In's own checks, so the toast carries FirebaseAuth's
        // rejection message; the other two stop at the empty-field checks. Each case launches a
        // fresh Sign_In, and no case ever signs a user in.
        String[][] cases = {
            {"ann.example.com", "secret", "The email address is badly formatted."},
            {"", "secret", "Please Enter Email"},
            {ANN, "", "Please Enter Password"},
        };
        for (String[] c : cases) {
            Sign_In signIn = signInWith(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(signIn).getNextStartedActivity());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void homeListsUsersAndBothButtonsReload() {
        writeUsers();
        signIn(ANN);
        MainActivity main = launch(MainActivity.class, null);
        // Names appear in push order, Ann before Bob.
        assertEquals(Arrays.asList("Ann Smith", "Bob Jones"), rows(main, R.id.listview, R.id.nametextView));
        write("Users", "userid", "cy@example.com", "fullname", "Cy Young");
        // A record written after the screen opened shows up only after a reload, so each button
        // must reread Users.
        click(main, R.id.btn1);
        // Three rows: Ann, Bob and Cy.
        assertEquals(3, rows(main, R.id.listview, R.id.nametextView).size());
        write("Users", "userid", "di@example.com", "fullname", "Di Lane");
        click(main, R.id.btn2);
        // Index 3 is the fourth row, Di, after Ann, Bob and Cy.
        assertEquals("Di Lane", rows(main, R.id.listview, R.id.nametextView).get(3));
    }

    @Test
    public void tappingUserOpensTheirProfile() {
        writeUsers();
        signIn(ANN);
        MainActivity main = launch(MainActivity.class, null);
        // Row 1 is Bob, so his userid must arrive as the profile's USER_ID.
        tapRow(main, R.id.listview, 1);
        View_Profile_Activity profile = follow(main, View_Profile_Activity.class);
        assertEquals(BOB, profile.getIntent().getStringExtra("USER_ID"));
        assertEquals("bob", text(profile, R.id.usernameview));
    }

    @Test
    public void profileButtonsOpenSignedInUsersProfile() {
        writeUsers();
        signIn(ANN);
        MainActivity main = launch(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        My_Profile profile = follow(main, My_Profile.class);
        assertEquals(ANN, profile.getIntent().getStringExtra("USER_ID"));
        assertEquals("ann", text(profile, R.id.usernameview));

        // The feed is opened for Bob, yet its profile button must show Ann, the signed-in user.
        Connected_Feed bobsFeed = show(Connected_Feed.class, BOB);
        click(bobsFeed, R.id.profilebtn);
        assertEquals("ann", text(follow(bobsFeed, My_Profile.class), R.id.usernameview));
    }

    private static void assertShares(Activity profile, String username) {
        click(profile, R.id.shareprofilebtn);
        // Sharing starts a chooser that wraps a plain-text ACTION_SEND intent.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(username, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareSendsTheShownUsername() {
        writeUsers();
        signIn(ANN);
        // Each profile screen shares the username of the user whose id it was given.
        assertShares(show(My_Profile.class, ANN), "ann");
        assertShares(show(View_Profile_Activity.class, BOB), "bob");
    }

    @Test
    public void connectedFeedShowsOnlyThatUsersFeeds() {
        writeUsers();
        write("Feeds", "userid", ANN, "iconTitle", "Twitter", "feedurl", "twitter.com/ann");
        write("Feeds", "userid", BOB, "iconTitle", "Facebook", "feedurl", "facebook.com/bob");
        // Bob is signed in but views Ann, so the feed must filter by the profile's user, not by
        // the signed-in one.
        signIn(BOB);
        View_Profile_Activity profile = show(View_Profile_Activity.class, ANN);
        click(profile, R.id.connectedfeedbtn);
        Connected_Feed feed = follow(profile, Connected_Feed.class);
        assertEquals("Ann Smith", text(feed, R.id.userfullnametxt));
        assertEquals("ann", text(feed, R.id.usernametxt));
        // Only Ann's Twitter feed appears; Bob's Facebook record is filtered out by userid.
        assertEquals(Collections.singletonList("Twitter"), rows(feed, R.id.gridIconView, R.id.titletext));
    }

    @Test
    public void tappingFeedOpensItsUrlAddingHttpOnlyWithoutScheme() {
        write("Feeds", "userid", ANN, "iconTitle", "Blog", "feedurl", "ann.example.com");
        write("Feeds", "userid", ANN, "iconTitle", "Shop", "feedurl", "https://shop.example.com");
        signIn(ANN);
        Connected_Feed feed = show(Connected_Feed.class, ANN);
        // Row 0 is Blog and row 1 is Shop, following push order.
        String[] expected = {"http://ann.example.com", "https://shop.example.com"};
        for (int i = 0; i < expected.length; i++) {
            tapRow(feed, R.id.gridIconView, i);
            Intent view = shadowOf(feed).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(expected[i], view.getDataString());
        }
    }

    @Test
    public void logoutSignsOutAndHomeSendsToSignIn() {
        writeUsers();
        signIn(ANN);
        My_Profile profile = show(My_Profile.class, ANN);
        click(profile, R.id.logoutprofilebtn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logout opens MainActivity, which then starts Sign_In because nobody is signed in; the
        // nested follow checks both steps.
        follow(follow(profile, MainActivity.class), Sign_In.class);
    }

    @Test
    public void addFeedSavesPickedIconWithUrlShownInConnectedFeed() {
        write("Icons", "iconId", "i1", "iconTitle", "Twitter", "iconUrl", "https://icons.example.com/t.png");
        write("Icons", "iconId", "i2", "iconTitle", "GitHub", "iconUrl", "https://icons.example.com/g.png");
        signIn(ANN);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.socilbtn);
        Add_Feed addFeed = follow(main, Add_Feed.class);
        assertEquals(Arrays.asList("Twitter", "GitHub"), rows(addFeed, R.id.gridIconView, R.id.titletext));

        // Picking GitHub and then cancelling must close the dialog without saving anything.
        tapRow(addFeed, R.id.gridIconView, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());

        tapRow(addFeed, R.id.gridIconView, 0);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.socialUrltxt)).setText("twitter.com/ann");
        dialog.findViewById(R.id.savebtn).performClick();
        idle();
        assertEquals("Url Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The first Feeds child is the only one, because the cancelled dialog wrote nothing.
        DataModel feed = read(ROOT.child("Feeds")).getChildren().iterator().next().getValue(DataModel.class);
        // The saved feed combines the picked icon's url, title and id with the typed URL and the
        // signed-in user's id.
        assertEquals(Arrays.asList("https://icons.example.com/t.png", "Twitter", "i1", "twitter.com/ann", ANN),
                Arrays.asList(feed.getIconUrl(), feed.getIconTitle(), feed.getIconId(), feed.getFeedurl(), feed.getUserid()));
        assertEquals(Collections.singletonList("Twitter"),
                rows(show(Connected_Feed.class, ANN), R.id.gridIconView, R.id.titletext));

        // addFeed is still alive after the Connected_Feed launch, so its home button can still be
        // pressed.
        click(addFeed, R.id.homebtn);
        follow(addFeed, MainActivity.class);
    }

    @Test
    public void addSocialIconsSavesIconKeyedByItsId() {
        Add_SocialIcons icons = launch(Add_SocialIcons.class, null);
        // A single click must write exactly one Icons record.
        click(icons, R.id.iconbtn);
        assertEquals("Icon Saved", ShadowToast.getTextOfLatestToast());
        List<String> ids = new ArrayList<>();
        for (DataSnapshot icon : read(ROOT.child("Icons")).getChildren()) ids.add(icon.getValue(IconRecord.class).iconId);
        assertEquals(1, ids.size());
        // The record's key must equal its own iconId, so reading Icons/<id> returns the same
        // record.
        assertEquals(ids.get(0), read(ROOT.child("Icons").child(ids.get(0))).getValue(IconRecord.class).iconId);
    }

    @Test
    public void signedOutScreensAskForLogin() {
        // Opened while signed out, both profile screens toast and then send the user to Sign_In.
        for (Class<? extends Activity> type : Arrays.asList(My_Profile.class, View_Profile_Activity.class)) {
            Activity profile = show(type, ANN);
            assertEquals("Please Login First", ShadowToast.getTextOfLatestToast());
            assertStarted(profile, Sign_In.class);
        }
        // Signed out, Connected_Feed only shows a toast and, unlike the profile screens, starts
        // nothing.
        Connected_Feed feed = show(Connected_Feed.class, ANN);
        assertEquals("You are Not Logged In Please Login or Register", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feed).getNextStartedActivity());
    }
}
