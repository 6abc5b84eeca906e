package jalrebex.computerlaunchers.appdata.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jalrebex.computerlaunchers.appdata.callbacks.TaskListener;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;
import jalrebex.computerlaunchers.appdata.utils.FileUltil;

/**
 * Copies the given items into the destination folder, or moves them when isCopy is false, and
 * tells the listener whether every item was copied.
 */
public class MyCopyTask extends AsyncTask<ArrayList<ItemFileModel>, Integer, Boolean> {

    private String mDestination;
    private boolean isCopy;
    private TaskListener mTaskListener;

    public MyCopyTask(Context context, String destination, boolean isCopy, TaskListener taskListener) {
        this.mDestination = destination;
        this.isCopy = isCopy;
        this.mTaskListener = taskListener;
    }

    @Override
    public Boolean doInBackground(ArrayList<ItemFileModel>... params) {
        return FileUltil.copyFile(params[0], mDestination, isCopy);
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (mTaskListener != null) {
            if (result) {
                mTaskListener.onSuccess();
            } else {
                mTaskListener.onFail();
            }
        }
    }
}
