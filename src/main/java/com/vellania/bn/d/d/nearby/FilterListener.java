/*
 * Callback for FilterDialog that receives the resource id of the filter view the user clicked.
 */
package com.vellania.bn.d.d.nearby;

public interface FilterListener {
	public void onFilterSelected(int id);
}
