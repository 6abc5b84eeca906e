/*
 * Implements a launcher's home-screen desktop as a RelativeLayout: a grid of app, folder and
 * shortcut cells loaded through RealmManager, a long-press menu, a drag mode, banner and
 * interstitial ads, and a four-cell row of promoted apps built from a remotely fetched list. The
 * attribute constructor inflates the layout and then runs, in order, ad loading, a token send that
 * happens once, view lookup, grid setup and the promoted-app refresh. Click, long-click and touch
 * callbacks share the mStartsDrag and isShowMenu flags, so a long press opens the menu or enters
 * drag mode, and the next tap or drop ends it. Shortcut taps that open the file manager or gallery
 * may first show an interstitial, and deskclick records which target callNext opens once it
 * closes. The promoted-app JSON is cached in preferences with a timestamp and fetched again on a
 * background thread once it is six or more hours old.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.adapters.ImageCellAdapter;
import jalrebex.computerlaunchers.appdata.base.DragSource;
import jalrebex.computerlaunchers.appdata.callbacks.DropTarget;
import jalrebex.computerlaunchers.appdata.callbacks.MenuDesktopCallback;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.controllers.DragController;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.dialogs.FolderDialog;
import jalrebex.computerlaunchers.appdata.tasks.HomeWatcher;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;
import jalrebex.computerlaunchers.appdata.utils.DialogUtil;
import jalrebex.computerlaunchers.appdata.utils.ToastUtil;
import jalrebex.computerlaunchers.appdata.views.dragviews.DragLayer;
import jalrebex.computerlaunchers.appdata.views.dragviews.ImageCell;
import jalrebex.computerlaunchers.splashexit.activity.BackActivity;
import jalrebex.computerlaunchers.splashexit.adapter.AppList_Adapter_splash1;
import jalrebex.computerlaunchers.splashexit.tokandata.CallAPI;
import jalrebex.computerlaunchers.splashexit.tokandata.Glob;
import jalrebex.computerlaunchers.splashexit.tokandata.PreferencesUtils;
import jalrebex.computerlaunchers.splashexit.tokandata.SendAppToken;

/**
 * Registers itself as the grid's click, long-click and touch handler, as the drag controller's
 * drop listener and as the desktop menu's item listener, so every desktop gesture ends in one of
 * the callbacks below.
 */
public class DesktopPartial extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener, View.OnTouchListener ,DragController.DropListener, MenuDesktopPartial.OnMenuDesktopListener {
    private String TAG = "DesktopPartial";
    /**
     * Static lists are shared by every instance and outlive it; mResults is emptied on each
     * attribute construction, and the three promo lists are refilled by showMoreApps.
     */
    public static ArrayList<String> mResults = new ArrayList<String>();
    private Context mContext;
    private boolean isShowMenu = false;
    private DragLayer frlPartialDesktopDraglayer;
    private ImageCellAdapter mImageCellAdapter;
    private GridView grvPartialDesktopCell;
    private DragController mDragController;
    private FileManagerView mFileManagerView;
    private List<ItemInfoModel> mItemInfoModelArrayList = new ArrayList<>();
    private MenuDesktopPartial mMenuDesktopPartial;
    private boolean mStartsDrag = false;
    private HomeWatcher mHomeWatcher;
    private RelativeLayout rllPartialDesktopMenu;
    public RecyclerView app_list;
    /**
     * Parallel lists: index k of listIcon, listName and listUrl together describe one promoted
     * cell, so they must always be cleared and appended together.
     */
    public static ArrayList<String> listIcon = new ArrayList<String>();
    public static ArrayList<String> listName = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<String>();
    private PreferencesUtils pref;
    /**
     * Age of the cached promo list, in milliseconds and in whole hours, computed by setAppInList.
     */
    private long diffMills = 0;
    private boolean dataAvailable = false;
    /**
     * Becomes true after the first successful fetch, which stops showMoreApps from fetching again
     * when the server returns an empty data array.
     */
    private boolean isAlreadyCall = false;
    int i=0;
    /**
     * Selects the shortcut target, 0 for the file manager and 1 for the gallery; it must be set
     * before the interstitial is shown because callNext reads it only after the ad closes.
     */
    int deskclick=0;
    private String gm;
    /**
     * Preferences file named after the package; it holds the "gm" flag that setStoreToken uses to
     * send the token only once.
     */
    private SharedPreferences sp;
    private int totalHours;
    static SharedPreferences.Editor editor;



    /**
     * Only stores the superclass state; no layout is inflated and no field is set, so the methods
     * below need the attribute constructor to have run.
     */
    public DesktopPartial(Context context) {
        super(context);
    }

    /**
     * The context is stored before initData because initData and everything it calls read
     * mContext.
     */
    public DesktopPartial(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData(context, attrs);
    }
    /**
     * Interstitial shared by the This PC and user shortcuts; LoadFBAds replaces it each time one
     * is dismissed.
     */
    public InterstitialAd interstitialAdFB;

    /**
     * The order matters: initView finds the views that setupData wires together, and setupData
     * creates the adapter that the key and Home handlers use through startsDrag.
     */
    private void initData(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_desktop, this);
            // The interstitial starts loading at once, and deskclick is still 0 here, so the first
            // ad always uses the first interstitial unit.
            LoadFBAds();
            LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);
            // The banner is created only when a network is reported at startup; offline, the whole
            // ad row is hidden and is not added later.
            if (isOnline()) {
                ll.setVisibility(VISIBLE);
                AdView adView = new AdView(mContext, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                adContainer.addView(adView);
                adView.loadAd();
            } else {
                ll.setVisibility(GONE);
            }
            // Clears the static list so results from an earlier desktop instance do not carry
            // over.
            mResults.clear();
            pref = PreferencesUtils.getInstance(mContext);
            // Sends the app-name token once per install, the first time the desktop is built while
            // online.
            setStoreToken(getResources().getString(R.string.app_name));

            initView();
            setupData();
            setAppInList();




            }

        }

        /**
         * Looks up the child views, sets the promo row to a 4-column vertical grid that does not
         * scroll on its own, attaches the desktop menu, and installs the key and Home handlers.
         */
        private void initView() {
            app_list = (RecyclerView) findViewById(R.id.grid_More_Apps);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
            app_list.setLayoutManager(gridLayoutManager);
            app_list.setNestedScrollingEnabled(false);

            frlPartialDesktopDraglayer = (DragLayer) findViewById(R.id.frl_partial_desktop_draglayer);
            grvPartialDesktopCell = (GridView) findViewById(R.id.grv_partial_desktop_cell);
            rllPartialDesktopMenu = (RelativeLayout) findViewById(R.id.rll_partial_desktop_menu);
            mMenuDesktopPartial = MenuDesktopPartial.fromXML(mContext, rllPartialDesktopMenu);
            mMenuDesktopPartial.setOnMenuDesktopListener(this);
            // The layout must be focusable and focused for its OnKeyListener to receive the BACK
            // key.
            setFocusableInTouchMode(true);
            requestFocus();
            setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Any key release ends drag mode, so the grid never stays in jiggle state after
                // the user presses a hardware key.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    startsDrag(false);
                }

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    Log.e("---pressdesktoppari" ,"back key");
                    startsDrag(false);
                    Intent backIntent= new Intent(mContext,BackActivity.class);
                    mContext.startActivity(backIntent);
                }

                // Every key is consumed. The BACK branch runs on the release, so one press starts
                // BackActivity once instead of the default back handling.
                return true;
            }
        });


            // Pressing Home also ends drag mode; the watcher starts here and is stopped in
            // onDetachedFromWindow.
            mHomeWatcher = new HomeWatcher(getContext());
            mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    startsDrag(false);
                }

                @Override
                public void onHomeLongPressed() {

                }
            });
            mHomeWatcher.startWatch();
        }

        /**
         * The desktop leaves its window only when the activity is destroyed, and its Home watcher
         * stops then.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (mHomeWatcher != null) {
                mHomeWatcher.stopWatch();
            }
        }

        /**
         * Forwards the flag to the adapter only and leaves mStartsDrag as it is; it needs
         * setupData to have created mImageCellAdapter.
         */
        public void startsDrag(boolean status) {
            mImageCellAdapter.startDrag(status);
        }

        /**
         * Builds the file manager view, links the drag controller to the drag layer and grid in
         * both directions, then fills the grid from the stored items.
         */
        private void setupData() {

            mFileManagerView = new FileManagerView(getContext(), this);

            mDragController = new DragController(mContext);
            frlPartialDesktopDraglayer.setDragController(mDragController);
            frlPartialDesktopDraglayer.setGridView(grvPartialDesktopCell);

            mDragController.setDragListener(frlPartialDesktopDraglayer);
            mDragController.setDropListener(this);
             // Promo items are deleted from the store before the load, so the grid starts with
             // only the stored items that are not promos.
             RealmManager.getInstance(mContext).removeAllItemPromo();
            mItemInfoModelArrayList = RealmManager.getInstance(mContext).getAllItemInfo();
            // Sorting must come before the adapter is built because the adapter takes this list in
            // its current order.
            sortList();
            mImageCellAdapter = new ImageCellAdapter(mContext, mItemInfoModelArrayList, this,grvPartialDesktopCell);
            grvPartialDesktopCell.setAdapter(mImageCellAdapter);


        }


    /**
     * Sorts the desktop items in ascending positionOrg order; Collections.sort is stable, so items
     * with equal positions keep their stored order.
     */
    private void sortList() {
        Collections.sort(mItemInfoModelArrayList, new Comparator<ItemInfoModel>() {
            @Override
            public int compare(ItemInfoModel lhs, ItemInfoModel rhs) {
                if (lhs.getPositionOrg() < rhs.getPositionOrg()) {
                    return -1;
                } else if (lhs.getPositionOrg() == rhs.getPositionOrg()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Passing true opens the gallery view, false the file manager view.
     */
    public void openFileManager(boolean isOpenGallery) {
        mFileManagerView.openFileManager(isOpenGallery);
    }






    /**
     * A folder with no apps shows a toast instead of an empty dialog.
     */
    public void openFolder(FolderInfoModel folderInfoModel) {
        if (folderInfoModel.getApplicationInfoModelArrayList().size() == 0) {
            ToastUtil.showToast(mContext, "Folder is Empty");
        } else {
            FolderDialog folderDialog = new FolderDialog(mContext, folderInfoModel, this);
            folderDialog.show();
        }
    }

    /**
     * A tap while in drag mode only leaves drag mode and launches nothing; otherwise the cell's
     * tag decides between a folder, a shortcut, an app or a promo.
     */
    @Override
    public void onClick(View v) {
        if (mStartsDrag) {
            mStartsDrag = false;
            mImageCellAdapter.startDrag(mStartsDrag);
        } else {
            // Each desktop cell is an ImageCell whose tag holds its model; cells whose tag is
            // neither a folder nor an app do nothing on tap.
            ImageCell imageCell = (ImageCell) v;
            if (imageCell.getTag() instanceof FolderInfoModel) {
                openFolder((FolderInfoModel) imageCell.getTag());
            } else if (imageCell.getTag() instanceof ApplicationInfoModel) {
                ApplicationInfoModel applicationInfoModel = (ApplicationInfoModel) imageCell.getTag();

                // item type 3: predefined desktop shortcut
                if (applicationInfoModel.getItemType() == Constant.ITEM_TYPE_CUSTOM) {
                    if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_this_pc))) {
                        deskclick=0;

                        // If the interstitial is ready it is shown and its dismiss callback calls
                        // callNext later; otherwise the target opens at once.
                        if (interstitialAdFB.isAdLoaded()) {

                            interstitialAdFB.show();
                        }
                        else
                        {
                            callNext();

                        }

                    } else if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_user))) {
                        deskclick=1;

                        if (interstitialAdFB.isAdLoaded()) {

                            interstitialAdFB.show();
                        }
                        else
                        {
                            callNext();

                        }

                    } else if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_google))) {
                        // Opens the system web-search activity with no query.
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        getContext().startActivity(intent);
                    } else if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_recycle_bin))) {

                    }
                } else if (applicationInfoModel.getItemType() == Constant.ITEM_TYPE_APPLICATION) {
                    AppUtils.openApp(getContext(), applicationInfoModel.getPackageName());
                }

                // Promo items launch by package name just like installed applications.
                if (applicationInfoModel.getItemType() == Constant.ITEM_TYPE_PROMO){
                    AppUtils.openApp(getContext(), applicationInfoModel.getPackageName());
                }
            }
        }

    }

    /**
     * Returns false in every branch except an active drag, where the result of startDrag is
     * returned.
     */
    @Override
    public boolean onLongClick(View v) {
        // A long press while the menu is open only closes the menu.
        if (isShowMenu) {
            mMenuDesktopPartial.closeLayout();
            isShowMenu = false;
            return false;
        } else {
            if (mStartsDrag) {
                return startDrag(v);
            } else {
                // A long press on an empty cell opens the desktop menu; on an occupied cell it
                // switches the whole grid into drag mode without starting a drag yet.
                boolean isEmptyGrid = ((ImageCell) v).isEmpty();
                if (isEmptyGrid) {
                    mMenuDesktopPartial.openLayout();
                    isShowMenu = true;
                    return false;
                } else {
                    mStartsDrag = true;
                    mImageCellAdapter.startDrag(mStartsDrag);
                    return false;
                }
            }
        }
    }

    /**
     * Closes an open menu on the first touch down; in drag mode it consumes the touch and, on
     * touch down, tries to start a drag of the touched cell.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isTouch = false;
        // ACTION_UP and ACTION_MOVE are only logged; only ACTION_DOWN closes the menu.
        if (isShowMenu) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMenuDesktopPartial.closeLayout();
                    isShowMenu = false;
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e(TAG, "onTouch: Action Move");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e(TAG, "onTouch: Action Move");
                    break;
            }
        }

        // In drag mode every event other than ACTION_DOWN returns true, so moves and releases are
        // consumed by this listener.
        if (mStartsDrag) {
            isTouch = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e(TAG, "onTouch: Start Drag");
                // If the controller refuses the drag, the touch becomes a click, which through
                // onClick ends drag mode.
                isTouch = startDrag(view);
                if (!isTouch) {
                    view.performClick();
                    return false;
                }
            }
        }

        return isTouch;
    }

    /**
     * Removes a given model through the adapter, which decides how the grid and store are updated.
     */
    public void removeItemFromDesktop(ItemInfoModel itemInfoModelRemove) {
        mImageCellAdapter.removeItem(itemInfoModelRemove);
    }

    /**
     * Removes every application item with the given package name from the list, from the store and
     * from the grid; promo and folder items are left alone.
     */
    public void removeItemFromDesktop(String packageName) {
        for (ItemInfoModel item :
                mImageCellAdapter.getItemInfoModelArrayList()) {
            if (item.getItemType() == Constant.ITEM_TYPE_APPLICATION) {
                if (((ApplicationInfoModel) item).getPackageName().equals(packageName)) {
                    mItemInfoModelArrayList.remove(item);
                    RealmManager.getInstance(mContext).removeDesktopItem(item);
                    mImageCellAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The view must implement DragSource, and its tag becomes the drag info that onDrop later
     * casts to ItemInfoModel.
     */
    public boolean startDrag(View v) {
        Object dragInfo = v.getTag();
        return mDragController.startDrag(v, (DragSource) v, dragInfo, DragController.DRAG_ACTION_MOVE);
    }

    /**
     * Any completed drop ends drag mode for the whole grid; the item position is not changed in
     * this method.
     */
    @Override
    public void onDrop(DragSource source, DropTarget target, Object dragInfo) {
        ItemInfoModel itemInfoModel = (ItemInfoModel) dragInfo;
        Log.e("XXX", "idView: " + itemInfoModel.getId());
        mStartsDrag = false;
        mImageCellAdapter.startDrag(mStartsDrag);
    }

    /**
     * The wallpaper entry opens a popup with Gallery and Camera items; the create-folder entry
     * closes the menu and asks for a folder name.
     */
    @Override
    public void onMenuItemClick(View view, int pos) {
        if (pos == Constant.ITEM_WALLPAPER) {
            CardPopup popUp = new CardPopup(view.getContext());
            ItemMenuDesktopPartial itemMenuDesktopPartial1 = new ItemMenuDesktopPartial(mContext);
            itemMenuDesktopPartial1.setText("Gallery");
            itemMenuDesktopPartial1.setImageResource(R.drawable.ic_gallery);
            itemMenuDesktopPartial1.setArrow(false);
            itemMenuDesktopPartial1.setTypeItem(Constant.ITEM_GALLERY);
            popUp.addView(itemMenuDesktopPartial1);
            ItemMenuDesktopPartial itemMenuDesktopPartial2 = new ItemMenuDesktopPartial(mContext);
            itemMenuDesktopPartial2.setText("Camera");
            itemMenuDesktopPartial2.setImageResource(R.drawable.ic_camera);
            itemMenuDesktopPartial2.setArrow(false);
            itemMenuDesktopPartial2.setTypeItem(Constant.ITEM_CAMERA);
            popUp.addView(itemMenuDesktopPartial2);
            // Anchored to the tapped menu item, top-aligned and to its right, with a 5 pixel
            // horizontal offset.
            popUp.showOnAnchor(view, RelativePopupWindow.VerticalPosition.ALIGN_TOP, RelativePopupWindow.HorizontalPosition.RIGHT, 5, 0, true);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        } else if (pos == Constant.ITEM_CREATE_FOLDER) {
            // The menu is closed before the dialog so it does not stay open behind it; the entered
            // name goes to addNewFolder.
            mMenuDesktopPartial.closeLayout();
            DialogUtil.showDialogCreateFolder(mContext, new MenuDesktopCallback() {
                @Override
                public void done(String response) {
                    addNewFolder(response);
                }
            });
        }
    }

    /**
     * Adds a folder in the first free grid slot unless the grid is full or a folder with the same
     * name exists.
     */
    public void addNewFolder(String nameFolder) {
        ArrayList<ItemInfoModel> itemInfoModelArrayList = RealmManager.getInstance(mContext).getAllItemInfo();
        ItemInfoModel.sortArrayList(itemInfoModelArrayList);
        // When the store already holds COUNT_GRID items the grid is full and nothing is added.
        if (itemInfoModelArrayList.size() != Constant.COUNT_GRID) {
            int numberOrg = -1;
            int i = 0;
            for (ItemInfoModel itemInfoModel :
                    itemInfoModelArrayList) {
                if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_FOLDER) {
                    if (itemInfoModel.getName().equals(nameFolder)) {
                        return;
                    }
                }
                // The first index whose positionOrg differs from its place in the sorted list is
                // the free slot, e.g. positions 0,1,3 give slot 2 and positions 1,2 give slot 0.
                if (numberOrg == -1 && itemInfoModel.getPositionOrg() != i) {
                    numberOrg = i;
                }
                i += 1;
            }
            // With no gap the folder goes after the last item, e.g. positions 0,1,2 give slot 3.
            if (numberOrg == -1) {
                numberOrg = itemInfoModelArrayList.size();
            }
            FolderInfoModel folderInfoModel = new FolderInfoModel();
            folderInfoModel.setPosition(numberOrg);
            folderInfoModel.setName(nameFolder);
            folderInfoModel.setItemType(Constant.ITEM_TYPE_FOLDER);
            mImageCellAdapter.addItem(folderInfoModel, numberOrg);
        }
    }

    /**
     * Adds an app shortcut in the first free grid slot unless the grid is full or an application
     * or promo item with the same package already exists.
     */
    public void addNewItem(AppTaskbarModel appTaskbarModel) {
        ArrayList<ItemInfoModel> itemInfoModelArrayList = RealmManager.getInstance(mContext).getAllItemInfo();
        ItemInfoModel.sortArrayList(itemInfoModelArrayList);
        if (itemInfoModelArrayList.size() != Constant.COUNT_GRID) {
            int numberOrg = -1;
            int i = 0;

            for (ItemInfoModel itemInfoModel : itemInfoModelArrayList) {
                // The duplicate check runs in the same pass as the slot search, so a match
                // anywhere in the list stops the add even if a slot was already found.
                if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_APPLICATION || itemInfoModel.getItemType() == Constant.ITEM_TYPE_PROMO) {
                    if (appTaskbarModel.getPackageName().equals(((ApplicationInfoModel) itemInfoModel).getPackageName())) {
                        return;
                    }
                }
                // Items with positionOrg -1 are not counted as a mismatch, e.g. positions 0,1,-1,4
                // give slot 3, while 0,-1 give no gap and slot 2.
                if (numberOrg == -1 && itemInfoModel.getPositionOrg() != i && itemInfoModel.getPositionOrg() != -1) {
                    numberOrg = i;
                }
                i += 1;
            }
            if (numberOrg == -1) {
                numberOrg = itemInfoModelArrayList.size();
            }

            // The package name doubles as the item id, so the same app yields the same id every
            // time it is added.
            ApplicationInfoModel applicationInfoModel = new ApplicationInfoModel(appTaskbarModel);
            applicationInfoModel.setId(applicationInfoModel.getPackageName());
            applicationInfoModel.setPosition(numberOrg);

            mImageCellAdapter.addItem(applicationInfoModel, numberOrg);
        }
    }

    /**
     * Reloads every stored item into the adapter, e.g. after the store was changed elsewhere.
     */
    public void updateLauncher() {
        mImageCellAdapter.updateItem(RealmManager.getInstance(mContext).getAllItemInfo());
    }

    /**
     * Keeps a "gm" flag in preferences: empty means never set, "0" means token pending, "1" means
     * sent.
     */
    private void setStoreToken(String appName) {
        sp = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        gm = sp.getString("gm", "");

        if (i == 0) {
            // On first run the flag is written as "0" and read back so the online check below sees
            // it.
            if(gm.equals("")) {
                SharedPreferences.Editor editor;
                editor = sp.edit();
                editor.putString("gm", "0");
                editor.commit();

                gm = sp.getString("gm", "");
            }
        }

        if (isOnline()) {

            try {
                // The token is sent only while the flag is "0"; if the device is offline the flag
                // stays "0" and the next online start sends it.
                if (gm.equals("0")) {

                    new SendAppToken(mContext).execute(appName);

                    // The flag is set to "1" after the send is started, so a later start does not
                    // send again even if that send fails; any exception here is ignored and leaves
                    // the flag as it was.
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();

                }
            }catch (Exception e){}

        }
    }

    /**
     * Returns false when no active network is reported, true while it is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Decides between showing the cached promo list and fetching it again, based on the hours
     * since the last fetch.
     */
    private void setAppInList() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The current time is formatted and parsed back with the same pattern as the stored value,
        // so both dates have one-second precision and the same time zone.
        String currentDate = sdf.format(cal.getTime());
        String savedDate = pref.getPrefString("time_of_get_app_splash");
        try {
            Date cDate = sdf.parse(currentDate);
            Date sDate = sdf.parse(savedDate);

            // A missing or unparsable stored time throws and leaves totalHours at 0, which shows
            // the cache, and showMoreApps then fetches because no cache exists.
            diffMills = cDate.getTime() - sDate.getTime();
            // Integer division drops partial hours, e.g. 5 h 59 min is 21,540,000 ms, which gives
            // 5 hours.
            totalHours = (int) (diffMills / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        // Ages 0 to 5 whole hours use the cache; 6 or more, or a negative age from a stored time
        // in the future, refetch when online and fall back to the cache when offline.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        }
    }

    /**
     * Parses the cached JSON, updates the global account and privacy links, and fills the four
     * promoted cells; an empty cache or, before any successful fetch, an empty data array triggers
     * a fetch.
     */
    public void showMoreApps() {

        String data = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // optString returns an empty string for a missing key, so a missing or empty link
                // keeps the value already in Glob.
                if (obj.optString("ac_link") != null &&
                        !TextUtils.isEmpty(obj.optString("ac_link"))) {
                    Glob.Acc_link = obj.optString("ac_link");
                }
                if (obj.optString("privacy_link") != null &&
                        !TextUtils.isEmpty(obj.optString("privacy_link"))) {
                    Glob.Privacy_link = obj.optString("privacy_link");
                }

                // A missing "data" array, or a missing field in an entry, throws JSONException,
                // which is only printed; the promoted row is then not updated in that call.
                JSONArray jsonArray1 = obj.getJSONArray("data");
                if (jsonArray1.length() != 0) {
                    dataAvailable = true;
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    // Cells are built from entries 0 to 2 as apps and entry 3 as a More cell
                    // linking to Glob.Acc_link with that entry's icon. With one to three entries
                    // the lists stay cleared and no adapter is set.
                    if (jsonArray1.length() > 3) {
                        for (int i = 0; i <= 3; i++) {
                            JSONObject obj1 = jsonArray1.getJSONObject(i);
                            String url = "";
                            String name = "";
                            String iconUrl = "";
                            // The fourth cell takes only the icon from its entry; its name is
                            // always "More" and its link is the account link read above.
                            if (i == 3) {
                                url = url + Glob.Acc_link;
                                iconUrl = obj1.getString("icon");
                                // Icon values are relative and are joined to the
                                // promotion_icon_url resource to form the full address.
                                listIcon.add(mContext.getString(R.string.promotion_icon_url) + iconUrl);
                                listName.add("More");
                                listUrl.add(url);
                            } else {
                                name = obj1.getString("application_name");
                                url = obj1.getString("application_link");
                                iconUrl = obj1.getString("icon");
                                listIcon.add(mContext.getString(R.string.promotion_icon_url) + iconUrl);
                                listName.add(name);
                                listUrl.add(url);
                            }
                        }
                        AppList_Adapter_splash1 appAdapter = new AppList_Adapter_splash1(mContext, listUrl, listIcon, listName);
                        app_list.setAdapter(appAdapter);
                    }
                } else {
                    // call api
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // call api
            callApiForApplist();
        }
    }

    /**
     * Runs the GET on a new thread; on success it caches the response, stamps the time and reruns
     * setAppInList, which now finds an age of 0 hours and shows the cache.
     */
    private void callApiForApplist() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request path is "splash_3/" followed by the app id from Glob.
                String urlGet = "splash_3/" + Glob.AppID;
                CallAPI.callGet("", urlGet, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // The raw response is stored unchecked; showMoreApps handles bad JSON.
                        pref.setPrefString("splash1_json", response);
                        setTimeForApp();
                        // Failure and cancel callbacks do nothing, so neither the cache nor its
                        // timestamp changes and the next start tries again.
                        setAppInList();
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Must use the same pattern as setAppInList, or parsing the stored time fails and the age
     * falls back to 0 hours.
     */
    void setTimeForApp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = sdf.format(cal.getTime());
        pref.setPrefString("time_of_get_app_splash", currentDate);
    }

    /**
     * Creates a new interstitial using the first ad unit when deskclick is 0 and the second
     * otherwise, attaches the listener and starts loading.
     */
    public void LoadFBAds() {
        if (deskclick==0) {
            interstitialAdFB = new InterstitialAd(mContext, getResources().getString(R.string.fb_interstitial1));

        }else {
            interstitialAdFB = new InterstitialAd(mContext, getResources().getString(R.string.fb_interstitial2));
        }
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                // A fresh ad is loaded for the next tap, using the unit chosen by the current
                // deskclick, before the waiting target opens.
                LoadFBAds();
                callNext();

            }

            // Load errors are only logged, so isAdLoaded stays false and later shortcut taps open
            // their target directly.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });

        interstitialAdFB.loadAd();

    }

    /**
     * Opens the target that onClick recorded, the file manager for 0 and the gallery for 1; other
     * values do nothing.
     */
    public void callNext(){
        if (deskclick==0) {
            openFileManager(false);
        }
        else if (deskclick==1) {
            openFileManager(true);
        }

    }

}
