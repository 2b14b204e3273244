/*
 * Shows one person's profile, taken either from intent extras or from a server "profile" lookup,
 * and lets the viewer like, reject, favourite, chat with or share about that person. onCreate
 * either copies the extras into fields and calls initLayout at once, or starts sendProfileRequest,
 * whose onPostExecute fills the same fields before calling initLayout. Each server call runs in an
 * AsyncTask whose background step POSTs form-encoded data built by getQuery and parses the JSON
 * reply with Gson into a shared field (basicModal or profileResponse), which onPostExecute then
 * reads on the UI thread. Like, reject and favourite outcomes go back to the caller through
 * setResult with code 2 and a "MESSAGE" extra. When no favourite credits remain, a plan dialog
 * starts a subscription purchase, and the BillingProcessor callbacks report the outcome to the
 * server's "transaction" endpoint.
 */
package com.galnero.love;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.galnero.love.adapters.ImageViewPagerAdapter;
import com.galnero.love.adapters.InterestViewAdapter;
import com.galnero.love.modal.BasicModal;
import com.galnero.love.modal.ProfileResponse;
import com.galnero.love.utils.RotateLoading;
import com.galnero.love.utils.TapTargetView.MaterialTapTargetPrompt;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements the pager listener so that swiping between photos can move the dot indicator built in
 * setUiPageViewController.
 */
public class UserDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private static final String MERCHANT_ID = null;
    private static final String PRODUCT_ID_10_Fav = "com.slayy.fav.ten";
    private static final String PRODUCT_ID_5_Fav = "com.slayy.fav.five";
    private static final String PRODUCT_ID_1_Fav = "com.slayy.fav.one";
    /**
     * Subscription product requested by the plan dialog's button.
     */
    private static final String SUBSCRIPTION_ID_1 = "com.slayy.plus.subs.new";
    private static final String LOG_TAG = "Billing";
    InterestViewAdapter interestViewAdapter;
    RecyclerView user_interest;
    BasicModal basicModal;
    PrefManager prefManager;
    TextView suggest;
    /**
     * Profile values shown by initLayout, filled from intent extras or from the first entry of the
     * profile response; bHandsetId identifies the viewed person to the server and to the chat
     * screen.
     */
    String name, mLocation, mAge, mEducation, employment, mUserBio, interest, bHandsetId;
    ArrayList<String> mImageArray;
    /**
     * Starts as an empty list so the profile-response path can append URLs to it; the extras path
     * replaces it with the list passed in the intent.
     */
    List<String> imageArray = new ArrayList<>();
    FloatingActionButton fvrtBtn;
    MaterialTapTargetPrompt mFvrtPrompt;
    ImageView directChat;
    /**
     * Written by each of the three request methods, so it holds the code of whichever request
     * finished last.
     */
    int serverResponseCode;
    RotateLoading rotateLoading;
    ProfileResponse profileResponse;
    private ImageViewPagerAdapter mAdapter;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private GridLayoutManager lLayout;
    private ViewPager intro_images;
    private BillingProcessor bp;
    /**
     * Becomes true once the billing library reports that it has initialized.
     */
    private boolean readyToPurchase = false;
    /**
     * orderId, purchaseToken and transaction are set by the billing callbacks, count is set by the
     * plan dialog button, and sendData sends all four to the server.
     */
    private String orderId;
    private String purchaseToken;
    private String transaction;
    private String count;
    private Dialog planDialog;
    /**
     * Set only after the server confirms a favourite; back and a tap on the photo pager read it to
     * decide whether to return a "Fav" result.
     */
    private Boolean isFavAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_details);
        prefManager = new PrefManager(this);
        intro_images = findViewById(R.id.user_images);
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        rotateLoading = findViewById(R.id.rotateloading);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only a "Yes" value, in any letter case, marks the extras as complete; any other
            // value or a missing key falls back to fetching the profile by handsetId.
            String allData = (String) extras.get("haveAllData");
            if (allData != null && allData.equalsIgnoreCase("Yes")) {
                name = (String) extras.get("name");
                mLocation = (String) extras.get("location");
                mEducation = (String) extras.get("education");
                employment = (String) extras.get("occupation");
                mUserBio = (String) extras.get("userBio");
                bHandsetId = (String) extras.get("handsetId");
                interest = (String) extras.get("interest");
                mAge = (String) extras.get("age");
                imageArray = intent.getStringArrayListExtra("imageArray");
                // The same extra is read twice; imageArray is the list handed to the pager
                // adapter.
                mImageArray = intent.getStringArrayListExtra("imageArray");
                initLayout();
            } else {
                bHandsetId = (String) extras.get("handsetId");
                // The spinner stays up until sendProfileRequest's onPostExecute stops it, whether
                // the lookup succeeds or fails.
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                new sendProfileRequest().execute();
            }
        }

        // The prompt's state listener records that the tutorial is done, so the hint appears only
        // until the user first presses or dismisses it.
        if (!prefManager.isFvrtTutorialDone()) {
            showFvrtPrompt();
        }

        // The handler below receives purchase results; onActivityResult must forward results to bp
        // for these callbacks to fire.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                // The order ID is cut from the text of details.toString(), between the first "("
                // and the next ")"; for text such as "Order (A1) ..." orderId becomes "A1".
                String str = details.toString();
                orderId = str.substring(str.indexOf("(") + 1);
                orderId = orderId.substring(0, orderId.indexOf(")"));

                // Whitespace is stripped first so the value starts right after "Token:"; the
                // offset 6 is the length of "Token:", and the value ends at the next comma, so
                // "Token:xyz,..." gives "xyz".
                str = str.replaceAll("\\s+", "");
                purchaseToken = str.substring(str.indexOf("Token:") + 6);
                purchaseToken = purchaseToken.substring(0, purchaseToken.indexOf(","));

                // sendPaymentRequest's onPostExecute checks for this exact word to choose the
                // success message.
                transaction = "SUCCESS";
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                // The plan dialog is closed before the spinner-backed server report so the spinner
                // is not hidden behind it.
                if (planDialog != null && planDialog.isShowing()) {
                    planDialog.dismiss();
                }
                new sendPaymentRequest().execute();
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                // A failed purchase is still reported: empty order and token, with the error code
                // as the transaction value, so onPostExecute shows "Payment failed." once the
                // server replies OK.
                orderId = "";
                purchaseToken = "";
                transaction = Integer.toString(errorCode);
                rotateLoading.setVisibility(View.VISIBLE);
                rotateLoading.start();
                if (planDialog != null && planDialog.isShowing()) {
                    planDialog.dismiss();
                }
                new sendPaymentRequest().execute();
            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Only logs what the restored history contains; no state is changed.
                for (String sku : bp.listOwnedProducts()) {
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                }

                for (String sku : bp.listOwnedSubscriptions()) {
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
                }
            }
        });

        directChat = findViewById(R.id.directChat);
        directChat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the chat screen with the viewed person, using bHandsetId as the chat user
                // ID and name as the display name.
                Intent intent = new Intent(UserDetailActivity.this, ConversationActivity.class);
                intent.putExtra("userId", bHandsetId);
                intent.putExtra("displayName", name);
                intent.putExtra("takeOrder", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library gets the first chance to consume the result; only results it does
        // not handle reach the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the profile fields to the views and wires every button, so it must run after name,
     * age, images and the other fields are set; onCreate or sendProfileRequest calls it.
     */
    public void initLayout() {
        /* Initialize Layout */
        TextView user_name = findViewById(R.id.user_name_age);
        TextView user_occ = findViewById(R.id.occupation);
        TextView user_edu = findViewById(R.id.education);
        TextView user_loc = findViewById(R.id.location);
        TextView user_bio = findViewById(R.id.user_bio);
        suggest = findViewById(R.id.suggest);
        user_interest = findViewById(R.id.user_interest);

        suggest.setText("Suggest " + name + "\n to a friend.");
        user_name.setText(name + "," + mAge);
        user_occ.setText(employment);
        // mLocation holds a distance (getDistance in the server path), which is why the text gets
        // a "km away" suffix.
        user_loc.setText(mLocation + " km away");
        user_edu.setText(mEducation);
        user_bio.setText(mUserBio);

        /* SetUp for ViewPager to swipe images */
        mAdapter = new ImageViewPagerAdapter(this, imageArray, this);
        // The pager shows imageArray starting at the first photo, and this activity listens for
        // page changes to move the dots.
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.addOnPageChangeListener(this);

        // Must follow setAdapter, because it sizes the dot row from mAdapter.getCount().
        setUiPageViewController();

        /* SetUp for Interest Layout*/
        calculateNoOfColumns(this);
        // Three fixed columns; the decoration uses the same span count with 50 px spacing between
        // items and none on the outer edges.
        lLayout = new GridLayoutManager(this, 3);
        user_interest.addItemDecoration(new GridSpacingItemDecoration(3, 50, false));
        user_interest.setLayoutManager(lLayout);
        if (interest != null) {
            // Interests arrive as one comma-separated string, so "Music,Travel,Food" becomes three
            // grid items; spaces after commas stay in the item text.
            ArrayList<String> interestList = new ArrayList<String>(Arrays.asList(interest.split(",")));
            interestViewAdapter = new InterestViewAdapter(this, interestList);
            user_interest.setAdapter(interestViewAdapter);
        } else {
            // With no interest string both the grid and its holder are hidden so no empty section
            // is left.
            user_interest.setVisibility(View.GONE);
            findViewById(R.id.user_interest_holder).setVisibility(View.GONE);
        }

        fvrtBtn = findViewById(R.id.fvrtBtn);
        fvrtBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored favourite credit count is read as text and parsed; any non-zero count
                // sends the favourite request, while zero opens the subscription plan dialog
                // instead.
                int count = Integer.valueOf(prefManager.getFavourite());
                if (count != 0) {
                    rotateLoading.setVisibility(View.VISIBLE);
                    rotateLoading.start();
                    new sendFvrtRequest().execute();
                } else {
                    planDialog();
                }
            }
        });

        FloatingActionButton rejectBtn = findViewById(R.id.rejectBtn);
        rejectBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "Reject");

                // Reject and accept both return result code 2 and differ only in the "MESSAGE"
                // extra the caller reads.
                setResult(2, returnIntent);
                finish();
            }
        });

        FloatingActionButton acceptBtn = findViewById(R.id.acceptBtn);
        acceptBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "You have liked " + name, Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "Accept");

                setResult(2, returnIntent);
                finish();
            }
        });

        intro_images.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the photos closes the screen; it returns a "Fav" result only if a
                // favourite was added during this visit, otherwise it finishes without setting a
                // result.
                if (isFavAdded) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE", "Fav");

                    setResult(2, returnIntent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        suggest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Builds a plain-text share message with a subject and store link and lets the
                    // user pick the receiving app through the system chooser.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Slayy");
                    String sAux = "\nTry this app to find a date for yourself\n\n";
                    sAux = sAux + "http://play.google.com/store/apps/details?id=com.galnero.love\n\n";
                    share.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Converts the screen width to dp and divides by 180, truncating: a 1080 px wide screen at
     * density 3 is 360 dp, giving 2 columns.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int scalingFactor = 180;

        int noOfColumns = (int) (dpWidth / scalingFactor);
        return noOfColumns;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a plan dialog still open when the activity comes back to the foreground, such as
        // after the purchase screen.
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the photo tap: a "Fav" result when a favourite was added, otherwise the
        // default back behaviour.
        if (isFavAdded) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "Fav");

            setResult(2, returnIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds one unselected dot per pager page, each with 4 px side margins, then marks the first
     * dot selected to match setCurrentItem(0).
     */
    private void setUiPageViewController() {

        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Every dot is reset before the current one is highlighted, so exactly one dot looks
        // selected after each page change.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs sendFvrtData off the main thread; onPostExecute then reads the basicModal it left
     * behind.
     */
    private class sendFvrtRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sendFvrtData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // basicModal is null when the server did not answer 200 or the request threw, because
            // sendFvrtData clears it before trying.
            if (basicModal != null) {
                if (basicModal.getStatus().equalsIgnoreCase("OK")) {
                    isFavAdded = true;
                    // The server returns the remaining favourite credits, and storing them here
                    // decides whether the next star press sends a request or opens the plan
                    // dialog.
                    prefManager.setFavourite(basicModal.getFavourite());
                    Snackbar.make(findViewById(R.id.userDetailParent), name + " added to your Favourites", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(findViewById(R.id.userDetailParent), basicModal.getmessage(), Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(findViewById(R.id.userDetailParent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the full profile when the intent carried only a handset ID.
     */
    private class sendProfileRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sendProfileData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // Only the first data entry is used; the main image URL is always added, then each
            // extra image URI only when non-empty, so an empty imageUri2 gives main, uri1, uri3 in
            // that order.
            if (profileResponse != null && profileResponse.getStatus().equalsIgnoreCase("OK")) {
                name = profileResponse.getData().get(0).getName();
                mAge = profileResponse.getData().get(0).getAge();
                mLocation = profileResponse.getData().get(0).getDistance();
                mEducation = profileResponse.getData().get(0).getEducation();
                employment = profileResponse.getData().get(0).getEmployment();
                mUserBio = profileResponse.getData().get(0).getUserBio();
                interest = profileResponse.getData().get(0).getInterest();
                imageArray.add(profileResponse.getData().get(0).getImageUrl());
                if (profileResponse.getData().get(0).getImageUri1() != null && profileResponse.getData().get(0).getImageUri1().length() > 0) {
                    imageArray.add(profileResponse.getData().get(0).getImageUri1());
                }
                if (profileResponse.getData().get(0).getImageUri2() != null && profileResponse.getData().get(0).getImageUri2().length() > 0) {
                    imageArray.add(profileResponse.getData().get(0).getImageUri2());
                }
                if (profileResponse.getData().get(0).getImageUri3() != null && profileResponse.getData().get(0).getImageUri3().length() > 0) {
                    imageArray.add(profileResponse.getData().get(0).getImageUri3());
                }
                // Called only after all fields and images are filled, since initLayout reads them
                // immediately.
                initLayout();
            } else {
                Snackbar.make(findViewById(R.id.userDetailParent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Splits a fixed spacing between neighbouring grid cells so every gap between two columns is
     * the same width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the adapter position modulo the span count; position 4 with 3
            // columns is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges included, spacing 50 and 3 columns give column 0 left 50 right 16,
                // column 1 left 34 right 33, column 2 left 17 right 50, so each inner gap is 50
                // and the outer edges get 50.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 50 and 3 columns give column 0 left 0 right 34, column 1
                // left 16 right 17, column 2 left 33 right 0, so inner gaps are 50 and outer edges
                // 0; only rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Reports a purchase result, successful or failed, to the server and stores the updated
     * credits it returns.
     */
    private class sendPaymentRequest extends AsyncTask<Void, Void, Void> {

        @Override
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
            // On an OK reply the chat, boost, favourite and subscription values from the server
            // replace the stored ones, and the message shown depends on whether the billing
            // callback set "SUCCESS".
            if (basicModal != null && basicModal.getStatus().equalsIgnoreCase("OK")) {
                prefManager.setChatCount(basicModal.getChat());
                prefManager.setBoostCount(basicModal.getBoost());
                prefManager.setFavourite(basicModal.getFavourite());
                prefManager.setIsSubscribed(basicModal.getIsSubscribed());
                RelativeLayout relativeLayout = findViewById(R.id.userDetailParent);
                Snackbar payment;
                if (transaction.equalsIgnoreCase("SUCCESS")) {
                    payment = Snackbar.make(relativeLayout, "You are subscribed to Slayy PLUSS successfully.", Snackbar.LENGTH_LONG);
                } else {
                    payment = Snackbar.make(relativeLayout, "Payment failed.", Snackbar.LENGTH_LONG);
                }
                payment.show();
            } else {
                Snackbar.make(findViewById(R.id.userDetailParent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears basicModal first so onPostExecute cannot read a reply from an earlier request, then
     * POSTs the user's own and the viewed person's handset IDs to the "plusfavorite" endpoint;
     * JSON is parsed only on HTTP 200, and any exception is logged and leaves basicModal null.
     */
    private void sendFvrtData() {
        basicModal = null;
        URL connectURL = null;
        HttpURLConnection conn;
        try {
            String kBuddyURL = this.getResources().getString(R.string.server_url);
            kBuddyURL = kBuddyURL + "plusfavorite";
            connectURL = new URL(kBuddyURL);

            conn = (HttpURLConnection) connectURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues content = new ContentValues();
            content.put("handsetId", prefManager.getKeyHandsetid());
            content.put("bHandsetId", bHandsetId);

            // The body must be written and flushed before getResponseCode, which is the call that
            // completes the request and waits for the reply.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(content));
            writer.flush();
            os.flush();
            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                Gson g = new Gson();
                basicModal = g.fromJson(new InputStreamReader(is), BasicModal.class);
            }
            writer.close();
            os.close();
        } catch (Exception e) {
            Log.v("Rainbasera", "" + e);
        }
    }

    /**
     * Posts the user's own handset ID and the viewed person's ID, here under the key "bhandsetId",
     * to the "profile" endpoint and parses a 200 reply into profileResponse; failures are logged
     * and leave profileResponse unchanged.
     */
    private void sendProfileData() {
        URL connectURL = null;
        HttpURLConnection conn;
        try {
            String kBuddyURL = this.getResources().getString(R.string.server_url);
            kBuddyURL = kBuddyURL + "profile";
            connectURL = new URL(kBuddyURL);

            conn = (HttpURLConnection) connectURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues content = new ContentValues();
            content.put("handsetId", prefManager.getKeyHandsetid());
            content.put("bhandsetId", bHandsetId);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(content));
            writer.flush();
            os.flush();
            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                Gson g = new Gson();
                profileResponse = g.fromJson(new InputStreamReader(is), ProfileResponse.class);
            }
            writer.close();
            os.close();
        } catch (Exception e) {
            Log.v("Rainbasera", "" + e);
        }
    }

    /**
     * Posts the purchase details to the "transaction" endpoint, using count set by the plan
     * button, a fixed type value, and the order ID, token and transaction status set by the
     * billing callbacks.
     */
    private void sendData() {
        basicModal = null;
        URL connectURL = null;
        HttpURLConnection conn;
        try {
            String kBuddyURL = this.getResources().getString(R.string.server_url);
            kBuddyURL = kBuddyURL + "transaction";
            connectURL = new URL(kBuddyURL);

            conn = (HttpURLConnection) connectURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues content = new ContentValues();
            content.put("handsetId", prefManager.getKeyHandsetid());
            content.put("count", count);
            content.put("type", "SLAYPLUS");
            content.put("orderId", orderId);
            content.put("purchaseToken", purchaseToken);
            content.put("transaction", transaction);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(content));
            writer.flush();
            os.flush();
            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                Gson g = new Gson();
                basicModal = g.fromJson(new InputStreamReader(is), BasicModal.class);
            }
            writer.close();
            os.close();
        } catch (Exception e) {
            Log.v("Rainbasera", "" + e);
        }
    }

    /**
     * Joins every pair as key=value separated by "&", URL-encoding both parts as UTF-8, so a value
     * "a b" is sent as "a+b"; pairs appear in whatever order valueSet yields them.
     */
    private String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry pair : params.valueSet()) {
            if (first) first = false;
            else result.append("&");
            result.append(URLEncoder.encode((String) pair.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue().toString(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Builds a full-screen subscription offer; tapping the dim layer or pressing back cancels it,
     * and the button starts the subscription purchase, whose result arrives through the
     * BillingProcessor callbacks set up in onCreate.
     */
    public void planDialog() {
        planDialog = new Dialog(this);
        planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        planDialog.setContentView(R.layout.subs_plan_dialog_layout);

        planDialog.setCancelable(true);
        planDialog.setCanceledOnTouchOutside(true);

        Button getPlanButton = planDialog.findViewById(R.id.getPlan);
        RelativeLayout dMlayout = planDialog.findViewById(R.id.dimLayout);

        dMlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                planDialog.cancel();
            }
        });

        planDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed here so it cancels only the dialog and does not also reach the
                // activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        getPlanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                count = "1";
                // count must be set before the purchase starts because sendData reads it once a
                // billing callback fires.
                bp.subscribe(UserDetailActivity.this, SUBSCRIPTION_ID_1);
            }
        });

        // Window attributes are copied and then widened to fill the screen, and the transparent
        // background lets the layout's own dim layer show through.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = planDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        planDialog.show();
    }

    public void showFvrtPrompt() {
        // Returns early while a prompt is already showing, so repeated calls never stack prompts.
        if (mFvrtPrompt != null) {
            return;
        }
        String presstr = "Press the star button.";
        final SpannableStringBuilder sb = new SpannableStringBuilder(presstr);
        final ForegroundColorSpan fcsWhite = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.helperColor));
        // Colours characters 10 to 22, which is "star button." after the ten characters of "Press
        // the ".
        sb.setSpan(fcsWhite, 10, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String presstr1 = "If you want to add this person to your Favourites.\n\nYou can add one person to your favourite daily at no cost.";
        final SpannableStringBuilder sb1 = new SpannableStringBuilder(presstr1);
        final ForegroundColorSpan fcsWhite1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.helperColor));
        // The span starts at index 51, the line break after the first sentence, and colours the
        // note about the daily free favourite.
        sb1.setSpan(fcsWhite1, 51, 109, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The longer explanation is the primary text and the short press instruction the secondary
        // text, both with the coloured spans set above.
        mFvrtPrompt = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(findViewById(R.id.fvrtBtn))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(sb1)
                .setSecondaryText(sb)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Pressing the star or dismissing the prompt clears the reference so a
                        // later call could show it again, and records the tutorial as done so
                        // onCreate stops showing it.
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mFvrtPrompt = null;
                            prefManager.setFvrtTutorialDone();
                        }
                    }
                })
                .create();

        mFvrtPrompt.show();
    }
}
