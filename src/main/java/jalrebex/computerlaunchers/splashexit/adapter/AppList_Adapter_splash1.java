/*
 * RecyclerView adapter whose item count comes from the name list alone, so the URL and icon lists
 * must hold at least as many entries. Binding hands each icon string to Glide and gives the row a
 * click listener that starts an ACTION_VIEW intent from the adapter's context.
 */
package jalrebex.computerlaunchers.splashexit.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jalrebex.computerlaunchers.R;

/**
 * Promotion grid: each cell shows the icon loaded from its URL and the name; a tap opens the
 * cell's link. The three lists are read by index and kept by reference.
 */
public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.ViewHolder> {
    private Context mContext;
    private ArrayList<String> listUrl;
    private ArrayList<String> listIcon;
    private ArrayList<String> listName;

    public AppList_Adapter_splash1(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        mContext = context;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imvIcon;
        final TextView txvName;

        ViewHolder(View itemView) {
            super(itemView);
            imvIcon = itemView.findViewById(R.id.imv_item_splash_icon);
            txvName = itemView.findViewById(R.id.txv_item_splash_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_splash_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext).load(listIcon.get(position)).into(holder.imvIcon);
        holder.txvName.setText(listName.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position fixed at bind time; if the lists change without a rebind, a
                // tap opens the URL now at that old index.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts names only; with more names than URLs or icons, binding the extra rows throws
        // IndexOutOfBoundsException.
        return listName.size();
    }
}
