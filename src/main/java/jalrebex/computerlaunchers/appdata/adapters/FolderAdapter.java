/*
 * Supplies the grid cells for the apps inside a folder, reusing inflated cells through a view
 * holder kept in each view's tag. For application and promo items, the icon comes from the item's
 * icon name string. A name containing "http" is loaded as a URL with Glide, "package_name" means
 * the installed app's own icon from PackageManager, and any other name is mapped to a drawable id.
 * Every other item type shows its numeric icon resource.
 */
package jalrebex.computerlaunchers.appdata.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class FolderAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Kept as the reference passed in, so getCount and getItem read the caller's list directly.
     */
    private List<ApplicationInfoModel> mApplicationInfoModelList;
    private Context mContext;

    public FolderAdapter(Context context, List<ApplicationInfoModel> applicationInfoModelList) {
        mApplicationInfoModelList = applicationInfoModelList;
        mContext =context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Caches the cell's child views and is stored with setTag, so recycled cells skip the
     * findViewById lookups.
     */
    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final LinearLayout rllItemGrvFolderlRoot;
        public final AppCompatImageView imvItemGrvFolderlIcon;
        public final AppCompatTextView txvItemGrvFolderlName;

        private ViewHolder(RelativeLayout rootView, LinearLayout rllItemGrvFolderlRoot, AppCompatImageView imvItemGrvFolderlIcon, AppCompatTextView txvItemGrvFolderlName) {
            this.rootView = rootView;
            this.rllItemGrvFolderlRoot = rllItemGrvFolderlRoot;
            this.imvItemGrvFolderlIcon = imvItemGrvFolderlIcon;
            this.txvItemGrvFolderlName = txvItemGrvFolderlName;
        }

        /**
         * Expects the root of item_grv_folder to be a RelativeLayout; getView casts the inflated
         * view to that type.
         */
        public static ViewHolder create(RelativeLayout rootView) {
            LinearLayout rllItemGrvFolderlRoot = rootView.findViewById(R.id.rll_item_grv_folderl_root);
            AppCompatImageView imvItemGrvFolderlIcon = rootView.findViewById(R.id.imv_item_grv_folderl_icon);
            AppCompatTextView txvItemGrvFolderlName = rootView.findViewById(R.id.txv_item_grv_folderl_name);
            return new ViewHolder(rootView, rllItemGrvFolderlRoot, imvItemGrvFolderlIcon, txvItemGrvFolderlName);
        }
    }

    @Override
    public int getCount() {
        return mApplicationInfoModelList.size();
    }

    @Override
    public ApplicationInfoModel getItem(int position) {
        return mApplicationInfoModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to reuse, so one is inflated and given its
        // holder. Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.item_grv_folder, parent, false);
            holder = ViewHolder.create((RelativeLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicationInfoModel item = getItem(position);
        // Only these two types use the icon name string; the remaining types use a numeric
        // resource.
        if (item.getItemType() == Constant.ITEM_TYPE_APPLICATION || item.getItemType() == Constant.ITEM_TYPE_PROMO) {
            if (item.getIconNameResouce().indexOf("http")!=-1 ){
                Glide.with(mContext).load(item.getIconNameResouce()).into(holder.imvItemGrvFolderlIcon);
            }
            else {
                // "package_name" means use the installed app's own icon. A missing app shows the
                // default app icon; one with no icon leaves the image as it was.
                if (item.getIconNameResouce().equals("package_name")) {
                    try {
                        if (mContext.getPackageManager().getApplicationInfo(item.getPackageName(), 0).icon !=0) {
                            holder.imvItemGrvFolderlIcon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(item.getPackageName()));

                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        holder.imvItemGrvFolderlIcon.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
                    }
                }
                else {
                    // Other names are turned into a drawable resource id by ImageUtil and then
                    // loaded through Glide.
                    Glide.with(mContext).load(ImageUtil.getDrawableIdFromName(item.getIconNameResouce())).into(holder.imvItemGrvFolderlIcon);
                }
            }
        }

        else {
                // Non-application, non-promo items set their icon directly from the stored
                // resource id.
                holder.imvItemGrvFolderlIcon.setImageResource(item.getIconResource());
        }
        holder.txvItemGrvFolderlName.setText(item.getName());
        // The holder's root is the same view as a reused convertView, so this works for both new
        // and recycled cells.
        return holder.rootView;
    }

}
