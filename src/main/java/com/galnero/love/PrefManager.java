/*
 * Keeps the app's persistent user, session, flag and price values in one private SharedPreferences
 * file, with a typed getter and setter pair for each key constant. All instances read through
 * `pref` and write through one `editor` made in the constructor, and every setter commits at once,
 * so a value is on disk before the setter returns and any later reader sees it. Getters fall back
 * to null, false or 0 when a key was never written. `clearLoginInfo` resets only some login
 * entries, while `clearSession` wipes the whole file. Two generic methods store any object as Gson
 * JSON under a key the caller chooses.
 */
package com.galnero.love;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Holds no cached values of its own: every getter reads the preferences file again, so several
 * instances built from different contexts still agree on what is stored.
 */
public class PrefManager {
    /**
     * Source for every getter. It is fixed in the constructor and never replaced.
     */
    SharedPreferences pref;
    /**
     * Shared by every setter except `putDatainSharedPrefs`. Each setter puts and commits in one
     * call, so no staged change is left waiting on this editor between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * `MODE_PRIVATE` lets only this app's own user id open the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Each string below is the key written on the device. Renaming a string leaves values saved
     * under the old key unreachable, and the getter then returns its default.
     */
    private static final String KEY_IS_FVRT_TUTORIAL_SHOWN = "isFvrtTutorialShown";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_IS_W_D_TEST_DONE = "isWeeklyDailyTestDone";
    private static final String KEY_BOOST_COUNT = "boostCount";
    private static final String KEY_CHAT_COUNT = "chatCount";
    /**
     * File name passed to `getSharedPreferences`. Android returns the same preferences object for
     * the same name, so all instances share one store.
     */
    private static final String PREF_NAME = "Slayy";
    private static final String KEY_IS_REGISTERED_IN = "isGcmRegistered";
    private static final String KEY_USER_PREF = "recvPref";
    private static final String KEY_SEARCH_GENDER = "searchGender";
    /**
     * Differs from `KEY_INTEREST_INDEXES` ("interestsIndex") by one letter. They are separate
     * entries: `setKeyInterestIndex` and `setInterest` never overwrite each other.
     */
    private static final String KEY_INTEREST_INDEX = "interestIndex";
    private static final String KEY_COUNT = "count";

    private static final String KEY_IS_SUBSCRIBED = "isSubscribed";
    private static final String KEY_PIN = "pin";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_AGE = "age";
    private static final String KEY_OCCUPATION = "occupation";
    private static final String KEY_ACCOMODATED_SCORE = "accomodated";

    private static final String KEY_EDUCATION = "education";
    private static final String KEY_INTEREST_INDEXES = "interestsIndex";
    private static final String KEY_IMAGE1 = "image1";
    private static final String KEY_IMAGE2 = "image2";
    private static final String KEY_IMAGE3 = "image3";
    private static final String KEY_IMAGE_URI = "imageUri";
    private static final String KEY_BIO = "bio";
    private static final String KEY_EMAIL = "email";

    public static final String CURRENT_ACTIVE = "CURRENT_ACTIVE";
    private static final String KEY_USER_PROFILE_SET = "userProfileSet";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFER_COUNT = "referCount";
    private static final String KEY_HANDSETID = "handsetId";

    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_NAME = "name";
    /**
     * The stored key is just "index". `putDatainSharedPrefs` accepts any key, so a caller passing
     * "index" there would replace this int with a JSON string, and `getEduIndex` would then fail
     * on the type mismatch.
     */
    private static final String KEY_EDU_INDEX = "index";
    private static final String KEY_PLUS_PRICE1 = "plusPrice1";

    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_IS_TUTORIAL_SHOWN = "isTutorialShown";
    private static final String KEY_IS_PAID = "isPaidUser";

    private static final String KEY_IS_PAID_WEEKLY = "isPaidUserWeekly";
    private static final String KEY_WEEKLY_PRICE = "weeklyPrice";
    private static final String KEY_WEEKLY_PRIZE = "weeklyPrize";
    private static final String KEY_WEEKLY_PAY_DATE = "weeklyPayDate";

    private static final String KEY_DAILY_PRICE = "dailyPrice";
    private static final String KEY_DAILY_PRIZE = "dailyPrize";
    private static final String KEY_DAILY_PAY_DATE = "dailyPayDate";
    private static final String KEY_IS_MSG_SHOWN = "isMsgShown";
    private static final String KEY_SCORE_WEEKLY = "scoreWeekly";
    private static final String KEY_PLUS_PRICE3 = "plusPrice3";
    private static final String KEY_PLUS_PRICE6 = "plusPrice6";
    private static final String KEY_CHAT_PRICE1 = "chatPrice1";
    private static final String KEY_CHAT_PRICE5 = "chatPrice5";
    private static final String KEY_CHAT_PRICE10 = "chatPrice10";
    private static final String KEY_BOOST_PRICE1 = "boostPrice1";
    private static final String KEY_BOOST_PRICE5 = "boostPrice5";
    private static final String KEY_BOOST_PRICE10 = "boostPrice10";
    private static final String KEY_FAV_PRICE1 = "favPrice1";
    private static final String KEY_FAV_PRICE5 = "favPrice5";
    private static final String KEY_FAV_PRICE10 = "favPrice10";

    private static final String KEY_CHAT_DISCOUNT5 = "chatDiscount5";
    private static final String KEY_CHAT_DISCOUNT10 = "chatDiscount10";
    private static final String KEY_FAV_DISCOUNT5 = "favDiscount5";
    private static final String KEY_FAV_DISCOUNT10 = "favDiscount10";
    private static final String KEY_BOOST_DISCOUNT5 = "boostDiscount5";
    private static final String KEY_BOOST_DISCOUNT10 = "boostDiscount10";
    private static final String KEY_PLUS_DISCOUNT3 = "plusDiscount3";
    private static final String KEY_PLUS_DISCOUNT6 = "plusDiscount6";

    private static final String KEY_COUNTDOWN = "countdown";
    private static final String KEY_FVRT_COUNT = "fvrtCount";
    private static final String KEY_FAVOURITE = "favourite";

    private static final String KEY_SCORE = "score";
    private static final String KEY_REFCODE = "refCode";
    private static final String KEY_IS_SETTING_CHANGED = "isSettingChanged";
    private static final String KEY_IS_PREF_SET = "isPrefset";
    private static final String KEY_IS_PLAYED_ONCE = "isPlayedOnce";
    private static final String KEY_IS_D_TEST_DONE = "isDailyTestDone";


    /**
     * Opens or creates the file and makes the single editor used by the setters. A null context
     * fails here with a NullPointerException before any field but `_context` is set.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * `commit` writes synchronously and blocks the calling thread until the value is on disk.
     * Every setter in this class behaves the same way.
     */
    public void setKeyIsPlayedOnce(boolean isPlayedOnce) {
        editor.putBoolean(KEY_IS_PLAYED_ONCE, isPlayedOnce);
        editor.commit();
    }

    /**
     * Returns false both when the flag was stored as false and when it was never written.
     */
    public boolean getIsPlayedOnce() {
        return pref.getBoolean(KEY_IS_PLAYED_ONCE, false);
    }

    /**
     * One-way flag: it only ever writes true. The only method here that turns it back is
     * `clearSession`, which removes the key.
     */
    public void setMsgShown() {
        editor.putBoolean(KEY_IS_MSG_SHOWN, true);
        editor.commit();
    }

    /**
     * Reads a primitive int and boxes it, so the result is never null. A missing key gives 0.
     */
    public Integer getCount() {
        return pref.getInt(KEY_COUNT, 0);

    }

    /**
     * `cnt` is unboxed for `putInt`, so passing null throws a NullPointerException and nothing is
     * written.
     */
    public void setCount(Integer cnt) {
        editor.putInt(KEY_COUNT, cnt);
        editor.commit();
    }

    /**
     * Stored as a string and returned unparsed. Null means nothing was ever set.
     */
    public String getCountdown() {
        return pref.getString(KEY_COUNTDOWN, null);

    }

    public void setCountdown(String cnt) {
        editor.putString(KEY_COUNTDOWN, cnt);
        editor.commit();
    }

    public String getToken() {
        return pref.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    /**
     * Kept as a string even though it is named a count. Callers must parse it and handle the null
     * default.
     */
    public String getReferCount() {
        return pref.getString(KEY_REFER_COUNT, null);
    }

    public void setReferCount(String count) {
        editor.putString(KEY_REFER_COUNT, count);
        editor.commit();
    }

    public boolean isMsgShown() {
        return pref.getBoolean(KEY_IS_MSG_SHOWN, false);
    }

    public String getScore() {
        return pref.getString(KEY_SCORE, null);

    }

    public void setScore(String sc) {
        editor.putString(KEY_SCORE, sc);
        editor.commit();
    }

    /**
     * A stored 0 cannot be told apart from "never set", because 0 is also the default.
     */
    public int getAvatar() {
        return pref.getInt(KEY_AVATAR, 0);

    }

    public void setAvatar(int avatar) {
        editor.putInt(KEY_AVATAR, avatar);
        editor.commit();
    }

    public String getAccomodatedScore() {
        return pref.getString(KEY_ACCOMODATED_SCORE, null);

    }

    public void setAccomodatedScore(String sc) {
        editor.putString(KEY_ACCOMODATED_SCORE, sc);
        editor.commit();
    }

    public String getScoreWeekly() {
        return pref.getString(KEY_SCORE_WEEKLY, null);

    }

    public void setKeyScoreWeekly(String scoreWeekly) {
        editor.putString(KEY_SCORE_WEEKLY, scoreWeekly);
        editor.commit();
    }

    public String getKeyHandsetid() {
        return pref.getString(KEY_HANDSETID, null);

    }

    public void setKeyHandsetid(String handsetId) {
        editor.putString(KEY_HANDSETID, handsetId);
        editor.commit();
    }

    /**
     * Writes the same "name" entry as `createLogin` and `clearLoginInfo`. Whichever of them
     * commits last decides what `getName` and `getUserDetails` return.
     */
    public void setName(String name) {
        editor.putString(KEY_NAME, name);
        editor.commit();
    }

    public String getName() {
        return pref.getString(KEY_NAME, null);

    }

    public void setRefCode(String refCode) {
        editor.putString(KEY_REFCODE, refCode);
        editor.commit();
    }

    public String getRefCode() {
        return pref.getString(KEY_REFCODE, null);

    }


    /**
     * Stored as free text with no format checks. `setPin`, `setAge` and the other profile setters
     * below work the same way.
     */
    public void setLocation(String loc) {
        editor.putString(KEY_LOCATION, loc);
        editor.commit();
    }

    public String getLocation() {
        return pref.getString(KEY_LOCATION, null);
    }

      public void setPin(String pin) {
        editor.putString(KEY_PIN, pin);
        editor.commit();
    }

    public String getPin() {
        return pref.getString(KEY_PIN, null);
    }

    /**
     * Separate from `KEY_GENDER`, so changing one never changes the other.
     */
    public void setSearchGender(String gender) {
        editor.putString(KEY_SEARCH_GENDER, gender);
        editor.commit();
    }

    public String getSearchGender() {
        return pref.getString(KEY_SEARCH_GENDER, null);
    }


    /**
     * Three numbered slots with independent keys. Clearing one means calling its setter with null,
     * which `putString` treats as removing the key.
     */
    public void setKeyImage1(String imgUrl) {
        editor.putString(KEY_IMAGE1, imgUrl);
        editor.commit();
    }

    public String getImage1() {
        return pref.getString(KEY_IMAGE1, null);
    }
    public void setKeyImage2(String imgUrl) {
        editor.putString(KEY_IMAGE2, imgUrl);
        editor.commit();
    }

    public String getImage2() {
        return pref.getString(KEY_IMAGE2, null);
    }
    public void setKeyImage3(String imgUrl) {
        editor.putString(KEY_IMAGE3, imgUrl);
        editor.commit();
    }

    public String getImage3() {
        return pref.getString(KEY_IMAGE3, null);
    }

    public void setKeyInterestIndex(String index) {
        editor.putString(KEY_INTEREST_INDEX, index);
        editor.commit();
    }

    public String getKeyInterestIndex() {
        return pref.getString(KEY_INTEREST_INDEX, null);
    }

    /**
     * Stores a single string. Any list encoding is up to the caller.
     */
    public void setFavourite(String fav) {
        editor.putString(KEY_FAVOURITE, fav);
        editor.commit();
    }

    public String getFavourite() {
        return pref.getString(KEY_FAVOURITE, null);
    }

    /**
     * Counts are stored as strings, so arithmetic needs parsing first. Null comes back before the
     * first write.
     */
    public void setChatCount(String chatCount) {
        editor.putString(KEY_CHAT_COUNT, chatCount);
        editor.commit();
    }

    public String getChatCount() {
        return pref.getString(KEY_CHAT_COUNT, null);
    }

    public void setBoostCount(String boostCount) {
        editor.putString(KEY_BOOST_COUNT, boostCount);
        editor.commit();
    }

    public String getBoostCount() {
        return pref.getString(KEY_BOOST_COUNT, null);
    }

    public void setImageUri(String imgUri) {
        editor.putString(KEY_IMAGE_URI, imgUri);
        editor.commit();
    }

    public String getImageUri() {
        return pref.getString(KEY_IMAGE_URI, null);
    }


    public void setBio(String bio) {
        editor.putString(KEY_BIO, bio);
        editor.commit();
    }

    public String getBio() {
        return pref.getString(KEY_BIO, null);
    }

      public void setOccupation(String occupation) {
        editor.putString(KEY_OCCUPATION, occupation);
        editor.commit();
    }

    public String getOccupation() {
        return pref.getString(KEY_OCCUPATION, null);
    }

    /**
     * Int entry under the key "index" with default 0. It is independent of the text stored by
     * `setEducation`.
     */
    public void setEduIndex(int index) {
        editor.putInt(KEY_EDU_INDEX, index);
        editor.commit();
    }

    public int getEduIndex() {
        return pref.getInt(KEY_EDU_INDEX, 0);
    }

    public void setEducation(String education) {
        editor.putString(KEY_EDUCATION, education);
        editor.commit();
    }

    public String getInterest() {
        return pref.getString(KEY_INTEREST_INDEXES, null);
    }

    public void setInterest(String interests) {
        editor.putString(KEY_INTEREST_INDEXES, interests);
        editor.commit();
    }

    public String getEducation() {
        return pref.getString(KEY_EDUCATION, null);
    }

    public void setAge(String age) {
        editor.putString(KEY_AGE, age);
        editor.commit();
    }


    public String getAge() {
        return pref.getString(KEY_AGE, null);
    }

    /**
     * A string flag, unlike the boolean `isPaid` and `isPaidWeekly`. Callers have to compare its
     * text, and null means unset.
     */
    public void setIsSubscribed(String isSubscribed) {
        editor.putString(KEY_IS_SUBSCRIBED, isSubscribed);
        editor.commit();
    }

    public String getIsSubscribed() {
        return pref.getString(KEY_IS_SUBSCRIBED, null);
    }

    public void setEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, null);
    }

    public void setGender(String gender) {
        editor.putString(KEY_GENDER, gender);
        editor.commit();
    }

    public String getGender() {
        return pref.getString(KEY_GENDER, null);
    }

       /**
        * Uses "isDailyTestDone", separate from the "isWeeklyDailyTestDone" entry handled by
        * `setKeyIsWDTestDone`.
        */
       public void setKeyIsDTestDone(boolean isDailyTestDone) {
        editor.putBoolean(KEY_IS_D_TEST_DONE, isDailyTestDone);
        editor.commit();
    }

    public boolean getKeyIsDTestDone() {
        return pref.getBoolean(KEY_IS_D_TEST_DONE, false);
    }

    public void setKeyIsWDTestDone(boolean isWDTestDone) {
        editor.putBoolean(KEY_IS_W_D_TEST_DONE, isWDTestDone);
        editor.commit();
    }

    public boolean getKeyIsWDTestDone() {
        return pref.getBoolean(KEY_IS_W_D_TEST_DONE, false);
    }

    /**
     * A boolean with default false. It is independent of both `setIsPaidWeekly` and
     * `setIsSubscribed`.
     */
    public void setIsPaid(boolean paid) {
        editor.putBoolean(KEY_IS_PAID, paid);
        editor.commit();
    }

    public boolean isPaid() {
        return pref.getBoolean(KEY_IS_PAID, false);
    }


    public void setIsPaidWeekly(boolean paid) {
        editor.putBoolean(KEY_IS_PAID_WEEKLY, paid);
        editor.commit();
    }

    public boolean isPaidWeekly() {
        return pref.getBoolean(KEY_IS_PAID_WEEKLY, false);
    }

    /**
     * Create login session
     */
    public void createLogin(String name, String mobile) {
        // Both values go out in one commit, so the name and mobile change together. This is the
        // only method here that writes "mobile".
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_MOBILE, mobile);
        editor.commit();
    }

    public boolean isUserProfileDone() {
        return pref.getBoolean(KEY_USER_PROFILE_SET, false);
    }

    /**
     * One-way setter. Only `clearLoginInfo` (back to false) and `clearSession` (key removed) reset
     * it.
     */
    public void setUserProfileDone() {
        editor.putBoolean(KEY_USER_PROFILE_SET, true);
        editor.commit();
    }


    /**
     * Sets only the logged-in flag. The name and mobile must be stored separately, for example via
     * `createLogin`.
     */
    public void setLoggedIn() {
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Nothing in this class writes false here. Reading the flag does not clear it, so it stays
     * true until `clearSession`.
     */
    public void setSettingChanged() {
        editor.putBoolean(KEY_IS_SETTING_CHANGED, true);
        editor.commit();
    }

    public boolean isSettingChanged() {
        return pref.getBoolean(KEY_IS_SETTING_CHANGED, false);
    }

    public void setTutorialDone() {
        editor.putBoolean(KEY_IS_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isTutorialDone() {
        return pref.getBoolean(KEY_IS_TUTORIAL_SHOWN, false);
    }

    /**
     * Separate from `KEY_IS_TUTORIAL_SHOWN`, so each tutorial is tracked on its own.
     */
    public void setFvrtTutorialDone() {
        editor.putBoolean(KEY_IS_FVRT_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isFvrtTutorialDone() {
        return pref.getBoolean(KEY_IS_FVRT_TUTORIAL_SHOWN, false);
    }

    /**
     * Stored as the caller's string without parsing or validation.
     */
    public void setKeyDailyPayDate(String dailyPayDate) {
        editor.putString(KEY_DAILY_PAY_DATE, dailyPayDate);
        editor.commit();
    }

    public String getKeyDailyPayDate() {
        return pref.getString(KEY_DAILY_PAY_DATE, null);
    }


    /**
     * Clear session details
     */
    public void clearLoginInfo() {
        // Resets only the login-related entries; other preferences stay
        editor.putString(KEY_NAME, "");
        // Writes empty strings rather than removing the keys. `getName` and `getKeyHandsetid` then
        // return that string instead of their null default. The "mobile" entry is not touched
        // here, so `getUserDetails` still returns it afterwards.
        editor.putString(KEY_HANDSETID, "");
        // All four entries are staged on the shared editor and saved by the single commit below,
        // so they change together.
        editor.putBoolean(KEY_IS_LOGGED_IN, false);
        editor.putBoolean(KEY_USER_PROFILE_SET, false);
        editor.commit();
    }

    /**
     * Default false until `setPref` runs. Only `clearSession` removes it again.
     */
    public boolean isPrefset() {
        return pref.getBoolean(KEY_IS_PREF_SET, false);
    }

    public void setPref() {
        editor.putBoolean(KEY_IS_PREF_SET, true);
        editor.commit();
    }

    public boolean isRegistered() {
        return pref.getBoolean(KEY_IS_REGISTERED_IN, false);
    }

    /**
     * Writes true only. The entry persists until `clearSession`.
     */
    public void setRegistered() {
        editor.putBoolean(KEY_IS_REGISTERED_IN, true);
        editor.commit();
    }


    /**
     * Any boolean can be stored here, unlike the one-way flags above.
     */
    public boolean getKeyUserPref() {
        return pref.getBoolean(KEY_USER_PREF, false);
    }

    public void setKeyUserPref(boolean bool) {
        editor.putBoolean(KEY_USER_PREF, bool);
        editor.commit();
    }

    /**
     * Removes every key in the file: login data, prices, flags and any JSON stored through
     * `putDatainSharedPrefs`. Android applies `clear` before any puts in the same commit, but each
     * setter has already committed its own put, so nothing else is pending.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Builds a new map on each call, so changing it does not change the stored values.
        HashMap<String, String> user = new HashMap<>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user mobile
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        // Always holds exactly the keys "name" and "mobile". Values are null when unset, and after
        // `clearLoginInfo` the name value is an empty string.
        return user;
    }

    /**
     * The key can be any string, including one of this class's constant keys. Using one of those
     * overwrites that entry with JSON text.
     */
    public void putDatainSharedPrefs(String key, Object obj) {
        // A local editor that shadows the field. Its commit saves only this put, because the
        // shared editor has no staged changes between setter calls.
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // Gson serializes the object's fields. For example, an object with name "A" and age 3 is
        // stored as {"name":"A","age":3}.
        String json = gson.toJson(obj);
        editor.putString(key, json);
        editor.commit();
    }


    /**
     * The caller must pass the same class that was serialized and then cast the result. Fields
     * missing from the JSON keep their Java defaults.
     */
    public Object getDatafromSharedPrefs(Class<?> classObj, String key) {
        Gson gson = new Gson();
        // An absent key falls back to an empty string, and Gson's `fromJson` returns null for
        // empty input. So the method returns null instead of throwing when nothing was stored.
        String json = pref.getString(key, "");
        // JSON that does not fit `classObj` makes Gson throw `JsonSyntaxException`.
        return gson.fromJson(json, classObj);
    }

    /**
     * Prices and discounts are stored as strings exactly as given, with no parsing or currency
     * handling. Each getter returns null until its setter has run.
     */
    public void setKeyChatPrice1(String chatPrice1) {
        editor.putString(KEY_CHAT_PRICE1, chatPrice1);
        editor.commit();
    }

    public String getKeyChatPrice1() {
        return pref.getString(KEY_CHAT_PRICE1, null);
    }


    public void setKeyChatPrice5(String chatPrice5) {
        editor.putString(KEY_CHAT_PRICE5, chatPrice5);
        editor.commit();
    }

    public String getKeyChatPrice5() {
        return pref.getString(KEY_CHAT_PRICE5, null);
    }


    public void setKeyChatPrice10(String chatPrice10) {
        editor.putString(KEY_CHAT_PRICE10, chatPrice10);
        editor.commit();
    }

    public String getKeyChatPrice10() {
        return pref.getString(KEY_CHAT_PRICE10, null);
    }


    /**
     * The price slots 1, 5 and 10 are separate keys with no link between them. The stored values
     * are not checked against each other.
     */
    public void setKeyBoostPrice1(String prefBoostPrice1) {
        editor.putString(KEY_BOOST_PRICE1, prefBoostPrice1);
        editor.commit();
    }

    public String getKeyBoostPrice1() {
        return pref.getString(KEY_BOOST_PRICE1, null);
    }

    public void setKeyBoostPrice5(String prefBoostPrice5) {
        editor.putString(KEY_BOOST_PRICE5, prefBoostPrice5);
        editor.commit();
    }

    public String getKeyBoostPrice5() {
        return pref.getString(KEY_BOOST_PRICE5, null);
    }

    public void setKeyBoostPrice10(String prefBoostPrice10) {
        editor.putString(KEY_BOOST_PRICE10, prefBoostPrice10);
        editor.commit();
    }

    public String getKeyBoostPrice10() {
        return pref.getString(KEY_BOOST_PRICE10, null);
    }

    public void setKeyFavPrice1(String prefFavPrice1) {
        editor.putString(KEY_FAV_PRICE1, prefFavPrice1);
        editor.commit();
    }

    public String getKeyFavPrice1() {
        return pref.getString(KEY_FAV_PRICE1, null);
    }

    public void setKeyFavPrice5(String prefFavPrice5) {
        editor.putString(KEY_FAV_PRICE5, prefFavPrice5);
        editor.commit();
    }

    public String getKeyFavPrice5() {
        return pref.getString(KEY_FAV_PRICE5, null);
    }

    public void setKeyFavPrice10(String prefFavPrice10) {
        editor.putString(KEY_FAV_PRICE10, prefFavPrice10);
        editor.commit();
    }

    public String getKeyFavPrice10() {
        return pref.getString(KEY_FAV_PRICE10, null);
    }


    /**
     * The plus prices use slots 1, 3 and 6, while the chat, boost and fav prices use 1, 5 and 10.
     */
    public void setKeyPlusPrice1(String prefPlusPrice1) {
        editor.putString(KEY_PLUS_PRICE1, prefPlusPrice1);
        editor.commit();
    }

    public String getKeyPlusPrice1() {
        return pref.getString(KEY_PLUS_PRICE1, null);
    }

    public void setKeyPlusPrice3(String prefPlusPrice3) {
        editor.putString(KEY_PLUS_PRICE3, prefPlusPrice3);
        editor.commit();
    }

    public String getKeyPlusPrice3() {
        return pref.getString(KEY_PLUS_PRICE3, null);
    }

    public void setKeyPlusPrice6(String prefPlusPrice6) {
        editor.putString(KEY_PLUS_PRICE6, prefPlusPrice6);
        editor.commit();
    }

    public String getKeyPlusPrice6() {
        return pref.getString(KEY_PLUS_PRICE6, null);
    }

    /**
     * Discount keys exist only for the 5 and 10 slots. There is no discount entry for a single
     * unit.
     */
    public void setKeyChatDiscount5(String chatDiscount5) {
        editor.putString(KEY_CHAT_DISCOUNT5, chatDiscount5);
        editor.commit();
    }

    public String getKeyChatDiscount5() {
        return pref.getString(KEY_CHAT_DISCOUNT5, null);
    }


    public void setKeyChatDiscount10(String chatDiscount10) {
        editor.putString(KEY_CHAT_DISCOUNT10, chatDiscount10);
        editor.commit();
    }

    public String getKeyChatDiscount10() {
        return pref.getString(KEY_CHAT_DISCOUNT10, null);
    }


    public void setKeyFavDiscount5(String prefFavDiscount5) {
        editor.putString(KEY_FAV_DISCOUNT5, prefFavDiscount5);
        editor.commit();
    }

    public String getKeyFavDiscount5() {
        return pref.getString(KEY_FAV_DISCOUNT5, null);
    }

    public void setKeyFavDiscount10(String prefFavDiscount10) {
        editor.putString(KEY_FAV_DISCOUNT10, prefFavDiscount10);
        editor.commit();
    }

    public String getKeyFavDiscount10() {
        return pref.getString(KEY_FAV_DISCOUNT10, null);
    }

    public void setKeyBoostDiscount5(String prefBoostDiscount5) {
        editor.putString(KEY_BOOST_DISCOUNT5, prefBoostDiscount5);
        editor.commit();
    }

    public String getKeyBoostDiscount5() {
        return pref.getString(KEY_BOOST_DISCOUNT5, null);
    }

    public void setKeyBoostDiscount10(String prefBoostDiscount10) {
        editor.putString(KEY_BOOST_DISCOUNT10, prefBoostDiscount10);
        editor.commit();
    }

    public String getKeyBoostDiscount10() {
        return pref.getString(KEY_BOOST_DISCOUNT10, null);
    }


    /**
     * Plus discounts exist for slots 3 and 6, matching `setKeyPlusPrice3` and `setKeyPlusPrice6`.
     * There is none for `setKeyPlusPrice1`.
     */
    public void setKeyPlusDiscount3(String plusDiscount3) {
        editor.putString(KEY_PLUS_DISCOUNT3, plusDiscount3);
        editor.commit();
    }


    public String getKeyPlusDiscount3() {
        return pref.getString(KEY_PLUS_DISCOUNT3, null);
    }


    /**
     * Last setter in the class. Like the others, it commits right away, so a later `clearSession`
     * is the only bulk removal.
     */
    public void setKeyPlusDiscount6(String plusDiscount6) {
        editor.putString(KEY_PLUS_DISCOUNT6, plusDiscount6);
        editor.commit();
    }

    public String getKeyPlusDiscount6() {
        return pref.getString(KEY_PLUS_DISCOUNT6, null);
    }


}
