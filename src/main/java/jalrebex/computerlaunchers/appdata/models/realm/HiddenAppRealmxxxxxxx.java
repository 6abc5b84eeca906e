/*
 * Stores a package name with an item type in Realm; the package name is the primary key, so each
 * package has at most one row and so one type.
 */
package jalrebex.computerlaunchers.appdata.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HiddenAppRealmxxxxxxx extends RealmObject {
    public static int TYPE_DESKTOP = 0;
    public static int TYPE_TASKBAR_PIN = 1;
    public static int TYPE_TASKBAR = 2;

    @PrimaryKey
    protected String packageName;
    protected int mItemType;

    public HiddenAppRealmxxxxxxx() {

    }

    /**
     * getType and setType expose the mItemType field under a different name.
     */
    public int getType() {
        return mItemType;
    }

    public void setType(int type) {
        mItemType = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
