/*
 * Startup screen that checks connectivity, makes sure storage read and write permissions are held,
 * then sends the user to login, profile setup or the main screen by stored preference flags.
 * initLayout schedules this check on the handler, or when offline shows a no-internet layout whose
 * button retries. checkAndRequestPermissions either reports both permissions granted or asks the
 * system. The system's answer arrives in onRequestPermissionsResult, which repeats the same
 * three-way routing or offers a snackbar to ask again.
 */
package com.galnero.love;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnero.love.utils.Connectivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    PrefManager pref;
    int randomNumber;
    /**
     * Request code that links the storage permission request to its result callback.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 22;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    Snackbar snackbar;
    View.OnClickListener mOnClickListener;
    RelativeLayout noInternetLayout, splashLayout;
    Button tryAgain;
    /**
     * Runs the delayed navigation; removing its callbacks cancels a pending run.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        pref = new PrefManager(this);
        noInternetLayout = findViewById(R.id.noInternetLayout);
        splashLayout = findViewById(R.id.splashLayout);
        tryAgain = findViewById(R.id.tryAgain);
        // nextInt(15) yields 0 to 14, so randomNumber falls between 65 and 79.
        randomNumber = new Random().nextInt(15) + 65;
        initLayout();
        // Snackbar action that asks for the permissions again and hides the bar.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestPermissions();
                snackbar.dismiss();
            }
        };
    }

    /**
     * Called from onCreate and from the retry button; each call checks connectivity again.
     */
    public void initLayout() {
        if (Connectivity.isConnected(this)) {
            // After a 1000 ms delay it navigates only if both permissions are already granted.
            // Otherwise a request is made, and navigation continues in onRequestPermissionsResult.
            // A delay still waiting is dropped first, and onDestroy drops it too.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // True only when both permissions are held; false means a request was just
                    // sent.
                    if (checkAndRequestPermissions()) {
                        // The login check comes before the profile check, and each branch finishes
                        // this screen so that back does not return here.
                        if (!pref.isLoggedIn()) {
                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        } else if (!pref.isUserProfileDone()) {
                            Intent i = new Intent(SplashActivity.this, GetUserDetails.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
            }, 1000);
        } else {
            // When offline, hides the splash content and shows the retry screen.
            noInternetLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the connectivity check again; if still offline, the same layout stays.
                    initLayout();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the delayed runnable from starting screens after this one is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            // Routing looks only at the first entry of grantResults; an empty array, as when the
            // request is cancelled, falls to the snackbar.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (!pref.isLoggedIn()) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                } else if (!pref.isUserProfileDone()) {
                    startActivity(new Intent(SplashActivity.this, GetUserDetails.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                snackbar = Snackbar.make(splashLayout,
                        "In order to make app work properly,please allow us permissions.",
                        Snackbar.LENGTH_LONG)
                        .setAction("Try Again", mOnClickListener);
                snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
                // Overrides the LENGTH_LONG passed to make, so the bar shows for the short time.
                snackbar.setDuration(Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }
    }

    /**
     * Checks write and read separately and asks for only the missing ones in one request; if only
     * read is missing, the array has one entry.
     */
    private boolean checkAndRequestPermissions() {
        int readStoragePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous; returning false tells the caller not to navigate yet.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_STORAGE);
            return false;
        }
        return true;
    }
}
