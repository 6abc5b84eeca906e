/*
 * Shows the items of one folder in a grid inside a dialog and launches whichever item is tapped.
 * The constructor only stores the context, folder model and desktop partial. onCreate inflates the
 * layout, binds the views in initView and then fills the title and grid in initData, so the
 * adapter exists before any tap can reach onItemClick. Each tap reads the item from that adapter,
 * dispatches on its item type and name, and then closes the dialog.
 */
package jalrebex.computerlaunchers.appdata.screens.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.adapters.FolderAdapter;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;

public class FolderDialog extends Dialog implements AdapterView.OnItemClickListener {
    private GridView grvDialogFolderApp;
    private AppCompatTextView txvDialogFolderTitle;
    private Context mContext;
    private FolderInfoModel mFolderInfoModel;

    private FolderAdapter mFolderAdapter;
    private DesktopPartial mDesktopPartial;

    public FolderDialog(@NonNull Context context, FolderInfoModel folderInfoModel, DesktopPartial desktopPartial) {
        super(context);
        this.mDesktopPartial = desktopPartial;
        this.mContext = context;
        this.mFolderInfoModel = folderInfoModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_folder);
        RealmManager.getInstance(getContext()).getListItemInFolder(this.mFolderInfoModel.getId());
        // initView must run before initData, because initData writes to the title view and grid
        // that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        this.txvDialogFolderTitle.setText(this.mFolderInfoModel.getName());
        // The adapter is built over the folder model's own application list, so grid positions
        // match that list's indexes.
        mFolderAdapter = new FolderAdapter(mContext, this.mFolderInfoModel.getApplicationInfoModelArrayList());
        this.grvDialogFolderApp.setAdapter(mFolderAdapter);
    }

    private void initView() {
        txvDialogFolderTitle = findViewById(R.id.txv_dialog_folder_title);
        grvDialogFolderApp = findViewById(R.id.grv_dialog_folder_app);

        grvDialogFolderApp.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ApplicationInfoModel applicationInfoModel = mFolderAdapter.getItem(i);
        // 3: built-in shortcut, 1: installed app
        if (applicationInfoModel.getItemType() == Constant.ITEM_TYPE_CUSTOM) {

            // Custom items are told apart only by comparing their display name with localized
            // string resources. A custom item whose name matches none of the three names launches
            // nothing, but the dialog still closes.
            if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_this_pc))) {
                mDesktopPartial.openFileManager(false);
            } else if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_user))) {
                mDesktopPartial.openFileManager(true);
            } else if (applicationInfoModel.getName().equals(mContext.getString(R.string.app_google))) {
                // Opens a web search with no query attached.
                getContext().startActivity(new Intent(Intent.ACTION_WEB_SEARCH));
            }
        } else if (applicationInfoModel.getItemType() == Constant.ITEM_TYPE_APPLICATION) {
            AppUtils.openApp(getContext(), applicationInfoModel.getPackageName());
        }

        // Runs after every tap, whatever branch ran, including item types that match neither
        // constant.
        dismiss();
    }
}
