/*
 * Confirmation dialog for deleting a file. The constructor inflates dialog_delete and binds its
 * views. build() fills in a fixed title and message and attaches the listeners stored by the base
 * setters, so a value passed to Title() is not shown here.
 */
package jalrebex.computerlaunchers.appdata.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;

@SuppressWarnings("unused")
public class DialogDelete extends BaseDialog {

    private TextView tvDialogDeleteTitle;
    private TextView edtDialogDeleteName;
    private TextView tvDialogDeleteCancel;
    private TextView tvDialogDeleteOkie;

    public DialogDelete(@NonNull Context context) {
        super(context);
        // findViews() comes after setContentView so the ids resolve against the inflated layout.
        setContentView(R.layout.dialog_delete);
        findViews();

    }



    @Override
    public BaseDialog build() {
        tvDialogDeleteTitle.setText(getContext().getString(R.string.delete_file));
        // A listener still null at this point leaves that button without a click handler.
        tvDialogDeleteCancel.setOnClickListener(cancelListenner);
        tvDialogDeleteOkie.setOnClickListener(okListenner);

        edtDialogDeleteName.setText(getContext().getString(R.string.dialog_delete_file));

        return this;

    }

    private void findViews() {
        tvDialogDeleteTitle = (TextView) findViewById(R.id.tv_dialog_delete_title);
        edtDialogDeleteName = (TextView) findViewById(R.id.edt_dialog_delete_name);
        tvDialogDeleteCancel = (TextView) findViewById(R.id.tv_dialog_delete_cancel);
        tvDialogDeleteOkie = (TextView) findViewById(R.id.tv_dialog_delete_okie);
    }


}
