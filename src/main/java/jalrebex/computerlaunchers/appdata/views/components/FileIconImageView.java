/*
 * Image view for file icons that implements the ThemeTarget callbacks, but neither constructor
 * registers it with ThemeController, unlike the file's sibling views, so it receives theme changes
 * only if some other caller registers it.
 */
package jalrebex.computerlaunchers.appdata.views.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import jalrebex.computerlaunchers.appdata.themes.ThemeTarget;

public class FileIconImageView extends AppCompatImageView implements ThemeTarget{



    public FileIconImageView(Context context) {
        super(context);
    }

    public FileIconImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTheme(String theme) {

    }

    @Override
    public void setThemeDefault() {

    }
}
