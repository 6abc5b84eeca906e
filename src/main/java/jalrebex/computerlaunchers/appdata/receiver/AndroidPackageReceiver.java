package jalrebex.computerlaunchers.appdata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

public class AndroidPackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getInstance returns null while no MainActivity exists, so failures are caught and
        // printed.
        try {
            MainActivity.getInstance().updateLauncher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
