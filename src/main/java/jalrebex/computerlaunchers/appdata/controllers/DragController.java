package jalrebex.computerlaunchers.appdata.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import jalrebex.computerlaunchers.appdata.base.DragSource;
import jalrebex.computerlaunchers.appdata.callbacks.DropTarget;
import jalrebex.computerlaunchers.appdata.views.dragviews.DragView;

/**
 * Runs a drag started from a DragSource: a DragView follows the finger, the registered drop
 * targets under it are told enter/over/exit, and the release drops on the target under the
 * finger. The layer that hands its touch and key events on (DragLayer) is the DragListener.
 * All positions here are screen coordinates (raw event coordinates).
 */
public class DragController {

	/**
	 * The dragged object moves from its source to the target
	 */
	public static final int DRAG_ACTION_MOVE = 0;

	/**
	 * Told when a drag starts and when it ends
	 */
	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);

		void onDragEnd();
	}

	/**
	 * Told after an accepted drop
	 */
	public interface DropListener {
		void onDrop(DragSource source, DropTarget target, Object dragInfo);
	}

	private Context mContext;
	private boolean mDragging;
	private float mMotionDownX;
	private float mMotionDownY;
	/**
	 * Where the finger holds the dragged view, from its top left corner.
	 */
	private int mTouchOffsetX;
	private int mTouchOffsetY;
	private DragSource mDragSource;
	private Object mDragInfo;
	private DragView mDragView;
	private DropTarget mLastDropTarget;
	private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	private DragListener mListener;
	private DropListener mDropListener;
	private final int[] mCoordinatesTemp = new int[2];

	public DragController(Context context) {
		mContext = context;
	}

	public void setDragListener(DragListener l) {
		mListener = l;
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	public void removeAllDropTargets() {
		mDropTargets.clear();
	}

	/**
	 * Starts a drag of v from the last touch down.
	 *
	 * @return false when the source does not allow a drag, true once the drag runs
	 */
	public boolean startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		if (!source.allowDrag()) {
			return false;
		}
		int[] loc = mCoordinatesTemp;
		v.getLocationOnScreen(loc);
		mTouchOffsetX = (int) mMotionDownX - loc[0];
		mTouchOffsetY = (int) mMotionDownY - loc[1];

		if (mListener != null) {
			mListener.onDragStart(source, dragInfo, dragAction);
		}
		mDragging = true;
		mDragSource = source;
		mDragInfo = dragInfo;
		mLastDropTarget = null;

		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		mDragView = new DragView(mContext, b, mTouchOffsetX, mTouchOffsetY);
		mDragView.show(v.getWindowToken(), (int) mMotionDownX, (int) mMotionDownY);
		return true;
	}

	/**
	 * Key events are consumed while a drag runs
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mDragging;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return false;
	}

	/**
	 * Sees every touch before the layer's children: records the touch down, and takes the touch
	 * over while a drag runs.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float screenX = ev.getRawX();
		final float screenY = ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mMotionDownX = screenX;
				mMotionDownY = screenY;
				mLastDropTarget = null;
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					drop(screenX, screenY);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				break;
		}
		return mDragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		final int screenX = (int) ev.getRawX();
		final int screenY = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mMotionDownX = screenX;
				mMotionDownY = screenY;
				break;
			case MotionEvent.ACTION_MOVE:
				mDragView.move(screenX, screenY);
				final int[] coordinates = mCoordinatesTemp;
				DropTarget dropTarget = findDropTarget(screenX, screenY, coordinates);
				if (dropTarget != null) {
					if (mLastDropTarget == dropTarget) {
						dropTarget.onDragOver(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
					} else {
						if (mLastDropTarget != null) {
							mLastDropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
						}
						dropTarget.onDragEnter(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
					}
				} else if (mLastDropTarget != null) {
					mLastDropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
				}
				mLastDropTarget = dropTarget;
				break;
			case MotionEvent.ACTION_UP:
				drop(screenX, screenY);
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				break;
		}
		return true;
	}

	private void drop(float x, float y) {
		final int[] coordinates = mCoordinatesTemp;
		DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);
		if (dropTarget != null) {
			dropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			if (dropTarget.acceptDrop(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo)) {
				dropTarget.onDrop(mDragSource, coordinates[0], coordinates[1], mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
				mDragSource.onDropCompleted((View) dropTarget, true);
				if (mDropListener != null) {
					mDropListener.onDrop(mDragSource, dropTarget, mDragInfo);
				}
			} else {
				mDragSource.onDropCompleted((View) dropTarget, false);
			}
		}
	}

	/**
	 * The last registered target whose screen rectangle holds (x, y); dropCoordinates gets the
	 * point in that target's own coordinates.
	 */
	private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
		final int[] loc = new int[2];
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = mDropTargets.get(i);
			target.getLocationOnScreen(loc);
			if (x >= loc[0] && x < loc[0] + target.getWidth() && y >= loc[1] && y < loc[1] + target.getHeight()) {
				dropCoordinates[0] = x - loc[0];
				dropCoordinates[1] = y - loc[1];
				return target;
			}
		}
		return null;
	}

	private void endDrag() {
		if (mDragging) {
			mDragging = false;
			if (mListener != null) {
				mListener.onDragEnd();
			}
			if (mDragView != null) {
				mDragView.remove();
				mDragView = null;
			}
		}
	}
}
