/*
 * Lets the user shake the phone to get one matching profile from the server, then opens a detail
 * screen for it. A ShakeDetector started in onResume calls hearShake. hearShake stops detection,
 * starts the shake and blinking animations and launches the background task. The task POSTs the
 * stored handset id and gender as a form body and parses a 200 reply with Gson into the shared
 * profileResponse field. Back on the main thread, it either packs the first profile into an Intent
 * or shows a failure and starts listening again. imageArray is shared state: each resume clears it
 * and each successful reply fills it.
 */
package com.galnero.love;

import android.content.ContentValues;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.galnero.love.modal.ProfileResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.seismic.ShakeDetector;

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
import java.util.Map;

/**
 * Implementing ShakeDetector.Listener lets the detector deliver each detected shake to hearShake.
 */
public class ShakenDateActivity extends AppCompatActivity implements ShakeDetector.Listener{
    ShakeDetector shakeDetector;
    SensorManager sensorManager;
    ImageView shakeImage;
    TextView searching;
    Animation shake;
    /**
     * Image URLs of the found profile, sent to the detail screen as one extra.
     */
    ArrayList<String> imageArray = new ArrayList<>();
    PrefManager prefManager;
    /**
     * sendProfileData writes this on the background thread, and onPostExecute reads it on the main
     * thread after doInBackground returns; null means no usable reply.
     */
    ProfileResponse profileResponse;
    /**
     * Status code of the last request, used here only for logging.
     */
    int serverResponseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_date_activity);
        prefManager = new PrefManager(ShakenDateActivity.this);
        shakeImage = findViewById(R.id.shakeImage);
        searching = findViewById(R.id.searching);
        // Loaded once; hearShake plays it on the shake image.
        shake = AnimationUtils.loadAnimation(ShakenDateActivity.this, R.anim.shakeanim);
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The detector listens while the screen is shown. hearShake stops it, so that there is one
        // request per shake, and a failed request starts it again.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Created once and reused, since onResume runs every time the screen comes back to the
        // front.
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(this);
        }
        shakeDetector.start(sensorManager);
        if (imageArray != null){
            // Clearing keeps the image URLs of an earlier match out of the next Intent.
            imageArray.clear();
        }
        if (searching != null){
            // Restores the prompt that hearShake or a failed request replaced.
            searching.setText("Shake your phone to find a Date");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor listening while the screen is not in front.
        shakeDetector.stop();
    }

    @Override
    public void hearShake() {
        // Stopping first means shakes made during a request are ignored.
        shakeDetector.stop();
        shakeImage.startAnimation(shake);
        searching.setText("Finding a Date for you...");
        // Fades the prompt from transparent to opaque over 450 ms and back, without end, until
        // onPostExecute clears it; the 20 ms offset delays the first cycle.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(450); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        searching.startAnimation(anim);
        // execute runs doInBackground off the main thread, then onPostExecute on it.
        new sendShakeRequest().execute();
    }
    private class sendShakeRequest extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            sendProfileData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Both animations stop whatever the outcome.
            searching.clearAnimation();
            shakeImage.clearAnimation();
            // Success needs a parsed reply, a status of "OK" in any letter case and at least one
            // profile; only the first profile is used.
            if (profileResponse != null && profileResponse.getStatus().equalsIgnoreCase("OK") && !profileResponse.getData().isEmpty()) {
                String name = profileResponse.getData().get(0).getName();
                String age = profileResponse.getData().get(0).getAge();
                String location = profileResponse.getData().get(0).getDistance();
                String occupation = profileResponse.getData().get(0).getEmployment();
                String education = profileResponse.getData().get(0).getEducation();
                String userBio = profileResponse.getData().get(0).getUserBio();
                String interest = profileResponse.getData().get(0).getInterest();
                String handsetId = profileResponse.getData().get(0).getHandsetId();
                // The main image URL is always added, and the extra ones only when non-empty. For
                // a profile with imageUri1 and imageUri3 set, the list holds three URLs in that
                // order.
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
                Intent intent = new Intent(ShakenDateActivity.this, UserDetailActivity.class);
                // Tells the detail screen that every field arrives in the extras.
                intent.putExtra("haveAllData", "Yes");
                intent.putExtra("name", name);
                intent.putExtra("age", age);
                intent.putExtra("location", location);
                intent.putExtra("occupation", occupation);
                intent.putExtra("education",education);
                intent.putExtra("handsetId",handsetId);
                intent.putExtra("userBio",userBio);
                intent.putExtra("interest",interest);
                intent.putExtra("imageArray", imageArray);
                startActivity(intent);
            }else {
                // Reached when there is no reply, a non-200 status, a status other than OK or an
                // empty profile list.
                searching.setText("OOPS!! Try again");
                // Listens again only while the screen is shown; else onResume starts it.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    shakeDetector.start(sensorManager);
                }
                Snackbar.make(findViewById(R.id.shakeParent),"Something went wrong. Please try again!!!",Snackbar.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Sends the POST and leaves profileResponse null unless a 200 reply parses.
     */
    private void sendProfileData(){
        // Reset so that a failed request cannot show an earlier reply again.
        profileResponse = null;
        try {
            String uriTemp = getResources().getString(R.string.server_url);
            // The endpoint name is appended straight to the configured base URL, with no separator
            // added.
            String serverUrl = uriTemp+"shakeit";
            HttpURLConnection connection;
            OutputStream outputStream;
            URL url = new URL(serverUrl);
            connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            // Enables a request body; with POST set, the form is written to the output stream.
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");

            ContentValues values = new ContentValues();
            // Both values come from stored preferences; getQuery turns them into a form such as
            // handsetId=abc&gender=x, and the pair order follows ContentValues iteration.
            values.put("handsetId",prefManager.getKeyHandsetid());
            values.put("gender",prefManager.getGender() );

            outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF-8"));
            String query = getQuery(values);
            writer.write(query);
            // Flushing pushes the buffered form bytes out before getResponseCode sends the request
            // and waits for the reply.
            writer.flush();
            outputStream.flush();

            serverResponseCode = connection.getResponseCode();
            String serverResponseMessage = connection.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : "
                    + serverResponseMessage + ": " + serverResponseCode);
            // The body is parsed only when the status is 200.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream input = new BufferedInputStream(
                        connection.getInputStream());
                Gson gson = new Gson();
                // Reads the JSON body straight from the stream into a ProfileResponse.
                profileResponse = gson.fromJson(new InputStreamReader(input), ProfileResponse.class);
            }
            writer.close();
            outputStream.close();
        }catch (Exception e){
            Log.v("Rainbasera", ""+e);
        }
    }
    /**
     * URL-encodes each key and value as UTF-8 and joins the pairs with "&"; for example, key
     * gender with value "a b" becomes gender=a+b.
     */
    private String getQuery(ContentValues values) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, ?> entry : values.valueSet()){
            // The first flag puts "&" only between pairs, never before the first one.
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }
        return result.toString();
    }
}
