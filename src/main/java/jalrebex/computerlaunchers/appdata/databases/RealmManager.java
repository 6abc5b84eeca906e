/*
 * Keeps a single Realm instance behind a lazily created singleton and sends all reads and writes
 * of launcher data through it. Desktop items arrive as ItemInfoModel objects and are stored as
 * ItemInfoRealm rows; taskbar cells and hidden-app records are stored directly as Realm objects.
 * Writes run inside executeTransaction, and the list getters return live query results filtered on
 * a type field.
 */
package jalrebex.computerlaunchers.appdata.databases;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.models.realm.HiddenAppRealmxxxxxxx;
import jalrebex.computerlaunchers.appdata.models.realm.ItemInfoRealm;

public class RealmManager {
    private static RealmManager mRealmManager;
    private Realm mRealm;

    public RealmManager(Context context) {
        // The instance is opened before the named configuration is set as the default, so mRealm
        // uses whatever default configuration already existed. Only later calls to
        // getDefaultInstance open "computerlaunchers.realm".
        mRealm = Realm.getDefaultInstance();
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("computerlaunchers.realm")
                .build();
        Realm.setDefaultConfiguration(config);
    }

    public Realm getRealm() {
        return mRealm;
    }

    public void setRealm(Realm mRealm) {
        this.mRealm = mRealm;
    }

    /**
     * The context is passed only to the first constructor call; later calls return the same
     * manager whatever context they pass.
     */
    public static RealmManager getInstance(Context context) {
        if (mRealmManager == null) {
            mRealmManager = new RealmManager(context);
        }
        return mRealmManager;
    }

    public void addItem(final ItemInfoModel itemInfoModel) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The transaction runs on mRealm, so the realm parameter and mRealm refer to the
                // same instance here.
                mRealm.insert(new ItemInfoRealm(itemInfoModel));
            }
        });
    }

    public void addItemList(final List<ItemInfoModel> applicationInfoModelList) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (ItemInfoModel applicationInfoModel : applicationInfoModelList) {
                    // Null entries are skipped; every other entry is wrapped in a new
                    // ItemInfoRealm before it is inserted.
                    if (applicationInfoModel != null) {
                        mRealm.insert(new ItemInfoRealm(applicationInfoModel));
                    }
                }
            }
        });
    }

    public void addItemGlance(final List<GlanceCellRealm> glanceCellRealmList) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (GlanceCellRealm glanceCellRealm : glanceCellRealmList) {
                    // copyToRealmOrUpdate updates a row in place when it shares a primary key, so
                    // seeding these cells again updates them instead of adding duplicates.
                    mRealm.copyToRealmOrUpdate(glanceCellRealm);
                }
            }
        });
    }

    public void addItemGlance(final GlanceCellRealm app) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mRealm.copyToRealmOrUpdate(app);
            }
        });
    }

    public void updateItemGlance(final GlanceCellRealm app, final String newPackageName) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The setters run inside the write transaction because a managed app object can
                // only be changed there. Note that the icon name is set to the literal
                // "package_name".
                app.setPackageName(newPackageName);
                app.setIconNameResouce("package_name");
                mRealm.copyToRealmOrUpdate(app);
            }
        });
    }


    public void deleteItemGlance(final GlanceCellRealm app) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Rows are matched by id, so app does not have to be a managed object; every row
                // with that id is deleted.
                realm.where(GlanceCellRealm.class).equalTo("id", app.getId()).findAll().deleteAllFromRealm();


            }
        });
    }

    public List<GlanceCellRealm> getItemGlanceList() {
        this.mRealm.beginTransaction();
        // The query returns live RealmResults tied to mRealm. They are filtered on the stored
        // field name mItemType, so renaming that field breaks this query.
        List<GlanceCellRealm> glanceCellRealmList = this.mRealm.where(GlanceCellRealm.class).equalTo("mItemType", GlanceCellRealm.TYPE_TASKBAR_PIN).findAll();
        this.mRealm.commitTransaction();
        return glanceCellRealmList;
    }

    public List<GlanceCellRealm> getItemGlanceBottomList() {
        this.mRealm.beginTransaction();
        List<GlanceCellRealm> glanceCellRealmList = this.mRealm.where(GlanceCellRealm.class).equalTo("mItemType", GlanceCellRealm.TYPE_TASKBAR_BOTTOM).findAll();
        this.mRealm.commitTransaction();
        return glanceCellRealmList;
    }


    /**
     * This only logs how many rows have the given container; nothing is returned.
     */
    public void getListItemInFolder(String id) {
        RealmResults<ItemInfoRealm> folder = this.mRealm.where(ItemInfoRealm.class).equalTo("container", id).findAll();
        Log.e("XXX", "getListItemInFolder: " + folder.size() + "  " + id);

    }

    public void hiddenAppTaskbar(final HiddenAppRealmxxxxxxx app) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mRealm.copyToRealmOrUpdate(app);
            }
        });
    }

    public List<HiddenAppRealmxxxxxxx> getListHiddenAppTaskbar() {
        this.mRealm.beginTransaction();
        List<HiddenAppRealmxxxxxxx> app = this.mRealm.where(HiddenAppRealmxxxxxxx.class).equalTo("mItemType", HiddenAppRealmxxxxxxx.TYPE_TASKBAR).findAll();
        this.mRealm.commitTransaction();
        if (app == null) {
            return new ArrayList<>();
        }
        return app;
    }

    public List<HiddenAppRealmxxxxxxx> getListHiddenAppDesktop() {
        this.mRealm.beginTransaction();
        List<HiddenAppRealmxxxxxxx> app = this.mRealm.where(HiddenAppRealmxxxxxxx.class).equalTo("mItemType", HiddenAppRealmxxxxxxx.TYPE_DESKTOP).findAll();
        this.mRealm.commitTransaction();
        if (app == null) {
            return new ArrayList<>();
        }
        return app;
    }

    public List<HiddenAppRealmxxxxxxx> getListHiddenAppPinTaskbar() {
        this.mRealm.beginTransaction();
        List<HiddenAppRealmxxxxxxx> app = this.mRealm.where(HiddenAppRealmxxxxxxx.class).equalTo("mItemType", HiddenAppRealmxxxxxxx.TYPE_TASKBAR_PIN).findAll();
        this.mRealm.commitTransaction();
        if (app == null) {
            return new ArrayList<>();
        }
        return app;
    }

    public ArrayList<ItemInfoModel> getAllItemInfo() {
        RealmResults<ItemInfoRealm> itemInfoRealmList = this.mRealm.where(ItemInfoRealm.class).findAll();
        ArrayList<ItemInfoModel> itemInfoModelList = new ArrayList<>();
        // The query has no container filter, so items stored inside a folder are also returned
        // here as top-level applications.
        for (ItemInfoRealm itemInfoRealm : itemInfoRealmList) {
            // Item type 2 is a folder; its children are stored with the folder id as container
            if (itemInfoRealm.getItem_type() == Constant.ITEM_TYPE_FOLDER) {
                FolderInfoModel folderInfoModel = new FolderInfoModel(itemInfoRealm);
                // One extra query runs for each folder, collecting the rows whose container equals
                // that folder's id.
                folderInfoModel.addByRealm(this.mRealm.where(ItemInfoRealm.class).equalTo("container", itemInfoRealm.getId()).findAll());
                itemInfoModelList.add(folderInfoModel);
            } else {
                itemInfoModelList.add(new ApplicationInfoModel(itemInfoRealm));
            }
        }
        return itemInfoModelList;
    }

    public void update(final ItemInfoModel itemInfoModel) {
        this.mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The old row is deleted by its current id before the id is changed; otherwise the
                // old copy would stay beside the new one.
                realm.where(ItemInfoRealm.class).equalTo("id", itemInfoModel.getId()).findAll().deleteAllFromRealm();
                // This changes the caller's model. For example, id "abc" with container "f1"
                // becomes "abcf1", and a null container leaves the id as it is. Calling update
                // again with the same container deletes "abcf1" and saves "abcf1f1".
                itemInfoModel.setId(itemInfoModel.getId() + (itemInfoModel.getContainer() == null ? "" : itemInfoModel.getContainer()));
                mRealm.copyToRealmOrUpdate(new ItemInfoRealm(itemInfoModel));
            }
        });
    }

    public void removeDesktopItem(final ItemInfoModel itemInfoModel) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only rows with this exact id are removed; rows whose container points to this
                // item are left untouched.
                realm.where(ItemInfoRealm.class).equalTo("id", itemInfoModel.getId()).findAll().deleteAllFromRealm();
            }
        });
    }

    public void removeAllItemPromo() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The same promo constant is matched against two tables with different field
                // names, so both taskbar cells and desktop items of that type are removed in one
                // transaction.
                realm.where(GlanceCellRealm.class).equalTo("mItemType", Constant.ITEM_TYPE_PROMO).findAll().deleteAllFromRealm();
                realm.where(ItemInfoRealm.class).equalTo("item_type", Constant.ITEM_TYPE_PROMO).findAll().deleteAllFromRealm();
            }
        });
    }
}
