package com.vellania.bn.widget.pulltorefresh;

/**
 * Returned by PullToRefreshBase.getLoadingLayoutProxy; a change applies to both the header and the
 * footer loading layout.
 */
public class LoadingLayoutProxy {
	private final LoadingLayout header;
	private final LoadingLayout footer;

	LoadingLayoutProxy(LoadingLayout header, LoadingLayout footer) {
		this.header = header;
		this.footer = footer;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		header.setLabel(label);
		footer.setLabel(label);
	}
}
