/*
 * Stores one launcher item as a Realm row keyed by id, flattened from an ItemInfoModel. The model
 * constructor copies the model's fields in, giving the model an id when it has none, and
 * ApplicationInfoModel and FolderInfoModel read the row back through their own ItemInfoRealm
 * constructors.
 */
package jalrebex.computerlaunchers.appdata.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;

public class ItemInfoRealm extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private int item_type;
    private int cellx;
    private int celly;
    /**
     * Filled from getPositionOrg on save; the model constructors read back cellx and celly, not
     * this column.
     */
    private int position;
    private String container;

    /**
     * Set only for ApplicationInfoModel instances; stays null for folders and other items.
     */
    private String package_name;
    private String icon_name_resource;

    /**
     * Realm needs a public no-argument constructor to create instances when reading rows.
     */
    public ItemInfoRealm() {
    }


    public ItemInfoRealm(ItemInfoModel mItemInfoModel) {
        // A null or empty id gets a random UUID, handed back to the model, so the model names the
        // row it was saved as (a folder's children point at that id).
        if (mItemInfoModel.getId() == null || mItemInfoModel.getId().equals("")) {
            id = UUID.randomUUID().toString();
            mItemInfoModel.setId(id);
        } else {
            id = mItemInfoModel.getId();
        }
        name = mItemInfoModel.getName();
        cellx = mItemInfoModel.getCellX();
        celly = mItemInfoModel.getCellY();
        item_type = mItemInfoModel.getItemType();
        container = mItemInfoModel.getContainer();
        // Saves the column-by-column index, consistent with the stored cellx and celly.
        position = mItemInfoModel.getPositionOrg();
        if (mItemInfoModel instanceof ApplicationInfoModel) {
            package_name = ((ApplicationInfoModel) mItemInfoModel).getPackageName();
        }
        // The icon is saved only by name; the resolved drawable id is not stored and is looked up
        // again when a non-application row is loaded.
        icon_name_resource = mItemInfoModel.getIconNameResouce();

    }

    public String getIcon_name_resource() {
        return icon_name_resource;
    }

    public void setIcon_name_resource(String icon_name_resource) {
        this.icon_name_resource = icon_name_resource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCellx() {
        return cellx;
    }

    public void setCellx(int cellx) {
        this.cellx = cellx;
    }

    public int getCelly() {
        return celly;
    }

    public void setCelly(int celly) {
        this.celly = celly;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
