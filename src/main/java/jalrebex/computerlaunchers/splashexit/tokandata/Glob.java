package jalrebex.computerlaunchers.splashexit.tokandata;

/**
 * Values shared with the promotion server. The links are replaced by the ones in the fetched list
 * (DesktopPartial.showMoreApps).
 */
public class Glob {
    /**
     * This app's id on the promotion server; the list path is "splash_3/" + AppID.
     */
    public static String AppID = "computerlaunchers";
    public static String Acc_link = "";
    public static String Privacy_link = "";
    /**
     * Where the promotion server is, from the setting R.string.promotion_server_url. Read by
     * PreferencesUtils.getInstance, which the callers open before any request.
     */
    public static String BASE_URL = "";
}
