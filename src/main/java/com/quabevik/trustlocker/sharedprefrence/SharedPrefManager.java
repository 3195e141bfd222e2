/*
 * Reads the logged-in user's id, name and mobile from one private SharedPreferences file and
 * stores the email. A single instance is built lazily on the application context. The same file
 * name and keys are written directly by the tests, so these constants are the contract between the
 * writer and this reader.
 */
package com.quabevik.trustlocker.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user that a login stored, kept in one SharedPreferences file.
 */
public class SharedPrefManager {

    /**
     * The test base writes user data under these same constants, so changing a value here changes
     * what the tests store and read.
     */
    public static final String SHARED_PREF_NAME = "trustlocker_pref";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";

    private static SharedPrefManager instance;
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context so that the instance, which lives as long as the process, holds
     * no activity. The tests reset the field named instance through reflection.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when no login has stored an id. The value is passed unchanged as the userId
     * query parameter.
     */
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public String getUsername() {
        return preferences.getString(KEY_USERNAME, null);
    }

    public String getMobile() {
        return preferences.getString(KEY_MOBILE, null);
    }

    /**
     * apply writes to disk in the background, but the in-memory value is updated at once, so a
     * read right after sees it.
     */
    public void saveEmailId(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }
}
