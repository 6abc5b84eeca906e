/*
 * Compound control for one file-manager toolbar action, showing an icon and a title. The XML
 * constructor inflates the child layout, registers the view with ThemeController, and reads text,
 * image and enable values from the FileManagerControlImageView styleable. When no image is given,
 * the icon is resolved by a drawable name built from DRAWABLE_NAME and the title. Clicks go
 * through setEnable, which attaches the listener stored by setOnClick only while the control is
 * enabled.
 */
package jalrebex.computerlaunchers.appdata.views.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.controllers.ThemeController;
import jalrebex.computerlaunchers.appdata.themes.ThemeTarget;

public class FileManagerControlImageView extends LinearLayout implements ThemeTarget {

    private ImageView ivFileManagerControlIcon;
    private TextView tvFileManagerControlTitle;
    /**
     * Prefix for icon lookup by name; the lowercased title with spaces turned into underscores is
     * appended to it.
     */
    public static String DRAWABLE_NAME = "ic_control_file_manager_";
    /**
     * Listener kept here so setEnable can attach it again after it has been cleared.
     */
    private View.OnClickListener onClick;

    public FileManagerControlImageView(Context context) {
        super(context);
    }

    public FileManagerControlImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.image_view_control_file_manager, this);
        ThemeController.getInstance().addtoTheme(this);

        // Must run after inflate, because both child views exist only in the inflated layout.
        findViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FileManagerControlImageView, 0, 0);

        String text = typedArray.getString(R.styleable.FileManagerControlImageView_text);
        tvFileManagerControlTitle.setText(text);
        // -1 is the sentinel for an absent image attribute and triggers the lookup by name.
        int iconRes = typedArray.getResourceId(R.styleable.FileManagerControlImageView_image, -1);
        if (iconRes == -1) {
            // For the title "New Folder" this looks up the drawable
            // "ic_control_file_manager_new_folder".
            ivFileManagerControlIcon.setImageResource(getIdDrawableFromName(DRAWABLE_NAME+ text.replace(" ", "_").toLowerCase()));
        } else {
            ivFileManagerControlIcon.setImageResource(iconRes);
        }

        // Defaults to enabled when the attribute is missing.
        boolean enable = typedArray.getBoolean(R.styleable.FileManagerControlImageView_enable, true);
        setEnable(enable);

        // The TypedArray is returned to the system here, so it must not be read after this line.
        typedArray.recycle();
    }

    private void findViews() {
        ivFileManagerControlIcon = (ImageView) findViewById(R.id.iv_file_manager_control);
        tvFileManagerControlTitle = (TextView) findViewById(R.id.tv_file_manager_control);
    }

    @Override
    public void setTheme(String colorName) {

    }

    @Override
    public void setThemeDefault() {

    }


    /**
     * Greys out both children. While disabled it removes the click listener, so taps do nothing
     * until setEnable(true) attaches the stored listener again.
     */
    public void setEnable(boolean enable) {
        ivFileManagerControlIcon.setEnabled(enable);
        tvFileManagerControlTitle.setEnabled(enable);

        if (enable) {
            setOnClickListener(onClick);
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * Only stores the listener. It takes effect the next time setEnable(true) runs.
     */
    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Resources.getIdentifier returns 0 when no drawable of that name exists in the app's package.
     */
    public int getIdDrawableFromName(String iconName) {
        return getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
    }
}
