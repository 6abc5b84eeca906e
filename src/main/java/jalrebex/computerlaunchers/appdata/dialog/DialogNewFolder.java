/*
 * Asks for a new folder name. build() fills the title and a default name from the new_folder
 * string, selects all of that name and attaches the stored listeners. getNewName() then returns
 * whatever is in the field, typically read inside the OK listener. show() waits 100 ms before
 * focusing the field and requesting the soft keyboard.
 */
package jalrebex.computerlaunchers.appdata.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;

@SuppressWarnings("unused")
public class DialogNewFolder extends BaseDialog {
    private EditText edtDialogNewFolderName;
    private TextView tvDialogNewFolderTitle;
    private TextView tvDialogNewFolderCancel;
    private TextView tvDialogNewFolderOkie;

    public DialogNewFolder(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_new_folder);
        findViews();
    }

    @Override
    public DialogNewFolder build() {

        tvDialogNewFolderTitle.setText(getContext().getString(R.string.new_folder));
        tvDialogNewFolderCancel.setOnClickListener(this.cancelListenner);
        tvDialogNewFolderOkie.setOnClickListener(this.okListenner);
        edtDialogNewFolderName.setText(getContext().getString(R.string.new_folder));
        // Selecting the whole default text means the first keystroke replaces it rather than
        // appending to it.
        edtDialogNewFolderName.setSelection(0, getContext().getString(R.string.new_folder).length());
        return this;
    }


    private void findViews() {
        tvDialogNewFolderTitle = (TextView) findViewById(R.id.tv_dialog_new_folder_title);
        edtDialogNewFolderName = (EditText) findViewById(R.id.edt_dialog_new_folder_name);
        tvDialogNewFolderCancel = (TextView) findViewById(R.id.tv_dialog_new_folder_cancel);
        tvDialogNewFolderOkie = (TextView) findViewById(R.id.tv_dialog_new_folder_okie);
    }

    /**
     * Returns the raw, untrimmed text, or an empty string if the user cleared the field.
     */
    public String getNewName() {
        return edtDialogNewFolderName.getText().toString();
    }


    public void show() {
        super.show();
        // A single 100 ms countdown whose tick is unused; only onFinish matters, so the focus and
        // keyboard request run after super.show() has displayed the window.
        CountDownTimer countDownTimer = new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                edtDialogNewFolderName.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(edtDialogNewFolderName, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        countDownTimer.start();
    }
}
