/*
 * Checks where SplashActivity sends the user after its delay, based on state kept in PrefManager.
 * It goes to LoginActivity when the user is not logged in, to GetUserDetails when logged in
 * without a finished profile, and to MainActivity once the profile is done. The start waits for
 * both storage permissions and for a network connection, and try again checks the network once
 * more. Leaving during the delay opens nothing. wait1s advances the main looper by one second,
 * enough for the delayed start to run.
 */
package com.galnero.love;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void wait1s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void withoutLoginOpensLoginOnceStorageIsGranted() {
        // Both storage permissions are granted up front, so the splash goes on without asking.
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        wait1s();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Starting login also finishes the splash, so back does not return to it.
        assertTrue(splash.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.loginBtn).isShown());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // The activity is paused, stopped and destroyed before the delay ends, and the second of
        // idling after it must still start nothing.
        controller.pause().stop().destroy();
        wait1s();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void routesByLoginAndProfileState() {
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The flags persist in preferences, so a second splash built after setUserProfileDone sees
        // both.
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setLoggedIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        wait1s();
        assertEquals(GetUserDetails.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        pref.setUserProfileDone();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        wait1s();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForStorageAndGoesOnOnlyWhenGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        wait1s();
        // Without granted storage the splash asks with request code 22, the same code the results
        // below are sent with.
        assertEquals(22, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The permission request itself is the only activity started so far.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A denial shows the request message and starts nothing.
        splash.onRequestPermissionsResult(22, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.showsText(splash, "please allow us permissions"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // No looper time passes here, so the login start follows straight from the granted result,
        // without the delay.
        splash.onRequestPermissionsResult(22, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkShowsNoInternetAndTryAgainChecksAgain() {
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored later.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the splash shows its no-internet layout at once in place of the
        // splash layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.noInternetLayout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splashLayout).getVisibility());
        // Try again with still no network starts nothing, even after the delay.
        splash.findViewById(R.id.tryAgain).performClick();
        wait1s();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(connected);
        // With the network back, try again leads to login after the delay.
        splash.findViewById(R.id.tryAgain).performClick();
        wait1s();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
