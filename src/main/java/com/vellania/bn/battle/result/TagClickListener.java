package com.vellania.bn.battle.result;

import android.view.View;

class TagClickListener implements View.OnClickListener
{
    private final View view;
    private final int tagValue;

    TagClickListener(View view, int tagValue)
    {
        this.view = view;
        this.tagValue = tagValue;
    }

    @Override
    public void onClick(View v)
    {
        // The index is read at click time, so the tag must hold an Integer.
        int index = (Integer)view.getTag();
        RelookManager.getInstance().notifySelect(index, tagValue);
    }
}
