/*
 * Shared base for the app's dialogs, created with the alert_dialog style. Chained setters store a
 * title, a type, an input type and OK/Cancel click listeners in protected fields and return this.
 * Each subclass's build() then copies whichever of these values it uses into its own views.
 */
package jalrebex.computerlaunchers.appdata.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import jalrebex.computerlaunchers.R;

@SuppressWarnings("ALL")
public abstract class BaseDialog extends Dialog {

    protected View.OnClickListener okListenner;
    protected View.OnClickListener cancelListenner;
    protected String title;
    protected int type;
    protected int inputType;


    public BaseDialog(@NonNull Context context) {
        // Every subclass inherits this style because each of them goes through this constructor.
        super(context, R.style.alert_dialog);

    }

    public BaseDialog TypeDialog(int type) {
        this.type = type;
        return this;
    }

    public BaseDialog Title(String title) {
        this.title = title;
        return this;
    }

    public BaseDialog OkButtonOnClick(View.OnClickListener listenner) {
        this.okListenner = listenner;
        return this;
    }

    public BaseDialog CancelButtonOnClick(View.OnClickListener listenner) {
        this.cancelListenner = listenner;
        return this;
    }

    public BaseDialog InputType(int type) {
        this.inputType = type;
        return this;
    }

    /**
     * Covariant return types let subclasses return their own type, so calls like getNewName() stay
     * reachable after chaining.
     */
    public abstract BaseDialog build();

}
