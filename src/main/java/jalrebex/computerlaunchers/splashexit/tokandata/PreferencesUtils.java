package jalrebex.computerlaunchers.splashexit.tokandata;

import android.content.Context;
import android.content.SharedPreferences;

import jalrebex.computerlaunchers.R;

/**
 * String preferences of the promotion list (the stored list and the time it was fetched).
 */
public class PreferencesUtils {
    private final static String NAME_PREF = "splash_pref";
    private SharedPreferences sp;

    private PreferencesUtils(Context context) {
        sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
    }

    /**
     * A new wrapper each call (the preferences themselves are shared); also reads where the
     * promotion server is into Glob.BASE_URL.
     */
    public static PreferencesUtils getInstance(Context context) {
        Glob.BASE_URL = context.getString(R.string.promotion_server_url);
        return new PreferencesUtils(context);
    }

    /**
     * A key never set reads as an empty string.
     */
    public String getPrefString(String key) {
        return sp.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
