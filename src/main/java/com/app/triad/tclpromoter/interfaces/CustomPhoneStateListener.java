package com.app.triad.tclpromoter.interfaces;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.models.CallLogsModel;

/**
 * Follows the call a promoter places to a lead from CustomerViewLeadFragment, which resets
 * CallLogsModel.detect and CallLogsModel.idle to 0 just before dialling (they start at 5, so calls
 * not placed from a lead are ignored).
 *
 * The phone going off-hook marks the call as started (detect = 1); the first idle state after
 * that marks it as ended (idle = 1) and brings MainActivity, with the lead screen, back to the
 * front so the lead can be updated. Both steps happen once per dialled call, however many
 * listeners are registered.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

    private final Context context;

    public CustomPhoneStateListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (CallLogsModel.detect == 0) {
                    CallLogsModel.detect = 1;
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (CallLogsModel.detect == 1 && CallLogsModel.idle == 0) {
                    CallLogsModel.idle = 1;
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
