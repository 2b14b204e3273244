package com.galnero.love;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the app's tests share: waiting for background work, finding shown text, granting
 * permissions, and posting to the backend stand-in as another device would.
 */
public final class TestSupport {
    public static final int PORT = 8187;

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; AsyncTasks post their results there. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** True when a shown TextView anywhere in the activity's windows holds this text. */
    public static boolean showsText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView().getRootView(), text);
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Posts a form to the backend and returns its JSON answer. */
    public static String post(String path, String... keysAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers another user and gives them a position, as their own device would. */
    public static void registerUser(String handsetId, String name, String gender, double latitude, double longitude)
            throws IOException {
        post("register", "handsetId", handsetId, "name", name, "gender", gender, "age", "1998-6-1",
                "employment", "Employed", "qualification", "Graduate", "userBio", "Hello from " + name,
                "interest", "Music,Travel");
        post("list", "handsetId", handsetId, "latitude", String.valueOf(latitude),
                "longitude", String.valueOf(longitude), "searching", "male".equals(gender) ? "female" : "male");
    }

    /** Stands for a user who already signed up: kept by the app, and registered on the backend. */
    public static PrefManager signedUp(String handsetId, String name, String gender) throws IOException {
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setKeyHandsetid(handsetId);
        pref.createLogin(name, "0700000000");
        pref.setGender(gender);
        pref.setLoggedIn();
        pref.setAge("1990-7-15");
        pref.setUserProfileDone();
        post("register", "handsetId", handsetId, "name", name, "gender", gender, "age", "1990-7-15");
        return pref;
    }

    /** Opens MainActivity with the location granted and hands it this fix through the location shadow. */
    public static MainActivity openMain(double latitude, double longitude) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        giveFix(main, latitude, longitude);
        return main;
    }

    /** Hands MainActivity this fix through the location shadow. */
    public static void giveFix(MainActivity main, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
