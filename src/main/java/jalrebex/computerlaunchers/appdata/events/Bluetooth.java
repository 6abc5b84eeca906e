/*
 * Shows and toggles the default Bluetooth adapter as a tile. The adapter is looked up once, when
 * the single instance is built, and is null on a device without Bluetooth. The available check
 * guards every use of the adapter. When the adapter is absent, getState returns false, changeState
 * does nothing, and the icon and color fall back to the off look.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class Bluetooth extends Tools {
    private volatile static Bluetooth mInstance;
    private static final String TAG = "Bluetooth";

    BluetoothAdapter adapter = null;
    private Bluetooth(){
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static Bluetooth getInstance(){
        if(mInstance == null){
            synchronized (Bluetooth.class){
                if(mInstance == null){
                    mInstance = new Bluetooth();
                }
            }
        }
        return mInstance;
    }

    /**
     * Acts only in the settled OFF and ON states. While the adapter is turning on or off, neither
     * branch matches, so the call is ignored.
     */
    public void changeState(){
        if(!available()){
            return;
        }
        if(adapter.getState() == BluetoothAdapter.STATE_OFF){
            adapter.enable();
        }else if(adapter.getState() == BluetoothAdapter.STATE_ON){
            adapter.disable();
        }
    }
    public boolean getState(){
        if(available()){
            return adapter.isEnabled();
        }
        return false;
    }

    public boolean available(){
        return adapter != null;
    }

    @Override
    public Bitmap getDrawableState(Context context) {
        // Transitional states, such as turning on or turning off, fall through to the off icon, as
        // does a missing adapter.
        if(available()){
            int current = adapter.getState();
            if(current == BluetoothAdapter.STATE_OFF){
                return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_bluetooth_off));
            }else if(current == BluetoothAdapter.STATE_ON) {
                return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_bluetooth_on));
            }
        }
        return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_bluetooth_off));
    }

    @Override
    public int getColorBacground(Context context) {
        // Uses the same state mapping as the icon: only STATE_ON gets the highlighted color.
        if(available()){
            int current = adapter.getState();
            if(current == BluetoothAdapter.STATE_OFF){
                return context.getResources().getColor(R.color.colorbgItemNote);
            }else if(current == BluetoothAdapter.STATE_ON) {
                return context.getResources().getColor(R.color.color_item_taskbar);
            }
        }
        return context.getResources().getColor(R.color.colorbgItemNote);
    }
}
