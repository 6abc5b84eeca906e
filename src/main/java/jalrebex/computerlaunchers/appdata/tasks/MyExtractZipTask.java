/*
 * Extracts a zip archive on a background thread into a folder next to it, named after the archive
 * minus its last extension. onPreExecute shows the progress dialog, and doInBackground runs
 * extractFileZip on the first argument. extractFileZip dismisses the dialog itself once it reaches
 * either its success or its failure return, and onPostExecute passes the boolean result to the
 * listener. Each written file goes to the media scanner after it is closed.
 */
package jalrebex.computerlaunchers.appdata.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jalrebex.computerlaunchers.appdata.callbacks.TaskListener;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;

/**
 * Unzips one archive into a folder beside it, named after the archive without its extension. It
 * shows a progress dialog while it runs and tells the listener whether it succeeded.
 */
public class MyExtractZipTask extends AsyncTask<ItemFileModel, Integer, Boolean> {

    private Context mContext;
    private ProgressDialog dialog;
    private TaskListener mTaskListener;

    public MyExtractZipTask(Context context, TaskListener taskListener) {
        this.mContext = context;
        this.mTaskListener = taskListener;
        dialog = new ProgressDialog(context);
    }

    @Override
    public void onPreExecute() {
        dialog.setMessage("Loading...");
        dialog.show();
    }

    @Override
    public Boolean doInBackground(ItemFileModel... params) {
        // Only the first model is extracted; any further arguments are ignored.
        return extractFileZip(params[0]);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    public void onPostExecute(Boolean result) {
        // With no listener the result is dropped.
        if (mTaskListener != null) {
            if (result) {
                mTaskListener.onSuccess();
            } else {
                mTaskListener.onFail();
            }
        }
    }

    public boolean extractFileZip(ItemFileModel model) {
        File fileZipIn;
        String fileZipOutPath;
        File fileZipOut;
        int BUFFER = 8192;

        fileZipIn = model.getFile();
        // The folder name drops only the last extension: "photos.tar.zip" in "/sdcard/Download"
        // becomes "/sdcard/Download/photos.tar".
        fileZipOutPath = model.getParent() + "/" + model.getNameFile().substring(0, model.getNameFile().lastIndexOf("."));
        fileZipOut = new File(fileZipOutPath);
        fileZipOut.mkdirs();
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileZipIn)));
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Entry names are relative paths such as "docs/a.txt", resolved against the output
                // folder.
                File destFile = new File(fileZipOut, zipEntry.getName());
                // skip entries that would resolve outside the target folder
                if (!destFile.getCanonicalPath().startsWith(fileZipOut.getCanonicalPath() + File.separator)) {
                    // For output "/d/photos", an entry "../x" resolves to "/d/x" and is skipped;
                    // the appended separator also keeps a sibling such as "/d/photos2" from
                    // passing as inside.
                    continue;
                }
                // A file entry needs its parent folder, so "a/b/c.txt" gets "a/b" made even when
                // the archive lists no entry for that folder.
                File destinationParent = zipEntry.isDirectory() ? destFile : destFile.getParentFile();
                if (!destinationParent.isDirectory()) {
                    boolean result = destinationParent.mkdirs();
                    if (!result) {
                        // Failing to make a folder aborts the whole extraction through the outer
                        // catch, which returns false.
                        throw new FileNotFoundException("Failed to ensure directory: " + destinationParent.getAbsolutePath());
                    }
                }
                if (!zipEntry.isDirectory()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                    try {
                        byte[] data = new byte[BUFFER];
                        int count;
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // each file receives exactly its own bytes, 8192 at a time.
                        while ((count = zipInputStream.read(data)) != -1) {
                            fileOutputStream.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write fails the extraction through the outer catch.
                        throw e;
                    } finally {
                        fileOutputStream.close();
                    }
                    // Scanned only after the stream is closed, so the media scanner indexes the
                    // complete file.
                    scanFile(destFile.getPath());
                }
            }
            dialog.dismiss();
            Log.e("extractFileZip", "COMPLETE");
            zipInputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("extractFileZip", "EROR");
            dialog.dismiss();
        }
        return false;
    }

    private void scanFile(String path) {
        try {
            MediaScannerConnection.scanFile(mContext, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
