/*
 * Service that keeps a static reference to its running instance and uses it to push loaded
 * notifications to the taskbar panel. On creation, and each time updateNotification is called, it
 * starts a new LoadNotificationTask and forwards the result to TaskbarNotePartial's
 * updateDataNotification, but only when getInstance returns non-null. getInstance on this class
 * returns null before onCreate and after onDestroy, so callers must check it.
 */
package jalrebex.computerlaunchers.appdata.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jalrebex.computerlaunchers.appdata.views.partials.TaskbarNotePartial;

public class MyNotifyService extends Service {
    private static MyNotifyService mInstance;
    private NotificationNoteTaskBarAdapter mNotificationNoteTaskBarAdapter;
    private ArrayList<NotifyEntity> mRightNotyList = new ArrayList<>();
    private WeakReference<RecyclerView> mRecyclerViewWeakReference;
    private Context mContext;

    public static MyNotifyService getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set here so other code can call updateNotification on the running
        // service.
        mInstance = this;
        mContext = this;
        initData();
    }

    private void initData() {
        LoadNotificationTask loadNotificationTask = new LoadNotificationTask(this, new LoadNotificationTask.OnNotificationLoadListener() {
            @Override
            public void onLoadFinishNotification(ArrayList<NotifyEntity> arrNotify) {
                if (TaskbarNotePartial.getInstance(mContext) != null) {
                    TaskbarNotePartial.getInstance(mContext).updateDataNotification(arrNotify);
                }
            }
        });
        // The thread pool executor lets loads run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        loadNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so getInstance stops handing out a destroyed service.
        mInstance = null;
    }

    /**
     * Does the same load as onCreate. A new task is built each time, because an AsyncTask instance
     * cannot be executed twice.
     */
    public void updateNotification() {
        LoadNotificationTask loadNotificationTask = new LoadNotificationTask(this, new LoadNotificationTask.OnNotificationLoadListener() {
            @Override
            public void onLoadFinishNotification(ArrayList<NotifyEntity> arrNotify) {
                if (TaskbarNotePartial.getInstance(mContext) != null) {
                    TaskbarNotePartial.getInstance(mContext).updateDataNotification(arrNotify);
                }
            }
        });
        loadNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
