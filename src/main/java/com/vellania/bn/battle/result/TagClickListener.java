package com.vellania.bn.battle.result;

import android.view.View;

class TagClickListener implements View.OnClickListener
{
    private final View view;
    private final int type;

    TagClickListener(View view, int type)
    {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onClick(View v)
    {
        // The nid is read at click time, so the tag must hold an Integer.
        int nid = (Integer)view.getTag();
        RelookManager.getInstance().notifySelect(nid, type);
    }
}
