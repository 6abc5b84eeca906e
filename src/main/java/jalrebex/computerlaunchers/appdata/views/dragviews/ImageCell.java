/*
 * Shows one desktop grid cell with an icon, a label and a menu button for the item held in its
 * view tag, and serves as both the drag source and the drop target. A drop on an empty cell moves
 * the dragged item to this cell's column-major number and saves it through RealmManager. A drop on
 * an occupied cell acts only when the occupant is a folder or custom item: it files the item into
 * the folder, swaps positions, or for the recycle-bin item uninstalls or removes the dragged item.
 * mEmpty controls whether dragging is allowed and which drop branch runs, and setCellNumber must
 * be called before any drop is accepted.
 */
package jalrebex.computerlaunchers.appdata.views.dragviews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.base.DragSource;
import jalrebex.computerlaunchers.appdata.callbacks.DropTarget;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.controllers.DragController;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.utils.AndroidPackageUtils;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;
import jalrebex.computerlaunchers.appdata.views.partials.CardPopup;
import jalrebex.computerlaunchers.appdata.views.partials.ItemMenuDesktopPartial;

public class ImageCell extends RelativeLayout implements DragSource, DropTarget {
	private String TAG = ImageCell.class.getSimpleName();

	private LinearLayout rllItemGrvCellRoot;
	private AppCompatImageView imvItemGrvCellIcon;
	private AppCompatTextView txvItemGrvCellName;
	private AppCompatImageView imvItemGrvCellMenu;
	/**
	 * True from construction until a drop lands on this empty cell; set true again by a successful
	 * drop elsewhere, by clearData, or when a folder absorbs this cell's item.
	 */
	public boolean mEmpty;
	/**
	 * Stays -1 until setCellNumber runs, and acceptDrop refuses every drop while it is negative.
	 */
	private int mCellNumber = -1;
	private Drawable mDrawable;
	private String mText;

	public int getCellNumber() {
		return mCellNumber;
	}

	// Converts the grid index into a column-major cell number
	public void setCellNumber(int cellNumber) {
		this.mCellNumber = cellNumber;
		// Example, assuming MAX_COLUMN 4 and MAX_ROW 5: index 6 gives row 1 and column 2, so the
		// cell number is 5*2+1 = 11.
		int row = mCellNumber/ Constant.MAX_COLUMN;
		int column = mCellNumber%Constant.MAX_COLUMN;
		// Overwrites the raw index stored just above, so getCellNumber returns only the converted
		// number.
		mCellNumber = Constant.MAX_ROW*column+row;
	}

	public GridView mGrid;

	public ImageCell(Context context) {
		super(context);
		mEmpty = true;
		initData(context, null);
	}

	public ImageCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEmpty = true;
		initData(context, attrs);
	}

	private void initData(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Width is an even share of the screen width across MAX_COLUMN columns, and height is one
		// eighth of the screen height.
		setLayoutParams(new RelativeLayout.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels / Constant.MAX_COLUMN, getContext().getResources().getDisplayMetrics().heightPixels / 8));

		// initView looks up children of item_grv_cell, so it runs only after inflation has
		// succeeded.
		if (mInflater != null) {
			mInflater.inflate(R.layout.item_grv_cell, this);
			initView();
			setupData();
		}
	}

	private void initView() {
		rllItemGrvCellRoot = (LinearLayout) findViewById(R.id.rll_item_grv_cell_root);
		imvItemGrvCellIcon = (AppCompatImageView) findViewById(R.id.imv_item_grv_cell_icon);
		txvItemGrvCellName = (AppCompatTextView) findViewById(R.id.txv_item_grv_cell_name);
		imvItemGrvCellMenu = (AppCompatImageView) findViewById(R.id.imv_item_grv_cell_menu);
		imvItemGrvCellMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the item from the tag when clicked. Applications get Open, Uninstall,
				// Remove and Properties entries; any other type gets only Open and Remove.
				ItemInfoModel itemInfoModel = (ItemInfoModel) getTag();
				CardPopup cardPopup = new CardPopup(v.getContext());
				cardPopup.setItemInfoModel(itemInfoModel);
				if (itemInfoModel.getItemType() == Constant.ITEM_TYPE_APPLICATION) {
					ItemMenuDesktopPartial open = new ItemMenuDesktopPartial(getContext());
					open.setText("Open");
					open.setImageResource(0);
					open.setArrow(false);
					open.setTypeItem(Constant.ITEM_OPEN);
					cardPopup.addView(open);
					ItemMenuDesktopPartial uninstall = new ItemMenuDesktopPartial(getContext());
					uninstall.setText("Uninstall");
					uninstall.setImageResource(R.drawable.ic_uninstall);
					uninstall.setArrow(false);
					uninstall.setTypeItem(Constant.ITEM_UNINSTALL);
					cardPopup.addView(uninstall);
					ItemMenuDesktopPartial remove = new ItemMenuDesktopPartial(getContext());
					remove.setText("Remove");
					remove.setImageResource(R.drawable.ic_remove);
					remove.setArrow(false);
					remove.setTypeItem(Constant.ITEM_REMOVE);
					cardPopup.addView(remove);
					ItemMenuDesktopPartial properties = new ItemMenuDesktopPartial(getContext());
					properties.setText("Properties");
					properties.setImageResource(R.drawable.ic_properties);
					properties.setArrow(false);
					properties.setTypeItem(Constant.ITEM_PROPERTIES);
					cardPopup.addView(properties);
				} else {
					ItemMenuDesktopPartial open = new ItemMenuDesktopPartial(getContext());
					open.setText("Open");
					open.setImageResource(0);
					open.setArrow(false);
					open.setTypeItem(Constant.ITEM_OPEN);
					cardPopup.addView(open);
					ItemMenuDesktopPartial remove = new ItemMenuDesktopPartial(getContext());
					remove.setText("Remove");
					remove.setImageResource(R.drawable.ic_remove);
					remove.setArrow(false);
					remove.setTypeItem(Constant.ITEM_REMOVE);
					cardPopup.addView(remove);
				}
				// Anchors the popup below and left-aligned to the menu button, offset by 5
				// horizontally.
				cardPopup.showOnAnchor(v, RelativePopupWindow.VerticalPosition.BELOW, RelativePopupWindow.HorizontalPosition.LEFT, 5, 0, true);
			}
		});
	}

	@Override
	public boolean allowDrag() {
		// Only occupied cells can start a drag.
		return !mEmpty;
	}

	@Override
	public void onDropCompleted(View target, boolean success) {
		// After a successful drop elsewhere, the source only marks itself empty; its tag and icon
		// are not cleared here.
		if (success) {
			mEmpty = true;
		}
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragInfo, Object object) {
		// Acceptance depends only on a cell number having been assigned, not on occupancy; onDrop
		// decides what an occupied target does.
		return mCellNumber >= 0;
	}

	@Override
	public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Rect recycle) {
		return null;
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Empty target: the source label is blanked and the item's position becomes this cell's
		// number, which is then persisted. This cell's own tag and icon are not set here.
		if (isEmpty()) {
			ImageCell cell = (ImageCell) source;
			cell.setText("");

			ItemInfoModel itemInfoModel = (ItemInfoModel) dragInfo;
			itemInfoModel.setPosition(getCellNumber());
			RealmManager.getInstance(getContext()).update(itemInfoModel);

			mEmpty = false;
		} else {
			ImageCell cell = (ImageCell) source;
			ItemInfoModel itemInfoModelDrag = (ItemInfoModel) dragInfo;
			ItemInfoModel itemInfoModelDrop = (ItemInfoModel) getTag();
			// An item dropped on itself does nothing, as decided by ItemInfoModel.equals.
			if (!itemInfoModelDrag.equals(itemInfoModelDrop)) {
				int position;
				switch (itemInfoModelDrop.getItemType()) {
					case Constant.ITEM_TYPE_FOLDER:
						// Move the dragged item into the folder
						cell.mEmpty = true;
						// Reparents the item to the folder's id and sets position -1, the same
						// value an unnumbered cell holds. The folder's in-memory list gains the
						// item only when the folder is a FolderInfoModel and the item is an
						// ApplicationInfoModel.
						itemInfoModelDrag.setContainer(itemInfoModelDrop.getId());
						itemInfoModelDrag.setPosition(-1);
						if (itemInfoModelDrop instanceof FolderInfoModel && itemInfoModelDrag instanceof ApplicationInfoModel) {
							((FolderInfoModel) itemInfoModelDrop).add((ApplicationInfoModel) itemInfoModelDrag);
						}
						RealmManager.getInstance(getContext()).update(itemInfoModelDrag);
						RealmManager.getInstance(getContext()).getListItemInFolder(itemInfoModelDrop.getId());
						break;
					case Constant.ITEM_TYPE_CUSTOM:
						// The recycle bin is identified by comparing the drop item's name with the
						// app_recycle_bin string.
						if (!itemInfoModelDrop.getName().equals(getContext().getString(R.string.app_recycle_bin))) {
							// Swaps the original positions. For example, a dragged item at 3
							// dropped on one at 7 leaves the dragged item at 7 and the other at 3,
							// and both are saved.
							position = itemInfoModelDrag.getPositionOrg();
							itemInfoModelDrag.setPosition(itemInfoModelDrop.getPositionOrg());
							itemInfoModelDrop.setPosition(position);
							RealmManager.getInstance(getContext()).update(itemInfoModelDrag);
							RealmManager.getInstance(getContext()).update(itemInfoModelDrop);
						} else {
							// Applications go to the system uninstall flow by package name, and
							// other items are removed through MainActivity. The source cell's
							// mEmpty is left unchanged in this branch.
							if (itemInfoModelDrag instanceof ApplicationInfoModel) {
								AndroidPackageUtils.uninstallApp(getContext(), ((ApplicationInfoModel) itemInfoModelDrag).getPackageName());
							} else {
								MainActivity.getInstance().removeNewItemToDesktop(itemInfoModelDrag);
							}
						}
						Log.e("AAA", "onDrop1: " + itemInfoModelDrag.getName());
						Log.e("AAA", "onDrop2: " + itemInfoModelDrop.getName());
						break;
				}
			}
		}
	}

	/**
	 * Enter, over and exit give no hover feedback.
	 */
	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return;
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return;
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return;
	}

	/**
	 * Sets only the label of the given cell; its tag, icon and emptiness are untouched.
	 */
	public void setData(ImageCell dropImage, ItemInfoModel itemInfoModel) {
		dropImage.setText(itemInfoModel.getName());
	}

	/**
	 * Clears the tag and label of the given cell but resets this cell's mEmpty, so the two only
	 * stay consistent when dropImage is this cell.
	 */
	public void clearData(ImageCell dropImage) {
		dropImage.setTag(null);
		dropImage.setText("");
		mEmpty = true;
	}

	/**
	 * The controller is ignored; the cell keeps no reference to it.
	 */
	@Override
	public void setDragController(DragController dragger) {
	}

	public boolean isEmpty() {
		return mEmpty;
	}

	/**
	 * Glide loads the resource, URL or URI asynchronously into the icon, while setImageDrawable
	 * sets the icon immediately.
	 */
	public void setImageResource(int resId) {
		Glide.with(getContext()).load(resId).into(imvItemGrvCellIcon);
	}

	public void setImageDrawable(Drawable drawable) {
		imvItemGrvCellIcon.setImageDrawable(drawable);
	}

	public void setImageUrl(String StrUrl) {
		Glide.with(getContext()).load(StrUrl).into(imvItemGrvCellIcon);
	}

	/**
	 * Ignores the argument and only clears the icon's background; the root's outline is controlled
	 * by startDrag.
	 */
	@Override
	public void setBackground(Drawable drawable) {
		imvItemGrvCellIcon.setBackgroundDrawable(null);
	}

	public Drawable getDrawable() {
		return imvItemGrvCellIcon.getDrawable();
	}

	public void setText(String text) {
		txvItemGrvCellName.setText(text);
	}

	/**
	 * With true, the root gets the stroke outline and the menu button shows only on occupied
	 * cells; with false, both are removed.
	 */
	public void startDrag(boolean open) {
		if (open) {
			if (isEmpty()) {
				imvItemGrvCellMenu.setVisibility(View.GONE);
			} else {
				imvItemGrvCellMenu.setVisibility(View.VISIBLE);
			}
			rllItemGrvCellRoot.setBackground(ImageUtil.getDrawablefromId(getContext(), R.drawable.bg_stroke_app));
		} else {
			imvItemGrvCellMenu.setVisibility(View.GONE);
			rllItemGrvCellRoot.setBackground(null);
		}
	}

	private void setupData() {
	}

	public void setImageUri(Uri uri) {
		Glide.with(getContext()).load(uri).into(imvItemGrvCellIcon);
	}
}
