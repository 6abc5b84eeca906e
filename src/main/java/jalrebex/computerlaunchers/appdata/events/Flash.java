package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class Flash extends Tools {
    private static Flash mInstance;
    /**
     * The torch state last set from here; a torch switched elsewhere is not seen.
     */
    private boolean isFlashOn = false;

    public static Flash getInstance() {
        if (mInstance == null)
            synchronized (Flash.class) {
                if (mInstance == null) {
                    mInstance = new Flash();
                }
            }
        return mInstance;
    }

    /**
     * Switches the torch of the first camera; without a camera, or when the camera refuses, the
     * state stays as it is.
     */
    public void onAndOff(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], !isFlashOn);
            isFlashOn = !isFlashOn;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getDrawableState(Context context) {
        if (isFlashOn) {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_flash_on));
        } else {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_flash_off));
        }
    }

    @Override
    public int getColorBacground(Context context) {
        if (isFlashOn) {
            return context.getResources().getColor(R.color.color_item_taskbar);
        } else {
            return context.getResources().getColor(R.color.colorbgItemNote);
        }
    }
}
