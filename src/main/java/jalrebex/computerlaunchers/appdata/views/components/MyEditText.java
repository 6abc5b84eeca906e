/*
 * AppCompatEditText that installs itself as its own focus listener when built through the XML
 * constructor. A later setOnFocusChangeListener call on it would replace that listener, because a
 * view keeps only one.
 */
package jalrebex.computerlaunchers.appdata.views.components;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

public class MyEditText extends AppCompatEditText implements View.OnFocusChangeListener {


    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
