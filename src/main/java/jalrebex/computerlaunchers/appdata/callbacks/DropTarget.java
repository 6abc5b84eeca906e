package jalrebex.computerlaunchers.appdata.callbacks;

import android.graphics.Rect;

import jalrebex.computerlaunchers.appdata.base.DragSource;
import jalrebex.computerlaunchers.appdata.views.dragviews.DragView;

/**
 * Implemented by views that can receive a drop from a DragController.
 *
 * <p> x and y are the finger position in the target's own coordinates; xOffset and yOffset are
 * where the finger holds the dragged view, measured from its top left corner. </p>
 */
public interface DropTarget {

	/**
	 * Handle an object being dropped on the DropTarget
	 */
	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * @return True if the drop will be accepted, false otherwise.
	 */
	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * @return The rectangle the dragged object would land in, or null
	 */
	Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Rect recycle);

	// These methods are implemented in Views, and let the controller find the target under the finger
	void getLocationOnScreen(int[] loc);

	int getWidth();

	int getHeight();
}
