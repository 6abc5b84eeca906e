/*
 * Builds a slide-in taskbar panel that holds a grid of quick-setting tiles, a list of current
 * notifications and a native ad slot. The two-argument constructor inflates the layout, starts the
 * ad load, binds the tiles and stores itself in a static field so other code can reach the live
 * panel. openViewNoteOnTaskBar toggles the panel in and out of the host ViewGroup. Each opening
 * refreshes the tile images through updateImage and reloads notifications asynchronously through
 * initDataNotifi. Tile clicks either flip a setting through the event helpers and redraw that
 * tile, or open a system settings screen through MainActivity's instance. Notification data lives
 * in mNotifyEntityArrayList, which the adapter is built from and which initDataNotifi,
 * updateDataNotification and clearAllNotification rewrite.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.events.Airplane;
import jalrebex.computerlaunchers.appdata.events.Audio;
import jalrebex.computerlaunchers.appdata.events.Flash;
import jalrebex.computerlaunchers.appdata.events.Location;
import jalrebex.computerlaunchers.appdata.events.Rotation;
import jalrebex.computerlaunchers.appdata.events.ScreenTimeOut;
import jalrebex.computerlaunchers.appdata.events.WifiAndData;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.services.LoadNotificationTask;
import jalrebex.computerlaunchers.appdata.services.NotificationNoteTaskBarAdapter;
import jalrebex.computerlaunchers.appdata.services.NotifyEntity;
import jalrebex.computerlaunchers.appdata.utils.ToastUtil;

/**
 * The view is its own click listener, so every tile and the clear-all label route through the
 * single switch in onClick, keyed by view id.
 */
public class TaskbarNotePartial extends LinearLayout implements View.OnClickListener {

    /**
     * Action string of the broadcasts sent by clearAllNotification. It is used as given and must
     * match whatever receiver listens for it.
     */
    private final static String ACTION = "vn.ikame.computerlaucher.control";
    /**
     * Static, so it holds the list view of the most recently bound panel. initDataNotifi checks it
     * for null before loading.
     */
    public static RecyclerView rcvPartialTaskbarNoteNotification;
    /**
     * Host container that the panel adds itself to and removes itself from. It is set only by the
     * two-argument constructor, and the open and close methods need it non-null.
     */
    public ViewGroup mViewGroup;
    private TextView txvPartialTaskbarClearAll;
    private Context mContext;
    private GridLayout grvPartialTaskbarBottomBarPopup;

    private LinearLayout lnlPartialTaskbarNoteAirplane;
    private TextView txvPartialTaskbarNoteAirplaneTitle;
    private ImageView ivPartialTaskbarNoteAirplane;

    private LinearLayout lnlPartialTaskbarNoteWifi;
    private TextView txvPartialTaskbarNoteWifiTitle;
    private ImageView ivPartialTaskbarNoteWifi;

    private LinearLayout lnlPartialTaskbarNoteAllSetting;
    private TextView txvPartialTaskbarNoteAllSettingTitle;
    private ImageView ivPartialTaskbarNoteAllSetting;

    private LinearLayout lnlPartialTaskbarNoteFlash;
    private TextView txvPartialTaskbarNoteFlashTitle;
    private ImageView ivPartialTaskbarNoteFlash;

    private LinearLayout lnlPartialTaskbarNoteTimeOut;
    private TextView txvPartialTaskbarNoteTimeOutTitle;
    private ImageView ivPartialTaskbarNoteScreenOut;

    private LinearLayout lnlPartialTaskbarNoteRotate;
    private TextView txvPartialTaskbarNoteRotateTitle;
    private ImageView ivPartialTaskbarNoteRotate;

    private LinearLayout lnlPartialTaskbarNoteLocation;
    private TextView txvPartialTaskbarNoteLocationTitle;
    private ImageView ivPartialTaskbarNoteLocation;

    private LinearLayout lnlPartialTaskbarNoteVolume;
    private TextView txvPartialTaskbarNoteVolumeTitle;
    private ImageView ivPartialTaskbarNoteVolume;

    private LinearLayout lnlPartialTaskbarNoteData;
    private TextView txvPartialTaskbarNoteDataTitle;
    private ImageView ivPartialTaskbarNoteData;


    /**
     * True while the panel is attached as shown. openViewNoteOnTaskBar uses it to choose between
     * sliding in and sliding out, and closeViewNoteOnTaskBar resets it.
     */
    private boolean isShowNote;

    /**
     * Backing list for the notification adapter. It is created empty in findViews and is cleared
     * and refilled in place rather than replaced.
     */
    public ArrayList<NotifyEntity> mNotifyEntityArrayList;
    /**
     * Stays null until the first asynchronous load in initDataNotifi completes. Code that touches
     * it before then must check for null.
     */
    public NotificationNoteTaskBarAdapter mNotificationNoteTaskBarAdapter;
    public TextView txvPartialTaskbarNotification;

    private String TAG = "zzz";
    /**
     * Last instance built with the two-argument constructor. The single-argument constructor does
     * not set it.
     */
    public static TaskbarNotePartial mInstance;

    /**
     * Returns the stored instance, or null if no panel has been built yet. The context argument is
     * ignored.
     */
    public static TaskbarNotePartial getInstance(Context context) {
        return mInstance;
    }

    /**
     * Creates an empty shell. It inflates nothing and binds no views, so methods that reach the
     * child views or mViewGroup cannot be used on an instance built this way.
     */
    public TaskbarNotePartial(Context context) {
        super(context);
    }


    /**
     * Order matters here. mContext is assigned before loadFbNativeAd because isOnline reads it,
     * and inflation happens before both loadFbNativeAd and findViews because they look up children
     * of the inflated layout.
     */
    public TaskbarNotePartial(Context context, ViewGroup mViewGroup) {
        super(context);
        this.mViewGroup = mViewGroup;
        this.mContext = context;
        mInstance = this;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated directly into this LinearLayout, so findViewById on this view
        // reaches its children.
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.partial_taskbar_note, this);
        }
        loadFbNativeAd();

        // findViews runs after the ad setup. This is harmless, since loadFbNativeAd does its own
        // view lookups.
        findViews();
    }

    /**
     * Find views and bind to objects, events
     */
    public void findViews() {

        // Shown only when the notification list is empty, as set in initDataNotifi and
        // clearAllNotification.
        txvPartialTaskbarNotification = (TextView) findViewById(R.id.txv_partial_taskbar_notification);
        grvPartialTaskbarBottomBarPopup = (GridLayout) findViewById(R.id.grv_partial_taskbar_bottom_bar_popup);

        lnlPartialTaskbarNoteAirplane = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_airplane);
        ivPartialTaskbarNoteAirplane = (ImageView) findViewById(R.id.iv_partial_taskbar_note_airplane);
        txvPartialTaskbarNoteAirplaneTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_airplane_title);

        lnlPartialTaskbarNoteWifi = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_wifi);
        ivPartialTaskbarNoteWifi = (ImageView) findViewById(R.id.iv_partial_taskbar_note_wifi);
        txvPartialTaskbarNoteWifiTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_wifi_title);


        lnlPartialTaskbarNoteAllSetting = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_all_setting);
        ivPartialTaskbarNoteAllSetting = (ImageView) findViewById(R.id.iv_partial_taskbar_note_all_setting);
        txvPartialTaskbarNoteAllSettingTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_all_setting_title);


        lnlPartialTaskbarNoteFlash = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_flash);
        ivPartialTaskbarNoteFlash = (ImageView) findViewById(R.id.iv_partial_taskbar_note_flash);
        txvPartialTaskbarNoteFlashTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_flash_title);

        lnlPartialTaskbarNoteTimeOut = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_time_out);
        ivPartialTaskbarNoteScreenOut = (ImageView) findViewById(R.id.iv_partial_taskbar_note_time_out);
        txvPartialTaskbarNoteTimeOutTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_time_out_title);

        lnlPartialTaskbarNoteData = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_data);
        ivPartialTaskbarNoteData = (ImageView) findViewById(R.id.iv_partial_taskbar_note_data);
        txvPartialTaskbarNoteDataTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_data_title);


        lnlPartialTaskbarNoteRotate = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_rotate);
        ivPartialTaskbarNoteRotate = (ImageView) findViewById(R.id.iv_partial_taskbar_note_rotate);
        txvPartialTaskbarNoteRotateTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_rotate_title);

        lnlPartialTaskbarNoteLocation = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_location);
        ivPartialTaskbarNoteLocation = (ImageView) findViewById(R.id.iv_partial_taskbar_note_location);
        txvPartialTaskbarNoteLocationTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_location_title);

        lnlPartialTaskbarNoteVolume = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_note_volume);
        ivPartialTaskbarNoteVolume = (ImageView) findViewById(R.id.iv_partial_taskbar_note_volume);
        txvPartialTaskbarNoteVolumeTitle = (TextView) findViewById(R.id.txv_partial_taskbar_note_volume_title);


        rcvPartialTaskbarNoteNotification = (RecyclerView) findViewById(R.id.rcv_partial_taskbar_note_notification);
        txvPartialTaskbarClearAll = (TextView) findViewById(R.id.txv_partial_taskbar_clear_all);


        // A fresh empty list is created on each call to findViews, so calling it again drops any
        // loaded notifications.
        mNotifyEntityArrayList = new ArrayList<>();

        // Sets each tile's icon from the current system state once at bind time. The background
        // colours are applied later, by updateImage when the panel opens.
        ivPartialTaskbarNoteRotate.setImageBitmap(Rotation.getInstance().getDrawableState(getContext()));
        ivPartialTaskbarNoteLocation.setImageBitmap(Location.getInstance().getDrawableState(getContext()));
        ivPartialTaskbarNoteVolume.setImageBitmap(Audio.getInstance(getContext()).getDrawableState(getContext()));
        ivPartialTaskbarNoteScreenOut.setImageBitmap(ScreenTimeOut.getInstance().getDrawableState(getContext()));
        ivPartialTaskbarNoteWifi.setImageBitmap(WifiAndData.getInstance().getDrawableState(getContext()));
        // Mobile data uses static helpers on WifiAndData, whereas Wi-Fi goes through the singleton
        // instance.
        ivPartialTaskbarNoteData.setImageBitmap(WifiAndData.getDataDrawableState(getContext()));
        ivPartialTaskbarNoteAirplane.setImageBitmap(Airplane.getInstance().getDrawableState(getContext()));
        txvPartialTaskbarNoteVolumeTitle.setText(Audio.getInstance(getContext()).getTitleState(getContext()));

        // The same listener handles all nine tiles and the clear-all label. onClick tells them
        // apart only by view id.
        lnlPartialTaskbarNoteAirplane.setOnClickListener(this);
        lnlPartialTaskbarNoteWifi.setOnClickListener(this);
        lnlPartialTaskbarNoteAllSetting.setOnClickListener(this);
        lnlPartialTaskbarNoteFlash.setOnClickListener(this);
        lnlPartialTaskbarNoteTimeOut.setOnClickListener(this);
        lnlPartialTaskbarNoteData.setOnClickListener(this);
        lnlPartialTaskbarNoteRotate.setOnClickListener(this);
        lnlPartialTaskbarNoteLocation.setOnClickListener(this);
        lnlPartialTaskbarNoteVolume.setOnClickListener(this);
        txvPartialTaskbarClearAll.setOnClickListener(this);


        // Key events reach this listener only while the panel has focus, which
        // openViewNoteOnTaskBar requests when it slides in.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back closes the panel at once, without the slide-out animation, and returns
                    // true so the event is consumed. Other keys fall through to default handling.
                    case KeyEvent.KEYCODE_BACK:
                        closeViewNoteOnTaskBar();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Reloads notifications in the background. Until the task's callback fires, the list is empty
     * while the adapter still holds whatever it showed before.
     */
    public void initDataNotifi() {
        mNotifyEntityArrayList.clear();

        if (rcvPartialTaskbarNoteNotification != null) {
            // A new LinearLayoutManager is attached on every call, replacing the previous one.
            rcvPartialTaskbarNoteNotification.setLayoutManager(new LinearLayoutManager(getContext()));
            LoadNotificationTask mLoadNotificationTask = new LoadNotificationTask(getContext(), new LoadNotificationTask.OnNotificationLoadListener() {
                @Override
                public void onLoadFinishNotification(ArrayList<NotifyEntity> arrayList) {
                    // The callback empties the list again before filling it, so results from an
                    // earlier load are not merged with the new ones.
                    mNotifyEntityArrayList.clear();
                    mNotifyEntityArrayList.addAll(arrayList);
                    // Zero results show the empty label. For example, 0 entries makes the label
                    // VISIBLE, while 3 entries hide it with GONE.
                    if (mNotifyEntityArrayList.size() == 0) {
                        txvPartialTaskbarNotification.setVisibility(View.VISIBLE);
                    } else {
                        txvPartialTaskbarNotification.setVisibility(View.GONE);
                    }
                    // A new adapter is created for each load, holding this panel and the list
                    // view, and then attached.
                    mNotificationNoteTaskBarAdapter = new NotificationNoteTaskBarAdapter(mNotifyEntityArrayList, TaskbarNotePartial.this, rcvPartialTaskbarNoteNotification);
                    rcvPartialTaskbarNoteNotification.setAdapter(mNotificationNoteTaskBarAdapter);
                    mNotificationNoteTaskBarAdapter.notifyDataSetChanged();
                }
            });
            mLoadNotificationTask.execute();
        }
    }

    /**
     * Acts as a toggle. When hidden it shows the panel, and when shown it hides it, so two quick
     * calls slide the panel in and then out.
     */
    public void openViewNoteOnTaskBar() {
        if (!isShowNote) {
            // The panel takes focus so the back key listener set in findViews receives key events.
            setFocusableInTouchMode(true);
            requestFocus();

            // Clears every child from the host before adding itself, so the host shows only this
            // panel.
            mViewGroup.removeAllViews();
            mViewGroup.addView(this);
            Animation animSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left_animation);
            mViewGroup.startAnimation(animSlideIn);

            isShowNote = true;
            // Tile states and notifications are refreshed on every opening, not only the first.
            updateImage();
            initDataNotifi();
        } else {

            // Removal waits until the slide-out animation ends, so the panel stays visible while
            // it animates away.
            Animation animSlideOut = AnimationUtils.loadAnimation(getContext(), R.anim.left_to_right_animation);
            animSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mViewGroup.removeView(TaskbarNotePartial.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mViewGroup.startAnimation(animSlideOut);
            // The flag is cleared at once, before the animation finishes, so the next call takes
            // the slide-in branch.
            isShowNote = false;
        }
    }


    /**
     * Closes the panel immediately, without animation. Any exception from removeView is printed
     * and swallowed, in which case the flag keeps its old value.
     */
    public void closeViewNoteOnTaskBar() {
        try {
            mViewGroup.removeView(this);
            isShowNote = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles all tiles. Rotation and volume can return early to open a permission screen, and in
     * that case nothing is toggled and the tile is not redrawn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_partial_taskbar_note_airplane:
                ToastUtil.showToast(getContext(), "airplane");
                // The settings screen is started through MainActivity's static instance rather
                // than this view's context.
                MainActivity.getInstance().startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                break;
            case R.id.lnl_partial_taskbar_note_wifi:
                // Wi-Fi is toggled to the opposite of its current state. The icon and background
                // are then re-read rather than assumed, so they show whatever state the system
                // reports afterwards.
                WifiAndData.setWifiEnable(getContext(), !WifiAndData.isWifiEnable(getContext()));
                ivPartialTaskbarNoteWifi.setImageBitmap(WifiAndData.getInstance().getDrawableState(getContext()));
                lnlPartialTaskbarNoteWifi.setBackgroundColor(WifiAndData.getInstance().getColorBacground(getContext()));
                break;
            case R.id.lnl_partial_taskbar_note_all_setting:
                MainActivity.getInstance().startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.lnl_partial_taskbar_note_flash:
                Flash.getInstance().onAndOff(getContext());
                updateImage();
                break;
            case R.id.lnl_partial_taskbar_note_time_out:
                ScreenTimeOut.getInstance().changeState(getContext());
                ivPartialTaskbarNoteScreenOut.setImageBitmap(ScreenTimeOut.getInstance().getDrawableState(getContext()));

                break;
            case R.id.lnl_partial_taskbar_note_data:
                // From Lollipop on, the tile opens the data usage screen instead of toggling data.
                // Below that, it flips mobile data through WifiAndData.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    launchDataUsageSettings(getContext());
                } else {
                    WifiAndData.setMobileDataEnabled(getContext(), !WifiAndData.isMobileDataEnable(getContext()));
                }
                // The colour and icon are redrawn right after the branch. On Lollipop and later
                // they reflect the state before the user changes anything in the opened screen.
                lnlPartialTaskbarNoteData.setBackgroundColor(WifiAndData.getDataColorBackground(getContext()));
                ivPartialTaskbarNoteData.setImageBitmap(WifiAndData.getDataDrawableState(getContext()));
                break;
            case R.id.lnl_partial_taskbar_note_rotate:
                // Below Android M the rotation tile does nothing.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    break;
                }

                // Writing system settings needs the user's grant. Without it the grant screen
                // opens and the method returns without changing the rotation.
                if(!Settings.System.canWrite(getContext())){
                    MainActivity.getInstance().startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                    return;
                }
                // The rotation status is treated as a 0/1 flag. A status of 1 becomes 0, and any
                // other value becomes 1.
                if (Rotation.getRotationStatus(getContext()) == 1) {
                    Rotation.setRotationStatus(getContext().getContentResolver(), 0);
                } else {
                    Rotation.setRotationStatus(getContext().getContentResolver(), 1);
                }
                ivPartialTaskbarNoteRotate.setImageBitmap(Rotation.getInstance().getDrawableState(getContext()));
                lnlPartialTaskbarNoteRotate.setBackgroundColor(Rotation.getInstance().getColorBacground(getContext()));
                break;
            case R.id.lnl_partial_taskbar_note_location:
                MainActivity.getInstance().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.lnl_partial_taskbar_note_volume:
                NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android M on, changing the sound state requires notification policy access.
                // When it is not granted, that settings screen opens and nothing changes.
                if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                        MainActivity.getInstance().startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                        return;
                    }
                }
                // The Audio singleton cycles its own state. The title and icon are then re-read
                // from it.
                Audio.getInstance(getContext()).changeState();
                txvPartialTaskbarNoteVolumeTitle.setText(Audio.getInstance(getContext()).getTitleState(getContext()));
                ivPartialTaskbarNoteVolume.setImageBitmap(Audio.getInstance(getContext()).getDrawableState(getContext()));
                break;
            case R.id.txv_partial_taskbar_clear_all: {
                clearAllNotification();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Opens the notification listener settings. If the constant's activity is not found, it
     * retries with a literal action string, and any second failure is printed and ignored.
     */
    private void setPermission() {
        try {
            getContext().startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (ActivityNotFoundException e) {
            try {
                getContext().startActivity(new Intent("android.settings.NOTIFICATION_LISTENER_SETTINGS"));
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    /**
     * For each entry, sends a broadcast with the command "cancel_all" and that entry's id, tag,
     * package name and position. The key is added only when it is non-null.
     */
    private void clearAllNotification() {
        for (int i = 0; i < mNotifyEntityArrayList.size(); i++) {
            Intent mIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mIntent = new Intent(ACTION);
                mIntent.putExtra("command", "cancel_all");
                mIntent.putExtra(Constant._ID, mNotifyEntityArrayList.get(i).getId());
                mIntent.putExtra(Constant._TAG, mNotifyEntityArrayList.get(i).getTag());
                mIntent.putExtra(Constant._PACKAGE_NAME, mNotifyEntityArrayList.get(i).getPackageName());
                mIntent.putExtra(Constant._POSITION, mNotifyEntityArrayList.get(i).getPosition());
                if (mNotifyEntityArrayList.get(i).getKey() != null) {
                    mIntent.putExtra(Constant._KEY, mNotifyEntityArrayList.get(i).getKey());
                }
            }
            // The broadcast goes out through mContext, the context given to the two-argument
            // constructor.
            mContext.sendBroadcast(mIntent);
            mNotifyEntityArrayList.clear();
        }
        // The adapter exists only after initDataNotifi has finished a load at least once.
        if (mNotificationNoteTaskBarAdapter != null) {
            // The adapter is handed the updated list so the list view matches it.
            mNotificationNoteTaskBarAdapter.setArrData(mNotifyEntityArrayList);
        }
        // Same empty-label rule as in initDataNotifi.
        if (mNotifyEntityArrayList.size() == 0) {
            txvPartialTaskbarNotification.setVisibility(View.VISIBLE);
        } else {
            txvPartialTaskbarNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the settings app's data usage activity by explicit component name.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context, and any failure, such as
     * the activity being absent, is printed with no fallback.
     */
    @SuppressLint("WrongConstant")
    private void launchDataUsageSettings(Context context) {

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shown notifications only when the incoming list is non-empty and the current
     * list is also non-empty. A null or empty input leaves the panel unchanged.
     */
    public void updateDataNotification(ArrayList<NotifyEntity> newNotifyEntityArrayList) {
        if (newNotifyEntityArrayList != null && newNotifyEntityArrayList.size() > 0) {

            if (mNotifyEntityArrayList != null
                    && mNotifyEntityArrayList.size() > 0) {
                mNotifyEntityArrayList.clear();
                mNotifyEntityArrayList.addAll(newNotifyEntityArrayList);
                Log.e(TAG, "updateDataNotification: " + newNotifyEntityArrayList.size());
                // The adapter keeps its own copy of the list, so it is handed the new one.
                mNotificationNoteTaskBarAdapter.setArrData(mNotifyEntityArrayList);
            }
        }
    }


    /**
     * Re-reads every tile's state from the event helpers. Rotation, flash, location and Wi-Fi get
     * both icon and background, volume, timeout and data get only icons, and airplane gets only a
     * background.
     */
    public void updateImage() {
        ivPartialTaskbarNoteRotate.setImageBitmap(Rotation.getInstance().getDrawableState(getContext()));
        lnlPartialTaskbarNoteRotate.setBackgroundColor(Rotation.getInstance().getColorBacground(getContext()));

        ivPartialTaskbarNoteFlash.setImageBitmap(Flash.getInstance().getDrawableState(getContext()));
        lnlPartialTaskbarNoteFlash.setBackgroundColor(Flash.getInstance().getColorBacground(getContext()));

        ivPartialTaskbarNoteLocation.setImageBitmap(Location.getInstance().getDrawableState(getContext()));
        lnlPartialTaskbarNoteLocation.setBackgroundColor(Location.getInstance().getColorBacground(getContext()));

        ivPartialTaskbarNoteVolume.setImageBitmap(Audio.getInstance(getContext()).getDrawableState(getContext()));

        ivPartialTaskbarNoteScreenOut.setImageBitmap(ScreenTimeOut.getInstance().getDrawableState(getContext()));

        ivPartialTaskbarNoteWifi.setImageBitmap(WifiAndData.getInstance().getDrawableState(getContext()));
        lnlPartialTaskbarNoteWifi.setBackgroundColor(WifiAndData.getInstance().getColorBacground(getContext()));

        ivPartialTaskbarNoteData.setImageBitmap(WifiAndData.getDataDrawableState(getContext()));

        lnlPartialTaskbarNoteAirplane.setBackgroundColor(Airplane.getInstance().getColorBacground(getContext()));

        txvPartialTaskbarNoteVolumeTitle.setText(Audio.getInstance(getContext()).getTitleState(getContext()));
    }


    // Native Ads
    FrameLayout fbNativeContainer;

    /**
     * Returns true when an active network is connected or connecting, and false when there is no
     * active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Fallback banner, shown instead of the native ad container when the device is offline.
     */
    RelativeLayout layBanner;
    private NativeAd nativeAd;

    /**
     * Chooses the ad slot by connectivity at construction time. Online, it shows the native
     * container and starts an asynchronous load, and offline it shows the banner instead. It is
     * not re-checked later.
     */
    private void loadFbNativeAd() {
        layBanner = findViewById(R.id.layBanner);
        fbNativeContainer = findViewById(R.id.fbNativeContainer);
        if (isOnline()) {
            fbNativeContainer.setVisibility(VISIBLE);
            layBanner.setVisibility(GONE);

            // The ad placement id comes from a string resource.
            nativeAd = new NativeAd(mContext, getResources().getString(R.string.fb_native));
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.d("TAG", "Native ad finished downloading all assets.");
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.d("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                }


                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("TAG", "Native ad is loaded and ready to be displayed!");

                    // Inflate Native Ad into Container
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // The ad view is inflated with the container as parent for layout parameters
                    // but not attached, then added by hand, so each successful load adds one more
                    // child.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, fbNativeContainer, false);
                    fbNativeContainer.addView(adView);

                    // The lookup runs over this whole view tree after adView has been attached, so
                    // a container inside the inflated ad layout can be found.
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE, not GONE, so the call-to-action button keeps its space in the
                    // layout when the ad has none.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    // Only the title and the call-to-action button are registered as clickable.
                    // Taps elsewhere on the ad view are not passed to the ad.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
                }


                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("TAG", "Native ad clicked!");
                }


                @Override
                public void onLoggingImpression(Ad ad) {

                    // Native ad impression
                    Log.d("TAG", "Native ad impression logged!");
                }
            };
            // The listener is attached before loadAd so that no callback is missed.
            nativeAd.setAdListener(nativeAdListener);

            // load native ad
            nativeAd.loadAd();
        } else {
            // Offline branch: no ad request is made and only the banner is shown.
            layBanner.setVisibility(VISIBLE);
            fbNativeContainer.setVisibility(GONE);
        }
    }
}
