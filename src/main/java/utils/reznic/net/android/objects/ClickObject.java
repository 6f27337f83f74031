package utils.reznic.net.android.objects;

import android.graphics.Bitmap;

/**
 * A bitmap that can be clicked; the listener is told which object was pressed.
 */
public class ClickObject {

	/**
	 * The pressed object is passed in, so one listener can serve many objects.
	 */
	public interface OnTouchListener {
		void onClickObjectPressed(ClickObject object);
	}

	/**
	 * Both fields are null until their setters run, and nothing here checks them.
	 */
	protected Bitmap normalBitmap;
	protected OnTouchListener onClickListener;

	public void setNormalBitmap(Bitmap bitmap) {
		normalBitmap = bitmap;
	}

	public void setOnClickListener(OnTouchListener listener) {
		onClickListener = listener;
	}
}
