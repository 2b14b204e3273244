/*
 * Tests of PaymentActivity reached the way the app reaches it. `buyTrendingOffer` opens
 * TrendingLandingActivity with a fixed offer, taps buyOffer, and builds PaymentActivity from the
 * intent the landing started. The country stored in PrefManager picks the path. KE shows M-Pesa
 * steps that include the stored pin and checks the number entered against the backend. INT goes
 * through store billing, whose answer is posted to the backend as a transaction. `lastTransaction`
 * and `server.user` read what the backend recorded.
 */
package com.galnero.love;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PaidBilling;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends BackendTest {
    /** Signs this device up as handsetId (on the backend too), keeps the country, opens the offer and buys. */
    private PaymentActivity payFromTrending(String handsetId, String country) throws Exception {
        TestSupport.registerUser(handsetId, "Payer", "male", -1.29, 36.82);
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setKeyHandsetid(handsetId);
        // This pin is what the M-Pesa step "4. Enter 888555" shows.
        pref.setPin("888555");
        pref.setLocation(country);
        return buyTrendingOffer();
    }

    /** Opens a trending offer's landing screen and taps its offer. */
    private static PaymentActivity buyTrendingOffer() {
        // The offer carries handsetId "5", but the assertions expect the posted handsetId to be
        // the one stored in PrefManager, such as "pay-int".
        Intent offer = new Intent().putExtra("price", "99").putExtra("name", "Trending").putExtra("handsetId", "5");
        Activity landing = Robolectric.buildActivity(TrendingLandingActivity.class, offer).setup().get();
        landing.findViewById(R.id.buyOffer).performClick();
        // Building from the landing's started intent means the payment sees only the extras the
        // landing passes on.
        return Robolectric.buildActivity(PaymentActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
    }

    private static Map<String, String> lastTransaction() {
        List<Map<String, String>> all = server.transactions();
        // With no records, an empty map makes each `get` return null, so the assertions fail as a
        // mismatch instead of throwing.
        return all.isEmpty() ? Map.of() : all.get(all.size() - 1);
    }

    @Test
    public void mPesaStepsShowAndTheUnpaidAnswerIsShown() throws Exception {
        PaymentActivity pay = payFromTrending("pay-ke", "KE");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mPesaLayout).getVisibility());
        assertTrue(TestSupport.showsText(pay, "4. Enter 888555"));
        assertTrue(TestSupport.showsText(pay, "5. Enter exactly Ksh 99"));
        pay.findViewById(R.id.mSubmit).performClick();
        // An empty number is refused on screen before any request is made.
        TestSupport.waitFor("the empty number refused", () -> TestSupport.showsText(pay, "Please enter number first!!"));
        ((EditText) pay.findViewById(R.id.number)).setText("0712345678");
        pay.findViewById(R.id.mSubmit).performClick();
        TestSupport.waitFor("the M-Pesa answer", () -> TestSupport.showsText(pay, "No M-Pesa payment from 0712345678"));
        // The unpaid M-Pesa check leaves the backend's boost count at "0".
        assertEquals("0", server.user("pay-ke").get("boost"));
    }

    @Test
    public void withNobodyNearTheListAnswerStillKeepsCountryAndPinForMPesa() throws Exception {
        // Unlike `payFromTrending`, neither country nor pin is set by the test. They have to come
        // from the list request MainActivity makes, even when that list is empty.
        TestSupport.signedUp("pay-alone", "Alone", "male");
        MainActivity main = TestSupport.openMain(-1.29, 36.82);
        TestSupport.waitFor("the empty list", () -> main.findViewById(R.id.noResult).isShown());
        PaymentActivity pay = buyTrendingOffer();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mPesaLayout).getVisibility());
        assertTrue(TestSupport.showsText(pay, "4. Enter 123456"));
    }

    @Test
    public void outsideKenyaBuysInTheStoreAndPostsTheUnpaidAnswer() throws Exception {
        PaymentActivity pay = payFromTrending("pay-int", "INT");
        // The store answer and its post are asynchronous, so the test polls the latest toast.
        TestSupport.waitFor("the transaction answer", () -> "Payment Failed".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> t = lastTransaction();
        assertEquals("pay-int", t.get("handsetId"));
        assertEquals("1", t.get("transaction"));
        assertEquals("BOOST", t.get("type"));
        assertEquals("false", t.get("success"));
        // The activity finishes after posting the failed answer.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidPurchaseSendsItsOrderIdAndToken() throws Exception {
        PaymentActivity pay = payFromTrending("pay-paid", "KE");
        // `bp` is private, so reflection is used. Renaming that field breaks this test.
        Field bp = PaymentActivity.class.getDeclaredField("bp");
        bp.setAccessible(true);
        // Reports a purchase to the billing processor as the store would, with an order id and a
        // purchase token that must reach the backend unchanged.
        PaidBilling.reportPurchase((BillingProcessor) bp.get(pay), new TransactionDetails("com.slayy.boost.five",
                "GPA.3344-5566", "tok.abc-123", new Date(), "sig=="));
        TestSupport.waitFor("the purchase reaching the backend", () -> pay.isFinishing());
        Map<String, String> t = lastTransaction();
        assertEquals("GPA.3344-5566", t.get("orderId"));
        assertEquals("tok.abc-123", t.get("purchaseToken"));
        assertEquals("true", t.get("success"));
        // The paid five-boost purchase raises the count to "5" both on the backend and in the
        // device's preferences.
        assertEquals("5", server.user("pay-paid").get("boost"));
        assertEquals("5", new PrefManager(pay).getBoostCount());
    }
}
