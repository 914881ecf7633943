/*
 * Handles incoming FCM messages that carry a notification payload: it logs them, records the body
 * and time under the Notifications database node unless the body starts with "For Report", and
 * posts a system notification. The first ten characters of the body decide where a tap leads: a
 * "For Report" prefix opens MessageActivity for the report id cut out of the body, anything else
 * opens NotificationsActivity. The fields body and bodyStart carry this state from
 * onMessageReceived to createNotification, so they must be set before createNotification runs.
 */
package com.syretro.safetyapplication;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private static final String TAG = "MyAndroidFCMService";
    final DatabaseReference databaseNotification = FirebaseDatabase.getInstance().getReference().child("Notifications");
    String body,bodyStart="";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification payload are dropped with no log, no database write and
        // no notification.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        Log.d(TAG,"Date: "+remoteMessage.getSentTime());

        body=remoteMessage.getNotification().getBody();
        // For bodies of ten or more characters, the first ten become bodyStart and are also saved
        // as a key in MyPrefsFile.
        if(body.length() >= 10){
            bodyStart=body.substring(0, 10);
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(bodyStart,"For Reort");
            editor.apply();

            Log.d(TAG, "Notification Message Body: " + bodyStart);

            // Only bodies not starting with "For Report" (exactly ten characters) are written to
            // the Notifications node.
            if (!bodyStart.equals("For Report")) {
                String date = DateFormat.getDateTimeInstance().format(new Date());
                HashMap<String,String> hashMap = new HashMap<String,String>();
                hashMap.put("Time",date);
                hashMap.put("Body",body);
                databaseNotification.push().setValue(hashMap);
            }
        }else {
            // Resets bodyStart so a "For Report" prefix from an earlier message on this instance
            // does not carry over into createNotification.
            bodyStart="";
            String date = DateFormat.getDateTimeInstance().format(new Date());
            HashMap<String,String> hashMap = new HashMap<String,String>();
            hashMap.put("Time",date);
            hashMap.put("Body",body);
            databaseNotification.push().setValue(hashMap);
        }

        createNotification(remoteMessage.getNotification().getBody());
        // Subscribes to the "news" topic on every handled message.
        FirebaseMessaging.getInstance().subscribeToTopic("news");

    }
    private void createNotification(String messageBody) {
        Intent intent = null;
        if(!bodyStart.equals("For Report")){
            intent = new Intent(this, NotificationsActivity.class);
        }else {
            intent = new Intent(this, MessageActivity.class);
            // Drops the first 12 and the last character, e.g. "For Report (R42)" gives "R42"; the
            // body must be at least 13 characters long.
            intent.putExtra("rID",body.substring(12, body.length()-1));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and notification id 0 are fixed, so each new notification replaces the
        // previous one and its tap target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("SIMS APP NOTIFICATION ")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0,notificationBuilder.build());
    }
}
