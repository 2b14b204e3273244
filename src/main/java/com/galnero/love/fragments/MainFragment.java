/*
 * Shows a swipeable deck of profile cards fetched from the server and handles the like, boost and
 * paid-plan actions around it. The host activity starts the flow by calling setLocation, which
 * runs sendUserListRequest: sendLocation posts the coordinates on a background thread, and
 * onPostExecute builds the cards in initSwipeView and copies counts, prices and flags into
 * PrefManager. Buttons start sendLikeRequest or sendBoostRequest, or open planDialog, which asks
 * the activity to buy; the activity reports back through onBillingSuccess or onBillingFailure,
 * which run sendPaymentRequest. Background methods write shared fields (userListResponse,
 * basicModal, serverResponseCode) that the matching onPostExecute then reads on the main thread.
 * On a first fetch the tutorial prompts run in the chain like, reject, boost, direct message,
 * card.
 */
package com.galnero.love.fragments;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.galnero.love.MainActivity;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.ShakenDateActivity;
import com.galnero.love.modal.BasicModal;
import com.galnero.love.modal.RegisterResponse;
import com.galnero.love.modal.UserListResponse;
import com.galnero.love.utils.CircleImageView;
import com.galnero.love.utils.RippleBackground;
import com.galnero.love.utils.RotateLoading;
import com.galnero.love.utils.TapTargetView.MaterialTapTargetPrompt;
import com.galnero.love.utils.placeHolder.SwipeDecor;
import com.galnero.love.utils.placeHolder.SwipeDirectionalView;
import com.galnero.love.utils.placeHolder.Utils;
import com.galnero.love.utils.placeHolder.listeners.ItemRemovedListener;
import com.galnero.love.utils.swipe.DirectionalCard;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/*
  Main Match making fragment
   Used for showing matches using cards to swipe
 */

public class MainFragment extends Fragment {
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Spinner shown while a payment result is being reported; onBillingSuccess and
     * onBillingFailure start it and sendPaymentRequest.onPostExecute stops and hides it.
     */
    RotateLoading rotateLoading;
    /**
     * Last parsed profile list. sendLocation sets it to null before each request, so it stays null
     * after a failed fetch. initSwipeView and getDataIfNull both index into its data list.
     */
    UserListResponse userListResponse;
    private SwipeDirectionalView mSwipeView;
    FloatingActionButton rejectBtn, acceptBtn, boostBtn, chatBtn, undoBtn;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    LocationManager lm;
    /**
     * Handset id of the card the accept and reject buttons act on. It is set through
     * getHandsetIdFromCard or sendLike.
     */
    String bHandsetId;
    /**
     * Host activity, cast in onViewCreated. It is used to request a match refresh and to start a
     * purchase.
     */
    MainActivity mainAct;
    CircleImageView centerImage;
    /**
     * Written by every background request, so it holds the code of whichever request finished
     * last.
     */
    int serverResponseCode;
    /**
     * Coordinates kept as strings from setLocation. onResume refetches after a search-gender
     * change only when both are non-null.
     */
    String newLatitude, newLongitude;
    TextView noResult;
    /**
     * uri is the user's own image for the centre avatar. orderId, purchaseToken and transaction
     * are the payment outcome that sendData posts.
     */
    String uri, orderId, purchaseToken, transaction;
    /**
     * Last card built by initSwipeView. The accept button only sends a like once this is non-null,
     * that is, after a deck has been built at least once.
     */
    DirectionalCard directionalCard;
    RegisterResponse mResp;
    PrefManager prefManager;
    RippleBackground ripple;
    /**
     * Shared result of the like, boost and payment requests. Each onPostExecute reads it after its
     * own background step has written it.
     */
    BasicModal basicModal;
    private Dialog planDialog;
    /**
     * Quantity posted with the payment report. It is set to "1" only when the plan dialog's buy
     * button is pressed, and stays null before that.
     */
    String count;
    /**
     * Remaining boosts and direct chats, parsed from server strings or from PrefManager. A boost
     * count of zero makes the boost button open the plan dialog.
     */
    int boostCount, chatCount;
    private View view;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    Location mLastLocation;
    PendingResult<LocationSettingsResult> result;
    static final int REQUEST_LOCATION = 199;
    LinearLayout optionLayout;
    Boolean sawVideo = false;
    /**
     * Mirror of the flag passed to setMenuVisibility. The tutorial only starts while it is true.
     */
    boolean isVisible = false;
    /**
     * Guards the one-time setup in onViewCreated, so a recreated view of the same fragment
     * instance keeps its PrefManager, activity and search value.
     */
    boolean fragmentAlreadyLoaded = false;
    /**
     * Id that getDataIfNull looks up. The reject button and the like task's background step both
     * set it.
     */
    String mHandsetId;
    /**
     * Search gender in effect at the last fetch. onResume compares it with the stored preference
     * to decide whether to reload the deck.
     */
    private String originalSearch;
    /**
     * Each prompt field is non-null only while that prompt is showing, which stops it from being
     * shown twice.
     */
    MaterialTapTargetPrompt mLikePrompt, mRejectPrompt, mBoostPrompt, mCardPrompt, mDMPrompt, mRedoPrompt;
    /**
     * Index found by the last getDataIfNull call. It keeps its old value, 0 at first, when no id
     * matches.
     */
    int pos;
    int mPostion;

    /**
     * First call only: creates PrefManager and caches the activity, image URI and search gender.
     * prefManager stays null until this has run, which is why onResume checks it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!fragmentAlreadyLoaded) {
            fragmentAlreadyLoaded = true;
            prefManager = new PrefManager(getActivity());
            mainAct = (MainActivity) getActivity();
            uri = prefManager.getImageUri();
            originalSearch = prefManager.getSearchGender();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent view and keeps the root in a field, because later callbacks,
        // including AsyncTask results, look views up through it.
        view = inflater.inflate(R.layout.fragment_main, null);
        return view;
    }

    /**
     * Runs on every onResume, so it rebinds all views and sets their click listeners again; each
     * setOnClickListener replaces the earlier listener rather than adding one.
     */
    public void initLayoutView() {
        rotateLoading = view.findViewById(R.id.rotateloading);
        mSwipeView = view.findViewById(R.id.swipeView);
        optionLayout = view.findViewById(R.id.optionsLayout);
        centerImage = view.findViewById(R.id.centerImage);
        // Tries the cached copy first with the OFFLINE policy. On a cache miss it loads from the
        // network, and if that also fails it only logs.
        Picasso.with(getActivity()).load(uri).networkPolicy(NetworkPolicy.OFFLINE).into(centerImage, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                Picasso.with(getActivity()).load(uri).into(centerImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.v("Picasso", "Could not fetch image");
                    }
                });
            }
        });
        ripple = view.findViewById(R.id.ripple);

        rejectBtn = view.findViewById(R.id.rejectBtn);
        acceptBtn = view.findViewById(R.id.acceptBtn);
        boostBtn = view.findViewById(R.id.boostBtn);
        chatBtn = view.findViewById(R.id.kissBtn);
        undoBtn = view.findViewById(R.id.undoBtn);

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current card id so getDataIfNull can find the rejected profile;
                // rejecting only swipes and sends nothing to the server.
                mHandsetId = bHandsetId;
                mSwipeView.doSwipe(false);
            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the like in the background and then animates the top card to the right.
                // The task copies the id at execute time, so changing bHandsetId later does not
                // affect it.
                if (directionalCard != null) {
                    new sendLikeRequest().execute(bHandsetId);
                    mSwipeView.doSwipe(true);
                }
            }
        });

        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the same activity as the shake button.
                Intent intent = new Intent(getActivity(), ShakenDateActivity.class);
                startActivity(intent);
            }
        });

        boostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until a list has loaded and it carries a boost value. With zero
                // boosts left the plan dialog opens; otherwise one boost is spent on the server.
                if (userListResponse != null) {
                    if (userListResponse.getBoost() != null && boostCount == 0) {
                        planDialog();
                    } else if (userListResponse.getBoost() != null && boostCount != 0) {
                        new sendBoostRequest().execute();
                    }
                }
            }
        });

        FloatingActionButton shake = view.findViewById(R.id.shake);
        shake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ShakenDateActivity.class);
                startActivity(intent);
            }
        });

        noResult = view.findViewById(R.id.noResult);
    }

    /**
     * Records a successful purchase and reports it. The plan dialog is closed first so the spinner
     * is visible while the report runs.
     */
    public void onBillingSuccess(String orderId, String purchaseToken) {
        transaction = "SUCCESS";
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
        new sendPaymentRequest().execute();
    }

    /**
     * Failure is still reported, with empty order and token and the failure text as the
     * transaction value. The result snackbar then reads "Payment failed" whenever the server
     * answers OK.
     */
    public void onBillingFailure(String response) {
        transaction = response;
        orderId = "";
        purchaseToken = "";
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
        new sendPaymentRequest().execute();
    }

    /**
     * Linear scan for the entry whose handset id equals mHandsetId, ignoring case; a later
     * duplicate overwrites an earlier match. For example, with three entries where only index 2
     * matches, pos becomes 2. It needs a loaded, non-empty list, because index pos is read even
     * when nothing matched.
     */
    public List<String> getDataIfNull() {
        for (int l = 0; l < userListResponse.getData().size(); l++) {
            if (userListResponse.getData().get(l).getHandsetId().equalsIgnoreCase(mHandsetId)) {
                pos = l;
            }
        }

        // Returns twelve strings in the same order DirectionalCard receives them: image, name,
        // distance, employment, education, age, handset id, bio, interest and the three extra
        // images.
        return Arrays.asList(userListResponse.getData().get(pos).getImageUri(),
                userListResponse.getData().get(pos).getName(), userListResponse.getData().get(pos).getDistance(),
                userListResponse.getData().get(pos).getEmployment(), userListResponse.getData().get(pos).getEducation(),
                userListResponse.getData().get(pos).getAge(), userListResponse.getData().get(pos).getHandsetId(),
                userListResponse.getData().get(pos).getUserBio(), userListResponse.getData().get(pos).getInterest(),
                userListResponse.getData().get(pos).getImageUri1(), userListResponse.getData().get(pos).getImageUri2(), userListResponse.getData().get(pos).getImageUri3());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Records which card the accept and reject buttons act on.
     */
    public void getHandsetIdFromCard(String id) {
        bHandsetId = id;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are rebound before anything else because the code below and later task callbacks
        // use noResult, mSwipeView and the buttons.
        initLayoutView();
        if (prefManager != null) {
            // Counts are stored as strings. A stored value that is not a number makes parseInt
            // throw here.
            if (prefManager.getChatCount() != null) {
                chatCount = Integer.parseInt(prefManager.getChatCount());
            }
            if (prefManager.getBoostCount() != null) {
                boostCount = Integer.parseInt(prefManager.getBoostCount());
            }
        }

        // A changed search gender clears the deck and shows the loading state. The list is fetched
        // again only if a location is already known; otherwise the next setLocation call fetches
        // it.
        if (originalSearch != null) {
            String checkSearch = prefManager.getSearchGender();
            if (!checkSearch.equals(originalSearch)) {
                originalSearch = checkSearch;
                mSwipeView.removeAllViews();
                if (noResult != null) {
                    noResult.setVisibility(View.GONE);
                }
                if (newLatitude != null && newLongitude != null) {
                    new sendUserListRequest().execute();
                }
            }
        }
        // Closes a plan dialog still open on return to the screen, for example after the purchase
        // flow.
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
    }

    /**
     * Must run after userListResponse holds an OK list, because it reads every entry. When the
     * removal listener reports zero cards left, the ripple and the no-result text replace the
     * deck.
     */
    protected void initSwipeView() {

        mSwipeView.addItemRemoveListener(new ItemRemovedListener() {

            @Override
            public void onItemRemoved(int count) {
                Log.d("MainFragment", "onItemRemoved: " + count);
                if (count == 0) {
                    ripple.setVisibility(View.VISIBLE);
                    ripple.stopRippleAnimation();
                    noResult.setVisibility(View.VISIBLE);
                    mSwipeView.setVisibility(View.GONE);
                }
            }
        });

        // The card height is the window height minus this margin; for example, a window 1920
        // pixels high with a 480-pixel margin leaves cards 1440 pixels high.
        int bottomMargin = Utils.dpToPx(160);
        Point windowSize = Utils.getDisplaySize(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)));
        // Three cards are stacked at once, undo is enabled, and a drag past the 50 dp thresholds
        // counts as a swipe. The accept and reject overlay layouts appear while a card is dragged.
        mSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setIsUndoEnabled(true)
                .setSwipeVerticalThreshold(Utils.dpToPx(50))
                .setSwipeHorizontalThreshold(Utils.dpToPx(50))
                .setSwipeDecor(new SwipeDecor()
                        .setViewWidth(windowSize.x)
                        .setViewHeight(windowSize.y - bottomMargin)
                        .setViewGravity(Gravity.TOP)
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.swipe_accept_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.swipe_reject_msg_view));

        // Adds one card per entry in server order, and each card gets this fragment so it can call
        // back. After the loop, directionalCard refers to the last card built.
        for (int l = 0; l < userListResponse.getData().size(); l++) {
            directionalCard = new DirectionalCard(getActivity(),
                    userListResponse.getData().get(l).getImageUri(), userListResponse.getData().get(l).getName(),
                    userListResponse.getData().get(l).getDistance(), userListResponse.getData().get(l).getEmployment(),
                    userListResponse.getData().get(l).getEducation(), userListResponse.getData().get(l).getAge(),
                    userListResponse.getData().get(l).getHandsetId(), userListResponse.getData().get(l).getUserBio(),
                    userListResponse.getData().get(l).getInterest(), userListResponse.getData().get(l).getImageUri1(),
                    userListResponse.getData().get(l).getImageUri2(), userListResponse.getData().get(l).getImageUri3(), MainFragment.this);

            mSwipeView.addView(directionalCard);


        }
    }

    /**
     * Returns this device's own handset id from preferences.
     */
    public String getUserID() {
        return prefManager.getKeyHandsetid();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult()", Integer.toString(resultCode));

        // Handles results for request code 2 only. A "Reject" or "Accept" message swipes the top
        // card the same way the buttons animate it, and "Fav" asks the activity to refresh
        // matches; missing data or any other message is ignored.
        if (requestCode == 2) {
            if (data != null) {
                String message = data.getStringExtra("MESSAGE");
                if (message != null && message.equalsIgnoreCase("Reject")) {
                    mSwipeView.doSwipe(false);
                } else if (message != null && message.equalsIgnoreCase("Accept")) {
                    mSwipeView.doSwipe(true);
                } else if (message != null && message.equalsIgnoreCase("Fav")) {
                    mainAct.callApiForMatch();
                }
            }
        }
    }

    /**
     * Runs on the AsyncTask background thread. It posts handsetId, latitude, longitude and the
     * search gender to the list endpoint and parses the JSON body only on HTTP 200. Other codes
     * and any exception leave userListResponse null, which the caller shows as a generic error.
     */
    private void sendLocation() {
        userListResponse = null;
        String upLoadServerUri;
        try {
            upLoadServerUri = getResources().getString(R.string.server_url) + "list";

            URL url = new URL(upLoadServerUri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues values = new ContentValues();
            values.put("handsetId", prefManager.getKeyHandsetid());
            values.put("latitude", newLatitude);
            values.put("longitude", newLongitude);
            values.put("searching", prefManager.getSearchGender());

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            // The body is written as UTF-8 through the writer; flushing sends it before
            // getResponseCode waits for the reply.
            writer.write(getQuery(values));
            writer.flush();
            os.flush();

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();

            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                Gson gson = new Gson();
                userListResponse = gson.fromJson(new InputStreamReader(in), UserListResponse.class);
            }
            writer.close();
            os.close();

        } catch (Exception ex) {
            Log.v("Sunhaven", "" + ex);
        }
    }

    /**
     * Entry point used when a location is known. It keeps the coordinates for later refetches and
     * starts a new list request each time it is called.
     */
    public void setLocation(String latitude, String longitude) {
        newLatitude = latitude;
        newLongitude = longitude;
        new sendUserListRequest().execute();
    }

    private void userPromptForVideo() {
        // "Yes" goes on to showRewardedVideo; "No" just closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showRewardedVideo();
            }
        });
        alertDialog.setNegativeButton("No", null);
        alertDialog.setMessage("See a video first and undo your last swipe.");
        alertDialog.setTitle("Undo your swipe");
        alertDialog.show();
    }

    // Builds a URL-encoded form body from the given values
    private String getQuery(ContentValues values) throws UnsupportedEncodingException {
        // Pairs come out as key=value joined by "&", and both sides go through URLEncoder with
        // UTF-8, so spaces become "+". For example, handsetId "a b" and latitude "1.5" give
        // "handsetId=a+b&latitude=1.5", in the set's iteration order. A null value throws
        // NullPointerException on toString, which the calling request's catch block logs.
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, Object> entry : values.valueSet()) {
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

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        isVisible = menuVisibile;
    }

    /**
     * Takes the liked id as its single argument. The background step also stores it in mHandsetId,
     * and nothing reads the like result afterwards.
     */
    private class sendLikeRequest extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... id) {
            mHandsetId = id[0];
            sendLikeData(id[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the user's own id and the liked id to the like endpoint. An empty liked id returns
     * before any body is written, so no request is sent. basicModal is not cleared first, so a
     * failed like leaves the previous request's result in place.
     */
    private void sendLikeData(String likedHandsetId) {
        String upLoadServerUri;
        try {
            upLoadServerUri = getResources().getString(R.string.server_url) + "like";

            URL url = new URL(upLoadServerUri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            ContentValues values = new ContentValues();
            values.put("handsetId", prefManager.getKeyHandsetid());
            if (likedHandsetId.equalsIgnoreCase("")) {
                return;
            } else {
                values.put("bHandsetId", likedHandsetId);
            }

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            writer.write(getQuery(values));
            writer.flush();
            os.flush();

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();

            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                Gson gson = new Gson();
                basicModal = gson.fromJson(new InputStreamReader(in), BasicModal.class);
            }

            writer.close();
            os.close();

        } catch (Exception ex) {
            Log.v("Sunhaven", "" + ex);
        }
    }

    /**
     * Sends a like for the given id without animating a swipe, and makes that id the current card.
     */
    public void sendLike(String id) {
        bHandsetId = id;
        new sendLikeRequest().execute(bHandsetId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a new full-screen plan dialog on each call. Tapping the dim background, touching
     * outside or pressing back cancels it. The buy button sets count to "1" and hands off to the
     * activity, whose billing result arrives in onBillingSuccess or onBillingFailure and closes
     * the dialog.
     */
    public void planDialog() {
        planDialog = new Dialog(getActivity());
        planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        planDialog.setContentView(R.layout.subs_plan_dialog_layout);
        planDialog.setCancelable(true);
        planDialog.setCanceledOnTouchOutside(true);

        RelativeLayout parentLayout = planDialog.findViewById(R.id.dimLayout);

        Button getPlan = planDialog.findViewById(R.id.getPlan);

        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planDialog.cancel();
            }
        });

        planDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it only cancels this dialog and does not also reach the
                // activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                } else
                    return false;
            }
        });

        getPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = "1";
                mainAct.buyItem();
            }
        });

        // Copies the window's current attributes and forces MATCH_PARENT, so the dim layout covers
        // the whole screen. The transparent background removes the default dialog frame.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = planDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setAttributes(layoutParams);

        planDialog.show();
    }

    /**
     * Spends one boost and shows the server's message. On OK the remaining count from the reply
     * replaces both the field and the stored preference; a null result or any other status shows
     * the generic error.
     */
    private class sendBoostRequest extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendBoostData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (basicModal != null) {
                if (basicModal.getStatus().equalsIgnoreCase("OK")) {
                    boostCount = Integer.parseInt(basicModal.getBoost());
                    prefManager.setBoostCount(basicModal.getBoost());
                    Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_fragment_parent),
                            basicModal.getmessage(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_fragment_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_fragment_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

    /**
     * Clears basicModal first so a failed call shows the error snackbar rather than an older
     * result. The id is appended to the query string as is, without URL encoding.
     */
    private void sendBoostData() {
        basicModal = null;
        String upLoadServerUri;
        try {
            upLoadServerUri = getResources().getString(R.string.server_url) + "promote?handsetId=" + prefManager.getKeyHandsetid();

            URL url = new URL(upLoadServerUri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();

            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                Gson gson = new Gson();
                basicModal = gson.fromJson(new InputStreamReader(in), BasicModal.class);
            }

        } catch (Exception ex) {
            Log.v("Sunhaven", "" + ex);
        }
    }

    /**
     * Returns while a like prompt is already showing. The span covers characters 7 to 11 of "If
     * you like the person", which is "like"; the secondary span runs from 10 to 38, "heart button
     * or swipe right." up to the string's 38-character end. Span ends must not pass the string
     * length.
     */
    public void showLikePrompt() {
        if (mLikePrompt != null) {
            return;
        }

        String primaryString = "If you like the person";

        SpannableStringBuilder primeBuilder = new SpannableStringBuilder(primaryString);

        ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        primeBuilder.setSpan(foregroundSpan1, 7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String string = "Press the heart button or swipe right.";

        SpannableStringBuilder mBuilder = new SpannableStringBuilder(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        mBuilder.setSpan(foregroundSpan, 10, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mLikePrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view.findViewById(R.id.acceptBtn))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(primeBuilder)
                .setSecondaryText(mBuilder)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        // Tapping the target or dismissing both move on, so skipping a step still
                        // reaches the next prompt.
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mLikePrompt = null;
                            showRejectPrompt();
                        }
                    }
                })
                .create();
        mLikePrompt.show();
    }

    /**
     * Second tutorial step, pointing at the reject button. Span 7 to 18 covers "dont't like"; the
     * secondary span 10 to 38 runs from "cancel" to the end of its 38-character string.
     */
    public void showRejectPrompt() {
        if (mRejectPrompt != null) {
            return;
        }

        String primaryString = "If you dont't like the person";

        SpannableStringBuilder primeBuilder = new SpannableStringBuilder(primaryString);

        ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        primeBuilder.setSpan(foregroundSpan1, 7, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String string = "Press the cancel button or swipe left.";

        SpannableStringBuilder mBuilder = new SpannableStringBuilder(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        mBuilder.setSpan(foregroundSpan, 10, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mRejectPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view.findViewById(R.id.rejectBtn))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(primeBuilder)
                .setSecondaryText(mBuilder)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mRejectPrompt = null;
                            showBoostPrompt();
                        }
                    }
                })
                .create();
        mRejectPrompt.show();
    }

    /**
     * Third step, pointing at the boost button; span 20 to 23 of the secondary text colours "top".
     * When it closes, the direct-message prompt follows.
     */
    public void showBoostPrompt() {
        if (mBoostPrompt != null) {
            return;
        }

        String string = "To list yourself on top of other people";

        SpannableStringBuilder mBuilder = new SpannableStringBuilder(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        mBuilder.setSpan(foregroundSpan, 20, 23, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String primaryString = "Press this button";

        SpannableStringBuilder primeBuilder = new SpannableStringBuilder(primaryString);

        mBoostPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view.findViewById(R.id.boostBtn))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(primeBuilder)
                .setSecondaryText(mBuilder)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mBoostPrompt = null;
                            showDMPrompt();
                        }
                    }
                })
                .create();
        mBoostPrompt.show();
    }

    /**
     * Points at the undo button; span 7 to 32 colours "swiped someone by mistake" up to the end of
     * its 32-character string. When it closes, it also continues to the direct-message prompt.
     */
    public void showRedoPrompt() {
        if (mRedoPrompt != null) {
            return;
        }

        String string = "If you swiped someone by mistake";

        SpannableStringBuilder mBuilder = new SpannableStringBuilder(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        mBuilder.setSpan(foregroundSpan, 7, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String primaryString = "Press this button";

        SpannableStringBuilder primeBuilder = new SpannableStringBuilder(primaryString);

        mRedoPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view.findViewById(R.id.undoBtn))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(primeBuilder)
                .setSecondaryText(mBuilder)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mRedoPrompt = null;
                            showDMPrompt();
                        }
                    }
                })
                .create();
        mRedoPrompt.show();
    }

    /**
     * Span 53 to 94: the first sentence is 52 characters, so index 53 is the second line break and
     * "You'll" starts at 54. The coloured part therefore ends at "daily", just before the final
     * period at index 94.
     */
    public void showDMPrompt() {
        if (mDMPrompt != null) {
            return;
        }

        String string = "To send a message directly to stand out from others.\n\nYou'll get one free direct message daily.";

        SpannableStringBuilder mBuilder = new SpannableStringBuilder(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        mBuilder.setSpan(foregroundSpan, 53, 94, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String primaryString = "Press this button";

        SpannableStringBuilder primeBuilder = new SpannableStringBuilder(primaryString);

        mDMPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view.findViewById(R.id.directChat))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(primeBuilder)
                .setSecondaryText(mBuilder)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mDMPrompt = null;
                            showCardPrompt();
                        }
                    }
                })
                .create();
        mDMPrompt.show();
    }

    /**
     * Last step. It targets the first view with the name-and-age id found in the fragment's
     * layout, which is inside a card, so it needs a built deck.
     */
    public void showCardPrompt() {
        if (mCardPrompt != null) {
            return;
        }

        String string = "To see the full profile of the user.";

        SpannableStringBuilder mBuilder = new SpannableStringBuilder(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.helperColor));

        mBuilder.setSpan(foregroundSpan, 11, 23, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String primaryString = "Press here";

        SpannableStringBuilder primeBuilder = new SpannableStringBuilder(primaryString);

        mCardPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view.findViewById(R.id.nameAgeTxt))
                .setFocalPadding(R.dimen.dp40)
                .setPrimaryText(primeBuilder)
                .setSecondaryText(mBuilder)
                .setBackButtonDismissEnabled(true)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            mCardPrompt = null;
                            // Only finishing this final prompt marks the tutorial done; until then
                            // a later OK fetch starts the chain again while the page is visible.
                            prefManager.setTutorialDone();
                        }
                    }
                })
                .create();
        mCardPrompt.show();
    }

    /**
     * Reports the billing outcome and always stops the spinner. On OK the chat, boost, favourite
     * and subscription values are stored in PrefManager only; the boostCount and chatCount fields
     * pick them up on the next onResume.
     */
    private class sendPaymentRequest extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);

            if (basicModal != null && basicModal.getStatus().equalsIgnoreCase("OK")) {
                prefManager.setChatCount(basicModal.getChat());
                prefManager.setBoostCount(basicModal.getBoost());
                prefManager.setFavourite(basicModal.getFavourite());
                prefManager.setIsSubscribed(basicModal.getIsSubscribed());
                RelativeLayout layout = view.findViewById(R.id.main_fragment_parent);
                Snackbar snackbar;
                // The server can answer OK to a failed purchase report, so the message depends on
                // the local transaction value rather than the server status.
                if (transaction.equalsIgnoreCase("SUCCESS")) {
                    snackbar = Snackbar.make(layout, "You are subscribed to Slayy PLUSS successfully.", Snackbar.LENGTH_LONG);
                } else {
                    snackbar = Snackbar.make(layout, "Payment failed.", Snackbar.LENGTH_LONG);
                }
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_fragment_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

    /**
     * Posts the handset id, count, a fixed type, order id, token and transaction text to the
     * transaction endpoint. If count is still null because the buy button was never pressed,
     * getQuery throws, the exception is logged, and basicModal stays null.
     */
    private void sendData() {
        basicModal = null;
        String upLoadServerUri;
        try {
            upLoadServerUri = getResources().getString(R.string.server_url) + "transaction";

            URL url = new URL(upLoadServerUri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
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
                InputStream in = new BufferedInputStream(conn.getInputStream());
                Gson gson = new Gson();
                basicModal = gson.fromJson(new InputStreamReader(in), BasicModal.class);
            }
            writer.close();
            os.close();

        } catch (Exception ex) {
            Log.v("Sunhaven", "" + ex);
        }
    }

    /**
     * Fetches the profile list. onPreExecute starts the ripple and looks it up first if no view
     * binding has set it yet. doInBackground runs the HTTP call, and onPostExecute builds the deck
     * or the empty state.
     */
    private class sendUserListRequest extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            if (ripple != null) {
                ripple.startRippleAnimation();
            } else {
                ripple = view.findViewById(R.id.ripple);
                ripple.startRippleAnimation();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sendLocation();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ripple.stopRippleAnimation();

            // Runs whatever the outcome, so the activity's match list is refreshed even when the
            // fetch failed.
            mainAct.callApiForMatch();

            if (userListResponse != null && userListResponse.getStatus().equalsIgnoreCase("OK")) {

                // OK path: hides the loading and empty views, shows the deck and builds the cards
                // before storing counts, prices, discounts, country and pin.
                ripple.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
                mSwipeView.setVisibility(View.VISIBLE);

                initSwipeView();
                prefManager.setFavourite(userListResponse.getFavourite());
                // Boost and chat come as numeric strings; a value that is not a number throws here
                // on the main thread.
                boostCount = Integer.parseInt(userListResponse.getBoost());
                prefManager.setBoostCount(userListResponse.getBoost());
                chatCount = Integer.parseInt(userListResponse.getChat());
                prefManager.setChatCount(userListResponse.getChat());
                prefManager.setIsSubscribed(userListResponse.getIsSubscribed());
                rejectBtn.setImageResource(R.drawable.ic_cancel);
                acceptBtn.setImageResource(R.drawable.ic_heart);
                boostBtn.setImageResource(R.drawable.ic_boost);
                chatBtn.setImageResource(R.drawable.ic_kiss);
                undoBtn.setImageResource(R.drawable.ic_undo);
                prefManager.setLocation(userListResponse.getCountry());
                prefManager.setKeyChatPrice1(userListResponse.getChatPrice1());
                prefManager.setKeyChatPrice5(userListResponse.getChatPrice5());
                prefManager.setKeyChatPrice10(userListResponse.getChatPrice10());
                prefManager.setKeyBoostPrice1(userListResponse.getBoostPrice1());
                prefManager.setKeyBoostPrice5(userListResponse.getBoostPrice5());
                prefManager.setKeyBoostPrice10(userListResponse.getBoostPrice10());
                prefManager.setKeyFavPrice1(userListResponse.getFavPrice1());
                prefManager.setKeyFavPrice5(userListResponse.getFavPrice5());
                prefManager.setKeyFavPrice10(userListResponse.getFavPrice10());
                prefManager.setKeyPlusPrice1(userListResponse.getPlusPrice1());
                prefManager.setKeyPlusPrice3(userListResponse.getPlusPrice3());
                prefManager.setKeyPlusPrice6(userListResponse.getPlusPrice6());
                prefManager.setKeyChatDiscount5(userListResponse.getChatDiscount5());
                prefManager.setKeyChatDiscount10(userListResponse.getChatDiscount10());
                prefManager.setKeyBoostDiscount5(userListResponse.getBoostDiscount5());
                prefManager.setKeyBoostDiscount10(userListResponse.getBoostDiscount10());
                prefManager.setKeyFavDiscount5(userListResponse.getFavDiscount5());
                prefManager.setKeyFavDiscount10(userListResponse.getFavDiscount10());
                prefManager.setKeyPlusDiscount3(userListResponse.getPlusDiscount3());
                prefManager.setKeyPlusDiscount6(userListResponse.getPlusDiscount6());
                prefManager.setPin(userListResponse.getPin());
                // Starts the tutorial chain only while this page is visible and the final prompt
                // has never been completed.
                if (isVisible && !prefManager.isTutorialDone()) {
                    showLikePrompt();
                }
            } else if (userListResponse != null && userListResponse.getStatus().equalsIgnoreCase("NOK")) {
                ripple.setVisibility(View.VISIBLE);
                ripple.stopRippleAnimation();
                noResult.setVisibility(View.VISIBLE);
                prefManager.setFavourite(userListResponse.getFavourite());
                boostCount = Integer.parseInt(userListResponse.getBoost());
                prefManager.setBoostCount(userListResponse.getBoost());
                chatCount = Integer.parseInt(userListResponse.getChat());
                prefManager.setChatCount(userListResponse.getChat());
                prefManager.setIsSubscribed(userListResponse.getIsSubscribed());
                rejectBtn.setImageResource(R.drawable.ic_cancel);
                acceptBtn.setImageResource(R.drawable.ic_heart);
                boostBtn.setImageResource(R.drawable.ic_boost);
                chatBtn.setImageResource(R.drawable.ic_kiss);
                undoBtn.setImageResource(R.drawable.ic_undo);
                prefManager.setLocation(userListResponse.getCountry());
                prefManager.setKeyChatPrice1(userListResponse.getChatPrice1());
                prefManager.setKeyChatPrice5(userListResponse.getChatPrice5());
                prefManager.setKeyChatPrice10(userListResponse.getChatPrice10());
                prefManager.setKeyBoostPrice1(userListResponse.getBoostPrice1());
                prefManager.setKeyBoostPrice5(userListResponse.getBoostPrice5());
                prefManager.setKeyBoostPrice10(userListResponse.getBoostPrice10());
                prefManager.setKeyFavPrice1(userListResponse.getFavPrice1());
                prefManager.setKeyFavPrice5(userListResponse.getFavPrice5());
                prefManager.setKeyFavPrice10(userListResponse.getFavPrice10());
                prefManager.setKeyPlusPrice1(userListResponse.getPlusPrice1());
                prefManager.setKeyPlusPrice3(userListResponse.getPlusPrice3());
                prefManager.setKeyPlusPrice6(userListResponse.getPlusPrice6());
                prefManager.setKeyChatDiscount5(userListResponse.getChatDiscount5());
                prefManager.setKeyChatDiscount10(userListResponse.getChatDiscount10());
                prefManager.setKeyBoostDiscount5(userListResponse.getBoostDiscount5());
                prefManager.setKeyBoostDiscount10(userListResponse.getBoostDiscount10());
                prefManager.setKeyFavDiscount5(userListResponse.getFavDiscount5());
                prefManager.setKeyFavDiscount10(userListResponse.getFavDiscount10());
                prefManager.setKeyPlusDiscount3(userListResponse.getPlusDiscount3());
                prefManager.setKeyPlusDiscount6(userListResponse.getPlusDiscount6());
                prefManager.setPin(userListResponse.getPin());
            } else {
                // A null response, or a status other than OK or NOK, only shows a generic error
                // and leaves the stored values unchanged.
                Snackbar.make(view.findViewById(R.id.main_fragment_parent), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void loadRewardedVideoAd() {
    }

    private void showRewardedVideo() {
    }
}
