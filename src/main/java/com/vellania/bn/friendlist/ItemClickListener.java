/*
 * Receives the list position of a tapped friend row.
 */
package com.vellania.bn.friendlist;

public interface ItemClickListener {
    void onItemClick(int position);
}
