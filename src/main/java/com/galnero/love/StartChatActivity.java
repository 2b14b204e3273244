/*
 * Shows a peer's profile and lets the user open a direct chat with them, buy a subscription when
 * no chat credit is left, or remove the peer from favourites. initActivity reads the intent
 * extras. The start-chat button checks the chat count stored in PrefManager: a nonzero count runs
 * sendChatRequest, which opens the conversation screen, and zero opens the plan dialog, whose
 * purchase result arrives in the BillingProcessor callbacks and is posted by sendPaymentRequest.
 * Each AsyncTask's network method runs off the UI thread and leaves the parsed reply in the shared
 * basicModal field, which its onPostExecute reads. The loading spinner is shown before each task
 * starts and hidden when it finishes.
 */
package com.galnero.love;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.galnero.love.modal.BasicModal;
import com.galnero.love.utils.CircleImageView;
import com.galnero.love.utils.RainbaseraSingleton;
import com.galnero.love.utils.RotateLoading;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartChatActivity extends Activity {

    /**
     * Filled from intent extras in initActivity; age through interest are read only when the
     * screen was not opened from the chat list.
     */
    String imageUri, navigated_from,
            age, employment, education, userBio, location, interest;
    private String name, peerHandsetId;
    /**
     * Replaced by the bundle's list in the non-chat-list branch, where it becomes null if that
     * extra is absent.
     */
    ArrayList<String> imageArray = new ArrayList<String>();
    Button startChat;
    /**
     * Overwritten by whichever network method ran last; it is only compared against HTTP_OK.
     */
    int serverResponseCode;
    /**
     * Shared result slot: each network method first sets it to null and fills it only when the
     * reply is HTTP 200 and parses as JSON, so onPostExecute reads null after any failure or
     * exception.
     */
    BasicModal basicModal;

    PrefManager prefManager;
    CircleImageView headerImage, centerImage;
    List<String> chatParties;
    public Boolean fromChatList = false;
    private TextView headerName;
    private ImageView mImgVwBack, mImgVwMore;
    RelativeLayout startChatLayout;
    RotateLoading rotateLoading;
    private boolean isConversationCreated;

    /**
     * Built by popupWindowMenu on the first tap of the more button and reused on later taps.
     */
    public PopupWindow popupWindow;

    // PRIVATE //
    private static final String LOG_TAG = "Billing";
    /**
     * Subscription SKU passed to bp.subscribe from the plan dialog.
     */
    private static final String SUBSCRIPTION_ID_1 = "com.slayy.plus.subs.new";


    private static final String MERCHANT_ID = null;

    /**
     * Created in onCreate and released in onDestroy; purchase flows also rely on onActivityResult
     * forwarding results to it.
     */
    private BillingProcessor bp;
    /**
     * Set when the billing library reports it has initialized.
     */
    private boolean readyToPurchase = false;
    /**
     * Rebuilt on each planDialog call; it is dismissed when a purchase result arrives and in
     * onResume.
     */
    private Dialog planDialog;
    /**
     * "SUCCESS" after a purchase, or the billing error code as text; sendData posts it, and
     * sendPaymentRequest uses it to pick the message.
     */
    private String transaction;
    /**
     * Taken from the purchase details text, or empty after a billing error.
     */
    private String orderId;
    private String purchaseToken;
    TextView chatCount;
    /**
     * Set to "1" just before subscribing and posted as the count field by sendData.
     */
    private String count;

    //for chat products//
    private static final String PRODUCT_ID_1_CHAT = "com.slayy.chat.one";
    private static final String PRODUCT_ID_5_CHAT = "com.slayy.chat.five";
    private static final String PRODUCT_ID_10_CHAT = "com.slayy.chat.ten";

    private static final String LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY";

    /**
     * Read from the extras; the requests in this class send prefManager's handset id instead.
     */
    private String handsetId;
    private String peerName;
    /**
     * Set by a successful favourite removal; it makes both back paths return result code 2 with
     * MESSAGE "Removed" instead of finishing without a result.
     */
    boolean isRemovedFav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the activity is recreated from saved state, not on first launch.
        if (savedInstanceState != null)
            RainbaseraSingleton.init();
        // Must come before setContentView, because Android throws if window features are requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_chat_layout);


        prefManager = new PrefManager(this);
        headerName = (TextView) findViewById(R.id.headerName);

        mImgVwBack = (ImageView) findViewById(R.id.backButton);
        mImgVwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same logic as onBackPressed, so the toolbar back button and the system back key
                // report a removal identically.
                if (isRemovedFav) {
                    Intent i = new Intent();
                    i.putExtra("MESSAGE", "Removed");
                    setResult(2, i);
                    finish();
                } else {
                    finish();
                }

            }
        });

        mImgVwMore = (ImageView) findViewById(R.id.searchButton);
        mImgVwMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the popup menu is built on first use
                if (popupWindow == null) {
                    popupWindow = popupWindowMenu();
                }
                // Anchored below the tapped view and shifted 5 pixels to the left.
                popupWindow.showAsDropDown(view, -5, 0);

            }
        });

        headerImage = (CircleImageView) findViewById(R.id.image);
        centerImage = (CircleImageView) findViewById(R.id.imageBig);
        startChatLayout = (RelativeLayout) findViewById(R.id.startChatLayout);

        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);

        // Purchase success and billing errors both dismiss the plan dialog and post the outcome
        // through sendPaymentRequest; only the transaction, orderId and purchaseToken values
        // differ.
        bp = new BillingProcessor(this, LICENSE_KEY,
                MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                final String details_string = details.toString();
                // The order id is the text between the first "(" and the next ")". For
                // "Details(AB.12) Token: xyz, ..." this gives "AB.12". If no ")" follows,
                // substring(0, -1) throws.
                orderId = details_string.substring(details_string.indexOf("(") + 1);
                orderId = orderId.substring(0, orderId.indexOf(")"));


                // Stripping all whitespace turns "Token: xyz," into "Token:xyz,", so adding 6
                // skips exactly the characters of "Token:" and the cut at the next comma yields
                // "xyz".
                String v = details_string.replaceAll("\\s+", "");
                purchaseToken = v.substring(v.indexOf("Token:") + 6);
                purchaseToken = purchaseToken.substring(0, purchaseToken.indexOf(","));
                transaction = "SUCCESS";

                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                if (planDialog != null) {
                    if (planDialog.isShowing()) {
                        planDialog.dismiss();
                    }
                }

                new sendPaymentRequest().execute();
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                // Emptied so the same transaction request is posted with the numeric error code in
                // place of SUCCESS.
                orderId = "";
                purchaseToken = "";
                transaction = Integer.toString(errorCode);
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                if (planDialog != null) {
                    if (planDialog.isShowing()) {
                        planDialog.dismiss();
                    }
                }
                new sendPaymentRequest().execute();

            }

            @Override
            public void onBillingInitialized() {
                // Only records readiness; no purchase is started from here.
                readyToPurchase = true;


            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Logs every owned product and subscription once the purchase history is restored.
                for (String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
            }
        });

        // Sets peerHandsetId and peerName, which the image click listeners below read when tapped.
        initActivity();

        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(StartChatActivity.this, UserDetailActivity.class);
                i.putExtra("handsetId", peerHandsetId);
                i.putExtra("haveAllData", "N");
                startActivity(i);
            }
        });

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(StartChatActivity.this, UserDetailActivity.class);
                i.putExtra("handsetId", peerHandsetId);
                i.putExtra("haveAllData", "N");
                startActivity(i);
            }
        });

        chatCount = (TextView) findViewById(R.id.chatCount);
        // Read once at creation; getChatCount returns a string, so this shows "null" if nothing is
        // stored.
        chatCount.setText("You have " + prefManager.getChatCount() + " direct chat access.");
    }

    @Override
    public void onDestroy() {
        // Releases the billing service connection; the null check covers a destroy before bp was
        // assigned.
        if (this.bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isRemovedFav) {
            Intent i = new Intent();
            i.putExtra("MESSAGE", "Removed");
            setResult(2, i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void initActivity() {
        Bundle bundle = getIntent().getExtras();

        isConversationCreated = false;
        // Precondition: the intent must carry a navigatedFrom extra, because the equalsIgnoreCase
        // call below throws on null.
        navigated_from = getIntent().getExtras().getString("navigatedFrom");

        // The chat-list branch needs only the names, ids and image; the other branch also copies
        // the profile fields.
        if (navigated_from.equalsIgnoreCase("chatList")) {
            peerName = bundle.getString("peerName");
            name = bundle.getString("name");
            headerName.setText(peerName);
            peerHandsetId = bundle.getString("peerId");
            handsetId = bundle.getString("handsetId");
            imageUri = bundle.getString("imageUri");
            isConversationCreated = true;
            fromChatList = true;
            Picasso.with(this).load(imageUri).into(centerImage);
            Picasso.with(this).load(imageUri).into(headerImage);

        } else {
            name = bundle.getString("name");
            peerName = bundle.getString("peerName");
            peerHandsetId = bundle.getString("peerId");
            handsetId = bundle.getString("handsetId");
            imageUri = bundle.getString("imageUri");
            age = bundle.getString("age");
            employment = bundle.getString("employment");
            education = bundle.getString("education");
            userBio = bundle.getString("userBio");
            location = bundle.getString("location");
            interest = bundle.getString("interest");
            imageArray = bundle.getStringArrayList("imageArray");
            fromChatList = false;

            Picasso.with(this).load(imageUri).into(centerImage);
            Picasso.with(this).load(imageUri).into(headerImage);
            headerName.setText(peerName);
        }

        startChat = (Button) findViewById(R.id.startChat);
        startChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat is allowed when the stored count is present and not zero. For example, "3"
                // starts the request, while "0" or null opens the plan dialog. A non-numeric value
                // makes parseInt throw.
                if (prefManager.getChatCount() != null && Integer.parseInt(prefManager.getChatCount()) != 0) {
                    rotateLoading.setVisibility(View.VISIBLE);
                    rotateLoading.start();
                    new sendChatRequest().execute();

                } else {
                    planDialog();
                }

            }
        });

        // The more button is shown only when the screen was opened from "Favourite1", compared
        // case-insensitively; the popup's visible actions are cancel and remove favourite.
        if (navigated_from != null && navigated_from.equalsIgnoreCase("Favourite1")) {
            mImgVwMore.setVisibility(View.VISIBLE);
        } else {
            mImgVwMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a leftover plan dialog when the user returns, for example from the purchase
        // screen.
        if (planDialog != null) {
            if (planDialog.isShowing()) {
                planDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingProcessor handles results that belong to its purchase request; other results fall
        // through to super.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        Log.d("onActivityResult()", Integer.toString(resultCode));

        super.onActivityResult(requestCode, resultCode, data);
    }

    public PopupWindow popupWindowMenu() {

        // This local shadows the field, so the inner listeners dismiss the instance built here.
        final PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_menu_chat, null);
        TextView v = (TextView) popupView.findViewById(R.id.tvDistance1);

        // Cancel item: only closes the popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        v = (TextView) popupView.findViewById(R.id.tvDistance0);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the removal request without closing the popup; the outcome is shown by
                // sendRemoveFvrtRequest.
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                new sendRemoveFvrtRequest().execute();
            }
        });

        v = (TextView) popupView.findViewById(R.id.tvDistance);
        // The block item is hidden, so its listener cannot be reached from this layout.
        v.setVisibility(View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StartChatActivity.this, "User is blocked", Toast.LENGTH_LONG).show();
                popupWindow.dismiss();
            }
        });

        // Focusable so the popup takes key input and the back key can close it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        return popupWindow;
    }

    /**
     * Posts a form to server_url + "minusfavorite" with the user's handset id and the peer's id as
     * bHandsetId. It must run on a background thread, because Android forbids network access on
     * the main thread. Any exception is logged and leaves basicModal null.
     */
    private void sendRemoveFvrtData() {
        basicModal = null;
        try {
            String urlString = getResources().getString(R.string.server_url) + "minusfavorite";
            URL url = new URL(urlString);

            // Open a HTTP connection to the URL
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs
            conn.setUseCaches(false); // Don't use a Cached Copy
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues values = new ContentValues();
            values.put("handsetId", prefManager.getKeyHandsetid());
            values.put("bHandsetId", peerHandsetId);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(values));
            writer.flush();
            // The body must be written and flushed before getResponseCode, which sends the request
            // and waits for the reply.
            os.flush();

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                basicModal = new Gson().fromJson(new InputStreamReader(is), BasicModal.class);
            }
            writer.close();
            os.close();

        } catch (Exception e) {
            Log.v("Rainbasera", e + "");
        }
    }

    /**
     * Builds a form-encoded body from the ContentValues in whatever order valueSet yields. For
     * example, {a="x y", b="p&q"} gives "a=x+y&b=p%26q". A null value makes toString throw, which
     * the callers' catch blocks turn into a null basicModal.
     */
    private String getQuery(ContentValues values) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Set<Map.Entry<String, Object>> valueSet = values.valueSet();
        for (Map.Entry<String, Object> entry : valueSet) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Sends a GET to server_url + "sendchat" with the handset id appended to the URL without
     * encoding. On HTTP 200 the JSON reply is parsed into basicModal.
     */
    private void sendChatData() {
        basicModal = null;
        try {
            String urlString = getResources().getString(R.string.server_url) + "sendchat?handsetId=" + prefManager.getKeyHandsetid();
            URL url = new URL(urlString);

            // Open a HTTP connection to the URL
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");


            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                basicModal = new Gson().fromJson(new InputStreamReader(is), BasicModal.class);
            }

        } catch (Exception e) {
            Log.v("Rainbasera", e + "");
        }
    }


    /**
     * Builds a full-screen dialog each time it is called. Tapping the dim layer or pressing back
     * cancels it, and the get-plan button starts the subscription, whose result returns through
     * the handler set up in onCreate.
     */
    public void planDialog() {
        planDialog = new Dialog(this);
        planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        planDialog.setContentView(R.layout.subs_plan_dialog_layout);
        planDialog.setCancelable(true);
        planDialog.setCanceledOnTouchOutside(true);
        Button getPlanBtn = (Button) planDialog.findViewById(R.id.getPlan);


        RelativeLayout relativeLayout = (RelativeLayout) planDialog.findViewById(R.id.dimLayout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planDialog.cancel();
            }
        });

        planDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the back key; returning false lets every other key reach the
                // dialog normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                } else {
                    return false;
                }
            }
        });

        getPlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = "1";
                bp.subscribe(StartChatActivity.this, SUBSCRIPTION_ID_1);
            }
        });

        //dialog background
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied first and then widened to match_parent, and the window
        // background is made transparent so the layout's own dim layer fills the screen.
        Window window = planDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        planDialog.show();
    }


    /**
     * Posts the purchase outcome to server_url + "transaction": the handset id, count, fixed type,
     * order id, token and transaction status. If orderId or purchaseToken is null, getQuery throws
     * and the request is not sent.
     */
    private void sendData() {
        basicModal = null;

        try {
            String urlString = getResources().getString(R.string.server_url) + "transaction";
            URL url = new URL(urlString);

            // Open a HTTP connection to the URL
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs
            conn.setUseCaches(false); // Don't use a Cached Copy
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues values = new ContentValues();
            values.put("handsetId", prefManager.getKeyHandsetid());
            values.put("count", count);
            values.put("type", "SLAYPLUS");
            values.put("orderId", orderId);
            values.put("purchaseToken", purchaseToken);
            values.put("transaction", transaction);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(values));
            writer.flush();
            os.flush();

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                basicModal = new Gson().fromJson(new InputStreamReader(is), BasicModal.class);
            }
            writer.close();
            os.close();

        } catch (Exception e) {
            Log.v("Rainbasera", e + "");
        }
    }

    /**
     * Runs sendData in the background, then on the UI thread stores the counts returned by the
     * server and shows a message chosen from transaction.
     */
    private class sendPaymentRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // On an "OK" status, the chat, boost, favourite and subscription values from the reply
            // overwrite the stored ones. Any other status, or a null reply, shows the generic
            // retry message.
            if (basicModal != null && basicModal.getStatus().equalsIgnoreCase("OK")) {
                prefManager.setChatCount(basicModal.getChat());
                prefManager.setBoostCount(basicModal.getBoost());
                prefManager.setFavourite(basicModal.getFavourite());
                prefManager.setIsSubscribed(basicModal.getIsSubscribed());
                RelativeLayout startChatRelative = (RelativeLayout) findViewById(R.id.start_chat_parent);
                Snackbar snackbar = null;
                // Checked only after the server accepted the record, so a failed payment that the
                // server logged still shows "Payment failed."
                if (transaction.equalsIgnoreCase("SUCCESS"))
                {
                    snackbar = Snackbar.make(startChatRelative, "You are subscribed to Slayy PLUSS successfully.", Snackbar.LENGTH_LONG);
                }else
                {
                    snackbar = Snackbar.make(startChatRelative, "Payment failed.", Snackbar.LENGTH_LONG);
                }
                snackbar.show();
            }
            else{

                Snackbar.make(findViewById(R.id.start_chat_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Runs sendChatData in the background; an "OK" reply opens the conversation screen with the
     * peer's id as userId and their name as displayName.
     */
    private class sendChatRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendChatData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // Any other status, HTTP failure or exception leaves the user on this screen with a
            // retry message.
            if (basicModal != null && basicModal.getStatus().equalsIgnoreCase("OK")) {
                Intent intent = new Intent(StartChatActivity.this, ConversationActivity.class);
                intent.putExtra("userId", peerHandsetId);
                intent.putExtra("displayName", peerName);
                intent.putExtra("takeOrder", true);
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(R.id.start_chat_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Runs sendRemoveFvrtData in the background and reports the outcome with a Snackbar.
     */
    private class sendRemoveFvrtRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendRemoveFvrtData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            if (basicModal != null && basicModal.getStatus().equalsIgnoreCase("OK")) {
                Snackbar.make(findViewById(R.id.start_chat_parent), peerName + " removed from your favourites list.", Snackbar.LENGTH_LONG).show();
                // Read on exit, so the caller receives result code 2 with MESSAGE "Removed".
                isRemovedFav = true;
                // INVISIBLE keeps the button's layout space while preventing another removal from
                // this screen.
                mImgVwMore.setVisibility(View.INVISIBLE);
            } else {
                Snackbar.make(findViewById(R.id.start_chat_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }

        }
    }


}
