/*
 * Supplies the circular mask shape for MaskedImage: an opaque oval that fills the requested size.
 * Under the DST_IN blend only pixels inside the oval stay visible. Equal width and height give a
 * circle; any other size gives an ellipse.
 */
package com.vellania.bn.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask(int width, int height) {
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Under DST_IN only the mask's alpha counts, so the colour just needs to be fully opaque.
		paint.setColor(0xFF000000);
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		
		return mask;
	}
}
