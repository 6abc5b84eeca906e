/*
 * Represents a folder item that always shows the ic_folder icon and holds an ordered list of the
 * ApplicationInfoModel items inside it. The realm constructor restores only the folder's own row;
 * its children are loaded separately through addByRealm, each stored row becoming an
 * ApplicationInfoModel.
 */
package jalrebex.computerlaunchers.appdata.models;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.models.realm.ItemInfoRealm;

public class FolderInfoModel extends ItemInfoModel {

    private List<ApplicationInfoModel> mApplicationInfoModelArrayList = new ArrayList<>();

    public FolderInfoModel() {
        this.setIconNameResouce("ic_folder");
        setIconResource(R.drawable.ic_folder);

    }

    public FolderInfoModel(ItemInfoRealm itemInfoRealm) {
        id = itemInfoRealm.getId();
        mItemType = itemInfoRealm.getItem_type();
        this.setIconNameResouce("ic_folder");
        setIconResource(R.drawable.ic_folder);

        mCellX = itemInfoRealm.getCellx();
        mCellY = itemInfoRealm.getCelly();
        mName = itemInfoRealm.getName();
        mContainer = itemInfoRealm.getContainer();
    }

    public List<ApplicationInfoModel> getApplicationInfoModelArrayList() {
        // Returns the live list, so changes the caller makes to it alter this folder's contents
        // directly.
        return mApplicationInfoModelArrayList;
    }

    public void setApplicationInfoModelArrayList(List<ApplicationInfoModel> mApplicationInfoModelArrayList) {
        // Replaces the list reference; later add, remove, clear and getSize act on the list passed
        // in.
        this.mApplicationInfoModelArrayList = mApplicationInfoModelArrayList;
    }


    public void add(ApplicationInfoModel applicationInfoModel) {
        mApplicationInfoModelArrayList.add(applicationInfoModel);

    }

    public void addByRealm(List<ItemInfoRealm> itemInfoRealmList) {
        for (ItemInfoRealm itemInfoRealm : itemInfoRealmList) {
            mApplicationInfoModelArrayList.add(new ApplicationInfoModel(itemInfoRealm));
        }
    }

    public void remove(ApplicationInfoModel applicationInfoModel) {
        // Removes the first element equal to the argument; nothing changes if it is absent.
        mApplicationInfoModelArrayList.remove(applicationInfoModel);
    }

    public void clear() {
        mApplicationInfoModelArrayList.clear();

    }

    public int getSize() {
        return mApplicationInfoModelArrayList.size();
    }
}
