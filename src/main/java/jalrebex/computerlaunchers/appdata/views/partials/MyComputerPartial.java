/*
 * A file-location picker panel that inflates a row per location (documents, downloads, pictures,
 * DCIM, internal storage, SD card) and turns a tapped row into an absolute path string. The path
 * goes to the single MyOnClick callback set through setOnClick. The static helpers find removable
 * storage by taking each app external cache directory on Android 4.4+ and climbing to the highest
 * ancestor that still reports a mounted state. The SD card root is resolved on the first tap of
 * its row and then cached in sdFile.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

import jalrebex.computerlaunchers.R;

public class MyComputerPartial extends LinearLayout implements View.OnClickListener {

    private LinearLayout lnlPartialMyPcDocument;
    private LinearLayout lnlPartialMyPcDownload;
    private LinearLayout lnlPartialMyPcPicture;
    private LinearLayout lnlPartialMyPcVideo;
    private LinearLayout lnlPartialMyPcLocal;
    private LinearLayout lnlPartialMyPcLocalSDCard;
    private MyOnClick mOnClickListener;
    /**
     * Cached SD card root; stays null until a lookup succeeds, so a failed lookup is retried on
     * the next tap.
     */
    private File sdFile;

    /**
     * Inflates no layout and binds no rows.
     */
    public MyComputerPartial(Context context) {
        super(context);
    }

    public MyComputerPartial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_my_pc, this);
        }
        findViews();
    }

    /**
     * Desktop mode hides the internal-storage row; any other mode shows it again.
     */
    public void setType(boolean desktop) {
        if (desktop) {
            lnlPartialMyPcLocal.setVisibility(GONE);
        } else {
            lnlPartialMyPcLocal.setVisibility(VISIBLE);
        }
    }

    private void findViews() {
        lnlPartialMyPcDocument = findViewById(R.id.lnl_partial_my_pc_document);
        lnlPartialMyPcDownload = findViewById(R.id.lnl_partial_my_pc_download);
        lnlPartialMyPcPicture = findViewById(R.id.lnl_partial_my_pc_picture);
        lnlPartialMyPcVideo = findViewById(R.id.lnl_partial_my_pc_video);
        lnlPartialMyPcLocal = findViewById(R.id.lnl_partial_my_pc_local);
        lnlPartialMyPcLocalSDCard = findViewById(R.id.lnl_partial_my_pc_local_sd_card);
        lnlPartialMyPcDocument.setOnClickListener(this);
        lnlPartialMyPcDownload.setOnClickListener(this);
        lnlPartialMyPcPicture.setOnClickListener(this);
        lnlPartialMyPcVideo.setOnClickListener(this);
        lnlPartialMyPcLocal.setOnClickListener(this);
        lnlPartialMyPcLocalSDCard.setOnClickListener(this);
    }

    /**
     * Accepts read-only media as well as writable media, so a write-protected card still counts as
     * present.
     */
    public static boolean isAvailable(String state) {
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY
                .equals(state);
    }

    // Walks up the directory tree while the parent is still on a mounted volume
    private static File getAvailableRoot(File f) {
        if (f == null)
            return null;
        // Before API 19 there is no per-path storage state, so the path is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return f;
        for (; isAvailable(Environment.getStorageState(f.getParentFile())); f = f.getParentFile())
            ;
        return f;
    }

    public static File[] getAllAvailableSDCards(Context context) {
        File[] sdCards = new File[0];
        // Below API 19 the array stays empty, so the loop does nothing and callers get zero
        // entries. getExternalCacheDirs may hold null entries for unavailable volumes, which
        // getAvailableRoot passes through as null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            sdCards = context.getExternalCacheDirs();
        for (int i = 0; i < sdCards.length; i++)
            sdCards[i] = getAvailableRoot(sdCards[i]);
        return sdCards;
    }

    public File getExternalSDCard(Context context) {
        File[] sdCards = getAllAvailableSDCards(context);
        if (sdCards == null) {
            return null;
        }
        // With one volume, that entry is the primary storage; with two, the second is taken as the
        // removable card. Zero or three or more volumes give null, for example [internal, card,
        // usb] returns null.
        if (sdCards.length == 1) {
            return sdCards[0];
        }
        if (sdCards.length == 2) {
            return sdCards[1];
        }
        return null;
    }

    public void setOnClick(MyOnClick onClick) {
        this.mOnClickListener = onClick;
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, every row tap is ignored.
        switch (v.getId()) {
            case R.id.lnl_partial_my_pc_document:
                if (mOnClickListener != null) {
                    // The Documents public-directory constant exists only from API 19, so older
                    // versions build the same path by appending "/Documents" to the storage root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        mOnClickListener.onClick(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                .getPath());
                    else
                        mOnClickListener.onClick(Environment.getExternalStorageDirectory() + "/Documents");
                }
                break;
            case R.id.lnl_partial_my_pc_download:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getPath());
                }
                break;
            case R.id.lnl_partial_my_pc_picture:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getPath());
                }
                break;
            // The video row opens DCIM, the camera folder, not a Movies folder.
            case R.id.lnl_partial_my_pc_video:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            .getPath());
                }
                break;
            case R.id.lnl_partial_my_pc_local:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(Environment.getExternalStorageDirectory().getPath());
                }
                break;
            case R.id.lnl_partial_my_pc_local_sd_card:
                if (mOnClickListener != null) {
                    if (sdFile == null) {
                        sdFile = getExternalSDCard(getContext());
                    }
                    // If no card can be resolved, the tap produces no callback.
                    if (sdFile != null) {
                        mOnClickListener.onClick(sdFile.getPath());
                    }
                }
                break;
        }
    }

    /**
     * Receives the absolute path string of the location the user chose.
     */
    public interface MyOnClick {
        void onClick(String path);
    }
}
