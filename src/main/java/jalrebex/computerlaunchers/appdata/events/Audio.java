/*
 * Wraps the system AudioManager so a tile can show and cycle the ringer mode. The manager is
 * fetched once, when the single instance is built. changeState, getDrawableState and getTitleState
 * all branch on getState, so the icon and title follow whatever mode the system reports at call
 * time.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class Audio extends Tools {
    private volatile static Audio mInstance;
    private AudioManager mAudioManager;

    /**
     * The Context is used only to look up AUDIO_SERVICE. A Context passed to later getInstance
     * calls is ignored, because the instance and its manager already exist.
     */
    private Audio(Context mContext){
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static Audio getInstance(Context context){
        if(mInstance == null){
            synchronized (Audio.class){
                if(mInstance == null){
                    mInstance = new Audio(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Steps through a fixed cycle: silent to vibrate, vibrate to normal, and normal back to
     * silent. A mode outside these three is left unchanged.
     */
    public void changeState() {
        switch (getState()) {
            case AudioManager.RINGER_MODE_SILENT:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            default:
                break;
        }
    }

    public int getState(){
        return mAudioManager.getRingerMode();
    }

    @Override
    public Bitmap getDrawableState(Context context) {
        switch (getState()) {
            case AudioManager.RINGER_MODE_SILENT:
                return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_silent));
            case AudioManager.RINGER_MODE_VIBRATE:
                return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_vibrate));
            case AudioManager.RINGER_MODE_NORMAL:
                return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_ring));
            // Any unrecognised mode shows the vibrate icon.
            default:
                return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_vibrate));
        }
    }

    public String getTitleState(Context context){
        switch (getState()){
            case AudioManager.RINGER_MODE_SILENT:
                return context.getResources().getString(R.string.silent);
            case AudioManager.RINGER_MODE_VIBRATE:
                return context.getResources().getString(R.string.mute);
            case AudioManager.RINGER_MODE_NORMAL:
                return context.getResources().getString(R.string.note_volume);
        }
        // Reached only for a mode outside the three cases, and it gives an empty title.
        return "";
    }

    @Override
    public int getColorBacground(Context context) {
        // Returns a fixed 0 whatever the ringer mode is.
        return 0;
    }
}
