/*
 * Wraps the app's one private SharedPreferences file, reached through the application context,
 * with typed getters and setters. Getters return "", 0, false or an empty set for a key that
 * CommonUtils.isNotEmpty rejects, and setters ignore such a key. getString and getBoolean also
 * turn a stored value of another type into their default. Every write uses apply, which updates
 * the in-memory values at once and writes to disk in the background. migrateStringToInt and
 * clearExceptFirstOrder build on these methods to reshape or wipe stored data.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.norrilia.app.korablikandroid.App;

public class PrefsHelper {
    /**
     * The platform caches SharedPreferences per file name, so repeated calls return the same
     * instance.
     */
    private static SharedPreferences getPrefs() {
        return App.getAppContext().getSharedPreferences("shared_pref_name", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        if(!CommonUtils.isNotEmpty(key)){
            return "";
        }
        try
        {
            // A key that holds a non-string value throws ClassCastException, which the catch turns
            // into "".
            return getPrefs().getString(key, "");
        }
        catch (ClassCastException e)
        {
            return "";
        }
    }

    public static int getInt(String key) {
        if(!CommonUtils.isNotEmpty(key)){
            return 0;
        }
        return getPrefs().getInt(key, 0);
    }

    public static Boolean getBoolean(String key){
        if(!CommonUtils.isNotEmpty(key)){
            return false;
        }
        try
        {
            return getPrefs().getBoolean(key, false);
        }
        catch (ClassCastException e)
        {
            return false;
        }
    }

    public static Set<String> getStringSet(String key) {
        if(!CommonUtils.isNotEmpty(key)){
            return new HashSet<>();
        }
        // When the key is absent, the new empty set is returned. A set read from SharedPreferences
        // should be copied before the caller changes it.
        return getPrefs().getStringSet(key, new HashSet<>());
    }

    public static Boolean containsKey(String key) {
        if(!CommonUtils.isNotEmpty(key)){
            return false;
        }
        try
        {
            return getPrefs().contains(key);
        }
        catch (ClassCastException e)
        {
            return false;
        }
    }

    /**
     * Unlike removeKeyIfValid, this passes the key on without checking it.
     */
    public static void removeKey(String key){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.apply();
    }

    public static void removeKeyIfValid(String key){
        if(!CommonUtils.isNotEmpty(key)){
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.apply();
    }

    // Re-saves a value stored as a numeric string under the same key as an int
    public static void migrateStringToInt(String oldKey) {
        // getString returns "" when the key already holds an int, so a second run does nothing.
        String oldValue = PrefsHelper.getString(oldKey);
        // For example, "42" is removed and rewritten as int 42. "abc" fails to parse, so the key
        // is deleted and its value is lost.
        if(CommonUtils.isNotEmpty(oldValue)){
            int value = 0;
            try {
                value = Integer.parseInt(oldValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                getPrefs().edit().remove(oldKey).apply();
                return;
            }
            // The string entry is removed before putInt so that the key now holds an int. Both
            // edits are applied in order on the same preferences object.
            getPrefs().edit().remove(oldKey).apply();
            putInt(oldKey, value);
        }
    }

    private static boolean hasCityId(){
        return getPrefs().contains("cityId");
    }

    /**
     * Removes every key except afterFirstOrder, but only when cityId is stored; without cityId
     * nothing is removed, and cityId itself is removed along with the rest.
     */
    public static void clearExceptFirstOrder(){
        if(hasCityId()){
            Map<String, ?> keys = getPrefs().getAll();

            for(Map.Entry<String, ?> entry : keys.entrySet()) {
                if (!"afterFirstOrder".equals(entry.getKey())) {
                    PrefsHelper.removeKeyIfValid(entry.getKey());
                }
            }
        }
    }

    public static void putString(String key, String value) {
        if(!CommonUtils.isNotEmpty(key) || !CommonUtils.isNotEmpty(value)){
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * putString would ignore an empty value, so this writes a single space instead.
     */
    public static void putBlank(String key) {
        if(!CommonUtils.isNotEmpty(key)){
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, " ");
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        if(!CommonUtils.isNotEmpty(key)){
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        if(!CommonUtils.isNotEmpty(key)){
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        // A null set is ignored, while an empty set is stored.
        if(!CommonUtils.isNotEmpty(key) || value == null){
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putStringSet(key, value);
        editor.apply();
    }
}
