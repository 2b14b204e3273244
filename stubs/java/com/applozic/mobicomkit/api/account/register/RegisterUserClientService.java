package com.applozic.mobicomkit.api.account.register;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the chat service's registration client. It only keeps the push notification id the
 * app hands it, in the SharedPreferences file "applozic" under "pushNotificationId". It sends
 * nothing to a chat server and registers no user; that is the service's and is not rebuilt here.
 */
public class RegisterUserClientService {

    private static final String PREFS_NAME = "applozic";
    private static final String KEY_PUSH_NOTIFICATION_ID = "pushNotificationId";

    private final Context context;

    public RegisterUserClientService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Keeps the push notification id in the "applozic" preferences file. */
    public void updatePushNotificationId(String pushNotificationId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_PUSH_NOTIFICATION_ID, pushNotificationId).apply();
    }
}
