package com.vellania.bn.d.d.otherplayer;

import android.view.View;

import com.vellania.bn.dialog.DialogManager;

class OtherGameRecordClickListener
  implements View.OnClickListener
{
  OtherGameRecordClickListener(OtherGameAdapter otherGameAdapter, OtherGameRecord record)
  {
    this.adapter = otherGameAdapter;
    this.record = record;
  }

  final OtherGameAdapter adapter;
  private final OtherGameRecord record;

  public void onClick(View v)
  {
    // Shows the player info dialog for the record through the shared DialogManager instance.
    DialogManager.getInstance(null).showUserInfoDialog(this.record);
  }
}
