/*
 * Builds a list of NotifyEntity objects from the notifications that NotificationSystemService
 * currently holds, off the main thread, and hands that list to a listener on the main thread.
 * doInBackground clears and refills the list field, and onPostExecute passes that same list object
 * to the listener. Notifications with a title become full entries, placed right after an earlier
 * entry from the same package if one exists. Notifications without a title but with a custom
 * content view are appended as raw entries. All others are skipped. Each load needs a new task,
 * since an AsyncTask runs only once.
 */
package jalrebex.computerlaunchers.appdata.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Objects;

import jalrebex.computerlaunchers.R;

public class LoadNotificationTask extends AsyncTask<Void, Void, Void> {

    /**
     * Shared between the background pass and onPostExecute; it is cleared at the start of every
     * run.
     */
    private ArrayList<NotifyEntity> mNotifyEntityArrayList = new ArrayList<>();
    private Context mContext;
    private OnNotificationLoadListener mOnNotificationLoadListener;

    public interface OnNotificationLoadListener {
        /**
         * Called on the main thread with the task's own list, which may be empty.
         */
        void onLoadFinishNotification(ArrayList<NotifyEntity> arrDataNotification);
    }

    public LoadNotificationTask(Context context, OnNotificationLoadListener onNotificationLoadListener) {
        this.mContext = context;
        this.mOnNotificationLoadListener = onNotificationLoadListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public Void doInBackground(Void... voids) {
        this.mNotifyEntityArrayList.clear();
        final StatusBarNotification[] notifications = NotificationSystemService.getCurrentNotifications();
        // Returning here still triggers onPostExecute, so the listener receives the freshly
        // cleared, empty list.
        if (notifications == null) {
            return null;
        }

        Bundle extras;
        // Counts titled entries to hand out header ids. Grouped entries take the id of their group
        // instead, but the counter still advances. For example, packages A, B, A get 0 and 1, and
        // then the third gets A's 0, while the counter reaches 3.
        long countHeardId = 0;
        PackageManager pm = null;
        if (mContext.getApplicationContext() != null) {
            pm = mContext.getApplicationContext().getPackageManager();
        }
        PendingIntent intent;
        for (int i = 0; i < notifications.length; i++) {
            NotifyEntity notify_item = new NotifyEntity();
            // Extras are read only on KitKat and later. Below that, extras stay null and every
            // notification is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                extras = notifications[i].getNotification().extras;
            } else {
                extras = null;
            }
            if (extras != null) {
                ApplicationInfo info = null;
                try {
                    // A missing package leaves info null. The label then falls back to
                    // "(unknown)", the badge drawable is null, and no small icon is set in the
                    // titled branch.
                    info = pm.getApplicationInfo(notifications[i].getPackageName(), 0);
                } catch (final PackageManager.NameNotFoundException ignored) {
                }
                final String appname = (String) (info != null ? pm.getApplicationLabel(info) : "(unknown)");
                // Title and text may be styled, so they are read as character sequences.
                String notificationTitle = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notificationTitle = Objects.toString(notifications[i].getNotification().extras.getCharSequence(Notification.EXTRA_TITLE), null);
                }

                String notificationText = Objects.toString(notifications[i].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), null);
                // This extras icon id is used only by the content-view branch. The titled branch
                // uses the app's own icon resource instead.
                int notificationIcon = notifications[i].getNotification().extras.getInt(Notification.EXTRA_SMALL_ICON);
                int notificationLargeIcon = notifications[i].getNotification().extras.getInt(Notification.EXTRA_LARGE_ICON);
                Bitmap notificationLargeIconBitmap = notifications[i].getNotification().largeIcon;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = notifications[i].getNotification().contentIntent;
                } else {
                    intent = null;
                }
                final Drawable drawableBadge = (info != null) ? info.loadIcon(pm) : null;
                long mTime = notifications[i].getPostTime();
                // Titled branch. These entries get a header id and may be regrouped.
                if (notificationTitle != null && appname != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        notify_item.setKey(notifications[i].getKey());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // An entry is marked as having an action when the notification carries
                        // action buttons or has no text at all.
                        if ((notifications[i].getNotification().actions != null && notifications[i].getNotification().actions.length > 0) || notificationText == null) {
                            notify_item.setAction(true);
                        } else {
                            notify_item.setAction(false);
                        }
                    }
                    // Position is the index in the source notification array, not in the result
                    // list, because grouping can reorder entries.
                    notify_item.setPosition(i);
                    notify_item.setId(notifications[i].getId());
                    notify_item.setAppName(appname);
                    notify_item.setPackageName(notifications[i].getPackageName());
                    notify_item.setTag(notifications[i].getTag());
                    notify_item.setFlag(notifications[i].getNotification().flags);
                    notify_item.setTitle(notificationTitle);
                    notify_item.setContent(notificationText);
                    if (info != null) {
                        notify_item.setSmallIcon(info.icon);
                    }
                    notify_item.setDrawableIcon(drawableBadge);
                    // Notifications posted by this launcher's own package are relabelled "System"
                    // and given the star drawable in place of the app icon.
                    if (notifications[i].getPackageName().equalsIgnoreCase(mContext.getPackageName()))  {
                        notify_item.setAppName("System");
                        notify_item.setDrawableIcon(mContext.getResources().getDrawable(R.drawable.ic_star));
                    }
                    notify_item.setNormalIcon(notificationLargeIcon);
                    notify_item.setBigIcon(notificationLargeIconBitmap);
                    notify_item.setPostTime(mTime);
                    notify_item.setPendingIntent(intent);
                    notify_item.setHeaderId(countHeardId);
                    countHeardId++;
                    // Group with an earlier notification from the same package, inserting right after it
                    boolean grouped = false;
                    // Only the first earlier entry from the same package is found, and the new
                    // entry goes directly after it. Later members of a group therefore end up in
                    // reverse order: A1, A2, A3 becomes A1, A3, A2.
                    for (int k = 0; k < mNotifyEntityArrayList.size(); k++) {
                        if ((i != k) && (notify_item.getPackageName().equals(mNotifyEntityArrayList.get(k).getPackageName()))) {
                            notify_item.setHeaderId(mNotifyEntityArrayList.get(k).getHeaderId());
                            mNotifyEntityArrayList.add(k + 1, notify_item);
                            grouped = true;
                            break;
                        }
                    }
                    if (!grouped) {
                        mNotifyEntityArrayList.add(notify_item);
                    }
                } else if (notifications[i].getNotification().contentView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        notify_item.setKey(notifications[i].getKey());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (notifications[i].getNotification().actions != null && notifications[i].getNotification().actions.length > 0) {
                            notify_item.setAction(true);
                        } else {
                            notify_item.setAction(false);
                        }
                    }

                    notify_item.setPosition(i);
                    notify_item.setId(notifications[i].getId());
                    notify_item.setPackageName(notifications[i].getPackageName());
                    notify_item.setTag(notifications[i].getTag());
                    notify_item.setFlag(notifications[i].getNotification().flags);
                    notify_item.setContentView(notifications[i].getNotification().contentView);
                    notify_item.setAppName(appname);
                    notify_item.setSmallIcon(notificationIcon);
                    notify_item.setNormalIcon(notificationLargeIcon);
                    notify_item.setPendingIntent(intent);
                    notify_item.setBigIcon(notificationLargeIconBitmap);
                    notify_item.setDrawableIcon(drawableBadge);
                    notify_item.setPostTime(mTime);
                    mNotifyEntityArrayList.add(notify_item);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener receives the field itself, not a copy.
        mOnNotificationLoadListener.onLoadFinishNotification(mNotifyEntityArrayList);
    }
}
