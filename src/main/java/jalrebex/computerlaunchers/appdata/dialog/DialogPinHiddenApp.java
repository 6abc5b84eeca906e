/*
 * Prompts for a PIN or password. build() sets the title, attaches the stored OK and Cancel
 * listeners and applies the input type given to InputType(). getPassword() returns the typed text.
 * Like the folder and rename dialogs, show() focuses the field and raises the keyboard after a 100
 * ms delay.
 */
package jalrebex.computerlaunchers.appdata.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;

public class DialogPinHiddenApp extends BaseDialog {


    private TextView tvDialogPinTitle;
    private EditText edtDialogPinName;
    private TextView tvDialogPinCancel;
    private TextView tvDialogPinOkie;

    public DialogPinHiddenApp(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_pin_hidden_app);
        findViews();
    }

    @Override
    public DialogPinHiddenApp build() {

        tvDialogPinTitle.setText(getContext().getString(R.string.pin_hidden_app));
        tvDialogPinCancel.setOnClickListener(this.cancelListenner);
        tvDialogPinOkie.setOnClickListener(this.okListenner);
        // inputType is whatever InputType() stored, or the int default 0 if it was never called,
        // and it is applied unchanged.
        edtDialogPinName.setInputType(this.inputType);
        return this;
    }


    private void findViews() {
        tvDialogPinTitle = (TextView) findViewById(R.id.tv_dialog_pin_title);
        edtDialogPinName = (EditText) findViewById(R.id.edt_dialog_pin_name);
        tvDialogPinCancel = (TextView) findViewById(R.id.tv_dialog_pin_cancel);
        tvDialogPinOkie = (TextView) findViewById(R.id.tv_dialog_pin_okie);
    }

    /**
     * Returns the untrimmed text with no validation; checking it is up to the OK listener.
     */
    public String getPassword() {
        return edtDialogPinName.getText().toString();
    }


    public void show() {
        super.show();
        // The delay lets the dialog window appear before focus is requested and the soft keyboard
        // is asked for.
        CountDownTimer countDownTimer = new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                edtDialogPinName.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(edtDialogPinName, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        countDownTimer.start();
    }
}
