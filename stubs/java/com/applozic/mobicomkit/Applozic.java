package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the chat service's entry point. It only keeps the device registration id (the
 * push token) the app hands it, in the SharedPreferences file "applozic" under
 * "deviceRegistrationId". It connects to no chat server and sends nothing; messaging itself is
 * the service's and is not rebuilt here.
 */
public class Applozic {

    private static final String PREFS_NAME = "applozic";
    private static final String KEY_DEVICE_REGISTRATION_ID = "deviceRegistrationId";

    private final Context context;

    private Applozic(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Applozic getInstance(Context context) {
        return new Applozic(context);
    }

    /** Keeps the device registration id in the "applozic" preferences file. */
    public void setDeviceRegistrationId(String registrationId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_DEVICE_REGISTRATION_ID, registrationId).apply();
    }
}
