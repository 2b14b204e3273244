/*
 * Lets the user pay for boosts, favourites, chats or a subscription plan, either through in-app
 * billing or by submitting a mobile number, then reports the outcome to the app's server and
 * stores the granted counts in PrefManager. onCreate reads the plan from the intent extras and
 * picks which payment views to show from the country and notification_alert extras. It also
 * creates a BillingProcessor whose callbacks fill orderId, purchaseToken and transaction and then
 * start sendPaymentRequest, which posts to the server's transaction endpoint off the main thread.
 * The mobile-number button starts sendmPesaPaymentRequest, which posts to confirmpayment instead.
 * Both background tasks write the parsed reply into the shared basicModal field, and their
 * onPostExecute methods read it to update stored counts and show a message.
 */
package com.galnero.love;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.galnero.love.modal.BasicModal;
import com.galnero.love.utils.RegularFontView;
import com.galnero.love.utils.RotateLoading;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class PaymentActivity extends AppCompatActivity {

    /**
     * count, type, price, country and notification_alert come from the launching intent's extras;
     * transaction, orderId and purchaseToken are filled by the billing callbacks and sent to the
     * server by sendData.
     */
    private String count, type, price, transaction, orderId, country, purchaseToken, notification_alert;
    /**
     * Product id of the last one-time purchase started by playBilling or paymentPlayOnly, consumed
     * after a successful server reply; the subscription branches do not set it.
     */
    String productId;
    CardView contactCard, logoutCard;
    private BillingProcessor bp;
    /**
     * Set only by onBillingInitialized; both purchase paths show a toast and start nothing while
     * it is false.
     */
    private boolean readyToPurchase = false;
    /**
     * Parsed server reply shared between the background tasks and their onPostExecute; it keeps
     * its previous value when a request throws or returns a non-200 status.
     */
    BasicModal  basicModal;
    int serverResponseCode;
    Toolbar toolbar;
    LinearLayout playBilling;
    LinearLayout mPesaLayout;
    EditText number;
    Button mSubmit;
    View view;
    RelativeLayout descLayout;
    PrefManager prefManager;
    RotateLoading rotateLoading;
    Snackbar snackbar;
    private Dialog planDialog;
    CheckBox male, female;
    Button saveSetting;
    /**
     * Set in onCreate when the country extra is not "KE"; onBillingInitialized then starts the
     * purchase itself through paymentPlayOnly.
     */
    Boolean playPayment = false;
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    /**
     * Subscription ids for the SLAYPLUS type, chosen by count "1", "3" or "6".
     */
    private static final String SUBSCRIPTION_ID_1 = "com.slayy.plus.subs.one";
    private static final String SUBSCRIPTION_ID_3 = "com.slayy.plus.subs.three";
    private static final String SUBSCRIPTION_ID_6 = "com.slayy.plus.subs.six";
    /**
     * The number in these constant names is not the count that selects them: CHAT counts 5, 10 and
     * 15 map to the _1_, _5_ and _10_ constants, Fav counts 5, 12 and 26 do the same, and only
     * BOOST counts 1, 5 and 10 match their names.
     */
    private static final String PRODUCT_ID_1_CHAT = "com.slayy.chat.one";
    private static final String PRODUCT_ID_5_CHAT = "com.slayy.chat.five";
    private static final String PRODUCT_ID_10_CHAT = "com.slayy.chat.ten";
    private static final String PRODUCT_ID_1_BOOST = "com.slayy.boost.one";
    private static final String PRODUCT_ID_5_BOOST = "com.slayy.boost.five";
    private static final String PRODUCT_ID_10_BOOST = "com.slayy.boost.ten";
    private static final String PRODUCT_ID_1_Fav = "com.slayy.fav.one";
    private static final String PRODUCT_ID_5_Fav = "com.slayy.fav.five";
    private static final String PRODUCT_ID_10_Fav = "com.slayy.fav.ten";
    private static final String MERCHANT_ID = null;

    /**
     * Tag for the owned-product logs in onPurchaseHistoryRestored.
     */
    private static final String LOG_TAG = "Billing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);
        // Created before any view setup because the pin text below and both result handlers read
        // and write through it.
        prefManager = new PrefManager(this);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pay");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views for the mobile-number form and the billing button; their visibility is chosen
        // further down from the country and alert extras.
        number = (EditText) findViewById(R.id.number);
        mSubmit = (Button) findViewById(R.id.mSubmit);
        mPesaLayout = findViewById(R.id.mPesaLayout);
        playBilling = (LinearLayout) findViewById(R.id.playBilling);
        descLayout = (RelativeLayout) findViewById(R.id.descLayout);
        view = findViewById(R.id.view);
        RegularFontView four = (RegularFontView) findViewById(R.id.four);
        // Fills a numbered instruction line with the stored pin.
        four.setText("4. Enter " + prefManager.getPin());
        // The handler's callbacks drive the in-app flow: initialization enables purchasing, and
        // both a completed purchase and a billing error report to the server through
        // sendPaymentRequest.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
                // playPayment is assigned later in onCreate, so the automatic purchase happens
                // only if the flag is already true when this callback runs.
                if (playPayment) {
                    paymentPlayOnly();
                }
            }
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                // orderId and purchaseToken are cut out of the text form of details. Example: for
                // text containing "(ABC) ... Token: xyz, ...", orderId becomes ABC, the text
                // between the first "(" and the next ")", and after all whitespace is stripped the
                // token becomes xyz, the text after "Token:" (six characters, hence +6) up to the
                // next comma.
                String check =   details.toString();
                orderId = check.substring(check.indexOf("(") + 1);
                orderId = orderId.substring(0, orderId.indexOf(")"));
                String check1 = check.replaceAll("\\s+","");
                purchaseToken = check1.substring(check1.indexOf("Token:") + 6);
                purchaseToken = purchaseToken.substring(0, purchaseToken.indexOf(","));
                // SUCCESS is the value sendPaymentRequest checks before granting and consuming the
                // purchase.
                transaction = "SUCCESS";
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                new sendPaymentRequest().execute();
            }
            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
               // Errors are reported too, with empty ids and the numeric error code as
               // transaction; an OK reply then leads to the Payment Failed toast, and no reply to
               // the generic error toast.
               orderId = "";
               purchaseToken = "";
                transaction = Integer.toString(errorCode);
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                new sendPaymentRequest().execute();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Only logs the owned products and subscriptions; no state changes here.
                for(String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for(String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
            }
        });
        // Every extra is read as a String; count and type are later compared case-insensitively to
        // pick the product.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            count = (String) extras.get("count");
            type = (String) extras.get("type");
            price = (String) extras.get("price");
            country = (String) extras.get("country");
            notification_alert = (String) extras.get("notification_alert");
        }
        // Outside "KE" the description and mobile-number views are hidden and playPayment is set,
        // so billing starts as soon as the processor is ready.
        if(!country.equalsIgnoreCase("KE")) {
            descLayout.setVisibility(View.GONE);
            mPesaLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            playPayment = true;
        }
        // A "Trending" alert shows the mobile-number views and hides playBilling whatever the
        // country check did, but leaves playPayment as set above.
        if (notification_alert != null && notification_alert.equalsIgnoreCase("Trending")) {
            descLayout.setVisibility(View.VISIBLE);
            mPesaLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            playBilling.setVisibility(View.GONE);
        }

        RegularFontView five = (RegularFontView) findViewById(R.id.five);
        // Tells the user the exact amount to send, taken from the price extra.
        five.setText("5. Enter exactly Ksh " + price);
        // Maps type and count to a product id. Example: type "CHAT" with count "10" buys
        // PRODUCT_ID_5_CHAT. A count outside the listed values starts nothing and leaves productId
        // unchanged. paymentPlayOnly repeats this mapping, so both must be changed together.
        playBilling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readyToPurchase) {
                    Toast.makeText(PaymentActivity.this, "Billing not initialized.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (type.equalsIgnoreCase("BOOST")) {
                    if (count.equalsIgnoreCase("1")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_1_BOOST);
                        productId = PRODUCT_ID_1_BOOST;
                    } else if (count.equalsIgnoreCase("5")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_5_BOOST);
                        productId = PRODUCT_ID_5_BOOST;
                    } else if (count.equalsIgnoreCase("10")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_10_BOOST);
                        productId = PRODUCT_ID_10_BOOST;
                    }
                } else if (type.equalsIgnoreCase("Fav")) {
                    if (count.equalsIgnoreCase("5")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_1_Fav);
                        productId = PRODUCT_ID_1_Fav;
                    } else if (count.equalsIgnoreCase("12")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_5_Fav);
                        productId = PRODUCT_ID_5_Fav;
                    } else if (count.equalsIgnoreCase("26")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_10_Fav);
                        productId = PRODUCT_ID_10_Fav;
                    }
                } else if (type.equalsIgnoreCase("CHAT")) {
                    if (count.equalsIgnoreCase("5")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_1_CHAT);
                        productId = PRODUCT_ID_1_CHAT;
                    } else if (count.equalsIgnoreCase("10")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_5_CHAT);
                        productId = PRODUCT_ID_5_CHAT;
                    } else if (count.equalsIgnoreCase("15")) {
                        bp.purchase(PaymentActivity.this, PRODUCT_ID_10_CHAT);
                        productId = PRODUCT_ID_10_CHAT;
                    }
                } else if (type.equalsIgnoreCase("SLAYPLUS")) {
                    if (count.equalsIgnoreCase("1")) {
                        bp.subscribe(PaymentActivity.this, SUBSCRIPTION_ID_1);
                    } else if (count.equalsIgnoreCase("3")) {
                        bp.subscribe(PaymentActivity.this, SUBSCRIPTION_ID_3);
                    } else if (count.equalsIgnoreCase("6")) {
                        bp.subscribe(PaymentActivity.this, SUBSCRIPTION_ID_6);
                    }
                }
            }
        });

        // Only checks that the field is not empty; sendmPesaData trims the number before sending
        // it.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (number.getText().length() != 0) {
                    new sendmPesaPaymentRequest().execute();
                } else {
                    Snackbar.make(findViewById(R.id.payment_parent_view), "Please enter number first!!", Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingProcessor sees the result first; only results it does not handle reach the
        // superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same type and count mapping as the playBilling listener, called from onBillingInitialized
     * when playPayment is set, so the purchase starts without a tap.
     */
    private void paymentPlayOnly(){

        if (!readyToPurchase) {

            Toast.makeText(PaymentActivity.this, "Billing not initialized.", Toast.LENGTH_LONG).show();
            return;
        }
        if (type.equalsIgnoreCase("BOOST")) {
            if (count.equalsIgnoreCase("1")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_1_BOOST);
                productId = PRODUCT_ID_1_BOOST;
            } else if (count.equalsIgnoreCase("5")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_5_BOOST);
                productId = PRODUCT_ID_5_BOOST;
            } else if (count.equalsIgnoreCase("10")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_10_BOOST);
                productId = PRODUCT_ID_10_BOOST;
            }
        } else if (type.equalsIgnoreCase("Fav")) {
            if (count.equalsIgnoreCase("5")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_1_Fav);
                productId = PRODUCT_ID_1_Fav;
            } else if (count.equalsIgnoreCase("12")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_5_Fav);
                productId = PRODUCT_ID_5_Fav;
            } else if (count.equalsIgnoreCase("26")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_10_Fav);
                productId = PRODUCT_ID_10_Fav;
            }
        } else if (type.equalsIgnoreCase("CHAT")) {
            if (count.equalsIgnoreCase("5")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_1_CHAT);
                productId = PRODUCT_ID_1_CHAT;
            } else if (count.equalsIgnoreCase("10")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_5_CHAT);
                productId = PRODUCT_ID_5_CHAT;
            } else if (count.equalsIgnoreCase("15")) {
                bp.purchase(PaymentActivity.this, PRODUCT_ID_10_CHAT);
                productId = PRODUCT_ID_10_CHAT;
            }
        } else if (type.equalsIgnoreCase("SLAYPLUS")) {
            if (count.equalsIgnoreCase("1")) {
                bp.subscribe(PaymentActivity.this, SUBSCRIPTION_ID_1);
            } else if (count.equalsIgnoreCase("3")) {
                bp.subscribe(PaymentActivity.this, SUBSCRIPTION_ID_3);
            } else if (count.equalsIgnoreCase("6")) {
                bp.subscribe(PaymentActivity.this, SUBSCRIPTION_ID_6);
            }
        }
    }

    /**
     * Runs sendData off the main thread, then acts on basicModal back on the main thread.
     */
    private class sendPaymentRequest extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            sendData();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // A reply with status OK is required before anything is granted; the grant itself also
            // needs transaction to be SUCCESS, which only onProductPurchased sets.
            if(basicModal != null && basicModal.getStatus().equalsIgnoreCase("OK")) {
                if(transaction.equalsIgnoreCase("SUCCESS")) {
                    // Each type stores the counts the server returned rather than adding count
                    // locally; BOOST shows no toast.
                    if (type.equalsIgnoreCase("Fav")) {
                        prefManager.setFavourite(basicModal.getFavourite());
                        Toast.makeText(getApplicationContext(), "Payment Done. You can add " + count + " person to favourite.", Toast.LENGTH_LONG).show();

                    } else if (type.equalsIgnoreCase("SLAYPLUS")) {
                        prefManager.setChatCount(basicModal.getChat());
                        prefManager.setBoostCount(basicModal.getBoost());
                        prefManager.setFavourite(basicModal.getFavourite());
                        // The subscription flag is set to Y here, while the mobile-number path
                        // stores the server's value.
                        prefManager.setIsSubscribed("Y");
                        Toast.makeText(getApplicationContext(), "Payment Done. You are subscribed to Slayy PLUSS successfully.", Toast.LENGTH_LONG).show();
                    } else if (type.equalsIgnoreCase("BOOST")) {
                        prefManager.setBoostCount(basicModal.getBoost());
                    } else if (type.equalsIgnoreCase("CHAT")) {
                        prefManager.setChatCount(basicModal.getChat());
                        Toast.makeText(getApplicationContext(), "Payment Done.  You have " + count + " Direct chat access.", Toast.LENGTH_LONG).show();
                    }
                    // Consumes productId so a one-time product can be bought again; this runs
                    // after a SUCCESS of any type.
                    bp.consumePurchase(productId);
                } else {
                    Toast.makeText(getApplicationContext(), "Payment Failed", Toast.LENGTH_LONG).show();
                }
                // The activity closes after any OK reply, whether the payment was granted or
                // failed.
                finish();

            } else{
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again!!!", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    /**
     * Posts the purchase outcome as a form-encoded body and, on HTTP 200, parses the JSON reply
     * into basicModal. Any exception is logged and swallowed, so onPostExecute sees basicModal
     * unchanged.
     */
    private void sendData() {
        try {
            String called_url = getResources().getString(R.string.server_url) + "transaction";
            URL url = new URL(called_url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues postParameters = new ContentValues();
            postParameters.put("handsetId", prefManager.getKeyHandsetid());
            postParameters.put("count", count);
            postParameters.put("type", type);
            postParameters.put("orderId", orderId);
            postParameters.put("purchaseToken", purchaseToken);
            postParameters.put("transaction", transaction);
            // refCode is sent only when a non-empty one is stored.
            if(prefManager.getRefCode() != null && !prefManager.getRefCode().equalsIgnoreCase("")){
                postParameters.put("refCode", prefManager.getRefCode());
            }
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(getQuery(postParameters));
            bufferedWriter.flush();
            outputStream.flush();

            // getResponseCode sends the request and waits for the status, so the body must be
            // written and flushed before this call.
            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();

            Log.i("uploadFile", "HTTP Response is : "
                    + serverResponseMessage + ": " + serverResponseCode);
            // A non-200 status leaves basicModal as it was.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {

                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                Gson gson = new Gson();

                basicModal = gson.fromJson(new InputStreamReader(in), BasicModal.class);


            }

            bufferedWriter.close();
            outputStream.close();

        } catch (Exception e) {
            Log.v("Rainbasera", "" + e);
        }

    }

    /**
     * Builds key=value pairs joined by "&", each key and value URL-encoded as UTF-8. Example: type
     * CHAT and count 5 give type=CHAT&count=5, in whatever order valueSet yields. A null value
     * makes toString throw, and the callers' catch blocks log it.
     */
    private String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry entry : params.valueSet()) {

            // first suppresses the separator before the first pair only.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Runs sendmPesaData off the main thread. Unlike sendPaymentRequest it never closes the
     * activity, so the user stays on the form after any reply.
     */
    private class sendmPesaPaymentRequest extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            sendmPesaData();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // IsMpesa Y means the payment was confirmed and the server's counts are stored; N
            // shows the server's message; anything else, including no reply, shows the generic
            // error.
            if (basicModal != null && basicModal.getIsMpesa().equalsIgnoreCase("Y")) {
                if (type.equalsIgnoreCase("Fav")) {
                    prefManager.setFavourite(basicModal.getFavourite());
                    Toast.makeText(getApplicationContext(), "Payment Done. You can add " + count + " person to favourite.", Toast.LENGTH_LONG).show();

                } else if (type.equalsIgnoreCase("SLAYPLUS")) {
                    prefManager.setChatCount(basicModal.getChat());
                    prefManager.setBoostCount(basicModal.getBoost());
                    prefManager.setFavourite(basicModal.getFavourite());
                    // Stores the server's subscription flag rather than a fixed Y.
                    prefManager.setIsSubscribed(basicModal.getIsSubscribed());
                    Toast.makeText(getApplicationContext(), "Payment Done. You are subscribed to Slayy PLUSS successfully.", Toast.LENGTH_LONG).show();
                } else if (type.equalsIgnoreCase("BOOST")) {
                    prefManager.setBoostCount(basicModal.getBoost());
                    Toast.makeText(getApplicationContext(), "Payment Done. You have " + count + " Boosts now.", Toast.LENGTH_LONG).show();
                } else if (type.equalsIgnoreCase("CHAT")) {
                    prefManager.setChatCount(basicModal.getChat());
                    Toast.makeText(getApplicationContext(), "Payment Done. You have " + count + " Direct chat access.", Toast.LENGTH_LONG).show();
                }
            } else if (basicModal != null && basicModal.getIsMpesa().equalsIgnoreCase("N")){
                Snackbar.make(findViewById(R.id.payment_parent_view), basicModal.getmessage(), Snackbar.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again!!!", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Same request flow as sendData but to confirmpayment, sending the trimmed mobile number
     * instead of the order details.
     */
    private void sendmPesaData() {
        try {
            String called_url = getResources().getString(R.string.server_url) + "confirmpayment";
            URL url = new URL(called_url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues postParameters = new ContentValues();
            postParameters.put("handsetId", prefManager.getKeyHandsetid());
            postParameters.put("count", count);
            postParameters.put("type", type);
            // The EditText is read here on the background thread, at the moment the task runs.
            postParameters.put("mobile", number.getText().toString().trim());
            if(prefManager.getRefCode() != null && !prefManager.getRefCode().equalsIgnoreCase("")){
                postParameters.put("refCode", prefManager.getRefCode());
            }
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(getQuery(postParameters));
            bufferedWriter.flush();
            outputStream.flush();

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();

            Log.i("uploadFile", "HTTP Response is : "
                    + serverResponseMessage + ": " + serverResponseCode);
            // As in sendData, only HTTP 200 replaces basicModal; other statuses and exceptions
            // leave it unchanged.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {

                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                Gson gson = new Gson();

                basicModal = gson.fromJson(new InputStreamReader(in), BasicModal.class);


            }

            bufferedWriter.close();
            outputStream.close();

        } catch (Exception e) {
            Log.v("Rainbasera", "" + e);
        }

    }
}
