package com.vellania.bn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wraps a refreshable view between a header and a footer loading layout. Dragging down while the
 * view shows its start, or up while it shows its end, further than the threshold starts a refresh
 * (as the Mode allows): the matching loading layout appears and the listener is told. The refresh
 * lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** No pulling. */
		DISABLED,
		/** Pull down at the start only. */
		PULL_FROM_START,
		/** Pull up at the end only. */
		PULL_FROM_END,
		/** Both directions. */
		BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Drag distance, in dp, that starts a refresh. */
	private static final float PULL_THRESHOLD_DP = 60f;

	T mRefreshableView;
	private LoadingLayout mHeader;
	private LoadingLayout mFooter;
	private LoadingLayoutProxy mProxy;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing = false;

	/** Y of the point the current drag is measured from; -1 when no drag runs. */
	private float mStartY = -1;
	private float mThreshold;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mThreshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;

		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		mProxy = new LoadingLayoutProxy(mHeader, mFooter);
		mRefreshableView = createRefreshableView(context, attrs);

		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Called once from the constructor, before the subclass fields are set.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very first row. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very last row. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return mProxy;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setMode(Mode mode) {
		mMode = mode != null ? mode : Mode.DISABLED;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/**
	 * Hides the loading layouts and clears the refreshing state.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * Watches every touch without taking it, so the wrapped view still scrolls as usual. The drag
	 * is measured only from where the view reached its edge.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY >= 0 && !mRefreshing && mMode != Mode.DISABLED) {
				float dy = ev.getY() - mStartY;
				if (dy > 0) {
					if (mMode.allowsStart() && isReadyForPullStart()) {
						if (dy > mThreshold) {
							mStartY = -1;
							startRefresh(true);
						}
					} else {
						mStartY = ev.getY();
					}
				} else if (dy < 0) {
					if (mMode.allowsEnd() && isReadyForPullEnd()) {
						if (-dy > mThreshold) {
							mStartY = -1;
							startRefresh(false);
						}
					} else {
						mStartY = ev.getY();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		if (fromStart) {
			mHeader.setVisibility(View.VISIBLE);
		} else {
			mFooter.setVisibility(View.VISIBLE);
		}
		if (mListener != null) {
			if (fromStart) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}
}
