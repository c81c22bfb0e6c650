/*
 * A full-screen translucent dialog showing the loading layout as a system alert window. Touches
 * outside never dismiss it. Passing 1 to the constructor also blocks cancelling with back. Every
 * back press sets the ChallengeManager countdown flag before the default handling runs.
 */
package com.vellania.battlenet.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;

public class LoadingDialog extends Dialog {

    private boolean backEnabled = true;

    public LoadingDialog(Context context, int cancelable) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setContentView(R.layout.loading_dialog);

        setCanceledOnTouchOutside(false);

        // Only the value 1 changes anything; any other value keeps the Dialog default, which is
        // cancelable.
        if (cancelable == 1) {
            setCancelable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TYPE_SYSTEM_ALERT shows the window above other apps; Android requires the
        // SYSTEM_ALERT_WINDOW permission for this window type.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    @Override
    public void onBackPressed() {

        // The flag is set first, whether or not the dialog then closes.
        ChallengeManager challengeManager = ChallengeManager.getInstance(null);
        challengeManager.countdownRunning = true;

        if (backEnabled)
            super.onBackPressed();

    }

}
