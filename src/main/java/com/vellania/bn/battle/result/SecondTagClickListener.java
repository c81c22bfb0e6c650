package com.vellania.bn.battle.result;

import android.view.View;

class SecondTagClickListener implements View.OnClickListener
{
    private final View view;
    private final int tagValue;

    SecondTagClickListener(View view, int tagValue)
    {
        this.view = view;
        this.tagValue = tagValue;
    }

    @Override
    public void onClick(View v)
    {
        // Reads the tag on each click; a missing or non-Integer tag throws.
        int index = (Integer)view.getTag();
        RelookManager.getInstance().notifySelect(index, tagValue);
    }
}
