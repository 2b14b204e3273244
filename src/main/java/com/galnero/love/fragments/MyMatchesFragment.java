/*
 * Loads the user's matches and favourites from the server and shows them as a vertical list and a
 * horizontal list, and it reports subscription purchases back to the server. onCreateView hides
 * both sections and starts the spinner. callMatchesApi, or a "Removed" result for request code 2,
 * runs sendMatchesRequest: getMatches fills matchesResponse off the main thread, and onPostExecute
 * picks which sections appear. The button asks MainActivity to start a purchase. The billing
 * callbacks store the transaction fields and run sendPaymentRequest, whose sendData posts them and
 * whose result updates PrefManager.
 */
package com.galnero.love.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnero.love.MainActivity;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.adapters.RecyclerAdapterForFavourites;
import com.galnero.love.adapters.RecyclerAdapterForMatches;
import com.galnero.love.modal.BasicModal;
import com.galnero.love.modal.MatchesAndFavouriteResponse;
import com.galnero.love.utils.RegularFontView;
import com.galnero.love.utils.RotateLoading;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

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
import java.util.Map;

public class MyMatchesFragment extends Fragment {

    View view;
    PrefManager prefManager;
    RecyclerView recyclerView;
    RecyclerView fvrtRecyclerView;
    RecyclerAdapterForMatches recyclerAdapter;
    RecyclerAdapterForFavourites recyclerAdapterForFavourites;
    /**
     * Written by getMatches on the background thread and read by sendMatchesRequest.onPostExecute
     * on the main thread; it is reset to null at the start of each fetch.
     */
    MatchesAndFavouriteResponse matchesResponse;
    MainActivity mainAct;
    RelativeLayout viewLayout;
    RotateLoading rotateLoading;
    LinearLayout matchesLayout, favoritesLayout;
    RelativeLayout noDataFound,slayyPromotion;
    RegularFontView noResultText;
    private Button slayyplus;
    /**
     * Both requests overwrite this field, so it holds the code of whichever request finished last.
     */
    int serverResponseCode;
    BasicModal basicModal;
    /**
     * These are the form fields that sendData posts, so they must be set before sendPaymentRequest
     * runs; count is set only by the button click.
     */
    String count, transaction, orderId, purchaseToken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so it is not attached here; the fragment manager
        // attaches the view that is returned.
        view = inflater.inflate(R.layout.my_matches_layout, null);
        prefManager = new PrefManager(getActivity());
        mainAct = (MainActivity) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        fvrtRecyclerView = view.findViewById(R.id.fvrtRecyclerView);
        fvrtRecyclerView.setHasFixedSize(true);
        slayyPromotion = view.findViewById(R.id.slayyPromotion);
        favoritesLayout = view.findViewById(R.id.favoritesLayout);
        matchesLayout = view.findViewById(R.id.matchesLayout);
        // Both sections stay hidden until a successful response shows that they have items.
        favoritesLayout.setVisibility(View.GONE);
        matchesLayout.setVisibility(View.GONE);
        viewLayout = view.findViewById(R.id.matchesParentView);
        noDataFound = view.findViewById(R.id.noDataFound);
        noResultText = view.findViewById(R.id.noResultText);
        rotateLoading = view.findViewById(R.id.rotateloading);
        slayyplus = view.findViewById(R.id.slayyplus);

        slayyplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting count here, before the purchase starts, lets the later payment post send
                // count=1.
                count = "1";
                // The purchase result comes back through onBillingSuccess or onBillingFailure.
                mainAct.buyItemforMyMatches();
            }
        });

        // The spinner keeps turning until the onPostExecute of one of the two tasks stops it.
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();

        return view;
    }

    public void callMatchesApi() {
        // The fetch runs off the main thread, and onPostExecute applies the result to the views.
        new sendMatchesRequest().execute();
    }

    private void setupFvrtRecyclerView(MatchesAndFavouriteResponse matchesResponse) {
        // Favourites scroll horizontally. The adapter also gets this fragment, unlike the matches
        // adapter.
        fvrtRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAdapterForFavourites = new RecyclerAdapterForFavourites(getActivity(), matchesResponse, this);
        fvrtRecyclerView.setAdapter(recyclerAdapterForFavourites);
    }

    private void setupRecyclerView(MatchesAndFavouriteResponse matchesResponse) {
        // Matches use the default vertical orientation.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAdapter = new RecyclerAdapterForMatches(getActivity(), matchesResponse);
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult()", Integer.toString(resultCode));

        // Any other request code or message is ignored. A case-insensitive "Removed" reloads both
        // lists so they drop the removed entry.
        if (requestCode == 2 && data != null) {
            String msg = data.getStringExtra("MESSAGE");
            if (msg != null) {
                if (msg.equalsIgnoreCase("Removed")) {
                    new sendMatchesRequest().execute();
                }
            }
        }
    }

    /**
     * doInBackground does the blocking network call off the main thread, and onPostExecute touches
     * the views on the main thread.
     */
    private class sendMatchesRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getMatches();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // A null response means nothing was parsed, either because the status was not 200 or
            // because an exception was logged in getMatches.
            if (matchesResponse != null) {
                // The status check ignores case, so "ok" also counts as success.
                if (matchesResponse.getStatus().equalsIgnoreCase("OK")) {
                    // The no-data panel is hidden even when both lists turn out to be empty.
                    noDataFound.setVisibility(View.GONE);
                    // getData feeds the matches list and getData1 feeds the favourites, and each
                    // section is shown only if it has items. For example, 3 matches and 0
                    // favourites show the matches list and hide the favourites.
                    if (matchesResponse.getData().size() != 0) {
                        matchesLayout.setVisibility(View.VISIBLE);
                        setupRecyclerView(matchesResponse);
                    } else {
                        matchesLayout.setVisibility(View.GONE);
                    }
                    if (matchesResponse.getData1().size() != 0) {
                        favoritesLayout.setVisibility(View.VISIBLE);
                        setupFvrtRecyclerView(matchesResponse);
                    } else {
                        favoritesLayout.setVisibility(View.GONE);
                    }
                } else {
                    favoritesLayout.setVisibility(View.GONE);
                    matchesLayout.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                    // When the status is not OK, the server's own message is shown to the user.
                    noResultText.setText(matchesResponse.getMessage());
                    // The promotion is hidden only for subscribed users. Otherwise it keeps the
                    // visibility set by the layout.
                    if (prefManager.getIsSubscribed().equalsIgnoreCase("Y")) {
                        slayyPromotion.setVisibility(View.GONE);
                    }
                }
            } else {
                Snackbar.make(viewLayout, "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
                favoritesLayout.setVisibility(View.GONE);
                matchesLayout.setVisibility(View.GONE);
                noDataFound.setVisibility(View.VISIBLE);
                noResultText.setText("Something went wrong. Please try again!!!");
            }
        }
    }

    private void getMatches() {
        matchesResponse = null;
        InputStreamReader reader;
        try {
            // The handset id is added to the query string as it is, without URL encoding.
            String link = getResources().getString(R.string.server_url) + "getfkiss?handsetId=" + prefManager.getKeyHandsetid();

            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");

            // getResponseCode sends the request and waits for the reply, so it blocks and must
            // stay on the background thread.
            serverResponseCode = connection.getResponseCode();
            String serverResponseMessage = connection.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);
            // Only a response with status 200 is parsed.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());

                reader = new InputStreamReader(inputStream);
                // Gson reads the JSON straight from the stream into the response type.
                matchesResponse = new Gson().fromJson(reader, MatchesAndFavouriteResponse.class);
            }
        } catch (Exception e) {
            // Exceptions are only logged, so matchesResponse stays null.
            Log.v("Brightfield", "" + e);
        }
    }

    /**
     * Marks the transaction as SUCCESS and keeps the billing ids, so that sendData posts them.
     */
    public void onBillingSuccess(String orderId, String purchaseToken) {
        this.transaction = "SUCCESS";
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();
        new sendPaymentRequest().execute();

    }

    /**
     * The failure text becomes the transaction value, and orderId and purchaseToken are posted as
     * empty strings.
     */
    public void onBillingFailure(String failedTransaction) {
        this.transaction = failedTransaction;
        this.orderId = "";
        this.purchaseToken = "";
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();
        new sendPaymentRequest().execute();
    }

    /**
     * It follows the same pattern as sendMatchesRequest, with the background step in sendData and
     * the result handling in onPostExecute.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // The null test comes first and && short-circuits, so getStatus is never called on a
            // failed or unparsed reply.
            if ((basicModal != null) && (basicModal.getStatus().equalsIgnoreCase("OK"))) {
                // The counts and subscription flag the server returns replace the stored values,
                // which onPostExecute of sendMatchesRequest later reads through getIsSubscribed.
                prefManager.setChatCount(basicModal.getChat());
                prefManager.setBoostCount(basicModal.getBoost());
                prefManager.setFavourite(basicModal.getFavourite());
                prefManager.setIsSubscribed(basicModal.getIsSubscribed());
                Snackbar snackbar;
                RelativeLayout layout = view.findViewById(R.id.matchesParentView);
                // The message comes from the local transaction value, not from the server. For
                // example, a failure string with an OK reply still updates the preferences but
                // shows "Payment failed.".
                if (transaction.equalsIgnoreCase("SUCCESS"))
                    snackbar = Snackbar.make(layout, "You are subscribed to Slayy PLUSS successfully.", Snackbar.LENGTH_LONG);
                else
                    snackbar = Snackbar.make(layout, "Payment failed.", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                Snackbar.make(view.findViewById(R.id.matchesParentView), "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    // Builds a URL-encoded form body ("key=value&key=value") from the given values.
    private String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;


        // The first flag keeps a leading "&" out of the body. For example, {a=1, b="x y"} gives
        // "a=1&b=x+y", because URLEncoder encodes a space as "+". Pairs come in the iteration
        // order of valueSet.
        for (Map.Entry<String, Object> entry : params.valueSet()) {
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

    private void sendData() {
        basicModal = null;
        InputStreamReader reader;
        OutputStream outputStream;
        BufferedWriter bufferedWriter;
        try {
            // The transaction is posted to the server's "transaction" endpoint.
            String link = getResources().getString(R.string.server_url) + "transaction";

            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            // setDoOutput must be enabled before getOutputStream, or the connection will not
            // accept a request body.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");

            // Six fields are sent: handset id, count, the fixed type "SLAYPLUS", order id,
            // purchase token and transaction result.
            ContentValues params = new ContentValues();

            params.put("handsetId", prefManager.getKeyHandsetid());
            params.put("count", count);
            params.put("type", "SLAYPLUS");
            params.put("orderId", orderId);
            params.put("purchaseToken", purchaseToken);
            params.put("transaction", transaction);

            // The body has to be written and flushed before getResponseCode, because reading the
            // response completes the request.
            outputStream = connection.getOutputStream();
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(getQuery(params));
            bufferedWriter.flush();
            outputStream.flush();

            serverResponseCode = connection.getResponseCode();
            String serverResponseMessage = connection.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);
            // basicModal is set only when the status is 200. Otherwise it stays null.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());

                reader = new InputStreamReader(inputStream);
                basicModal = new Gson().fromJson(reader, BasicModal.class);
            }
            // The writer and stream are closed only after the reply has been read; when an
            // exception is thrown these lines are skipped.
            bufferedWriter.close();
            outputStream.close();
        } catch (Exception e) {
            Log.v("Brightfield", "" + e);
        }
    }
}
