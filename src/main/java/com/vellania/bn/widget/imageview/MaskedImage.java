/*
 * A base ImageView that clips its background and drawable to a shape drawn by the subclass in
 * createMask. onDraw draws both into an offscreen layer, then draws the mask over them with
 * DST_IN. Only pixels where the mask is opaque survive before the layer is merged back. The mask
 * bitmap is cached between draws. Any exception in onDraw is caught and ignored.
 */
package com.vellania.bn.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

	String TAG = "MaskedImage";
	private Bitmap mask;
	private Paint paint;
	private final static Xfermode MASK_XFERMODE;

	static {
		// DST_IN keeps what is already drawn, scaled by the alpha of the source (the mask); where
		// the mask is transparent the pixels vanish.
		MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MaskedImage(Context context) {
		super(context);
	}

	/**
	 * Called with the content size inside the padding. The returned bitmap must have exactly that
	 * size, or the cache check below rebuilds it on every draw.
	 */
	public abstract Bitmap createMask(int width, int height);

	protected void onDraw(Canvas canvas) {
		
		try {

			Drawable background = getBackground();
			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();
			int paddingLeft = getPaddingLeft();
			int paddingRight = getPaddingRight();
			
			Drawable drawable = getDrawable();
			if (drawable == null)
				return;
			
				// Created once and reused; filtering is off so the mask edge is not smoothed a
				// second time when drawn.
				if (paint == null) {
					paint = new Paint();
					paint.setFilterBitmap(false);
					paint.setAntiAlias(true);
					paint.setXfermode(MASK_XFERMODE);
				}
				
				float width = getWidth();
				float height = getHeight();
				// The separate layer keeps the DST_IN blend limited to what this method draws,
				// leaving pixels already on the canvas untouched. restoreToCount merges the layer
				// back.
				int saveCount = canvas.saveLayer(0.0F, 0.0F, width, height, null,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
								| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
								| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
						
				// The background is placed in the padded area like the drawable, so both are
				// clipped by the same mask.
				if (background != null) {
					background.setBounds(paddingLeft, paddingTop, (int) width - paddingRight, (int) height - paddingBottom);
					background.draw(canvas);
				}

				// The drawable is stretched to fill the padded area, whatever its own proportions.
				drawable.setBounds(paddingLeft, paddingTop, (int) width - paddingRight, (int) height - paddingBottom);
				drawable.draw(canvas);
			// The mask is built at the padded content size of this draw, and reused until it is
			// recycled or that size changes.
			if (mask == null || mask.isRecycled()
					|| mask.getWidth() != (int) width - paddingLeft - paddingRight
					|| mask.getHeight() != (int) height - paddingTop - paddingBottom) {
				mask = createMask(
						(int) width - paddingLeft - paddingRight,
						(int) height - paddingTop - paddingBottom);
			}
			
			// Drawn at the padding offset so the mask lines up with the bounds given to the
			// drawable.
			canvas.drawBitmap(mask, paddingLeft, paddingTop, paint);
			canvas.restoreToCount(saveCount);
			
		} catch (Exception e) {
		}
	}
}
