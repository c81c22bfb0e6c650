package com.vellania.bn.widget.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap slides the thumb across, and
 * the checked state (and so the OnCheckedChangeListener) changes once, when the thumb arrives.
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_TRACK_ON = 0xFF4CAF50;
	private static final int COLOR_TRACK_OFF = 0xFFB0B0B0;
	private static final int COLOR_THUMB = 0xFFFFFFFF;

	/** Part of the way the thumb moves each frame. */
	private static final float STEP = 0.15f;

	/** Size when the layout gives none: 147 by 60 in layout units. */
	private static final float DEFAULT_WIDTH_DP = 49f;
	private static final float DEFAULT_HEIGHT_DP = 20f;

	/** True while the thumb slides; AnimationTask stops reposting itself once it is false. */
	boolean mAnimating;

	/** Thumb position, 0 at the unchecked end and 1 at the checked end. */
	private float mThumbPos;
	/** The state the running animation commits on arrival. */
	private boolean mTarget;

	private Paint mPaint;
	private RectF mRect;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRect = new RectF();
		mThumbPos = isChecked() ? 1f : 0f;
		// No style is applied, so the view has to be made clickable here to receive taps.
		setClickable(true);
		setFocusable(true);
	}

	/**
	 * Called by performClick. Starts the slide instead of flipping the state at once; taps during
	 * a slide are ignored.
	 */
	@Override
	public void toggle() {
		if (mAnimating)
			return;
		mTarget = !isChecked();
		mAnimating = true;
		FrameScheduler.postFrame(new AnimationTask(this));
	}

	/**
	 * A real change stops any slide and puts the thumb at the new end. The same value again does
	 * nothing, and the listener is not called.
	 */
	@Override
	public void setChecked(boolean checked) {
		if (checked != isChecked()) {
			mAnimating = false;
			mThumbPos = checked ? 1f : 0f;
			invalidate();
		}
		super.setChecked(checked);
	}

	/**
	 * One frame of the slide. On arrival the slide ends and the state is committed.
	 */
	void doAnimation() {
		float end = mTarget ? 1f : 0f;
		if (mThumbPos < end) {
			mThumbPos = Math.min(end, mThumbPos + STEP);
		} else {
			mThumbPos = Math.max(end, mThumbPos - STEP);
		}
		invalidate();

		if (mThumbPos == end) {
			mAnimating = false;
			post(new SetCheckedTask(this, mTarget));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
		int h = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float h = bottom - top;
		if (right - left <= 0 || h <= 0)
			return;

		// track: coloured by the side the thumb is nearer to
		mPaint.setColor(mThumbPos >= 0.5f ? COLOR_TRACK_ON : COLOR_TRACK_OFF);
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);

		// thumb: a circle inset by a tenth of the height
		float inset = h / 10;
		float radius = h / 2 - inset;
		float startX = left + inset + radius;
		float endX = right - inset - radius;
		float cx = startX + (endX - startX) * mThumbPos;
		mPaint.setColor(COLOR_THUMB);
		canvas.drawCircle(cx, top + h / 2, radius, mPaint);
	}
}
