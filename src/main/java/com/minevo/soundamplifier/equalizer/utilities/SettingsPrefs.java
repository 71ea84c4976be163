/*
 * Typed getters and setters for the app's saved settings, all kept in one private
 * SharedPreferences file named "settings". Each public pair fixes a key and a default and
 * delegates to a private helper for that type. The helpers return the given default when context
 * is null and skip writes in that case, so no method throws for a missing context.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

    /**
     * Returns true until setState stores a value.
     */
    public static boolean getState(Context context) {
        return getBoolean(context, "state", true);
    }

    public static void setState(Context context, boolean state) {
        putBoolean(context, "state", state);
    }

    /**
     * Defaults to true, so notifications count as enabled before the user changes anything.
     */
    public static boolean getNotificationEnabled(Context context) {
        return getBoolean(context, "notification", true);
    }

    public static void setNotificationEnabled(Context context, boolean state) {
        putBoolean(context, "notification", state);
    }

    /**
     * Returns 0 until an id has been stored.
     */
    public static long getAlbumId(Context context) {
        return getLong(context, "album_id", 0);
    }

    public static void setAlbumId(Context context, long id) {
        putLong(context, "album_id", id);
    }

    /**
     * Returns 0 until a session has been stored.
     */
    public static int getSession(Context context) {
        return getInt(context, "session", 0);
    }

    public static void setSession(Context context, int session) {
        putInt(context, "session", session);
    }

    /**
     * Artist, track and package read back as an empty string rather than null until a value is
     * stored.
     */
    public static String getArtist(Context context) {
        return getString(context, "artist", "");
    }

    public static void setArtist(Context context, String artist) {
        putString(context, "artist", artist);
    }

    public static String getTrack(Context context) {
        return getString(context, "track", "");
    }

    public static void setTrack(Context context, String track) {
        putString(context, "track", track);
    }

    public static String getPackage(Context context) {
        return getString(context, "package", "");
    }

    public static void setPackage(Context context, String packageName) {
        putString(context, "package", packageName);
    }


    /**
     * Get boolean pref
     *
     * @param context      Context
     * @param preference   Key of pref
     * @param defaultValue default value
     * @return boolean value returned
     */
    private static boolean getBoolean(Context context, final String preference, final boolean defaultValue) {
        // Without a context nothing can be read, so the caller's default comes back unchanged.
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            // Returns defaultValue when the key is absent; a key stored under another type makes
            // the SharedPreferences getter throw ClassCastException, and the same holds for the
            // other getters.
            return pref.getBoolean(preference, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Get Long Preference
     *
     * @param context      Context
     * @param preference   Key of preference
     * @param defaultValue default value
     * @return long value
     */
    private static long getLong(Context context, final String preference, final long defaultValue) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            return pref.getLong(preference, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same null-context fallback as the other getters; artist, track and package all get an
     * empty-string default through it.
     */
    private static String getString(Context context, final String preference, final String defaultValue) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            return pref.getString(preference, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Get int preference
     *
     * @param context      Context
     * @param preference   Preference key
     * @param defaultValue Default value
     * @return int resulted
     */
    private static int getInt(Context context, final String preference, final int defaultValue) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            return pref.getInt(preference, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Put boolean pref
     *
     * @param context   Context
     * @param preference Key of pref
     * @param value     Value to be stored
     */
    private static void putBoolean(final Context context, final String preference, final boolean value) {
        // With a null context the write is dropped without any error reaching the caller.
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(preference, value);
            // apply updates the in-memory values at once and saves to disk in the background, so a
            // following get sees the new value even before the file is written.
            editor.apply();
        }
    }

    /**
     * Put Long Value
     *
     * @param context   Context
     * @param preference Key
     * @param value     Value
     */
    private static void putLong(final Context context, final String preference, final long value) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            editor.putLong(preference, value);
            editor.apply();
        }
    }

    /**
     * Same write pattern as putBoolean; here it stores only the session number.
     */
    private static void putInt(final Context context, final String preference, final int value) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            editor.putInt(preference, value);
            editor.apply();
        }
    }

    private static void putString(final Context context, final String preference, final String value) {
        if (context != null) {
            final SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            // Storing null removes the key, so a later get returns its default again.
            editor.putString(preference, value);
            editor.apply();
        }
    }
}
