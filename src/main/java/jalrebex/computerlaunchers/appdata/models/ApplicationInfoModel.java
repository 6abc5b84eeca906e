/*
 * Represents one launchable app item as an ItemInfoModel that also carries a package name and an
 * optional loaded Drawable. It is built either from a taskbar model, where the package name
 * doubles as the id, or from a stored ItemInfoRealm row, copying its cell, container and icon name
 * back into the model; ItemInfoRealm's model constructor reads these same fields when saving it.
 */
package jalrebex.computerlaunchers.appdata.models;

import android.graphics.drawable.Drawable;

import jalrebex.computerlaunchers.appdata.models.realm.ItemInfoRealm;
import jalrebex.computerlaunchers.appdata.utils.ApplicationUtil;

public class ApplicationInfoModel extends ItemInfoModel {

    private String mPackageName;

    private Drawable mIconDrawable;


    public ApplicationInfoModel(AppTaskbarModel appTaskbarModel) {
        mPackageName = appTaskbarModel.getPackageName();
        id = mPackageName;
        mItemType = appTaskbarModel.getItemType();
        // Without an icon URL the icon name falls back to the literal "package_name"; cell
        // coordinates and container stay at their defaults in this constructor.
        if (appTaskbarModel.getIconUrl() == null) {
            mIconNameResouce = "package_name";
        } else {
            mIconNameResouce = appTaskbarModel.getIconUrl();
        }
        mName = appTaskbarModel.getName();
    }

    public ApplicationInfoModel(ItemInfoRealm itemInfoRealm) {
        id = itemInfoRealm.getId();
        mPackageName = itemInfoRealm.getPackage_name();
        mItemType = itemInfoRealm.getItem_type();
        // Only non-application items resolve a drawable id from the stored icon name; applications
        // keep mIconResource at 0.
        if (mItemType != ITEM_TYPE_APPLICATION) {
            mIconResource = getNameResroucefromIcon(itemInfoRealm.getIcon_name_resource());
        }
        mIconNameResouce = itemInfoRealm.getIcon_name_resource();
        mCellX = itemInfoRealm.getCellx();
        mCellY = itemInfoRealm.getCelly();
        mName = itemInfoRealm.getName();
        mContainer = itemInfoRealm.getContainer();
    }

    public ApplicationInfoModel() {
        super();
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable mIconDrawable) {
        this.mIconDrawable = mIconDrawable;
    }

    private int getNameResroucefromIcon(String icon_name_resource) {
        // Looks up a drawable by name in this app's own resources; Android's getIdentifier returns
        // 0 when no such drawable exists.
        int result = ApplicationUtil.getContext().getResources().getIdentifier(icon_name_resource,
                "drawable", ApplicationUtil.getContext().getPackageName());
        return result;
    }

    @Override
    public String toString() {
        return id + " " + mName + "  " + getPosition() + " " + getPositionOrg();
    }
}
