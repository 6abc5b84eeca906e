/*
 * Rename dialog for one file or folder. Content() supplies the ItemFileModel and must be called
 * before build(), which dereferences it. build() fills the field with the current name and selects
 * the part to be replaced. getNewName() returns the edited text. The title text is fixed inside
 * build(), and show() raises the keyboard after a 100 ms delay.
 */
package jalrebex.computerlaunchers.appdata.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;
import jalrebex.computerlaunchers.appdata.utils.FileUltil;

public class DialogRename extends BaseDialog {
    private ItemFileModel file;
    private EditText edtDialogRenameName;
    private TextView tvDialogRenameTitle;
    private TextView tvDialogRenameCancel;
    private TextView tvDialogRenameOkie;

    public DialogRename(Context context) {
        super(context);
        setContentView(R.layout.dialog_rename);
        findViews();
    }




    /**
     * Holds only a reference to the model; a null value makes build() throw.
     */
    public DialogRename Content(ItemFileModel content) {
        this.file = content;
        return this;
    }

    private void findViews() {
        tvDialogRenameTitle = (TextView) findViewById(R.id.tv_dialog_rename_title);
        edtDialogRenameName = (EditText) findViewById(R.id.edt_dialog_rename_name);
        tvDialogRenameCancel = (TextView) findViewById(R.id.tv_dialog_rename_cancel);
        tvDialogRenameOkie = (TextView) findViewById(R.id.tv_dialog_rename_okie);
    }

    @Override
    public DialogRename build() {
        // This value is replaced a few lines below by the literal "Rename".
        tvDialogRenameTitle.setText(title);
        tvDialogRenameCancel.setOnClickListener(this.cancelListenner);
        tvDialogRenameOkie.setOnClickListener(this.okListenner);
        edtDialogRenameName.setText(this.file.getNameFile());
        // isDirectory() queries the file system; a path that no longer exists returns false and
        // takes the file branch.
        if (file.getFile().isDirectory()) {
            edtDialogRenameName.setSelection(0, file.getNameFile().length());
        } else {
            // For files, the selection stops before the extension so typing keeps it. The extra 1
            // covers the dot: "photo.jpg" with a 3-character extension gives 9 - 3 - 1 = 5,
            // selecting "photo". A name with no dot is selected whole.
            edtDialogRenameName.setSelection(0, file.getNameFile().length() - (file.getNameFile().contains(".") ? FileUltil.getFileExt(file.getNameFile()).length() + 1 : 0));
        }
        // Because this runs last, the shown title is always this literal, whatever Title() stored.
        tvDialogRenameTitle.setText("Rename");
        return this;
    }

    /**
     * Returns the untrimmed field text, including an unchanged name if the user only confirmed.
     */
    public String getNewName() {
        return edtDialogRenameName.getText().toString();
    }

    @Override
    public void show() {
        super.show();
        // Delays focus and the keyboard request by 100 ms so that they run after the dialog is on
        // screen.
        CountDownTimer countDownTimer = new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                edtDialogRenameName.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(edtDialogRenameName, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        countDownTimer.start();
    }
}
