/*
 * Bridges NearbyApi outcomes to NearbyActivity. Loaded users go to showUsers, an empty result
 * shows the footer, and network or server errors show the network error dialog and hide the
 * progress bar.
 */
package com.vellania.bn.d.d.nearby;

import com.vellania.bn.dialog.flow.DialogManager;

class NearbyActivityListener implements NearbyListener {
	
	final NearbyActivity owner;
	
	NearbyActivityListener(NearbyActivity owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onNoNetwork() {
		DialogManager.getInstance()
				.showNetworkErrorDialog(owner.context);
		owner.hideProgress();
	}

	@Override
	public void onUsersLoaded(NearbyUser[] users) {
		// showUsers hides the progress bar itself, and a null array means no users.
		owner.showUsers(users);
	}

	@Override
	public void onError() {
		DialogManager.getInstance().showNetworkErrorDialog(
				owner.context);
		owner.hideProgress();
	}

	@Override
	public void onEmpty() {
		owner.showUsers(null);
		owner.hideProgress();
	}
}
