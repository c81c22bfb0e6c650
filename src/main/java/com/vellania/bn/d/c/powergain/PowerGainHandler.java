/*
 * Turns the answer to a power request for a FriendMailListView into feedback for the user. A
 * result code gives a toast followed by a list refresh. When the request finishes or is cancelled
 * without a result, the network error dialog is shown instead.
 */
package com.vellania.bn.d.c.powergain;

import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.TimeUtils;

class PowerGainHandler
  implements TotalPowerCallback
{
  final FriendMailListView owner;

  PowerGainHandler(FriendMailListView friendMailListView)
  {
    this.owner = friendMailListView;
  }

  public void onFinish()
  {
    DialogManager.getInstance().showNetworkErrorDialog(this.owner.getContext());
  }

  public void onCancel()
  {
    DialogManager.getInstance().showNetworkErrorDialog(this.owner.getContext());
  }

  /**
   * Code 0 shows gain_powera1 and code 1 shows gain_power filled with "1". Any other code, such as
   * 2, still shows a toast, with empty text. The owner list is refreshed in every case.
   */
  public void onResult(int reason)
  {
    String text = "";
    if (reason == 0)
      text = this.owner.getContext().getString(R.string.gain_powera1);
    else if (reason == 1)
      text = TimeUtils.formatString(this.owner.getContext(), R.string.gain_power, "1");
    Toast.makeText(this.owner.getContext(), text, Toast.LENGTH_SHORT).show();
    this.owner.refresh();
  }
}
