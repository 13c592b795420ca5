package com.yg.mypersonalassistant.callsmsspeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Reads an incoming SMS, resolves the sender against contacts, and opens SmsSpeakerActivity once
 * per message while no call is in progress.
 */
public class SmsBroadCastReciever extends BroadcastReceiver {
    /**
     * Static, so the last sender and body stay shared across receiver instances and are
     * overwritten for every message.
     */
    static String msgFrom,msgBody;
   String displayName =null;
    Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
         this.context = context;
        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        System.out.println("deven here smsbroadcast");
        String msg_from="";
        if (bundle != null){
            //---retrieve the SMS message received---
            try{
                // A long message arrives as several PDUs: their texts are joined, and the message is
                // shown once, with the last part.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (int i=0; i<pdus.length; i++){

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress(); // get the sender's number

                    msg_from=phoneNumber;
                    String message = currentMessage.getDisplayMessageBody(); // get the sms message

                    msgBody= i == 0 ? message : msgBody + message;
                    if (i < pdus.length - 1) {
                        continue;
                    }
                    // look up the contact name for the sender's number
                     Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                     Cursor c = context.getContentResolver().query(lookupUri,
                            new String[]{ContactsContract.Data.DISPLAY_NAME},
                            null, null, null);
                    displayName = null;
                    try{
                        // When the number has no contact, moveToFirst fails and getString throws;
                        // the empty catch leaves displayName null, so the number is used.
                        c.moveToFirst();
                        displayName = c.getString(0);
                    }catch(Exception e){
                    }
                    finally {
                        // A null cursor would throw here, and the outer catch would then end
                        // processing of all remaining PDUs.
                        c.close();
                    }
                    Log.i("SmsReceiver", "senderNum: "+ msg_from + "; message: " + msgBody);
                    // Prefers the contact name over the raw number as the spoken and shown sender.
                    if(displayName!=null){
                        msgFrom = displayName;
                    }
                    else
                        msgFrom=msg_from;

                    TelephonyManager tm =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int state = tm.getCallState();
                    // Speech is only started when idle, so reading an SMS never talks over a
                    // ringing or active call.
                    if(state == TelephonyManager.CALL_STATE_IDLE)
                    {
                        Intent in = new Intent(context, SmsSpeakerActivity.class);
                        in.putExtra("number", msgFrom);
                        in.putExtra("message", msgBody);
                        // NEW_TASK is required because a receiver context has no activity task to
                        // start into.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(in);
                    }
                    else {
                        System.out.println("Device is on call");
                    }
                             }
            }catch(Exception e){
                Log.e("SmsReceiver", "Exception smsReceiver" +e.getMessage());
                e.printStackTrace();

            }
        }

    }

}
