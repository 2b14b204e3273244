/*
 * Holds a single private method that asks Firebase for the current instance ID token and logs the
 * token it was passed.
 */
package com.galnero.love.utils;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseIIDService";

    private void sendRegistrationToServer(String token) {
        FirebaseInstanceId.getInstance().getToken();

        Log.d("FCN TOKEN GET", "Refreshed token: " + token);

        Intent intent = new Intent("tokenReceiver");
    }

}
