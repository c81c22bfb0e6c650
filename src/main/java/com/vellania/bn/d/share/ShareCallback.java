package com.vellania.bn.d.share;

/**
 * Called by ShareResultHandler on every result message, before any toast or dialog for that result
 * appears.
 */
public interface ShareCallback {
	public void onComplete();
}
