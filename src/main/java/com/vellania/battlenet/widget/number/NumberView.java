/*
 * An ImageView that draws a non-negative integer from digit glyphs cut out of one raw image strip.
 * initNumberBit decodes the strip and slices it into equal-width cells. The cell index is used as
 * the digit value. Each cell is scaled by ScaleConfig.offsetY. setNumber then places the matching
 * glyphs left to right on a new bitmap, shown centered inside the view. initNumberBit must run
 * before setNumber; until it does, setNumber just clears the image. finalize recycles the glyph
 * bitmaps.
 */
package com.vellania.battlenet.widget.number;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vellania.bn.dialog.ScaleConfig;

import java.io.IOException;
import java.io.InputStream;

public class NumberView extends ImageView {
	private int mNumber = 0;
	/**
	 * Count of glyph cells in the strip. The strip width is divided by it with integer division,
	 * so any leftover pixels on the right are dropped: a 305 px strip gives 30 px cells.
	 */
	private int pic_digst = 10;
	/**
	 * Minimum number of digit slots. A shorter number still gets a bitmap this wide, with its
	 * digits drawn from the left and the remaining slots left transparent.
	 */
	private int num_digst = 0;
	private Paint mPaint = null;
	private Bitmap mNumberBitmap = null;
	private Bitmap[] mImageNumberList = null;
	private Bitmap mShowBitmap = null;
	private int imagerid = -1;

	public NumberView(Context context) {
		super(context);
	}

	public NumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void initNumberBit(int resid) {
		initNumberBit(resid, 0);
	}

	/**
	 * A digst of zero or less means no minimum width. The strip is decoded again only when resid
	 * changes or nothing is loaded yet. A failed decode returns early and keeps any earlier glyph
	 * list.
	 */
	public void initNumberBit(int resid, int digst) {
		if (digst > 0) {
			num_digst = digst;
		} else {
			num_digst = 0;
		}
		if (imagerid != resid || mNumberBitmap == null) {
			imagerid = resid;
			mNumberBitmap = decodeFromRaw(getContext(), resid);
		}
		if (mNumberBitmap == null)
			return;

		if (imagerid != resid) {
			imagerid = resid;
			mNumberBitmap = decodeFromRaw(getContext(), resid);
		}

		// the source image holds the ten digits side by side
		int _height = mNumberBitmap.getHeight();
		int _width = mNumberBitmap.getWidth() / pic_digst;

		// Both sides use the same factor, so each cell keeps its proportions: a 30x40 cell with
		// factor 1.5 becomes 45x60. extractThumbnail scales and centre-crops to that size.
		int ziwidth = (int) (_width * ScaleConfig.offsetY);
		int ziheight = (int) (_height * ScaleConfig.offsetY);
		mImageNumberList = new Bitmap[pic_digst];
		for (int i = 0; i < pic_digst; i++) {
			mImageNumberList[i] = Bitmap.createBitmap(mNumberBitmap, _width
					* i, 0, _width, _height);

			Bitmap bm = ThumbnailUtils.extractThumbnail(mImageNumberList[i],
					ziwidth, ziheight);
			mImageNumberList[i] = bm;
		}
	}

	/**
	 * Returns null when BitmapFactory cannot decode the stream. An IOException is printed, and
	 * whatever was decoded so far is returned.
	 */
	private Bitmap decodeFromRaw(Context context, int resId) {
		Bitmap bitmap = null;
		InputStream is;
		try {
			is = context.getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		for (int i = 0; mImageNumberList != null && i < mImageNumberList.length; i++) {
			if (mImageNumberList[i] != null) {
				if (!mImageNumberList[i].isRecycled()) {
					mImageNumberList[i].recycle();
					mImageNumberList[i] = null;
				}
			}
		}
	}

	public int getNumber() {
		return mNumber;
	}

	/**
	 * A negative number, or missing glyphs, clears the image; mNumber is updated only for accepted
	 * input.
	 */
	public void setNumber(Integer number) {
		if (mImageNumberList == null || number < 0) {
			this.setImageBitmap(null);
			return;
		}

		mNumber = number;
		String sNumber = number.toString();

		int len = sNumber.length();
		int ziheight = mImageNumberList[0].getHeight();
		int ziwidth = mImageNumberList[0].getWidth();
		int ziioriginnum = 0;
		int ziiwidth = 0;
		{
			// The width is the cell width times the larger of the digit count and num_digst. For
			// example, 7 with num_digst 3 gets three cells.
			if (len < num_digst) {
				ziiwidth = mImageNumberList[0].getWidth() * num_digst;
			} else {
				ziiwidth = mImageNumberList[0].getWidth() * len;
			}
		}

		// The view lets go of the old bitmap before it is recycled below, so it never draws a
		// recycled bitmap.
		this.setImageBitmap(null);

		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			mShowBitmap.recycle();
			mShowBitmap = null;
		}

		if (mShowBitmap == null) {
			mShowBitmap = Bitmap.createBitmap(ziiwidth, ziheight,
					Bitmap.Config.ARGB_8888);
		}

		if (mPaint == null) {
			mPaint = new Paint();
		}

		Canvas mNumberCanvas = new Canvas(mShowBitmap);
		mNumberCanvas.save();

		// Numbers below 100 pick their glyphs arithmetically; 47 draws glyph 4 at x=0 and glyph 7
		// one cell width to the right.
		if (mNumber < 10) {
			mNumberCanvas.drawBitmap(mImageNumberList[mNumber],
					ziioriginnum, 0, mPaint);

		} else if (mNumber < 100) {
			int n_bei = mNumber / 10;
			int n_gege = mNumber % 10;
			if (n_bei > 0) {
				mNumberCanvas.drawBitmap(mImageNumberList[n_bei],
						ziioriginnum, 0, mPaint);
				ziioriginnum += ziwidth;
				mNumberCanvas.drawBitmap(mImageNumberList[n_gege],
						ziioriginnum, 0, mPaint);
			} else {
				mNumberCanvas.drawBitmap(mImageNumberList[n_gege],
						ziioriginnum, 0, mPaint);
			}
		} else {
			// Longer numbers turn each character of the decimal string into a glyph index, drawn
			// one cell width apart.
			String[] strnumber = sNumber.split("");
			for (int i = 0; i < len; i++) {
				mNumberCanvas.drawBitmap(
						mImageNumberList[Integer.parseInt(strnumber[i])],
						ziioriginnum, 0, mPaint);
				ziioriginnum += ziwidth;
			}
		}
		mNumberCanvas.restore();

		// CENTER_INSIDE shrinks the composed bitmap only if it is larger than the view, keeps its
		// proportions, and centers it.
		setScaleType(ScaleType.CENTER_INSIDE);
		this.setImageBitmap(mShowBitmap);
	}
	
}
