/*
 * Quick-settings panel that shows Wi-Fi, Bluetooth, volume and battery state, toggles Wi-Fi and
 * Bluetooth, and opens the matching system screens. Either constructor inflates the layout and
 * calls findViews, which ends in setDataView. setDataView registers a battery receiver and a
 * settings observer on the context, and release must be called to unregister both. openView and
 * closeView add and remove this view in the host ViewGroup from the second constructor. The volume
 * icon and battery text follow changes live; the Wi-Fi and Bluetooth icons are read once and
 * afterwards change only through this panel's own toggles.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;

public class TaskbarPopupPartial extends RelativeLayout implements View.OnClickListener {
    private ImageView ivPartialTaskbarSignal;
    private ImageView ivPartialTaskbarWifi;
    private ImageView ivPartialTaskbarBluetooth;
    private ImageView ivPartialTaskbarVolume;
    private ImageView ivPartialTaskbarBattery;
    private GridLayout grvPartialTaskbarBottomBarPopup;
    /**
     * Tracks whether this view has been added to mViewGroup; openView uses it to choose between
     * adding and removing.
     */
    private boolean isShowPopup = false;

    /**
     * Set only by the ViewGroup constructor.
     */
    private ViewGroup mViewGroup;

    private TextView tvPartialTaskbarBattery;
    private AudioManager audioManager;
    private ContentObserver mVolumeObserver;

    public TaskbarPopupPartial(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_taskbar_popup, this);
        }
        findViews();
    }

    public TaskbarPopupPartial(Context context, ViewGroup viewGroup) {
        super(context);
        this.mViewGroup = viewGroup;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_taskbar_popup, this);
        }
        findViews();
    }

    /**
     * Acts as a toggle. The first call adds the panel and sets the flag; the next removes it and
     * clears the flag.
     */
    public void openView() {
        if (isShowPopup) {
            mViewGroup.removeView(this);
            isShowPopup = false;
        } else {
            mViewGroup.addView(this);
            isShowPopup = true;
        }
    }

    /**
     * Removing a view that is not a child leaves the group unchanged, so this works whether or not
     * the panel is shown.
     */
    public void closeView() {
        try {
            mViewGroup.removeView(this);
            isShowPopup = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after inflation because the ids belong to partial_taskbar_popup. Its final setDataView
     * call means every constructed instance registers listeners.
     */
    private void findViews() {
        grvPartialTaskbarBottomBarPopup = (GridLayout) findViewById(R.id.grv_partial_taskbar_bottom_bar_popup);
        ivPartialTaskbarSignal = (ImageView) findViewById(R.id.iv_partial_taskbar_signal);
        ivPartialTaskbarWifi = (ImageView) findViewById(R.id.iv_partial_taskbar_wifi);
        ivPartialTaskbarBluetooth = (ImageView) findViewById(R.id.iv_partial_taskbar_bluetooth);
        ivPartialTaskbarVolume = (ImageView) findViewById(R.id.iv_partial_taskbar_volume);
        ivPartialTaskbarBattery = (ImageView) findViewById(R.id.iv_partial_taskbar_battery);
        tvPartialTaskbarBattery = (TextView) findViewById(R.id.tv_partial_taskbar_battery);
        ivPartialTaskbarSignal.setOnClickListener(this);
        ivPartialTaskbarWifi.setOnClickListener(this);
        ivPartialTaskbarBluetooth.setOnClickListener(this);
        ivPartialTaskbarVolume.setOnClickListener(this);
        ivPartialTaskbarBattery.setOnClickListener(this);
        setDataView();

    }

    private void setDataView() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registering rather than waiting for a change.
        getContext().registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        WifiManager mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            ivPartialTaskbarWifi.setImageResource(R.drawable.ic_taskbar_wifi);

        } else {
            ivPartialTaskbarWifi.setImageResource(R.drawable.ic_taskbar_wifi_off);
        }
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Buckets: 0 uses volume_0, 1–5 volume_5, 6–10 volume_10 and 11–15 volume_15. For example,
        // 7 picks volume_10, and a level above 15 leaves the icon unchanged.
        int number = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (number == 0) {
            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_0);
        } else if (number > 0 && number <= 5) {
            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_5);
        } else if (number > 5 && number <= 10) {
            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_10);
        } else if (number > 10 && number <= 15) {
            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_15);
        }
        getContext().getContentResolver().
                registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver = new ContentObserver(new Handler()) {
                    @Override
                    public boolean deliverSelfNotifications() {
                        return super.deliverSelfNotifications();
                    }

                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        int volume_lv = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                        if (volume_lv == 0) {
                            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_0);
                        } else if (volume_lv > 0 && volume_lv <= 5) {
                            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_5);
                        } else if (volume_lv > 5 && volume_lv <= 10) {
                            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_10);
                        } else if (volume_lv > 10 && volume_lv <= 15) {
                            ivPartialTaskbarVolume.setImageResource(R.drawable.ic_taskbar_volume_15);
                        }
                    }
                });
        // Read once here; later changes made outside this panel are not reflected.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            ivPartialTaskbarBluetooth.setImageResource(R.drawable.ic_taskbar_bluetooth);
        } else {
            ivPartialTaskbarBluetooth.setImageResource(R.drawable.ic_taskbar_bluetooth_un);
        }
    }

    /**
     * Undoes setDataView's registrations; the taskbar calls it when its activity is destroyed.
     */
    public void release() {
        // Unregisters the same receiver and observer instances that setDataView registered.
        getContext().unregisterReceiver(mBatInfoReceiver);
        getContext().getContentResolver().unregisterContentObserver(mVolumeObserver);
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the raw EXTRA_LEVEL value followed by "%", so 80 becomes "80%". A missing
            // extra shows "0%".
            tvPartialTaskbarBattery.setText(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%");
        }
    };

    /**
     * Flips the current state and sets the icon for the requested state without checking what
     * setWifiEnabled returns.
     */
    private void setWifi() {
        WifiManager mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
            ivPartialTaskbarWifi.setImageResource(R.drawable.ic_taskbar_wifi_off);
        } else {
            ivPartialTaskbarWifi.setImageResource(R.drawable.ic_taskbar_wifi);
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * enable() and disable() only start the change, so the icon shows the requested state rather
     * than a confirmed one.
     */
    public void setBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
            ivPartialTaskbarBluetooth.setImageResource(R.drawable.ic_taskbar_bluetooth_un);
        } else {
            ivPartialTaskbarBluetooth.setImageResource(R.drawable.ic_taskbar_bluetooth);
            mBluetoothAdapter.enable();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_partial_taskbar_signal:
                // The signal icon opens the data roaming settings screen.
                getContext().startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                break;
            case R.id.iv_partial_taskbar_wifi:
                setWifi();
                break;
            case R.id.iv_partial_taskbar_bluetooth:
                setBluetooth();
                break;
            case R.id.iv_partial_taskbar_volume:
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI leaves the level as it is and only brings up the
                // system volume panel.
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case R.id.iv_partial_taskbar_battery:
                Intent intentBattery = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                PackageManager packageManager = getContext().getPackageManager();
                // Started only if some activity resolves the intent, so devices without a
                // power-usage screen do nothing here.
                if (packageManager.resolveActivity(intentBattery, 0) != null) {
                    getContext().startActivity(intentBattery);
                }
            default:
                break;

        }
    }
}
