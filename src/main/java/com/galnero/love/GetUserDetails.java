package com.galnero.love;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnero.love.fragments.FormBioFragment;
import com.galnero.love.fragments.FormEducationFragment;
import com.galnero.love.fragments.FormInterestsFragment;
import com.galnero.love.fragments.FormOccupationFragment;
import com.galnero.love.modal.RegisterResponse;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Profile set-up after a login: pages for bio, education, occupation and interests. Each page's
 * Next moves on through changeTab, and Done on the last page calls sendBio, which registers the
 * profile on the server, keeps it on the device and opens MainActivity.
 */
public class GetUserDetails extends AppCompatActivity {
    PrefManager prefManager;
    ViewPager pager;
    RotateLoading rotateLoading;
    RegisterResponse mResp;
    int serverResponseCode;
    /**
     * The fields posted to register, kept so that onRegistered saves what the server accepted.
     */
    ContentValues values;
    FormBioFragment bioFragment;
    FormEducationFragment educationFragment;
    FormOccupationFragment occupationFragment;
    FormInterestsFragment interestsFragment;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_user_details);
        prefManager = new PrefManager(this);
        rotateLoading = findViewById(R.id.rotateloading);
        pager = findViewById(R.id.formPager);
        final List<Fragment> pages = createPages();
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Every page keeps its view, because sendBio reads them all at the end.
        pager.setOffscreenPageLimit(pages.size() - 1);
        // The pages move only through each page's Next, which checks the page first.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    protected List<Fragment> createPages() {
        bioFragment = FormBioFragment.newInstance();
        educationFragment = FormEducationFragment.newInstance();
        occupationFragment = FormOccupationFragment.newInstance();
        interestsFragment = FormInterestsFragment.newInstance();
        return Arrays.<Fragment>asList(bioFragment, educationFragment, occupationFragment, interestsFragment);
    }

    public void changeTab() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public void sendBio() {
        List<String> bioAndAge = bioFragment.sendBioAndAge();
        if (bioAndAge == null) {
            bioFragment.showSnackBar();
            pager.setCurrentItem(0);
            return;
        }
        List<String> occupationAndEducation = occupationFragment.sendOccupationAndEducation();
        if (occupationAndEducation == null) {
            occupationFragment.showSnackBar();
            pager.setCurrentItem(2);
            return;
        }
        String interests = interestsFragment.sendInterests();
        if (interests == null) {
            interestsFragment.showSnackBar();
            return;
        }
        values = new ContentValues();
        values.put("handsetId", prefManager.getKeyHandsetid());
        values.put("name", prefManager.getName());
        values.put("gender", prefManager.getGender());
        values.put("userBio", bioAndAge.get(0));
        values.put("age", bioAndAge.get(1));
        values.put("qualification", occupationAndEducation.get(0));
        values.put("employment", occupationAndEducation.get(1));
        values.put("interest", interests);
        register();
    }

    protected void register() {
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();
        new sendRegisterRequest().execute();
    }

    /**
     * Keeps the registered profile on the device, marks it done and opens MainActivity.
     */
    protected void onRegistered() {
        prefManager.setBio(values.getAsString("userBio"));
        prefManager.setAge(values.getAsString("age"));
        prefManager.setEducation(values.getAsString("qualification"));
        prefManager.setOccupation(values.getAsString("employment"));
        prefManager.setInterest(values.getAsString("interest"));
        prefManager.setUserProfileDone();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private class sendRegisterRequest extends AsyncTask<Void, Void, Void> {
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
            if (mResp != null && mResp.getStatus().equalsIgnoreCase("OK")) {
                onRegistered();
            } else {
                RelativeLayout rootView = findViewById(R.id.getUserDetailsParent);
                Snackbar.make(rootView, "Something went wrong. Please try again!!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void sendData() {
        try {
            URL url = new URL(getResources().getString(R.string.server_url) + "register");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(values));
            writer.flush();
            os.flush();

            serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            Log.i("uploadFile", "HTTP Response is : " + serverResponseMessage + ": " + serverResponseCode);
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                mResp = new Gson().fromJson(new InputStreamReader(is), RegisterResponse.class);
            }
            writer.close();
            os.close();
        } catch (Exception e) {
            Log.v("Rainbasera", "" + e);
        }
    }

    private String getQuery(ContentValues content) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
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
}
