/*
 * Forwards the text of an incoming SMS to one statically bound listener, but only when the
 * sender's display address equals "DM-KINDLE". Activities register an instance for SMS_RECEIVED
 * and call bindListener, so the reply text reaches their UI.
 */
package com.app.triad.tclpromoter.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Because this field is static, every receiver instance calls the listener that was bound
     * last.
     */
    private static SmsListener mListener;
    public Pattern p = Pattern.compile("(|^)\\d{6}");

    @Override

    public void onReceive(Context context, Intent intent) {
        // The "pdus" extra holds the raw PDUs delivered in this one broadcast.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage SM = null;
            String body = null;
            // On KitKat and later the bodies of all parts are joined, so a multi-part SMS arrives
            // as one text, and the sender is taken from the first part. On older versions each PDU
            // is parsed alone and body stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                SM = msgs[0];
                StringBuilder sb = new StringBuilder();
                for (SmsMessage part : msgs) sb.append(part.getMessageBody());
                body = sb.toString();
            } else
                SM = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String num = SM.getDisplayOriginatingAddress();
            // The comparison is exact and case-sensitive.
            if (num.equals("DM-KINDLE")) {
                String message = body != null ? body : SM.getMessageBody();
                mListener.messageReceived(message);
                // Stopping at the first match means the listener fires at most once per broadcast.
                break;
            }
        }

    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }


    public interface SmsListener {
        public void messageReceived(String messageText);
    }
}
