/*
 * On click, reads the Integer nid from the tag of the view given at construction and reports it
 * with the fixed type to RelookManager.
 */
package com.vellania.bn.battle.result;

import android.view.View;

class SecondTagClickListener implements View.OnClickListener
{
    private final View view;
    private final int type;

    SecondTagClickListener(View view, int type)
    {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onClick(View v)
    {
        int nid = (Integer)view.getTag();
        RelookManager.getInstance().notifySelect(nid, type);
    }
}
