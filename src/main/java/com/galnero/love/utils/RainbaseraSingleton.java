/*
 * Groups device, permission and preference helpers behind a lazily created static instance. init
 * must run before getDeviceID, which reaches the instance through the static field. All four
 * preference helpers read and write one private SharedPreferences file named by USER_DEFAULTS,
 * storing either plain strings or Gson JSON. getDeviceID_Depreciated also keeps its generated
 * fallback id in that file. The permission checks treat devices below API 23 as granted.
 */
package com.galnero.love.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.UUID;

public class RainbaseraSingleton {
    /**
     * Stays null until init runs. getDeviceID dereferences it, so calling getDeviceID before init
     * throws NullPointerException.
     */
    public static RainbaseraSingleton singleton = null;
    /**
     * Every preference helper reassigns this field before using it, so its value is whatever the
     * last call opened.
     */
    SharedPreferences prefs;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public  final String USER_DEFAULTS = "_Rainbasera_PREFS_";

    /**
     * Synchronized so concurrent first calls create only one instance. Later calls do nothing.
     */
    public static synchronized void init() {
        if (singleton == null) {
            singleton = new RainbaseraSingleton();
        }
    }

    /**
     * Returns "nohandsetid" on API 23 and above when READ_PHONE_STATE is not granted. Otherwise it
     * tries the telephony device id, then a serial or Android id, and finally a random UUID
     * persisted in preferences.
     */
    public  String getDeviceID_Depreciated(Context activity) {
        String device_uuid;

        // Below API 23 permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < 23) {
            Log.d("NOPERMISSION", "Older Phones. No Permission Required");
        } else {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("NOPERMISSION", "Current app does not have READ_PHONE_STATE permission");
                return "nohandsetid";
            } else {
                TelephonyManager telephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyMgr.getDeviceId();
            }
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        device_uuid = tm.getDeviceId();
        // A null device id falls back to other sources.
        if (device_uuid == null) {
            // Above API 8 the serial is read from Build by reflection. Both "unknown" and any
            // reflection failure become an empty string.
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    Field field = Build.class.getField("SERIAL");
                    device_uuid = (String) field.get(Build.class);

                    // a pseudo unique id
                    if ("unknown".equals(device_uuid))
                        device_uuid = "";
                } catch (Exception e) {
                    device_uuid = "";
                    e.printStackTrace();
                }

            } else {
                device_uuid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // An empty id, or one equal to the listed constant, is replaced by the stored id under
            // "device-id".
            if ("".equals(device_uuid) || ("9774d56d682e549c".equals(device_uuid))) {

                SharedPreferences prefs = activity.getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
                String id = prefs.getString("device-id", "0000");
                if (id == "0000") {
                    // A new random UUID is saved with commit, which writes synchronously, so later
                    // calls can read it back.
                    id = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("device-id", id);
                    editor.commit();
                }


                device_uuid = id;

            }
        }

        return device_uuid;
    }

    /**
     * Only reads the "deviceID" key and returns "" if nothing was stored there. It never computes
     * an id itself.
     */
    public  String getDeviceID(Context activity) {
        return singleton.getStringfromSharedPrefs(activity, "deviceID");
    }

    /**
     * Returns true below API 23. Otherwise it returns whether READ_EXTERNAL_STORAGE is currently
     * granted.
     */
    public boolean checkForStoragePermission(Context activity) {
        boolean status = false;
        if (Build.VERSION.SDK_INT < 23) {
            Log.d("NOPERMISSION", "Older Phones");
            status = true;
        } else {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("NOPERMISSION", "Current app does not have READ_EXTERNAL_STORAGE permission");
            } else {
                Log.d("NOPERMISSION", "Current app does have READ_EXTERNAL_STORAGE permission");
                status = true;
            }
        }
        return status;
    }

    /**
     * Same rule as the storage check but for GET_ACCOUNTS, queried through PermissionChecker.
     */
    public boolean checkForGetAccountPermission(Context activity) {
        boolean status = false;
        if (Build.VERSION.SDK_INT < 23) {
            Log.d("NOPERMISSION", "Older Phones");
            status = true;
        } else {
            if (PermissionChecker.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS) != PermissionChecker.PERMISSION_GRANTED) {
                Log.d("NOPERMISSION", "Current app does not have GET_ACCOUNTS permission");
            } else {
                Log.d("NOPERMISSION", "Current app does have GET_ACCOUNTS permission");
                status = true;
            }
        }
        return status;
    }

    /**
     * Returns false for any Play services result other than SUCCESS, without showing the user any
     * dialog.
     */
    public boolean checkPlayServices(Context activity) {
        boolean isGCMSupported = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            isGCMSupported = false;
            GooglePlayServicesUtil.isUserRecoverableError(resultCode);
            System.out.print("GCM checkPlayServices(): This device does not support new GCM implementation.");
        }
        return isGCMSupported;
    }


    /**
     * Serialises model to JSON with Gson and stores it as a string under key. commit makes the
     * write synchronous.
     */
    public void putDatainSharedPrefs(Context context, String key, Object model) {
        prefs = context.getApplicationContext().getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefsEditor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        mPrefsEditor.putString(key, json);
        mPrefsEditor.commit();
    }

    /**
     * Reverses putDatainSharedPrefs: JSON stored under "user" is read back as the given class, and
     * the caller casts the Object. A missing key yields "", for which Gson returns null.
     */
    public Object getDatafromSharedPrefs(Class<?> classType, Context context, String key) {
        Gson gson = new Gson();
        prefs = context.getApplicationContext().getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
        String json = prefs.getString(key, "");
        return gson.fromJson(json, classType);
    }

    public void putStringinSharedPrefs(Context context, String key, String data) {
        prefs = context.getApplicationContext().getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefsEditor = prefs.edit();
        mPrefsEditor.putString(key, data);
        mPrefsEditor.commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getStringfromSharedPrefs(Context context, String key) {
        prefs = context.getApplicationContext().getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Returns the name of the first Google account, or "" when there is none.
     */
    public String PlayStoreAssociatedAccount(Context context) {

        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        String accountName = "";
        if (accounts.length > 0) {
            accountName = accounts[0].name;
        }
        return accountName;
    }


    /**
     * The prefix test is case-sensitive. Manufacturer "Google" with model "Google Pixel" returns
     * "Google Pixel" unchanged. Manufacturer "samsung" with model "SM G950" becomes "Samsung" +
     * "SM%20G950", joined with no space.
     */
    public  String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            Log.v("Rainbasera", " " + capitalize(manufacturer) + model.replace(" ", "%20"));
            return capitalize(manufacturer) + model.replace(" ", "%20");
        }
    }


    /**
     * Uppercases only the first character and leaves the rest as is. Null or empty input gives "".
     */
    private  String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

}
