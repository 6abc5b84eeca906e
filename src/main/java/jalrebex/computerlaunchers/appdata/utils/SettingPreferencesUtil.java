/*
 * Stores and reads boolean, string and int settings in one private SharedPreferences file, keyed
 * by tag strings the caller passes in. Each setter opens an editor, puts a single value and
 * commits it before returning. Each getter reads the same file and returns a fallback when the key
 * is absent.
 */
package jalrebex.computerlaunchers.appdata.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreferencesUtil {
    /**
     * Key strings meant for the boolean methods; the preference key is the string value, not the
     * constant's name.
     */
    public static final String TAG_ENABLE_FISRT_INSTALLAPP        = "TAG_FISRT_INSTALLAPP";
    public static final String TAG_ENABLE_FISRT_UPDATEAPP         = "TAG_ENABLE_FISRT_UPDATEAPP";

    /**
     * Every method opens this same file, so a value written by any setter is visible to every
     * getter; changing it would leave earlier stored values unreachable.
     */
    private final static String NAME_PREF = "receive_pref";

    public static void setTagEnable(Context context, String tag, boolean isOn) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(tag, isOn);
        // commit writes synchronously, so a read made right after this call returns the new value.
        editor.commit();
    }

    public static boolean isTagEnable(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // An absent key yields false; a key holding a non-boolean value makes getBoolean throw
        // ClassCastException.
        return settings.getBoolean(tag, false);
    }

    /**
     * Here isOn is only the fallback for an absent key; nothing is written.
     */
    public static boolean isTagEnable(Context context, String tag, boolean isOn) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return settings.getBoolean(tag, isOn);
    }

    public static void setTagValueStr(Context context, String tag, String value) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(tag, value);
        editor.commit();
    }

    public static String getTagValueStr(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // An absent key returns "", so a stored empty string looks the same as no value.
        return settings.getString(tag, "");
    }

    public static String getTagValueStr(Context context, String tag, String valueDefault) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return settings.getString(tag, valueDefault);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(tag, value);
        editor.commit();
    }

    public static int getTagValueInt(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // An absent key returns 0.
        return settings.getInt(tag, 0);
    }

    public static int getTagValueInt(Context context, String tag, int valueDefault) {
        SharedPreferences settings = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return settings.getInt(tag, valueDefault);
    }
}
