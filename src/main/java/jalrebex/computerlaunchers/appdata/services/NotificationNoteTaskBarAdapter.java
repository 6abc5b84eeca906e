/*
 * RecyclerView adapter that lists notification entries in the taskbar panel. Each row shows an
 * icon, the app name and the text, and offers delete and open actions. Both actions broadcast a
 * cancel command with the entry's id, tag, package, source position and, when present, key. They
 * then remove the row from the adapter's list and refresh every row. setArrData replaces the
 * contents by copying into the adapter's own list.
 */
package jalrebex.computerlaunchers.appdata.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.models.AppNotificationModel;
import jalrebex.computerlaunchers.appdata.views.partials.TaskbarNotePartial;

public class NotificationNoteTaskBarAdapter extends RecyclerView.Adapter<NotificationNoteTaskBarAdapter.AppNotificationHolder> {

    private static final String TAG = "NotificationNoteTaskBarAdapter";
    /**
     * Starts empty, so getItemCount is zero until data arrives.
     */
    private ArrayList<NotifyEntity> arrDataNotification = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TaskbarNotePartial mTaskbarNotePartial;

    /**
     * Keeps the caller's list object itself, so changes made through either side show in both. No
     * taskbar partial is set.
     */
    public NotificationNoteTaskBarAdapter(ArrayList<NotifyEntity> arrDataNotification, Context mContext, RecyclerView mRecyclerView) {
        this.arrDataNotification = arrDataNotification;
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Copies the given entries into the adapter's own list and takes the context from the recycler
     * view.
     */
    public NotificationNoteTaskBarAdapter(ArrayList<NotifyEntity> arrData, TaskbarNotePartial taskbarNotePartial, RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        this.arrDataNotification.clear();
        this.arrDataNotification.addAll(arrData);
        this.mTaskbarNotePartial = taskbarNotePartial;
    }

    public void setArrData(ArrayList<NotifyEntity> arrData) {
        this.arrDataNotification.clear();
        this.arrDataNotification.addAll(arrData);
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void removeItem(AppNotificationModel item) {
        int index = arrDataNotification.indexOf(item);
        // indexOf relies on equals; a miss returns -1 and leaves the list and views untouched.
        if (index != -1) {
            arrDataNotification.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public AppNotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is refreshed from the parent each time a holder is created, replacing the
        // one set in the constructor.
        mContext = parent.getContext();
        mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.item_notification_taskbar, parent, false);
        return new AppNotificationHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppNotificationHolder holder, final int position) {
        if (arrDataNotification != null && arrDataNotification.size() > 0) {
            final NotifyEntity model = arrDataNotification.get(position);

            // Glide loads the entry's badge drawable into the row icon.
            Glide.with(mContext).load(model.getDrawableIcon()).into(holder.ivItemNotificationTaskbarIcon);

            holder.tvItemNotificationTaskbarName.setText(model.getAppName());

            holder.tvItemNotificationTaskbarMessage.setText(model.getContent());

            holder.ivItemNotificationTaskbarDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent notifyClick = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // The cancel command is built only on JELLY_BEAN_MR2 and later, the same
                        // API level that doInBackground in LoadNotificationTask requires.
                        notifyClick = new Intent("vn.ikame.computerlaucher.control");
                        notifyClick.putExtra("command", "cancel_position");
                        notifyClick.putExtra(Constant._ID, arrDataNotification.get(position).getId());
                        notifyClick.putExtra(Constant._TAG, arrDataNotification.get(position).getTag());
                        notifyClick.putExtra(Constant._PACKAGE_NAME, arrDataNotification.get(position).getPackageName());
                        // This is the entry's index in the original notification array, not the
                        // row index in this adapter.
                        notifyClick.putExtra(Constant._POSITION, arrDataNotification.get(position).getPosition());
                        if (arrDataNotification.get(position).getKey() != null) {
                            notifyClick.putExtra(Constant._KEY, arrDataNotification.get(position).getKey());
                        }
                    }
                    mContext.sendBroadcast(notifyClick);
                    // Removes the row at the bound position. The full refresh then rebinds every
                    // row, so the click listeners capture the new positions.
                    arrDataNotification.remove(position);
                    notifyDataSetChanged();
                }
            });

            holder.lnlItemNotificationTaskbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The notification's content intent is fired only when the entry has one.
                        if (arrDataNotification.get(position).getPendingIntent() != null) {
                            arrDataNotification.get(position).getPendingIntent().send();
                        }
                    } catch (PendingIntent.CanceledException e) {
                        // If the pending intent was cancelled, the same intent is scheduled
                        // through AlarmManager for the current time.
                        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                        if (alarmManager != null) {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                    arrDataNotification.get(position).getPendingIntent());
                        }
                    }
                    // The opened notification is cancelled through the listener, as delete does.
                    Intent notifyClick = new Intent("vn.ikame.computerlaucher.control");
                    notifyClick.putExtra("command", "cancel_position");
                    notifyClick.putExtra(Constant._ID, arrDataNotification.get(position).getId());
                    notifyClick.putExtra(Constant._TAG, arrDataNotification.get(position).getTag());
                    notifyClick.putExtra(Constant._PACKAGE_NAME, arrDataNotification.get(position).getPackageName());
                    notifyClick.putExtra(Constant._POSITION, arrDataNotification.get(position).getPosition());
                    if (arrDataNotification.get(position).getKey() != null) {
                        notifyClick.putExtra(Constant._KEY, arrDataNotification.get(position).getKey());
                    }
                    mContext.sendBroadcast(notifyClick);
                    // Same removal and full refresh as delete, so an opened notification also
                    // leaves the panel.
                    arrDataNotification.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrDataNotification.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class AppNotificationHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnlItemNotificationTaskbar;
        private ImageView ivItemNotificationTaskbarIcon;
        private TextView tvItemNotificationTaskbarName;
        private TextView tvItemNotificationTaskbarMessage;
        private ImageView ivItemNotificationTaskbarDelete;

        public AppNotificationHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return true;
                }
            });

            lnlItemNotificationTaskbar = itemView.findViewById(R.id.lnl_item_notification_taskbar);
            ivItemNotificationTaskbarIcon = itemView.findViewById(R.id.iv_item_notification_taskbar_icon);
            tvItemNotificationTaskbarName = itemView.findViewById(R.id.tv_item_notification_taskbar_name);
            tvItemNotificationTaskbarMessage = itemView.findViewById(R.id.tv_item_notification_taskbar_message);
            ivItemNotificationTaskbarDelete = itemView.findViewById(R.id.iv_item_notification_taskbar_delete);
        }
    }

}
