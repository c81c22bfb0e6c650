package com.vellania.bn.battle.result;

import android.view.View;

import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.DialogManager;

/**
 * Each click opens the player info dialog for the record fixed at construction.
 */
class ActionClickListener implements View.OnClickListener
{
    private final CacheRecord record;

    ActionClickListener(CacheRecord record)
    {
        this.record = record;
    }

    @Override
    public void onClick(View v)
    {
        DialogManager.getInstance(null).showUserInfoDialog(record);
    }
}
