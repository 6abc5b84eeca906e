/*
 * Holds the fields shared by every launcher item (id, name, icon name and drawable id, item type,
 * container and grid cell) and is the type ItemInfoRealm copies to and from storage. A cell
 * becomes a linear index in two ways: getPosition counts row by row using MAX_COLUMN,
 * getPositionOrg counts column by column using MAX_ROW, and setPosition inverts the
 * column-by-column form. sortArrayList orders a list by that column-by-column index.
 */
package jalrebex.computerlaunchers.appdata.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jalrebex.computerlaunchers.appdata.configs.Constant;

public class ItemInfoModel implements Serializable {
    public static final int ITEM_TYPE_APPLICATION = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_CUSTOM = 3;
    public static final int ITEM_TYPE_PROMO = 4;

    /**
     * Set to the package name by ApplicationInfoModel's taskbar constructor, or to a random UUID
     * by ItemInfoRealm when null or empty.
     */
    protected String id;

    protected int mIconResource;

    protected String mIconNameResouce;

    protected String mName;
    /**
     * Written only by setPosition and read only by toString; the index getters derive their values
     * from mCellX and mCellY instead.
     */
    private int position;
    protected int mCellX;
    protected int mCellY;
    protected int mItemType;

    protected String mContainer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public String getIconNameResouce() {
        return mIconNameResouce;
    }

    public void setIconNameResouce(String mIconNameResouce) {
        this.mIconNameResouce = mIconNameResouce;
    }

    public void setIconResource(int mIconResource) {
        this.mIconResource = mIconResource;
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

    public String getContainer() {
        return mContainer;
    }

    public void setContainer(String mContainer) {
        this.mContainer = mContainer;
    }

    public int getPosition() {
        return (mCellY * Constant.MAX_COLUMN) + mCellX;
    }

    public int getPositionOrg() {
        return (mCellX * Constant.MAX_ROW) + mCellY;
    }

    public void setPosition(int position) {
        this.position = position;
        // Taking MAX_ROW as 5 for example, position 7 gives cellY 7 % 5 = 2 and cellX 7 / 5 = 1,
        // and getPositionOrg returns 1 * 5 + 2 = 7 again.
        this.mCellY = position % Constant.MAX_ROW;
        this.mCellX = position / Constant.MAX_ROW;

    }

    @Override
    public String toString() {
        return id + " " + mName + " " + position;
    }

    public static void sortArrayList(ArrayList<ItemInfoModel> itemArrayList) {

        // Walking from the end means a removal only shifts elements already visited, so none is
        // skipped.
        for (int index = itemArrayList.size() - 1; index >= 0; index--) {
            ItemInfoModel itemModel = itemArrayList.get(index);
            if (itemModel.getPositionOrg() < 0) {// drop items whose position was lost
                itemArrayList.remove(itemModel);
            }
        }
        // Sorts ascending by the column-by-column index; Collections.sort is stable, so items
        // sharing an index keep their relative order.
        Collections.sort(itemArrayList, new Comparator<ItemInfoModel>() {
            @Override
            public int compare(ItemInfoModel itemInfoModel, ItemInfoModel t1) {
                if (itemInfoModel.getPositionOrg() < t1.getPositionOrg()) {
                    return -1;
                } else if (itemInfoModel.getPositionOrg() == t1.getPositionOrg()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }
}
