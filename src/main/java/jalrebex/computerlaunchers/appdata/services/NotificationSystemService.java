package jalrebex.computerlaunchers.appdata.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import jalrebex.computerlaunchers.appdata.configs.Constant;

/**
 * Reads the active notifications for the action centre and cancels the ones its list removes.
 * The instance is held only while the listener is connected.
 */
public class NotificationSystemService extends NotificationListenerService {
    /**
     * Action of the cancel broadcasts sent by TaskbarNotePartial and NotificationNoteTaskBarAdapter.
     */
    private final static String ACTION = "vn.ikame.computerlaucher.control";
    private static NotificationSystemService mInstance;

    /**
     * Null while the listener is not connected.
     */
    public static StatusBarNotification[] getCurrentNotifications() {
        if (mInstance == null) {
            return null;
        }
        return mInstance.getActiveNotifications();
    }

    private BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");
            if ("cancel_all".equals(command)) {
                cancelAllNotifications();
            } else if ("cancel_position".equals(command)) {
                // The key is only sent from API 20; older entries are named by package, tag and id.
                if (intent.getStringExtra(Constant._KEY) != null) {
                    cancelNotification(intent.getStringExtra(Constant._KEY));
                } else {
                    cancelNotification(intent.getStringExtra(Constant._PACKAGE_NAME), intent.getStringExtra(Constant._TAG), intent.getIntExtra(Constant._ID, 0));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 33 a receiver for the app's own broadcasts has to say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mControlReceiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mControlReceiver, new IntentFilter(ACTION));
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        mInstance = this;
        // MyNotifyService loads the list as it starts and reloads it on each change below.
        startService(new Intent(this, MyNotifyService.class));
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        mInstance = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
        unregisterReceiver(mControlReceiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateNotification();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateNotification();
    }

    private void updateNotification() {
        if (MyNotifyService.getInstance() != null) {
            MyNotifyService.getInstance().updateNotification();
        }
    }
}
