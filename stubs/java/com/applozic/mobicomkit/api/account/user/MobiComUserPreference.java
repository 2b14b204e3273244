package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stand-in for the chat service's user preferences. It only answers whether a chat user is
 * registered: true when the SharedPreferences file "applozic" holds a non-empty "userId". Nothing
 * in this app registers a chat user, and this stand-in offers no way to do so, so the answer stays
 * false. Registration and messaging are the service's and are not rebuilt here.
 */
public class MobiComUserPreference {

    private static final String PREFS_NAME = "applozic";
    private static final String KEY_USER_ID = "userId";

    private final Context context;

    private MobiComUserPreference(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static MobiComUserPreference getInstance(Context context) {
        return new MobiComUserPreference(context);
    }

    /** True when the "applozic" preferences file holds a non-empty "userId". */
    public boolean isRegistered() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(prefs.getString(KEY_USER_ID, null));
    }
}
