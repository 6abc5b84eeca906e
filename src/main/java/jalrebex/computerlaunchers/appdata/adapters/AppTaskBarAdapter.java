/*
 * Lists apps for the taskbar menu and pages them: getItemCount returns size rather than the list
 * length, and size grows by 20 each time scrolling reaches the last shown item. hiddenApps removes
 * apps on the hidden taskbar list and lowers size by one for each app it removes, which keeps size
 * no larger than the list. Tapping an item opens the app and then calls openView on the menu
 * partial. A long press opens a popup that is given this adapter, placed according to the last
 * visible position recorded by the scroll listener.
 */
package jalrebex.computerlaunchers.appdata.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.realm.HiddenAppRealmxxxxxxx;
import jalrebex.computerlaunchers.appdata.screens.activities.LauncherSettingActivity;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;
import jalrebex.computerlaunchers.appdata.views.components.PopupPressItemTaskbar;
import jalrebex.computerlaunchers.appdata.views.partials.TaskbarMenuPartial;

public class AppTaskBarAdapter extends RecyclerView.Adapter<AppTaskBarAdapter.AppViewHolder>{

    private RecyclerView mRecyclerView;
    private Context mContext;
    private ArrayList<AppTaskbarModel> arrData = new ArrayList<>();
    /**
     * Set to true once size reaches the list length. From then on the scroll listener stops
     * growing the page.
     */
    private boolean isLoading;
    /**
     * Count of items reported to the RecyclerView, starting at one page of 20. Every change to
     * arrData adjusts it so that only the first size entries are bound.
     */
    private int size = 20;
    /**
     * Last visible position, updated on each scroll. It drives both paging and where the
     * long-press popup is placed.
     */
    private int lastVisibleItem;
    private TaskbarMenuPartial mMenuPartial;

    public AppTaskBarAdapter(ArrayList<AppTaskbarModel> arrData, TaskbarMenuPartial mMenuPartial, RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        this.mContext = mRecyclerView.getContext();
        this.arrData.clear();
        this.arrData.addAll(arrData);
        // hiddenApps lowers size by one for each app it removes before the min is taken. With 10
        // apps and 2 hidden, size goes 20, then 18, then min(18, 8) = 8.
        hiddenApps();
        // Fewer apps than one page are all shown at once.
        size = Math.min(size, this.arrData.size());
        this.mMenuPartial = mMenuPartial;
        // The cast requires the RecyclerView to have a LinearLayoutManager before this adapter is
        // built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Show 20 more items once the last shown one is reached
                if (!isLoading) {
                    // With size 20 and last visible item 19, size becomes 40. With only 33 apps,
                    // it is capped at 33 and paging stops.
                    if (lastVisibleItem == size-1) {
                        size = size + 20;
                        if(size>AppTaskBarAdapter.this.arrData.size()){
                            size = AppTaskBarAdapter.this.arrData.size();
                            isLoading = true;
                        }
                        // The refresh is posted to run after this scroll callback, because
                        // RecyclerView rejects adapter change notifications made during one. new
                        // Handler() needs a thread with a Looper.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    public void updateData(ArrayList<AppTaskbarModel> arrData) {
        // Shows the whole new list at once. hiddenApps then lowers size for each app it removes.
        this.size = arrData.size();
        this.arrData.clear();
        this.arrData.addAll(arrData);
        hiddenApps();
        notifyDataSetChanged();
    }

    public void removeItem(AppTaskbarModel model){
        int position = arrData.indexOf(model);
        if(position!=-1){
            arrData.remove(position);
            // Lowers size together with the list, so getItemCount never goes past the end of
            // arrData.
            size--;
            notifyItemRemoved(position);
        }
    }

    public void hiddenApps(){
        // Starts anew on every call, so only the current hidden taskbar list is used. Each name is
        // closed by ";" so that one package name never matches inside another.
        String hidden=";";
        if(SettingPreferencesUtil.isTagEnable(mContext, LauncherSettingActivity.KEY_ENABLE_HIDDEN_APP)) {

            List<HiddenAppRealmxxxxxxx> list = RealmManager.getInstance(mContext).getListHiddenAppTaskbar();
            for (HiddenAppRealmxxxxxxx h: list) {
                hidden = hidden + h.getPackageName() + ";";
            }
            Log.e("AppTaskBarAdapter", "hiddenApps: " + hidden );
            for (int i = arrData.size() - 1; i >= 0; i--) {
                AppTaskbarModel currentApp = arrData.get(i);
                // Whole-name test against the joined package names.
                if (hidden.contains(";" + currentApp.getPackageName() + ";")) {
                    arrData.remove(currentApp);
                    size--;
                }
            }
        }
    }

    @Override
    public AppTaskBarAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_taskbar,parent,false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Uses the model's drawable when there is one, and the launcher icon otherwise. Any
        // exception while setting the icon is printed and the item keeps its name.
        AppTaskbarModel model = arrData.get(position);
        holder.tvItemAppTaskbarName.setText(model.getName());
        try{
            if(model.getIcon()!=null) {
                Log.e("--icon not null", "");
                holder.ivItemAppTaskbarIcon.setImageDrawable(model.getIcon());
            }
            else {
                Log.e("--icon null", "");
                Glide.with(mContext).load(R.mipmap.ic_launcher).into(holder.ivItemAppTaskbarIcon);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Only the first size entries of arrData are shown. Positions from size up to the list
        // length are not bound until paging raises size.
        return size;
    }

    /**
     * Holds the header TextView of a taskbar header row.
     */
    public class CharacterHeaderHolder extends RecyclerView.ViewHolder {
        TextView tvItemAppTaskbarHeader;
        public CharacterHeaderHolder(View itemView) {
            super(itemView);
            tvItemAppTaskbarHeader = (TextView) itemView.findViewById(R.id.tv_item_app_taskbar_header);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemAppTaskbarIcon;
        TextView tvItemAppTaskbarName;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition();
                    AppUtils.openApp(mContext,arrData.get(position).getPackageName());
                    // Called after the app is launched, on the menu partial passed to the
                    // constructor.
                    mMenuPartial.openView();
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getLayoutPosition();
                    AppTaskbarModel model = arrData.get(position);
                    int vertical = RelativePopupWindow.VerticalPosition.CENTER;
                    // Items more than 4 positions above the last visible one get a centred popup,
                    // and the others get a bottom-aligned one. With lastVisibleItem 15, position
                    // 10 is centred (10 < 11) and position 12 is bottom-aligned.
                    if(position<lastVisibleItem - 4) vertical = RelativePopupWindow.VerticalPosition.CENTER;
                    else
                        vertical = RelativePopupWindow.VerticalPosition.ALIGN_BOTTOM;
                    // The popup receives this adapter along with the pressed model.
                    PopupPressItemTaskbar popupWindow = new PopupPressItemTaskbar(view.getContext(),model,AppTaskBarAdapter.this);
                    popupWindow.showOnAnchor(view, vertical, RelativePopupWindow.HorizontalPosition.CENTER, 5,0,true);
                    return true;
                }
            });
            ivItemAppTaskbarIcon = (ImageView)itemView.findViewById(R.id.iv_item_app_taskbar_icon);
            tvItemAppTaskbarName = (TextView)itemView.findViewById(R.id.tv_item_app_taskbar_name);
        }
    }

    /**
     * Holds the progress bar of a loading row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

}
