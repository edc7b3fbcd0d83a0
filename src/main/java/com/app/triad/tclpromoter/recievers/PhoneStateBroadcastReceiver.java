package com.app.triad.tclpromoter.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.app.triad.tclpromoter.interfaces.CustomPhoneStateListener;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    private static CustomPhoneStateListener customPhoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first broadcast registers a single CustomPhoneStateListener for call-state changes.
        // TelephonyManager reports the current state to it on registration.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //TelephonyManager object
        if (customPhoneListener == null) {
            customPhoneListener = new CustomPhoneStateListener(context.getApplicationContext());
            telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE); //Register our listener with TelephonyManager
        }
    }
}
