/*
 * Robolectric tests of MainActivity's matches tab against the local backend held in `server`,
 * which the tests share through BackendTest. Each test first seeds the backend with
 * `TestSupport.post` calls such as register, like, plusfavorite and transaction. It then stores a
 * sign-up on the device and opens MainActivity through `openMain` or `waitForTab`. The assertions
 * cover which of the matches, favourites, empty-message and promotion views are visible, what the
 * rows say, and which chat intent a tap starts. One test replaces the getfkiss answer through
 * `serveInstead`. Another stops the server and restarts it in a finally block, so later tests
 * still find a backend on `TestSupport.PORT`.
 */
package com.galnero.love;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The matches tab of MainActivity: its two lists, their taps, the empty answer and the promotion. */
@RunWith(RobolectricTestRunner.class)
public class MyMatchesFragmentTest extends BackendTest {
    /** Opens MainActivity for a signed-up user, hands it a location and waits for the matches tab. */
    private static MainActivity openMain(String id, String name, String gender) throws Exception {
        // The sign-up and tutorial flag are written to preferences before the activity is built,
        // so it starts already signed up.
        TestSupport.signedUp(id, name, gender).setTutorialDone();
        // Every test opens at these coordinates, and `TestSupport.registerUser` places the other
        // user at -1.29, 36.83, close by.
        return waitForTab(TestSupport.openMain(-1.28, 36.82));
    }

    private static MainActivity waitForTab(MainActivity main) throws Exception {
        // The tab can settle on any of three outcomes: the empty message, the matches list or the
        // favourites list. Any one of them being visible means the backend answer has been
        // applied.
        TestSupport.waitFor("the matches tab", () -> main.findViewById(R.id.noDataFound).getVisibility() == View.VISIBLE
                || main.findViewById(R.id.matchesLayout).getVisibility() == View.VISIBLE
                || main.findViewById(R.id.favoritesLayout).getVisibility() == View.VISIBLE);
        // Idling the main looper lets pending layout and RecyclerView binding run, so the child
        // counts and row texts read afterwards are filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static void register(String id, String name, String gender) throws Exception {
        // Registers on the backend without a location, unlike `TestSupport.registerUser`. The
        // birth date is the same fixed string for every user.
        TestSupport.post("register", "handsetId", id, "name", name, "gender", gender, "age", "1999-1-1");
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if the row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and checks that the chat opened is with that user. */
    private static void tapOpensChatWith(MainActivity main, View row, String userId, String displayName) {
        row.performClick();
        // `getNextStartedActivity` removes the intent it returns, so two taps in a row each check
        // their own intent.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(userId, chat.getStringExtra("userId"));
        // Builds the conversation from the very intent the tap started, which shows that its
        // extras are enough to head the chat with the right name.
        ConversationActivity shown = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertTrue(TestSupport.showsText(shown, "Chat with " + displayName));
    }

    @Test
    public void mutualLikeAndFavouriteShowInBothUsersListsAndTapsOpenTheChat() throws Exception {
        // Ann has no location on the backend, Ben has one. Their two likes make a match, and only
        // Ann favourites Ben.
        register("m-ann", "Ann Wanjiru", "female");
        TestSupport.registerUser("m-ben", "Ben Otieno", "male", -1.29, 36.83);
        TestSupport.post("like", "handsetId", "m-ann", "bHandsetId", "m-ben");
        TestSupport.post("like", "handsetId", "m-ben", "bHandsetId", "m-ann");
        TestSupport.post("plusfavorite", "handsetId", "m-ann", "bHandsetId", "m-ben");

        MainActivity ann = openMain("m-ann", "Ann Wanjiru", "female");
        RecyclerView matches = ann.findViewById(R.id.recyclerView);
        RecyclerView favourites = ann.findViewById(R.id.fvrtRecyclerView);
        assertEquals(View.VISIBLE, ann.findViewById(R.id.favoritesLayout).getVisibility());
        assertEquals(1, matches.getChildCount());
        View match = matches.getChildAt(0);
        assertEquals("Ben Otieno", text(match, R.id.name));
        assertEquals("has a match with you", text(match, R.id.type));
        assertFalse(text(match, R.id.time).isEmpty());
        assertEquals(1, favourites.getChildCount());
        // The favourites row shows only "Ben", while the match row shows the full "Ben Otieno".
        assertEquals("Ben", text(favourites.getChildAt(0), R.id.nameFvrt));
        tapOpensChatWith(ann, favourites.getChildAt(0), "m-ben", "Ben Otieno");
        tapOpensChatWith(ann, match, "m-ben", "Ben Otieno");

        MainActivity ben = openMain("m-ben", "Ben Otieno", "male");
        matches = ben.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, ben.findViewById(R.id.favoritesLayout).getVisibility());
        // Ben gets two rows for Ann: first the match, then a row because she added him as a
        // favourite. Both rows carry her full name and differ only in the type text.
        assertEquals(2, matches.getChildCount());
        assertEquals("Ann Wanjiru", text(matches.getChildAt(0), R.id.name));
        assertEquals("has a match with you", text(matches.getChildAt(0), R.id.type));
        assertEquals("Ann Wanjiru", text(matches.getChildAt(1), R.id.name));
        assertEquals("Added you as a favourite", text(matches.getChildAt(1), R.id.type));
        tapOpensChatWith(ben, matches.getChildAt(1), "m-ann", "Ann Wanjiru");
    }

    @Test
    public void anAnswerWithoutAReasonPhraseStillShowsTheMatches() throws Exception {
        register("r-ria", "Ria", "female");
        TestSupport.registerUser("r-rob", "Rob", "male", -1.29, 36.83);
        TestSupport.post("like", "handsetId", "r-ria", "bHandsetId", "r-rob");
        TestSupport.post("like", "handsetId", "r-rob", "bHandsetId", "r-ria");
        // The sign-up is split from `openMain` here so that `serveInstead` can be put in place
        // before the activity makes its first request.
        TestSupport.signedUp("r-ria", "Ria", "female").setTutorialDone();
        // Fetches Ria's real getfkiss body from the backend and has it served again behind a bare
        // "HTTP/1.1 200" status line with no reason phrase.
        serveInstead("HTTP/1.1 200", "getfkiss", TestSupport.post("getfkiss", "handsetId", "r-ria"));
        MainActivity ria = waitForTab(TestSupport.openMain(-1.28, 36.82));
        assertEquals(View.VISIBLE, ria.findViewById(R.id.matchesLayout).getVisibility());
        assertEquals("Rob", text(((RecyclerView) ria.findViewById(R.id.recyclerView)).getChildAt(0), R.id.name));
    }

    @Test
    public void withNothingShowsTheMessageAndAnUnpaidSubscriptionFails() throws Exception {
        register("e-eve", "Eve", "female");
        MainActivity eve = openMain("e-eve", "Eve", "female");
        assertEquals(View.GONE, eve.findViewById(R.id.matchesLayout).getVisibility());
        assertEquals(View.GONE, eve.findViewById(R.id.favoritesLayout).getVisibility());
        assertTrue(TestSupport.showsText(eve, "No matches or favourites yet."));
        assertEquals(View.VISIBLE, eve.findViewById(R.id.slayyPromotion).getVisibility());

        // Counting the records first means only the transaction made by this tap is checked,
        // whatever earlier tests have recorded.
        int before = server.transactions().size();
        eve.findViewById(R.id.slayyplus).performClick();
        // The billing answer and the post that follows it are asynchronous, so the test polls
        // until the failure message appears.
        TestSupport.waitFor("the failed payment", () -> TestSupport.showsText(eve, "Payment failed."));
        List<Map<String, String>> recorded = server.transactions();
        assertEquals(before + 1, recorded.size());
        Map<String, String> t = recorded.get(before);
        assertEquals("e-eve", t.get("handsetId"));
        assertEquals("SLAYPLUS", t.get("type"));
        assertEquals("1", t.get("count"));
        assertEquals("false", t.get("success"));
        // The failed attempt is recorded with success "false", and the user stays unsubscribed
        // with "N".
        assertEquals("N", server.user("e-eve").get("isSubscribed"));
    }

    @Test
    public void aSubscriberWithNothingSeesNoPromotion() throws Exception {
        register("s-sue", "Sue", "female");
        // A successful SLAYPLUS transaction posted straight to the backend subscribes Sue. The
        // test then expects the promotion hidden even though her list is still empty.
        TestSupport.post("transaction", "handsetId", "s-sue", "count", "1", "type", "SLAYPLUS",
                "orderId", "o1", "purchaseToken", "t1", "transaction", "SUCCESS");
        MainActivity sue = openMain("s-sue", "Sue", "female");
        assertTrue(TestSupport.showsText(sue, "No matches or favourites yet."));
        assertEquals(View.GONE, sue.findViewById(R.id.slayyPromotion).getVisibility());
    }

    @Test
    public void withoutTheBackendSaysSomethingWentWrong() throws Exception {
        TestSupport.signedUp("x-xena", "Xena", "female").setTutorialDone();
        // With the server stopped, every request from the tab fails, which is the path to the
        // generic error message.
        server.stop();
        try {
            MainActivity main = waitForTab(TestSupport.openMain(-1.28, 36.82));
            assertTrue(TestSupport.showsText(main, "Something went wrong. Please try again!!!"));
            assertEquals(View.GONE, main.findViewById(R.id.matchesLayout).getVisibility());
        } finally {
            // Restarted on the same port inside finally, so `server` again holds a live backend
            // for the following tests even when an assertion above fails.
            server = BackendServer.start(TestSupport.PORT);
        }
    }
}
