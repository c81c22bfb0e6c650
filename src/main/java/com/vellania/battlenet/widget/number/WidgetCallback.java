/*
 * Adapts manager callbacks to the widget: stores power or seconds left in its package-private
 * fields and requests a redraw; onRefresh only redraws.
 */
package com.vellania.battlenet.widget.number;

class WidgetCallback implements PowerTimeCallback {
	final PowerWidget widget;
	WidgetCallback(PowerWidget widget) {
		this.widget = widget;
	}
	@Override
	public void onTimeChanged(int time) {
		widget.distanceTime = time;
		widget.postInvalidate();
	}

	@Override
	public void onRefresh() {
		widget.postInvalidate();
	}

	@Override
	public void onPowerChanged(int power) {
		widget.mPowerSize = power;
		widget.postInvalidate();
	}

}
