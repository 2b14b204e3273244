/*
 * Collects a bio, occupation, education level and interests, posts them with the profile data held
 * in PrefManager to the server's register endpoint, and on success stores the entered values and
 * opens MainActivity. A button click checks the required fields, shows the loader and starts
 * sendRegisterRequest. Its background step calls sendData, which gathers the fields into
 * ContentValues, encodes them with getQuery, writes the POST body and parses a 200 reply into
 * mResp. onPostExecute then reads mResp on the UI thread, so mResp is the only hand-off between
 * the network call and the screen.
 */
package com.galnero.love;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.galnero.love.modal.RegisterResponse;
import com.galnero.love.utils.HintAdapter;
import com.galnero.love.utils.HintSpinner;
import com.galnero.love.utils.MultiSelectionSpinner;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * onCreate registers this activity as the interests spinner's listener, so that spinner's
 * selection callbacks arrive at the last two methods of this class.
 */
public class SetUserBioActivity extends AppCompatActivity implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    PrefManager prefManager;
    Spinner education;
    EditText bio, occupation;
    MultiSelectionSpinner interests;
    private List<String> defaults;
    private HintSpinner<String> defaultHintSpinner;
    /**
     * These labels appear in the interests spinner in this order, and sendData reads the chosen
     * ones back as text through getSelectedItemsAsString.
     */
    String[] array = {"Dating", "Music", "Sports", "Meeting People", "Travel", "Movies", "Party", "Cooking", "Friendships", "Love", "Kissing",
            "Movies", "Gaming", "Comedy", "Dance", "Cuddles", "Road Trips", "Romance", "Relaxing", "Work Out", "NightLife", "Rap",
            "Football", "Tattoos"};
    Button forward;
    /**
     * Written on the background thread in sendData and read in onPostExecute; it stays null if the
     * request throws or returns a status other than 200.
     */
    RegisterResponse mResp;
    RotateLoading rotateLoading;
    String mInterests;
    int serverResponseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bio_activity);
        // Created first because sendData reads the stored profile through it and onPostExecute
        // writes the new values back through it.
        prefManager = new PrefManager(this);

        education = (Spinner) findViewById(R.id.education);
        bio = (EditText) findViewById(R.id.bio);
        occupation = (EditText) findViewById(R.id.occupation);
        interests = (MultiSelectionSpinner) findViewById(R.id.interests);
        // Items must be set before setSelection(0), so that index 0 refers to the first label of
        // array.
        interests.setItems(array);
        interests.setSelection(0);
        interests.setListener(this);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);
        initDefaultHintSpinner();
        forward = (Button) findViewById(R.id.save_bio);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked before trimming, so whitespace-only text such as "  " (length
                // 2) passes here but is sent as an empty string; interests are not checked.
                if (bio.getText().length() == 0 || occupation.getText().length() == 0 || education.getSelectedItem() == null) {
                    RelativeLayout rootView = (RelativeLayout) findViewById(R.id.parentView);
                    Snackbar snack = Snackbar.make(rootView, "Please fill required fields and then press button", Snackbar.LENGTH_LONG);
                    snack.show();
                } else {
                    // The loader started here is stopped in onPostExecute on both the success and
                    // the failure branch.
                    rotateLoading.setVisibility(View.VISIBLE);
                    rotateLoading.start();
                    Log.i("REGISTER", "sendRegisterRequest");
                    new sendRegisterRequest().execute();
                }

            }
        });
    }

    /**
     * The six labels added here are the exact text later sent as qualification and stored through
     * setEducation, and their positions are what setEduIndex records.
     */
    private void initDefaultHintSpinner() {
        defaults = new ArrayList<>();
        defaults.add("Primary");
        defaults.add("High School");
        defaults.add("Graduate");
        defaults.add("Masters");
        defaults.add("Phd");
        defaults.add("Others");



        defaultHintSpinner = new HintSpinner<>(
                education,
                new HintAdapter<>(this, R.string.default_spinner_hint, defaults),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {

                    }
                });
        // Init spinner
        defaultHintSpinner.init();
    }


    /**
     * Runs sendData off the main thread; onPostExecute then runs back on the UI thread, where it
     * can touch the views.
     */
    private class sendRegisterRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        /**
         * Sends the registration request in the background
         */
        @Override
        protected Void doInBackground(Void... args) {
            sendData();
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.GONE);
            // Success needs a parsed reply whose status matches "OK" ignoring case, so "ok" also
            // passes; a missing reply or any other status shows the retry snackbar.
            if ((mResp != null) && (mResp.getStatus().equalsIgnoreCase("OK"))) {
                // The values are read from the views again at this point rather than taken from
                // the request body that was sent.
                prefManager.setBio(bio.getText().toString().trim());
                prefManager.setOccupation(occupation.getText().toString().trim());
                prefManager.setEducation(String.valueOf(education.getSelectedItem()));
                prefManager.setEduIndex(education.getSelectedItemPosition());
                prefManager.setUserProfileDone();
                Intent forward = new Intent(SetUserBioActivity.this, MainActivity.class);
                startActivity(forward);
            } else {
                RelativeLayout rootView = (RelativeLayout) findViewById(R.id.parentView);
                Snackbar snack = Snackbar.make(rootView, "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG);
                snack.show();
            }
        }
    }

    private void sendData() {
        String url;
        URL connectURL;
        try {
            Log.i("REGISTER", "In sendData");
            // The path is appended directly to the server_url resource with no separator added.
            url = getResources().getString(R.string.server_url) + "register";
            connectURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // The form-encoded content type matches the key=value&key=value body that getQuery
            // builds.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            //create ContentValues object
            ContentValues newValue = new ContentValues();
            //put keys and values to send to the server
            newValue.put("handsetId", prefManager.getKeyHandsetid());
            newValue.put("name", prefManager.getName());
            newValue.put("age", prefManager.getAge());
            newValue.put("email", prefManager.getEmail());
            newValue.put("gender", prefManager.getGender());
            newValue.put("employment", occupation.getText().toString().trim());
            newValue.put("qualification", String.valueOf(education.getSelectedItem()));
            newValue.put("userBio", bio.getText().toString().trim());
            // The selected interests are kept in mInterests as well as being sent under the key
            // "interest".
            mInterests = interests.getSelectedItemsAsString();
            newValue.put("interest", mInterests);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The writer must be flushed before getResponseCode, because that call completes the
            // request and any text still held in the BufferedWriter would not be sent.
            writer.write(getQuery(newValue));
            writer.flush();
            os.flush();
            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);

            // The body is parsed only when the status is 200. Otherwise mResp keeps its
            // earlier value, which is null unless a previous request set it.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                mResp = new Gson().fromJson(new InputStreamReader(is), RegisterResponse.class);
            }

            writer.close();
            os.close();


        } catch (Exception e) {
            // Any failure here, whether a bad URL, an I/O error or unparsable JSON, is only
            // logged. mResp keeps its earlier value, so onPostExecute reports an error when mResp
            // is still null.
            Log.v("Rainbasera", "" + e);
        }
    }

    /**
     * Joins each pair as key=value separated by "&", URL-encoding both key and value as UTF-8. For
     * example, name "Ann Lee" and age 30 give "name=Ann+Lee&age=30". The pairs come out in
     * valueSet iteration order, not in the order they were put.
     */
    private String getQuery(ContentValues content) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // The flag keeps a leading "&" off the first pair; empty ContentValues yield an empty
        // string.
        boolean first = true;
        for (Map.Entry<String, Object> pair : content.valueSet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(pair.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue().toString(), "UTF-8"));
        }
        return result.toString();
    }

    @Override
    public void selectedIndices(List<Integer> indices) {
        StringBuilder builder = new StringBuilder();

        // Joins the indices with commas and no trailing separator, for example [0, 3] gives "0,3".
        for (Iterator<Integer> iterator = indices.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }


    }

    @Override
    public void selectedStrings(List<String> strings) {


    }
}
