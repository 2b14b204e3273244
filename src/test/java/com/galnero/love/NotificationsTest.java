/*
 * Tests of MyFirebaseMessagingService with no backend involved. `receive` builds a data message
 * with a fixed title and text plus a type, a notiId and any extra key/value pairs. It hands the
 * message to a service set up by Robolectric, finds the notification posted under id notiId, and
 * returns the intents saved in that notification's content PendingIntent. The tests check the
 * activity and extras of the last of those intents, then build the landing activity from it to
 * follow the flow on to payment or a conversation. The last test sends a new token and checks the
 * two preference stores that receive it.
 */
package com.galnero.love;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.galnero.love.utils.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The application context, used both to reach the NotificationManager and to read the
     * preference files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Delivers a data message as the messaging host would; returns the intents its notification opens. */
    private List<Intent> receive(String type, String notiId, String... more) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("title", "Slayy").addData("message", "Something new").addData("type", type).addData("notiId", notiId);
        // `more` is read as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException at
        // `more[i + 1]`. For example, "userId", "99", "username", "Trending now", "amount", "5"
        // adds three entries.
        for (int i = 0; i < more.length; i += 2) {
            message.addData(more[i], more[i + 1]);
        }
        // Each message's PendingIntent takes the time as its action: let the clock move on first.
        Thread.sleep(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // notiId doubles as the notification id, so it must parse as an int: "11" is looked up as
        // notification 11.
        Notification n = shadowOf(nm).getNotification(Integer.parseInt(notiId));
        assertEquals("Something new", shadowOf(n).getContentText().toString());
        // The PendingIntent can carry a stack of intents: the last one is the screen that opens,
        // and the earlier ones lie under it. The trending test relies on index 0 being
        // MainActivity.
        return List.of(shadowOf(n.contentIntent).getSavedIntents());
    }

    private static Intent last(List<Intent> intents) {
        // Throws IndexOutOfBoundsException on an empty list.
        return intents.get(intents.size() - 1);
    }

    @Test
    public void matchFavAndOtherTypesOpenMainActivity() throws Exception {
        // Each case is type, notiId and the expected notification_alert extra. MATCH and FAV both
        // give "matchOrFav", and the other type, PROMO, gives "others".
        String[][] cases = {{"MATCH", "11", "matchOrFav"}, {"FAV", "12", "matchOrFav"}, {"PROMO", "13", "others"}};
        for (String[] c : cases) {
            Intent opens = last(receive(c[0], c[1]));
            assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(c[2], opens.getStringExtra("notification_alert"));
            assertEquals(c[1], opens.getStringExtra("notiId"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The three distinct ids leave three separate notifications posted.
        assertEquals(3, shadowOf(nm).size());
    }

    @Test
    public void trendingOpensItsLandingWhichOffersThePayment() throws Exception {
        // The country is stored before the message arrives; the test expects it back as the
        // payment's country extra.
        new PrefManager(app).setLocation("KE");
        List<Intent> opens = receive("TRENDING", "21", "userId", "99", "username", "Trending now", "amount", "5");
        // Back from the landing goes to MainActivity, its declared parent.
        assertEquals(MainActivity.class.getName(), opens.get(0).getComponent().getClassName());
        TrendingLandingActivity landing = Robolectric.buildActivity(TrendingLandingActivity.class, last(opens)).setup().get();
        assertEquals("Trending now", ((TextView) landing.findViewById(R.id.offerTitle)).getText().toString());
        // The offer line combines the message's amount with the price, and both reappear in the
        // payment intent's extras below.
        assertTrue(TestSupport.showsText(landing, "5 Boosts for Ksh 99"));
        landing.findViewById(R.id.buyOffer).performClick();
        Intent pay = shadowOf(landing).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("99", pay.getStringExtra("price"));
        assertEquals("5", pay.getStringExtra("count"));
        assertEquals("BOOST", pay.getStringExtra("type"));
        assertEquals("KE", pay.getStringExtra("country"));
        assertEquals("Trending", pay.getStringExtra("notification_alert"));
        // The landing finishes itself once it has started the payment, so back does not return to
        // it.
        assertTrue(landing.isFinishing());
    }

    @Test
    public void newChatOpensTheConversationWithTheSender() throws Exception {
        Intent opens = last(receive("NEWCHAT", "31", "userId", "peer-31", "username", "Amina"));
        // No tap is needed: setting up the landing is enough for it to start the conversation and
        // finish.
        NewChatLandingActivity landing = Robolectric.buildActivity(NewChatLandingActivity.class, opens).setup().get();
        Intent chat = shadowOf(landing).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("peer-31", chat.getStringExtra("userId"));
        assertEquals("Amina", chat.getStringExtra("displayName"));
        assertTrue(landing.isFinishing());
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertTrue(TestSupport.showsText(conversation, "Chat with Amina"));
    }

    @Test
    public void newTokenIsKeptByMainActivityAndHandedToTheChatService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-42");
        // Idling runs whatever the token handling posted to the main looper before the preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", new PrefManager(app).getToken());
        // "applozic" is the chat library's preference file, and deviceRegistrationId is where the
        // test expects the token to land.
        assertEquals("token-42", app.getSharedPreferences("applozic", Context.MODE_PRIVATE).getString("deviceRegistrationId", null));
    }
}
