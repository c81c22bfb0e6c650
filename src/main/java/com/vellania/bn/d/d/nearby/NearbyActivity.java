/*
 * Dialog that lists nearby users. loadNearby starts a location lookup. NearbyLocationCallback
 * turns a fix into a "lon,lat,alt" string and calls requestNearby. NearbyApi reports back through
 * NearbyActivityListener, which calls showUsers or hideProgress. refreshHandler shows the progress
 * bar 300 ms after a load starts. The location string and showLocationFailTip are shared with
 * those callback objects. The users array backs item clicks, so it must match what the adapter was
 * last given.
 */
package com.vellania.bn.d.d.nearby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;

public class NearbyActivity extends BaseDialog implements AdapterView.OnItemClickListener {

	private NearbyAdapter adapter;
	private ProgressBar progressBar = null;
	/**
	 * Last non-null result list. onItemClick indexes it by list position, and closePanel clears
	 * it.
	 */
	private NearbyUser[] users = null;

	/**
	 * Cleared by a successful fix, by a return click and by closePanel. The failure confirm dialog
	 * therefore appears only while the panel is open and no fix has succeeded.
	 */
	boolean showLocationFailTip = true;
	/**
	 * Stays "0,0,0" until a fix succeeds. A later failed lookup reuses the last successful fix.
	 */
	String location = "0,0,0";

	Handler refreshHandler = new ProgressHandler(this);
	FilterListener filterListener = new FilterClickListener(this);

	public NearbyActivity(Context context) {
		super(context, R.style.battlenet_homepage_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_nearby_layout);
		applyBackground(R.id.game_backgroud);
		setupLayout();
	}

	private void setupLayout() {
		// Both orientations wire the same controls. They differ only in sizing: portrait also
		// resizes the background, while landscape offsets the progress bar by 450.
		if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){
			ImageView iv_content_bg_un = (ImageView) findViewById(R.id.iv_content_bg_un);
			iv_content_bg_un.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 800f, 554f, 0f, 0f, 0f, 0f));
			
			progressBar = (ProgressBar) findViewById(R.id.pb_near);
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) progressBar.getLayoutParams(),
					100f, 100f, 0f, 0f, 0f, 0f));
			
			ImageView closeButton = (ImageView) findViewById(R.id.ibtn_nearby_return);
			ImageButton filterButton = (ImageButton) findViewById(R.id.ib_search_criteria);
			ListView listView = (ListView) findViewById(R.id.lv_nearby);
			listView.setSelector(R.drawable.listitem_noyellowcolor);
			listView.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

			closeButton.setOnClickListener(this);
			filterButton.setOnClickListener(this);

			adapter = new NearbyAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){			
			progressBar = (ProgressBar) findViewById(R.id.pb_near);
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) progressBar.getLayoutParams(),
					100f, 100f, 0f, 450f, 0f, 0f));
			
			ImageView closeButton = (ImageView) findViewById(R.id.ibtn_nearby_return);
			ImageButton filterButton = (ImageButton) findViewById(R.id.ib_search_criteria);
			ListView listView = (ListView) findViewById(R.id.lv_nearby);
			
			listView.setSelector(R.drawable.listitem_noyellowcolor);
			listView.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

			closeButton.setOnClickListener(this);
			filterButton.setOnClickListener(this);

			adapter = new NearbyAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		
		}
		
	}

	public void loadNearby(int sex) {
		// Queues the delayed showProgress, then points the shared LocationFinder at a fresh
		// callback carrying this sex code before starting it, so the callback is in place before
		// any result.
		refreshHandler.sendEmptyMessageDelayed(0, 300);

		LocationFinder.getInstance(getContext()).setCallback(
				new NearbyLocationCallback(this, sex));
		LocationFinder.getInstance(getContext()).start();
	}

	protected void onLocationFailed() {
		// Still fetches users with the stored location, but with sex 0 rather than the chosen
		// filter code. The failure tip is shown afterwards only if the flag is still set.
		requestNearby(location, 0);

		if (showLocationFailTip) {
			com.vellania.bn.dialog.flow.DialogManager.getInstance().showConfirmDialog(
					getContext(),
					getContext().getResources().getString(
							R.string.getlocationfail), null);
		}
	}

	void showUsers(final NearbyUser[] arr) {
		hideProgress();

		// A null array means no results: the list is emptied and the footer view is shown.
		if (arr != null) {
			users = arr;
			adapter.setItems(arr);
		} else {
			adapter.setItems(null);
			findViewById(R.id.rl_nearby_footer).setVisibility(View.VISIBLE);
		}
	}

	final void requestNearby(String location, int sex) {
		// Results come back through a new NearbyActivityListener bound to this dialog.
		NearbyApi.getInstance().fetchNearby(getContext(), GameStats.baseValue , "0",
				location, sex, new NearbyActivityListener(this));
	}

	@Override
	protected void onViewClick(View v) {
		if (v.getId() == R.id.ibtn_nearby_return) {
			// Cleared before closing so that a location failure arriving later does not open a
			// confirm dialog.
			showLocationFailTip = false;
			closePanel();
		}

		if (v.getId() == R.id.ib_search_criteria) {
			FilterDialog dialog = new FilterDialog(getContext(), filterListener);
			dialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes users directly, so the array must have the same order and length as the
		// adapter's items.
		DialogManager.getInstance(null).showUserInfoDialog(users[position]);
	}

	@Override
	protected boolean onComplete() {
		closePanel();
		return true;
	}

	@Override
	protected void onDialogClosed(DialogInterface dialog) {
		
	}

	/**
	 * Closing drops the cached users and returns to the home page before dismissing.
	 */
	protected void closePanel() {
		// Clearing the flag here also covers closes that go through onComplete.
		showLocationFailTip = false;
		users = null;
		DialogManager.getInstance(null).showHomePage();
		dismiss();
	}

	final void showProgress() {
		// progressBar is assigned only in setupLayout's orientation branches, so it can still be
		// null here.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
