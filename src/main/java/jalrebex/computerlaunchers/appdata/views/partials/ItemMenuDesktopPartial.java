/*
 * Builds a desktop menu row made of an icon, a title and a trailing arrow, inflated from
 * item_menu_desktop into this layout. When built from XML, the title, icon and group flag come
 * from the attributes, and the arrow is visible only for group rows. The setters change these
 * parts afterwards. The type value is stored for callers and not used here.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalrebex.computerlaunchers.R;

public class ItemMenuDesktopPartial extends LinearLayout {
    private AppCompatImageView imvItemMenuIcon;
    private TextView txvItemMenuTitle;
    private AppCompatImageView imvItemMenuArrow;
    private boolean isGroup = false;
    /**
     * Int set and read through the accessors below and not read in this class.
     */
    private int mTypeItem;

    public ItemMenuDesktopPartial(Context context) {
        super(context);
        initData(context, null);
    }

    public ItemMenuDesktopPartial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public int getTypeItem() {
        return mTypeItem;
    }

    public void setTypeItem(int typeItem) {
        mTypeItem = typeItem;
    }

    /**
     * When the inflater service is unavailable nothing is inflated and the child views stay
     * unbound. Without attributes the row keeps the layout's defaults.
     */
    private void initData(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflater) {
            inflater.inflate(R.layout.item_menu_desktop, this);

            imvItemMenuIcon = (AppCompatImageView) findViewById(R.id.imv_item_menu_icon);
            txvItemMenuTitle = (TextView) findViewById(R.id.txv_item_menu_title);
            imvItemMenuArrow = (AppCompatImageView) findViewById(R.id.imv_item_menu_arrow);
            if (null != attrs) {
                // Title and icon are read from the android namespace attributes "text" and "src".
                // A string reference as text is resolved. With no src the resource id is 0, which
                // leaves the icon empty.
                int mTitleRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
                // A literal text gives resource id 0, so the raw attribute string is used instead.
                String mTitle = mTitleRes != 0 ? context.getString(mTitleRes) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
                txvItemMenuTitle.setText(mTitle);
                int mSource_res_icon = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
                imvItemMenuIcon.setImageResource(mSource_res_icon);
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.menu_desktop, 0, 0);
                // The group flag defaults to false.
                this.isGroup = a.getBoolean(R.styleable.menu_desktop_group, false);
                a.recycle();
                if (isGroup) {
                    imvItemMenuArrow.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the arrow's space in the row.
                    imvItemMenuArrow.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setText(String text) {
        txvItemMenuTitle.setText(text);
    }

    public void setImageResource(int resid) {
        imvItemMenuIcon.setImageResource(resid);
    }

    /**
     * Uses the same visibility rule as the group flag, so a row can be switched between group and
     * plain after inflation.
     */
    public void setArrow(boolean visible) {
        if (visible) {
            imvItemMenuArrow.setVisibility(View.VISIBLE);
        } else {
            imvItemMenuArrow.setVisibility(View.INVISIBLE);
        }
    }
}
