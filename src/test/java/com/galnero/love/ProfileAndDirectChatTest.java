/*
 * Tests of UserDetailActivity and StartChatActivity, each built from an intent shaped like the one
 * Ann's card builds, with both users registered on the backend by `signedUp`. `signedUp` also
 * seeds the favourite and chat counters in PrefManager, which decide whether a button makes a
 * backend request or opens the plan dialog. The assertions cover the displayed fields, the image
 * pager dots, the intents and results each button produces, and the backend's counters and
 * favourites afterwards. `subscribeUnpaid` checks the plan dialog's path through an unpaid billing
 * answer. Each test uses its own handset id, so backend records do not collide.
 */
package com.galnero.love;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UserDetailActivity and StartChatActivity, opened as the app opens them, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndDirectChatTest extends BackendTest {
    /**
     * Every image extra points at this one address, so the pager pages and the chat header all use
     * the same image.
     */
    private static final String IMAGE = "http://localhost:8187/images/placeholder.png";

    /** A signed-up man near Ann, with the counters MainFragment keeps from `list`. */
    private static PrefManager signedUp(String me, String favourites, String chats) throws Exception {
        TestSupport.registerUser(me, "Max", "male", -1.0, 36.8);
        // Ann's id is derived from the caller's, e.g. "ud1-ann", which keeps each test's users
        // apart on the backend.
        TestSupport.registerUser(me + "-ann", "Ann", "female", -1.1, 36.8);
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setKeyHandsetid(me);
        pref.setGender("male");
        // The counters are strings. "1" leaves one favourite or one direct chat before the plan is
        // offered.
        pref.setFavourite(favourites);
        pref.setChatCount(chats);
        pref.setFvrtTutorialDone();
        return pref;
    }

    /** An intent as Ann's card builds it, with what `list` gave the card. */
    private static Intent fromCard(Class<?> screen, List<String> images, String... extras) {
        // The location "11.1" is expected on screen as "11.1 km away".
        Intent card = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("age", "27")
                .putExtra("education", "Graduate").putExtra("userBio", "Hello from Ann").putExtra("location", "11.1")
                .putExtra("interest", "Music,Travel").putStringArrayListExtra("imageArray", new ArrayList<>(images));
        // Extras are read as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            card.putExtra(extras[i], extras[i + 1]);
        }
        return card;
    }

    private static UserDetailActivity profileFromCard(String her) {
        return Robolectric.buildActivity(UserDetailActivity.class, fromCard(UserDetailActivity.class, List.of(IMAGE, IMAGE),
                "haveAllData", "Yes", "name", "Ann", "occupation", "Employed", "handsetId", her)).setup().get();
    }

    private static StartChatActivity chatFromCard(String me, String navigatedFrom) {
        // navigatedFrom "Card" or "Favourite1" is passed through as given; the tests expect the
        // search menu button to be GONE from a card and clickable from a favourite.
        return Robolectric.buildActivity(StartChatActivity.class, fromCard(StartChatActivity.class, List.of(IMAGE),
                "navigatedFrom", navigatedFrom, "name", "Max", "handsetId", me, "peerName", "Ann",
                "peerId", me + "-ann", "imageUri", IMAGE, "employment", "Employed")).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String conversation(Intent i) {
        // The greedy regex removes everything up to the last dot of the short class name, leaving
        // e.g. "ConversationActivity". Joined with the extras, that gives "ConversationActivity
        // ud1-ann Ann".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("userId")
                + " " + i.getStringExtra("displayName");
    }

    private static int dot(Activity a, int i) {
        View dot = ((ViewGroup) a.findViewById(R.id.viewPagerCountDots)).getChildAt(i);
        // The resource id the dot's drawable was created from tells a selected dot from an
        // unselected one.
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId();
    }

    /** The plan dialog is up; its button subscribes, billing answers unpaid and that is posted. */
    private static void subscribeUnpaid(Activity screen, String me) throws Exception {
        // Precondition: the latest dialog shown is the plan dialog, opened by the caller's last
        // tap.
        Dialog plan = ShadowDialog.getLatestDialog();
        assertTrue(plan.isShowing());
        plan.findViewById(R.id.getPlan).performClick();
        TestSupport.waitFor("unpaid answer", () -> TestSupport.showsText(screen, "Payment failed."));
        assertFalse(plan.isShowing());
        // The last recorded transaction is joined into one line, e.g. "ud2 1 SLAYPLUS 1 false".
        Map<String, String> t = server.transactions().get(server.transactions().size() - 1);
        assertEquals(me + " 1 SLAYPLUS 1 false", String.join(" ", t.get("handsetId"), t.get("count"),
                t.get("type"), t.get("transaction"), t.get("success")));
    }

    @Test
    public void profileFromCardShowsHerAndEachButtonLeadsToItsResult() throws Exception {
        signedUp("ud1", "1", "1");
        UserDetailActivity ud = profileFromCard("ud1-ann");
        assertEquals("Ann,27|Employed|Graduate|11.1 km away|Hello from Ann", String.join("|", text(ud, R.id.user_name_age),
                text(ud, R.id.occupation), text(ud, R.id.education), text(ud, R.id.location), text(ud, R.id.user_bio)));
        assertTrue(TestSupport.showsText(ud, "#Music") && TestSupport.showsText(ud, "#Travel"));
        ViewPager pager = ud.findViewById(R.id.user_images);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // After moving to page 1, only the second dot uses the selected drawable.
        assertEquals(R.drawable.nonselecteditem_dot, dot(ud, 0));
        assertEquals(R.drawable.selecteditem_dot, dot(ud, 1));

        ud.findViewById(R.id.directChat).performClick();
        assertEquals("ConversationActivity ud1-ann Ann", conversation(shadowOf(ud).getNextStartedActivity()));
        ud.findViewById(R.id.suggest).performClick();
        // The suggest button starts a chooser, so the share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(ud).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // a chooser
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.galnero.love"));
        ud.findViewById(R.id.acceptBtn).performClick();
        // Accept sets result code 2 and reports which button was pressed in the MESSAGE extra.
        assertEquals(2, shadowOf(ud).getResultCode());
        assertEquals("Accept", shadowOf(ud).getResultIntent().getStringExtra("MESSAGE"));
        // A fresh screen is built for reject, so its result is not mixed with accept's in the same
        // shadow.
        UserDetailActivity again = profileFromCard("ud1-ann");
        again.findViewById(R.id.rejectBtn).performClick();
        assertEquals("Reject", shadowOf(again).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void favouriteIsAddedWhileLeftThenThePlanIsOfferedUnpaid() throws Exception {
        PrefManager pref = signedUp("ud2", "1", "1");
        UserDetailActivity ud = profileFromCard("ud2-ann");
        // With one favourite left, the first tap adds Ann and brings both the backend and the
        // local counter to "0".
        ud.findViewById(R.id.fvrtBtn).performClick();
        TestSupport.waitFor("favourite added", () -> TestSupport.showsText(ud, "Ann added to your Favourites"));
        assertEquals("0", server.user("ud2").get("favourite"));
        assertEquals("0", pref.getFavourite());
        // With the counter at "0", the second tap opens the plan dialog instead of sending a
        // request.
        ud.findViewById(R.id.fvrtBtn).performClick();
        subscribeUnpaid(ud, "ud2");
        // Back after the favourite was added returns "Fav" as the result message.
        ud.onBackPressed();
        assertEquals("Fav", shadowOf(ud).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void directChatFromCardShowsHerSpendsOneAndOpensTheConversationThenOffersThePlan() throws Exception {
        PrefManager pref = signedUp("sc1", "1", "1");
        StartChatActivity chat = chatFromCard("sc1", "Card");
        assertEquals("Ann", text(chat, R.id.headerName));
        assertEquals("You have 1 direct chat access.", text(chat, R.id.chatCount));
        // Opened from a card, the chat screen shows no search menu button.
        assertEquals(View.GONE, chat.findViewById(R.id.searchButton).getVisibility());
        chat.findViewById(R.id.imageBig).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        UserDetailActivity ud = Robolectric.buildActivity(UserDetailActivity.class, profile).setup().get();
        // The profile opened from the header image loads Ann's details from the backend by
        // handsetId, so the test polls for her bio.
        TestSupport.waitFor("posted profile", () -> TestSupport.showsText(ud, "Hello from Ann"));
        assertEquals("11.1 km away", text(ud, R.id.location));
        UserDetailActivity none = Robolectric.buildActivity(UserDetailActivity.class,
                profile.putExtra("handsetId", "nobody")).setup().get();
        TestSupport.waitFor("no profile", () -> TestSupport.showsText(none, "Something went wrong. Please try again!!!"));

        chat.findViewById(R.id.startChat).performClick();
        TestSupport.waitFor("conversation", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals("ConversationActivity sc1-ann Ann", conversation(shadowOf(chat).getNextStartedActivity()));
        // Starting the chat spends the backend's only direct chat, from "1" to "0".
        assertEquals("0", server.user("sc1").get("chat"));
        // The phone still counts one left, the backend has none: it refuses and no conversation opens.
        chat.findViewById(R.id.startChat).performClick();
        TestSupport.waitFor("refusal", () -> TestSupport.showsText(chat, "Something went wrong. Please try again!!!"));
        // Once the local counter is also "0", the tap opens the plan dialog instead of calling the
        // backend.
        pref.setChatCount("0");
        chat.findViewById(R.id.startChat).performClick();
        subscribeUnpaid(chat, "sc1");
        // After the unpaid answer, no conversation has been started.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void fromAFavouriteTheMenuRemovesHerAndBackSaysRemoved() throws Exception {
        signedUp("sc3", "1", "1");
        // The favourite is seeded on the backend so that the removal has something to remove.
        TestSupport.post("plusfavorite", "handsetId", "sc3", "bHandsetId", "sc3-ann");
        StartChatActivity chat = chatFromCard("sc3", "Favourite1");
        chat.findViewById(R.id.searchButton).performClick();
        // `popupWindow` is read directly from the activity, and tvDistance0 is the popup entry
        // that removes the favourite.
        chat.popupWindow.getContentView().findViewById(R.id.tvDistance0).performClick();
        TestSupport.waitFor("removal", () -> TestSupport.showsText(chat, "Ann removed from your favourites list."));
        // An empty data1 list in Sue's getfkiss answer confirms the backend dropped the favourite.
        assertTrue(TestSupport.post("getfkiss", "handsetId", "sc3").contains("\"data1\":[]"));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.searchButton).getVisibility());
        chat.onBackPressed();
        // Back after the removal returns code 2 with "Removed".
        assertEquals(2, shadowOf(chat).getResultCode());
        assertEquals("Removed", shadowOf(chat).getResultIntent().getStringExtra("MESSAGE"));
    }
}
