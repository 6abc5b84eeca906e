/*
 * Read-only details view for one file or folder. The constructor takes an ItemFileModel, inflates
 * the layout, binds the views and immediately writes name, path, modification time and size. The
 * content is therefore fixed at construction and does not track later changes on disk. build()
 * only attaches the OK listener; this layout has no cancel view.
 */
package jalrebex.computerlaunchers.appdata.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;

public class DialogProperties extends BaseDialog {

    private TextView tvDialogPropertiesTitle;
    private TextView tvDialogPropertiesName;
    private TextView tvDialogPropertiesPath;
    private TextView tvDialogPropertiesDate;
    private TextView tvDialogPropertiesSize;
    private TextView tvDialogPropertiesOkie;
    /**
     * Both the model and its File are captured once in the constructor.
     */
    private ItemFileModel mItemFileModel;
    private File file;

    private void findViews() {
        tvDialogPropertiesTitle = (TextView) findViewById(R.id.tv_dialog_properties_title);
        tvDialogPropertiesName = (TextView) findViewById(R.id.tv_dialog_properties_name);
        tvDialogPropertiesPath = (TextView) findViewById(R.id.tv_dialog_properties_path);
        tvDialogPropertiesDate = (TextView) findViewById(R.id.tv_dialog_properties_date);
        tvDialogPropertiesSize = (TextView) findViewById(R.id.tv_dialog_properties_size);
        tvDialogPropertiesOkie = (TextView) findViewById(R.id.tv_dialog_properties_okie);
    }

    public DialogProperties(@NonNull Context context, ItemFileModel mItemFileModel) {
        super(context);
        this.mItemFileModel = mItemFileModel;
        setContentView(R.layout.dialog_properties);
        // file must be set before setData(), which dereferences it; a null model throws here.
        file = mItemFileModel.getFile();
        findViews();
        setData();
    }

    private void setData() {
        // isFile() is false both for directories and for paths that no longer exist, so both of
        // those get the folder label.
        if (file.isFile()) {
            tvDialogPropertiesName.setText(getContext().getString(R.string.file_name)
                    + ": " + mItemFileModel.getNameFile());
        } else {
            tvDialogPropertiesName.setText(getContext().getString(R.string.folder_name)
                    + ": " + mItemFileModel.getNameFile());
        }

        tvDialogPropertiesPath.setText(getContext().getString(R.string.file_path)
                + ": " + mItemFileModel.getPath());
        // lastModified() returns epoch milliseconds, or 0 for a missing file, and format() accepts
        // that Long. The pattern uses the device's default locale and time zone, so a missing file
        // shows the start of the epoch in local time.
        tvDialogPropertiesDate.setText(getContext().getString(R.string.file_modified)
                + ": " + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(file.lastModified()));
        // The size text is shown exactly as the model returns it, with no formatting here.
        tvDialogPropertiesSize.setText(getContext().getString(R.string.file_size)
                + ": " + mItemFileModel.getSize());
    }

    @Override
    public BaseDialog build() {
        tvDialogPropertiesOkie.setOnClickListener(this.okListenner);
        return this;
    }

}
