/*
 * Turns a filter choice from FilterDialog into a nearby reload on NearbyActivity: the boy-only
 * button gives sex code 1, girl-only 2 and all 3, and any other id does nothing.
 */
package com.vellania.bn.d.d.nearby;

import com.vellania.battlenet.R;

class FilterClickListener implements FilterListener {
	
	final NearbyActivity owner;

	FilterClickListener(NearbyActivity owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onFilterSelected(int id) {
		if (id == R.id.btn_look_boy_only) {
			owner.loadNearby(1);
			// Each branch queues one more delayed progress message on top of the one loadNearby
			// queues, so ProgressHandler shows the spinner 300 ms later.
			owner.refreshHandler.sendEmptyMessageDelayed(0, 300);
		} else if (id == R.id.btn_look_girl_only) {
			owner.loadNearby(2);
			owner.refreshHandler.sendEmptyMessageDelayed(0, 300);
		} else if (id == R.id.btn_look_all) {
			owner.loadNearby(3);
			owner.refreshHandler.sendEmptyMessageDelayed(0, 300);
		}
	}

}
