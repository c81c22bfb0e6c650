/*
 * Callback contract for a data request: success with payload, failure, completion.
 */
package com.vellania.battlenet;

public interface DataCallback {
	void onSuccess(Object data);

	void onFailure();

	void onComplete();
	
}
