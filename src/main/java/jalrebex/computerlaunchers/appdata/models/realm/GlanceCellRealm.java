/*
 * Stores one cell of a two-column grid in Realm, keyed by its id, holding the icon, name, package
 * name and item type of the item in that cell. Position maps to the cell row by row with two cells
 * per row, and setPosition inverts getPosition for non-negative positions.
 */
package jalrebex.computerlaunchers.appdata.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GlanceCellRealm extends RealmObject {
    /**
     * Type codes for taskbar cells; nothing in this class reads them.
     */
    public static int TYPE_TASKBAR_DEFAULT = 0;
    public static int TYPE_TASKBAR_PIN = 1;
    public static int TYPE_TASKBAR_BOTTOM = 2;
    /**
     * As the primary key, id must be unique among stored cells.
     */
    @PrimaryKey
    protected String id;

    protected int mIconResource;

    protected String mIconNameResouce;

    private String mName;

    private int mCellX;

    protected int mCellY;

    private String mPackageName;

    protected int mItemType;

    public GlanceCellRealm() {
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public void setIconResource(int mIconResource) {
        this.mIconResource = mIconResource;
    }

    public String getIconNameResouce() {
        return mIconNameResouce;
    }

    public void setIconNameResouce(String mIconNameResouce) {
        this.mIconNameResouce = mIconNameResouce;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getCellX() {
        return mCellX;
    }

    public void setCellX(int mCellX) {
        this.mCellX = mCellX;
    }

    public int getCellY() {
        return mCellY;
    }

    public void setCellY(int mCellY) {
        this.mCellY = mCellY;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public int getPosition() {
        // Cell (1, 2) gives 1 + 2 * 2 = 5; setPosition(5) gives back cellX 5 % 2 = 1 and cellY 5 /
        // 2 = 2.
        return mCellX + mCellY * 2;
    }

    public void setPosition(int position) {
        mCellX = position % 2;
        mCellY = position / 2;
    }

    @Override
    public String toString() {
        return id + " - " + mPackageName + " - " + getIconNameResouce() + " - " + mItemType;
    }
}
