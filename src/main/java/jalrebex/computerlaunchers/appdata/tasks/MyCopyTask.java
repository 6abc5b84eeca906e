package jalrebex.computerlaunchers.appdata.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jalrebex.computerlaunchers.appdata.callbacks.TaskListener;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;
import jalrebex.computerlaunchers.appdata.utils.FileUltil;

/**
 * Copies the given items into the destination folder, or moves them when isCopy is false, and
 * notifies the listener when done.
 */
public class MyCopyTask extends AsyncTask<ArrayList<ItemFileModel>, Integer, Void> {

    private String mDestination;
    private boolean isCopy;
    private TaskListener mTaskListener;

    public MyCopyTask(Context context, String destination, boolean isCopy, TaskListener taskListener) {
        this.mDestination = destination;
        this.isCopy = isCopy;
        this.mTaskListener = taskListener;
    }

    @Override
    public Void doInBackground(ArrayList<ItemFileModel>... params) {
        FileUltil.copyFile(params[0], mDestination, isCopy);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (mTaskListener != null) {
            mTaskListener.onSuccess();
        }
    }
}
