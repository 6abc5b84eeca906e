package jalrebex.computerlaunchers.appdata.views.dragviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import jalrebex.computerlaunchers.appdata.base.DragSource;
import jalrebex.computerlaunchers.appdata.callbacks.DropTarget;
import jalrebex.computerlaunchers.appdata.controllers.DragController;

/**
 * A ViewGroup that coordinates dragging across its descendants
 *
 * <p> Touch and key events are handed to the DragController, and the
 * children of the attached GridView become drop targets while a drag
 * is in progress. </p>
 *
 * <ul>
 *  <li>Intercepting touch events</li>
 * </ul>
 *
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {

	DragController mDragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Let the DragLayer know about the controller
	 **/
	public void setDragController(DragController controller) {
		mDragController = controller;
	}

	//Intercept key events during drag
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller sees every key event first; normal dispatch runs only when the controller
		// does not consume it.
		return mDragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// The controller alone decides interception, so setDragController must be called before
		// any touch or key event reaches this layer.
		return mDragController.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDragController.onTouchEvent(event);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragController.dispatchUnhandledMove(focused, direction);
	}

	GridView mGridView;

	public GridView getGridView() {
		return mGridView;
	}

	public void setGridView(GridView workspace) {
		mGridView = workspace;
	}

	public void onDragStart(DragSource source, Object info, int dragAction) {
		if (mGridView != null) {
			int count = mGridView.getChildCount();
			for (int pos = 0; pos < count; pos++) {
				// Every attached grid child is cast to DropTarget, so a child of any other type
				// throws here. Only children existing when the drag starts are registered.
				mDragController.addDropTarget((DropTarget) mGridView.getChildAt(pos));
			}
		}
	}

	public void onDragEnd() {
		// Clears every registered target, including any added outside onDragStart.
		mDragController.removeAllDropTargets();
	}

	public void toast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
