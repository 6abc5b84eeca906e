/*
 * Backs the desktop GridView with a fixed grid of cells, placing each item in the cell equal to
 * its stored position rather than its list index. The adapter keeps its own copy of the items, and
 * each add or remove goes through RealmManager as well. The hidden string is rebuilt by hiddenApps
 * after construction, after updates and after app adds, and it drops promo items whose package is
 * listed as a hidden desktop app. getView fills each recycled ImageCell with icon, label and tag,
 * and hands touch, click and long-click handling to the DesktopPartial.
 */
package jalrebex.computerlaunchers.appdata.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.HiddenAppRealmxxxxxxx;
import jalrebex.computerlaunchers.appdata.screens.activities.LauncherSettingActivity;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;
import jalrebex.computerlaunchers.appdata.views.dragviews.ImageCell;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;

public class ImageCellAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private GridView mGridView;
    /**
     * Items are kept in no particular cell order; getItem finds the item for a cell by comparing
     * getPosition, so a position with no matching item shows as an empty cell.
     */
    private List<ItemInfoModel> mItemInfoModelArrayList = new ArrayList<>();
    /**
     * Package names of hidden desktop apps from the last hiddenApps call, each closed by ";".
     * Matches are found with indexOf on ";" + name + ";", so only whole names count.
     */
    private String hidden = "";
    /**
     * Drag mode flag passed to every cell in getView, so startDrag only has to refresh the grid.
     */
    private boolean mStartDrag = false;
    private DesktopPartial mDesktopPartial;


    public ImageCellAdapter(Context context, List<ItemInfoModel> arr, DesktopPartial desktopPartial, GridView gridView) {
        mContext = context;
        // Copies the entries, so later changes to the caller's list are not seen here; hiddenApps
        // then drops hidden promos and deletes their Realm records too.
        mItemInfoModelArrayList.clear();
        mItemInfoModelArrayList.addAll(arr);
        Log.e("Imagerxxxxxxxxx", "removeItem:1 " + mItemInfoModelArrayList.size());
        mDesktopPartial = desktopPartial;
        mGridView = gridView;
        mInflater = LayoutInflater.from(context);
        hiddenApps();
    }


    public void updateItem(List<ItemInfoModel> arr) {
        mItemInfoModelArrayList.clear();
        mItemInfoModelArrayList.addAll(arr);
        Log.e("Imagerxxxxxxxxx", "removeItem:2 " + mItemInfoModelArrayList.size());
        hiddenApps();
        notifyDataSetChanged();
    }


    /**
     * When the hidden-app setting is on, rebuilds hidden from the stored hidden desktop apps
     * (packages a and b give ";a;b;") and removes each promo item listed there; when the setting
     * is off, nothing is rebuilt or removed.
     */
    public void hiddenApps() {
        if (SettingPreferencesUtil.isTagEnable(mContext, LauncherSettingActivity.KEY_ENABLE_HIDDEN_APP)) {
            hidden = ";";
            List<HiddenAppRealmxxxxxxx> hiddenApps = RealmManager.getInstance(mContext).getListHiddenAppDesktop();
            for (HiddenAppRealmxxxxxxx hiddenApp : hiddenApps) {
                hidden += hiddenApp.getPackageName() + ";";
            }
            // Walks backwards because removeItem shrinks the list, and the items still to visit
            // sit at lower indexes that do not shift.
            for (int i = mItemInfoModelArrayList.size() - 1; i >= 0; i--) {
                ItemInfoModel itemInfoModel = mItemInfoModelArrayList.get(i);
                if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_PROMO) {
                    if (hidden.indexOf(";" + ((ApplicationInfoModel) itemInfoModel).getPackageName() + ";") != -1) {
                        removeItem(itemInfoModel);
                    }
                }
            }
        }
    }


    /**
     * For apps and promos, index is the list index and must be between 0 and size. A hidden
     * package is skipped only when it is no longer installed. Folders are always appended at the
     * end. Other types only trigger a redraw.
     */
    public void addItem(ItemInfoModel itemInfoModel, int index) {
        if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_APPLICATION
                || itemInfoModel.getItemType() == Constant.ITEM_TYPE_PROMO) {
            ApplicationInfoModel applicationInfoModel = (ApplicationInfoModel) itemInfoModel;
            if (hidden.indexOf((";" + applicationInfoModel.getPackageName() + ";")) != -1) {
                // Package hidden
                if (!AppUtils.isAppInstalled(mContext, applicationInfoModel.getPackageName())) {
                    // Package not Installed
                    return;
                }
            }
            // Stores the item in memory and in Realm before hiddenApps runs, so a promo whose
            // package is hidden but still installed is added and then removed again by hiddenApps.
            mItemInfoModelArrayList.add(index, itemInfoModel);
            RealmManager.getInstance(mContext).addItem(itemInfoModel);
            hiddenApps();
        } else if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_FOLDER) {
            FolderInfoModel folderInfoModel = (FolderInfoModel) itemInfoModel;
            mItemInfoModelArrayList.add(folderInfoModel);
            RealmManager.getInstance(mContext).addItem(folderInfoModel);
        }
        notifyDataSetChanged();
    }

    /**
     * Removal matches the model with equals; for promo items a hidden-app record of type
     * TYPE_DESKTOP for the same package is also handed to RealmManager.
     */
    public void removeItem(ItemInfoModel itemInfoModel) {
        Log.e("Imagerxxxxxxxxx", "removeItem:3 " + mItemInfoModelArrayList.size());
        mItemInfoModelArrayList.remove(itemInfoModel);
        notifyDataSetChanged();
        RealmManager.getInstance(mContext).removeDesktopItem(itemInfoModel);
        if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_PROMO) {
            ApplicationInfoModel applicationInfoModel = (ApplicationInfoModel) itemInfoModel;
            HiddenAppRealmxxxxxxx hiddenApp = new HiddenAppRealmxxxxxxx();
            hiddenApp.setPackageName(applicationInfoModel.getPackageName());
            hiddenApp.setType(HiddenAppRealmxxxxxxx.TYPE_DESKTOP);
            RealmManager.getInstance(mContext).hiddenAppTaskbar(hiddenApp);
        }
    }

    /**
     * Returns the adapter's own live list, not a copy; changes made through it skip
     * notifyDataSetChanged and Realm.
     */
    public List<ItemInfoModel> getItemInfoModelArrayList() {
        return mItemInfoModelArrayList;
    }

    /**
     * Always reports the fixed cell count, 28, whatever the number of items, so empty cells are
     * drawn too.
     */
    public int getCount() {
        return Constant.COUNT_GRID;
    }

    public ItemInfoModel getItem(int i) {
        for (ItemInfoModel temp : mItemInfoModelArrayList) {
            if (temp.getPosition() == i) return temp;
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageCell itemView;

        // A new cell starts marked empty; a recycled one keeps its old content until it is cleared
        // or refilled below.
        if (convertView == null) {
            itemView = new ImageCell(mContext);
            itemView.mEmpty = true;
        } else {
            itemView = (ImageCell) convertView;
        }
        ItemInfoModel model = getItem(position);
        if (model == null) {
            itemView.clearData(itemView);
        } else {
            if (model.getContainer() != null && !model.getContainer().equals("")) {
                // Item belongs to a container, so the desktop cell stays empty
                itemView.clearData(itemView);
            } else {
                if (model.getItemType() == Constant.ITEM_TYPE_APPLICATION || model.getItemType() == Constant.ITEM_TYPE_PROMO) {
                    // The icon source comes from getIconNameResouce: any text containing "http" is
                    // loaded as a URL, the exact value "package_name" loads the installed app's
                    // icon from the PackageManager, and any other name is turned into a drawable
                    // id by ImageUtil.
                    if (model.getIconNameResouce().indexOf("http") != -1) {
                        itemView.setImageUrl(model.getIconNameResouce());
                    } else {
                        if (model.getIconNameResouce().equals("package_name")) {
                            try {
                                Drawable drawable = mContext.getPackageManager().getApplicationIcon(((ApplicationInfoModel) model).getPackageName());
                                Log.e("XXX", "getViewx: load lai anh " + model.getName() + "  " + drawable);
                                itemView.setImageDrawable(drawable);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                // A recycled cell must not keep the previous item's icon.
                                itemView.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
                            }
                        } else {
                            itemView.setImageResource(ImageUtil.getDrawableIdFromName(model.getIconNameResouce()));
                        }
                    }
                } else {
                    // Types other than application and promo use a resource id held on the model.
                    itemView.setImageResource(model.getIconResource());
                }
                itemView.setText(model.getName());
                itemView.setTag(model);
                itemView.mEmpty = false;
            }
        }
        // Cell number, drag state and listeners are set on every cell, filled or empty, because a
        // recycled view may come back at a different position.
        itemView.setCellNumber(position);
        itemView.startDrag(mStartDrag);
        itemView.setOnTouchListener(mDesktopPartial);
        itemView.setOnClickListener(mDesktopPartial);
        itemView.setOnLongClickListener(mDesktopPartial);
        return itemView;
    }

    /**
     * Sets drag mode and redraws all cells so each one picks up the new flag.
     */
    public void startDrag(boolean b) {
        mStartDrag = b;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
