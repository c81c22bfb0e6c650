/*
 * Supplies a rounded-rectangle mask for MaskedImage: an opaque black rectangle of the requested
 * size with rounded corners. Under DST_IN the image shows with its four corners cut away.
 */
package com.vellania.bn.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundedCornersImage extends MaskedImage {
	
	/**
	 * Radius in raw pixels, not scaled by density, so the curve looks smaller on dense screens; it
	 * is used for both the x and y radius.
	 */
	private final int cornerRadius = 10;
	
	public RoundedCornersImage(Context context) {
		super(context);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask(int width, int height) {
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF000000);
		
		// The rectangle covers the whole mask, so only the corner arcs become transparent.
		canvas.drawRoundRect(
				new RectF(0, 0, width, height), 
				cornerRadius, cornerRadius,
				paint
		);
		
		return mask;
	}
}
