/*
 * Shows one create-folder dialog at a time and returns the typed name through
 * MenuDesktopCallback.done. Each call dismisses any dialog still held in the static field before
 * building a new one from dialog_create_folder, so only the latest dialog stays on screen.
 */
package jalrebex.computerlaunchers.appdata.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.callbacks.MenuDesktopCallback;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;

public class DialogUtil {
    /**
     * Shared by every call and by the button listeners, which dismiss whatever dialog is stored
     * here at click time.
     */
    private static Dialog mDialog;

    public static void showDialogFolder(FolderInfoModel model) {
    }

    public static void showDialogCreateFolder(final Context context, final MenuDesktopCallback menuDesktopCallback) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(context, R.style.Theme_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Touches outside do not close it, so it ends through Cancel, Done or the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_create_folder);

        AppCompatTextView txvTitle = (AppCompatTextView) mDialog.findViewById(R.id.txv_dialog_create_folder_title);
        final AppCompatEditText edtDialogCreateFolderName = (AppCompatEditText) mDialog.findViewById(R.id.edt_dialog_create_folder_name);

        AppCompatButton btnCancel = (AppCompatButton) mDialog.findViewById(R.id.btn_dialog_create_folder_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        AppCompatButton btnDone = (AppCompatButton) mDialog.findViewById(R.id.btn_dialog_create_folder_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, possibly empty, and the callback runs before the
                // dialog is dismissed.
                menuDesktopCallback.done(edtDialogCreateFolderName.getText().toString());
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }
}
