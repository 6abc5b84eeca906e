/*
 * Image view that registers itself with ThemeController as a ThemeTarget when inflated from XML.
 * Only the two-argument constructor registers it; a view built in code with just a Context is not
 * added to the theme controller.
 */
package jalrebex.computerlaunchers.appdata.views.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import jalrebex.computerlaunchers.appdata.controllers.ThemeController;
import jalrebex.computerlaunchers.appdata.themes.ThemeTarget;

public class StartImageView extends AppCompatImageView implements ThemeTarget {

    public StartImageView(Context context) {
        super(context);
    }

    public StartImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ThemeController.getInstance().addtoTheme(this);
    }

    @Override
    public void setTheme(String colorName) {

    }

    @Override
    public void setThemeDefault() {

    }


}
