/*
 * Shows the apps pinned to the taskbar as icons in a RecyclerView, keeping its own list of pinned
 * entries and removing any whose package is on the hidden pinned-app list when the hidden-app
 * setting is on. Each change to the list (constructor, updateData, addItem, removeItem) runs
 * hiddenApps before the view is refreshed, so hidden entries are filtered again. Adding persists
 * the new entry through RealmManager. Removing a promo entry records it as a hidden pinned app, so
 * later filtering keeps it off the taskbar. Tapping an icon opens its app, and a long press opens
 * a popup for that entry.
 */
package jalrebex.computerlaunchers.appdata.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.models.realm.HiddenAppRealmxxxxxxx;
import jalrebex.computerlaunchers.appdata.screens.activities.LauncherSettingActivity;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;
import jalrebex.computerlaunchers.appdata.views.components.PopupAppPinTaskbar;

public class AppPinTaskBarAdapter extends RecyclerView.Adapter<AppPinTaskBarAdapter.AppViewHolder>{

    private Context mContext;
    /**
     * The adapter's own list: entries are copied in, so removals here leave the caller's list
     * unchanged.
     */
    private List<GlanceCellRealm> arrData = new ArrayList<>();
    /**
     * Package names of hidden pinned apps joined as ";a;b;". Built by hiddenApps and read by
     * addItem.
     */
    private String hidden="";

    public AppPinTaskBarAdapter(Context mContext, List<GlanceCellRealm> arrData) {
        this.mContext = mContext;
        this.arrData.clear();
        this.arrData.addAll(arrData);
        hiddenApps();
    }

    public void updateData(List<GlanceCellRealm> arrData) {
        this.arrData.clear();
        this.arrData.addAll(arrData);
        hiddenApps();
        notifyDataSetChanged();
    }

    /**
     * Removes from arrData every entry whose package name is among the joined hidden names. When
     * the setting is off, nothing is removed and hidden keeps the value from the last call.
     */
    public void hiddenApps(){
        if(SettingPreferencesUtil.isTagEnable(mContext, LauncherSettingActivity.KEY_ENABLE_HIDDEN_APP)) {
            hidden = ";";

            // Package names of hidden pinned apps, each closed by ";" so a lookup matches whole names
            List<HiddenAppRealmxxxxxxx> list = RealmManager.getInstance(mContext).getListHiddenAppPinTaskbar();
            for (HiddenAppRealmxxxxxxx h: list) {
                hidden = hidden + h.getPackageName() + ";";
            }

            Log.e("XX", "addItemxx: " + hidden);
            Log.e("XX", "_____________________");
            // Walks backwards so that removing an entry does not shift entries not yet visited.
            // For example, removing index 2 of [a,b,c] leaves indices 0 and 1 unchanged.
            for (int i = arrData.size() - 1; i >= 0; i--) {
                GlanceCellRealm currentApp = arrData.get(i);
                // With hidden ";com.a;com.b;", the package "com.a" matches as ";com.a;", but "com"
                // does not, because ";com;" is not in the string.
                if (hidden.indexOf(";" + currentApp.getPackageName() + ";") != -1)
                    arrData.remove(currentApp);
            }
        }
    }

    public void addItem(GlanceCellRealm model){
        hiddenApps();

        // The entry is added when its package is not hidden, or when it is hidden but installed. A
        // package already in the list returns early, so there are no duplicates.
        if(hidden.indexOf(";" + model.getPackageName() + ";")==-1 || AppUtils.isAppInstalled(mContext,model.getPackageName())) {
            for (GlanceCellRealm currentApp: arrData) {
                if (currentApp.getPackageName().equals(model.getPackageName()))
                    return;
            }
            arrData.add(model);
            RealmManager.getInstance(mContext).addItemGlance(model);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the entry through indexOf, so it depends on how GlanceCellRealm defines equals.
     */
    public void removeItem(GlanceCellRealm model){
        int position = arrData.indexOf(model);
        if(position!=-1){
            arrData.remove(position);
            // Only promo entries are recorded as hidden pinned apps. Other entries are only
            // removed from this list.
            if(model.getItemType()== Constant.ITEM_TYPE_PROMO){
                HiddenAppRealmxxxxxxx hiddenAppModel = new HiddenAppRealmxxxxxxx();
                hiddenAppModel.setPackageName(model.getPackageName());
                hiddenAppModel.setType(HiddenAppRealmxxxxxxx.TYPE_TASKBAR_PIN);
                RealmManager.getInstance(mContext).hiddenAppTaskbar(hiddenAppModel);
            }
        }
        // Filters again after the removal, so any other entry that is now hidden also drops out.
        hiddenApps();
        notifyItemRemoved(position);
    }

    @Override
    public AppPinTaskBarAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the parent view's context. Later binds and click
        // handlers use it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_pin_taskbar,parent,false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        GlanceCellRealm model = arrData.get(position);
        // The icon source is chosen from the icon name: any name containing "http" is loaded as a
        // URL, the literal "package_name" uses the installed app's icon, and any other name is
        // resolved to a drawable resource id.
        if (model.getIconNameResouce().indexOf("http")!=-1){
            Glide.with(mContext).load(model.getIconNameResouce()).into(holder.ivItemAppPinTaskbar);
        }
        else if (model.getIconNameResouce().equals("package_name")){
            try {
                holder.ivItemAppPinTaskbar.setImageDrawable(mContext.getPackageManager()
                        .getApplicationIcon(model.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package shows the default app icon, not a reused view's last one.
                holder.ivItemAppPinTaskbar.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
            }

        }
        else
            Glide.with(mContext).load(ImageUtil.getDrawableIdFromName(model.getIconNameResouce())).into(holder.ivItemAppPinTaskbar);
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivItemAppPinTaskbar;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position indexes arrData directly, so it must match the list as
                    // last notified.
                    int position = getLayoutPosition();
                    AppUtils.openApp(mContext,arrData.get(position).getPackageName());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PopupAppPinTaskbar popupWindow = new PopupAppPinTaskbar(view.getContext(),arrData.get(getLayoutPosition()));
                    // The popup opens to the left of the icon and is centred on it vertically.
                    popupWindow.showOnAnchor(view, RelativePopupWindow.VerticalPosition.CENTER, RelativePopupWindow.HorizontalPosition.LEFT, 5,0,true);
                    return true;
                }
            });
            ivItemAppPinTaskbar = (ImageView)itemView.findViewById(R.id.iv_item_app_pin_taskbar);
        }
    }
}
