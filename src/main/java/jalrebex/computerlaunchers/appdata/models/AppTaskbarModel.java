package jalrebex.computerlaunchers.appdata.models;

import android.graphics.drawable.Drawable;

/**
 * One launcher app of the start menu, filled by TaskbarMenuPartial from the installed launcher
 * activities. The icon stays null when the app declares none; the icon URL is never set there, so
 * ApplicationInfoModel falls back to "package_name".
 */
public class AppTaskbarModel {

    private String mName;
    private String mPackageName;
    private int mItemType;
    private Drawable mIcon;
    private String mIconUrl;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
