package jalrebex.computerlaunchers.appdata.views.dragviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The floating picture of the dragged view. It lives in its own window above the screen, follows
 * the finger while the drag runs and is taken away when the drag ends.
 */
public class DragView extends View {

	private Bitmap mBitmap;
	/**
	 * Where the finger holds the picture, from its top left corner.
	 */
	private int mRegistrationX;
	private int mRegistrationY;

	private WindowManager.LayoutParams mLayoutParams;
	private WindowManager mWindowManager;

	public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY) {
		super(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mBitmap = bitmap;
		mRegistrationX = registrationX;
		mRegistrationY = registrationY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0.0f, 0.0f, null);
	}

	/**
	 * Shows the picture with the finger, at touchX/touchY on screen, on its registration point.
	 */
	public void show(IBinder windowToken, int touchX, int touchY) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				touchX - mRegistrationX, touchY - mRegistrationY,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.token = windowToken;
		mLayoutParams = lp;
		mWindowManager.addView(this, lp);
	}

	/**
	 * Moves the picture so the finger, at touchX/touchY on screen, stays on its registration point.
	 */
	public void move(int touchX, int touchY) {
		mLayoutParams.x = touchX - mRegistrationX;
		mLayoutParams.y = touchY - mRegistrationY;
		mWindowManager.updateViewLayout(this, mLayoutParams);
	}

	public void remove() {
		mWindowManager.removeView(this);
	}
}
