/*
 * Builds the desktop popup menu inflated from partial_menu_desktop and shown inside a root
 * ViewGroup. fromXML inflates it and records the root through setTag. openLayout adds the menu
 * only to an empty root, and closeLayout removes it only when that root is its parent. Clicks on
 * the two bound rows reach the listener with an ITEM_ code.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jalrebex.computerlaunchers.R;

public class MenuDesktopPartial extends LinearLayout implements View.OnClickListener {
    /**
     * Type codes passed to the listener. Only ITEM_WALLPAPER and ITEM_CREATE_FOLDER are produced
     * in this class.
     */
    public static final int ITEM_WALLPAPER = 0;
    public static final int ITEM_CREATE_FOLDER = 1;
    public static final int ITEM_GALLERY = 2;
    public static final int ITEM_CAMERA = 3;
    public static final int ITEM_OPEN = 4;
    public static final int ITEM_REMOVE = 5;
    public static final int ITEM_UNINSTALL = 6;
    public static final int ITEM_PROPERTIES = 7;


    private ItemMenuDesktopPartial lnlPartialMenuDesktopWallpaper;
    private ItemMenuDesktopPartial lnlPartialMenuDesktopCreateFolder;
    private OnMenuDesktopListener mOnMenuDesktopListener;
    private ViewGroup mRootView;

    public MenuDesktopPartial(Context context) {
        super(context);
    }

    public MenuDesktopPartial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MenuDesktopPartial fromXML(Context context, ViewGroup rootView) {
        // Inflates with no parent, so the layout's root element must be this class or the cast
        // fails. The root is then stored as the tag.
        MenuDesktopPartial menuDesktopPartial = (MenuDesktopPartial) LayoutInflater.from(context).inflate(R.layout.partial_menu_desktop, null);
        menuDesktopPartial.setTag(rootView);
        return menuDesktopPartial;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // A ViewGroup tag also becomes the root. Other tags leave mRootView unchanged.
        if (tag instanceof ViewGroup) {
            mRootView = (ViewGroup) tag;
        }
    }

    public void openLayout() {
        // A root that already has any child blocks the add. This keeps repeated calls from adding
        // the menu twice.
        if (mRootView.getChildCount() == 0)
            mRootView.addView(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Binds the menu items and sets their click listeners.
     */
    private void findViews() {
        lnlPartialMenuDesktopWallpaper = (ItemMenuDesktopPartial) findViewById(R.id.lnl_partial_menu_desktop_wallpaper);
        lnlPartialMenuDesktopCreateFolder = (ItemMenuDesktopPartial) findViewById(R.id.lnl_partial_menu_desktop_create_folder);
        lnlPartialMenuDesktopWallpaper.setOnClickListener(this);
        lnlPartialMenuDesktopCreateFolder.setOnClickListener(this);
    }

    public void closeLayout() {
        // Removes the view only when it is attached to the recorded root, so calling this on a
        // closed menu does nothing.
        if (getParent() != null && mRootView != null && getParent().equals(mRootView)) {
            mRootView.removeView(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by reference. A listener must be set before any click, since it is
        // called without a null check.
        if (view == lnlPartialMenuDesktopWallpaper) {
            mOnMenuDesktopListener.onMenuItemClick(view, ITEM_WALLPAPER);
        } else if (view == lnlPartialMenuDesktopCreateFolder) {
            mOnMenuDesktopListener.onMenuItemClick(view, ITEM_CREATE_FOLDER);
        }
    }


    public void setOnMenuDesktopListener(OnMenuDesktopListener mOnMenuDesktopListener) {
        this.mOnMenuDesktopListener = mOnMenuDesktopListener;
    }

    public interface OnMenuDesktopListener {
        void onMenuItemClick(View view, int type);
    }
}
