package jalrebex.computerlaunchers.splashexit.tokandata;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Sends the app's name (params[0]) and package to the promotion server. Its answer is not used;
 * DesktopPartial.setStoreToken decides when this runs.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    private Context mContext;

    public SendAppToken(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        String path = "app_token/" + Glob.AppID + "?app_name=" + Uri.encode(params[0])
                + "&package=" + Uri.encode(mContext.getPackageName());
        CallAPI.callGet("", path, false, new CallAPI.ResultCallBack() {
            @Override
            public void onSuccess(int code, String response) {
            }

            @Override
            public void onFailure(int code, String response) {
            }

            @Override
            public void onCancelled() {
            }
        });
        return null;
    }
}
