/*
 * Each test signs up a user in the preferences, registers other users on the test backend through
 * TestSupport, and opens MainActivity at a given location. It then waits until either the card
 * stack or the empty view shows. The helpers drive the stack with synthetic touch events and hand
 * results back in place of the profile screen. The tests check both the views and what the backend
 * holds afterwards. pref is set by signUp and read by the tests that check the preferences.
 */
package com.galnero.love;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galnero.love.utils.placeHolder.SwipeDirectionalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discover: MainActivity with MainFragment's swipe cards against the backend stand-in. Only the
 * discover test's users are female; the other tests' users are male, so they never reach its stack.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
    /**
     * Set by signUp in each test. JUnit creates a new instance for every test, so the value never
     * carries over between tests.
     */
    private PrefManager pref;

    @Test
    public void discoverLikesMatchRejectsAndEmptiesTheStack() throws Exception {
        // null leaves the search gender unset. The last test expects the app to choose female for
        // a male user in that case.
        signUp("d-me", null, true);
        TestSupport.registerUser("d-far", "Beth", "female", -1.40, 36.90);
        TestSupport.registerUser("d-near", "Ann", "female", -1.29, 36.82);
        // Records a like between the near user and this user before the list loads, so the like
        // sent by the swipe can produce the match checked below.
        TestSupport.post("like", "handsetId", "d-near", "bHandsetId", "d-me");
        MainActivity main = open(-1.28, 36.82);
        SwipeDirectionalView swipe = main.findViewById(R.id.swipeView);
        // The signed-up user is not in his own list, so the two registered users give two cards.
        assertEquals(2, swipe.getChildCount());
        // The backend computes the age from the birth date and the distance from both positions.
        assertEquals("Ann, " + Period.between(LocalDate.of(1998, 6, 1), LocalDate.now()).getYears(), topName(swipe));
        // The near user is 0.01 degree of latitude from this user at the same longitude, which is
        // about 1.1 km.
        assertEquals("1.1 km away", ((TextView) swipe.getChildAt(0).findViewById(R.id.distance)).getText().toString());

        // A drag of 120 px to the right is a swipe in, and the card sends a like.
        drag(swipe, 120);
        // The like is sent in the background, so the test polls until the match shows up on the
        // backend.
        TestSupport.waitFor("the match", () -> TestSupport.post("getfkiss", "handsetId", "d-me")
                .contains("\"bHandsetId\":\"d-near\""));
        assertTrue(topName(swipe).startsWith("Beth, "));

        // A dx of 0 is a tap, which opens the profile for a result instead of swiping.
        drag(swipe, 0);
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Yes", profile.getStringExtra("haveAllData"));
        assertEquals("d-far", profile.getStringExtra("handsetId"));
        assertEquals("Beth", profile.getStringExtra("name"));
        // A "Reject" answer removes the card, leaving the stack empty.
        answer(main, profile, "Reject");
        assertEquals(0, swipe.getChildCount());
        TestSupport.waitFor("the empty stack", () -> main.findViewById(R.id.noResult).isShown());
        // Only the liked user has left the list; the rejected user is still offered.
        String left = TestSupport.post("list", "handsetId", "d-me", "searching", "female");
        assertTrue(left.contains("d-far") && !left.contains("d-near"));
    }

    @Test
    public void buttonsProfileAnswersAndChatActOnTheTopCard() throws Exception {
        signUp("b-me", "male", true);
        for (int i = 1; i <= 3; i++) {
            // Latitudes 40.01, 40.02 and 40.03 place the three users at growing distance from the
            // location the test opens at.
            TestSupport.registerUser("b-" + i, "B" + i, "male", 40 + i / 100.0, -3);
        }
        MainActivity main = open(40, -3);
        SwipeDirectionalView swipe = main.findViewById(R.id.swipeView);
        // The later counts are checked relative to this one.
        int count = swipe.getChildCount();
        ShadowActivity shadow = shadowOf(main);

        // A drag of 20 px stays under the threshold, so the card springs back and nothing is
        // removed. Because the finger moved, no profile opens either.
        drag(swipe, 20);
        assertEquals(count, swipe.getChildCount());
        assertNull(shadow.getNextStartedActivity());
        // The reject and accept buttons swipe the top two cards away one after the other.
        main.findViewById(R.id.rejectBtn).performClick();
        main.findViewById(R.id.acceptBtn).performClick();
        assertEquals(count - 2, swipe.getChildCount());
        assertTrue(topName(swipe).startsWith("B3, "));

        // The chat button starts the chat screen directly, not for a result.
        swipe.getChildAt(0).findViewById(R.id.directChat).performClick();
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(StartChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Card", chat.getStringExtra("navigatedFrom"));
        assertEquals("b-3", chat.getStringExtra("peerId"));
        // handsetId carries the signed-in user's ID, taken from the fragment.
        assertEquals("b-me", chat.getStringExtra("handsetId"));

        drag(swipe, 0);
        // A "Fav" answer leaves the card in the stack.
        answer(main, shadow.getNextStartedActivityForResult().intent, "Fav");
        assertEquals(count - 2, swipe.getChildCount());
        drag(swipe, 0);
        // An "Accept" answer removes the card.
        answer(main, shadow.getNextStartedActivityForResult().intent, "Accept");
        assertEquals(count - 3, swipe.getChildCount());
        // Polls until b-3 has left the list, which shows the likes sent in the background have
        // reached the backend.
        TestSupport.waitFor("the likes", () -> !TestSupport.post("list", "handsetId", "b-me", "searching", "male")
                .contains("b-3"));
        String left = TestSupport.post("list", "handsetId", "b-me", "searching", "male");
        // b-1 was rejected and b-2 liked, so a rejected user stays in the list and a liked one
        // leaves it.
        assertTrue(left.contains("b-1") && !left.contains("b-2"));
    }

    @Test
    public void boostSpendsBoostsThenThePlanRecordsTheUnpaidSubscription() throws Exception {
        signUp("p-me", "nobody", true);
        // Records one bought boost for the user before the activity opens.
        TestSupport.post("transaction", "handsetId", "p-me", "count", "1", "type", "BOOST", "orderId", "o",
                "purchaseToken", "t", "transaction", "SUCCESS");
        MainActivity main = open(20, 20);
        main.findViewById(R.id.boostBtn).performClick();
        // Boosting spends the boost on the backend, which the count of "0" confirms.
        TestSupport.waitFor("the boost", () -> TestSupport.showsText(main, "Your profile has been boosted!!!"));
        assertEquals("0", server.user("p-me").get("boost"));
        assertNull(ShadowDialog.getLatestDialog());

        // With no boosts left, the same button opens a dialog that offers the plan instead.
        main.findViewById(R.id.boostBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.getPlan).performClick();
        // When the payment fails, the dialog closes, the transaction is recorded as unsuccessful
        // and the user stays unsubscribed.
        TestSupport.waitFor("the failed payment", () -> TestSupport.showsText(main, "Payment failed."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<Map<String, String>> paid = server.transactions();
        Map<String, String> last = paid.get(paid.size() - 1);
        assertEquals("p-me", last.get("handsetId"));
        assertEquals("SLAYPLUS", last.get("type"));
        assertEquals("false", last.get("success"));
        assertEquals("N", server.user("p-me").get("isSubscribed"));
    }

    @Test
    public void tutorialPromptsChainAndMarkTheTutorialDone() throws Exception {
        // The tutorial is left not done, so the prompts start as soon as the activity opens.
        signUp("t-me", "male", false);
        TestSupport.registerUser("t-1", "T1", "male", 30.01, 30);
        MainActivity main = open(30, 30);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The prompts are added to the decor view. The count taken while the first prompt shows
        // lets the end check that one view was removed.
        int views = decor.getChildCount();
        assertTrue(TestSupport.showsText(main, "If you like the person"));
        tapPrompt(decor, main.findViewById(R.id.acceptBtn));
        assertTrue(TestSupport.showsText(main, "If you dont't like the person"));
        // The back key moves on from the second prompt to the next one, as a tap would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.showsText(main, "To list yourself on top of other people"));
        // null taps a corner of the window, away from any target.
        tapPrompt(decor, null);
        assertTrue(TestSupport.showsText(main, "To send a message directly"));
        tapPrompt(decor, main.findViewById(R.id.directChat));
        assertTrue(TestSupport.showsText(main, "To see the full profile of the user."));
        // The tutorial is marked done only when the last prompt is tapped.
        assertFalse(pref.isTutorialDone());
        tapPrompt(decor, main.findViewById(R.id.nameAgeTxt));
        assertTrue(pref.isTutorialDone());
        assertEquals(views - 1, decor.getChildCount());
    }

    @Test
    public void aRecreatedScreenStillShowsTheCardsForItsFix() throws Exception {
        signUp("r-me", "male", true);
        TestSupport.registerUser("r-1", "Rex", "male", 60.01, 60);
        // Granted before setup, so the activity gets location access without waiting on a
        // permission answer.
        TestSupport.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The activity is recreated before any location arrives, and the test checks that the new
        // instance still loads the cards once the location comes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        TestSupport.giveFix(main, 60, 60);
        SwipeDirectionalView swipe = main.findViewById(R.id.swipeView);
        TestSupport.waitFor("the cards", () -> swipe.getChildCount() > 0);
        assertTrue(topName(swipe).startsWith("Rex, "));
    }

    @Test
    public void mainActivityAsksLocationKeepsTokenAndOpensScreens() throws Exception {
        signUp("w-me", null, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("female", pref.getSearchGender());
        // On start the activity asks for the location permission.
        assertEquals(99, shadowOf(main).getLastRequestedPermission().requestCode);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, granting the permission leads to the prompt asking to turn
        // location on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TestSupport.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.showsText(main, "Please turn on location"));

        // sendBroadcastSync delivers the broadcast at once, so the token is stored before the next
        // line reads it.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("tokenReceiver").putExtra("token", "tok-1"));
        assertEquals("tok-1", pref.getToken());
        shadowOf(main).clickMenuItem(R.id.action_edit_profile);
        assertStarted(main, SetUserBioActivity.class);
        main.findViewById(R.id.shake).performClick();
        assertStarted(main, ShakenDateActivity.class);

        // An activity opened from a notification with this extra starts on the pager's second
        // page.
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification_alert", "matchOrFav");
        MainActivity fromAlert = Robolectric.buildActivity(MainActivity.class, alert).setup().get();
        assertEquals(1, ((ViewPager) fromAlert.findViewById(R.id.mainPager)).getCurrentItem());
    }

    /** Stands for a user who signed up; the search gender and the tutorial as the test needs them. */
    private void signUp(String id, String search, boolean tutorialDone) throws Exception {
        // signedUp stores the user as male, with id used as both the ID and the name.
        pref = TestSupport.signedUp(id, id, "male");
        if (search != null) {
            pref.setSearchGender(search);
        }
        if (tutorialDone) {
            pref.setTutorialDone();
        }
    }

    /** Opens MainActivity with a fix and waits for the list. */
    private MainActivity open(double lat, double lng) throws Exception {
        MainActivity main = TestSupport.openMain(lat, lng);
        SwipeDirectionalView swipe = main.findViewById(R.id.swipeView);
        // Either outcome ends the wait, so tests whose users are not in the list still proceed.
        TestSupport.waitFor("the list", () -> swipe.getChildCount() > 0 || main.findViewById(R.id.noResult).isShown());
        return main;
    }

    private static String topName(SwipeDirectionalView swipe) {
        return ((TextView) swipe.getChildAt(0).findViewById(R.id.nameAgeTxt)).getText().toString();
    }

    /** Drags the top card by dx (a tap when 0) and lets go. */
    private static void drag(SwipeDirectionalView swipe, float dx) {
        // Runs pending layout and animations so the card has its final place before the touches
        // are sent.
        shadowOf(Looper.getMainLooper()).idle();
        View card = swipe.getChildAt(0);
        // The touch point is a third of the way across the card and 30 px below its top.
        float x = card.getLeft() + card.getWidth() / 3f;
        float y = card.getTop() + 30;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves are sent: the first, at half of dx, can start the drag past the touch slop,
        // and the last sets the offset that the release checks. For a dx of 0 the finger never
        // moves, so the up is a tap.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Hands UserDetailActivity's answer back as its result. */
    private static void answer(Activity main, Intent request, String message) {
        // The answer goes in the "MESSAGE" extra with RESULT_OK, and idling the looper runs the
        // code that handles it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the open prompt on the target's centre, or in a corner when target is null. */
    private static void tapPrompt(ViewGroup decor, View target) {
        // A point 2 px in from the window's top-left corner.
        float x = 2;
        float y = 2;
        if (target != null) {
            int[] at = new int[2];
            // Window coordinates are used because the touches are sent to the decor view.
            target.getLocationInWindow(at);
            x = at[0] + target.getWidth() / 2f;
            y = at[1] + target.getHeight() / 2f;
        }
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // Takes the next started activity, so each call uses up one start.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
