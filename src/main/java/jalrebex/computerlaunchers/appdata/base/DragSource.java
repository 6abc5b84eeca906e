package jalrebex.computerlaunchers.appdata.base;

import android.view.View;

import jalrebex.computerlaunchers.appdata.controllers.DragController;

/**
 * Implemented by views that can start a drag handled by a DragController.
 */
public interface DragSource
{

	/**
	 * This method is to set the drag controller 
	 */
	void setDragController(DragController dragger);

	/**
	 * This method is to call when the drag is completed
	 */
	void onDropCompleted(View target, boolean success);

	/**
	 * @return True if the DragSource allow drag
	 */
	boolean allowDrag();
}
