/*
 * Handles Firebase Cloud Messaging callbacks. A new push token is broadcast locally and stored in
 * Applozic, and it is also sent to Applozic's server when the user is registered there. Incoming
 * data messages become system notifications. onMessageReceived reads fields from the data map and
 * hands them to sendNotification, which picks a target activity by type. Every branch builds a
 * PendingIntent, attaches it to a notification with the default sound, and posts it under the
 * integer parsed from notiId.
 */
package com.galnero.love.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.galnero.love.MainActivity;
import com.galnero.love.NewChatLandingActivity;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.TrendingLandingActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        // The token is first rebroadcast inside the app, so local listeners receive it even if the
        // Applozic steps below fail.
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
        Applozic.getInstance(this).setDeviceRegistrationId(token);
        // The token goes to the server only for a user already registered with Applozic. Any
        // failure is caught and printed so this callback does not crash the service.
        if (MobiComUserPreference.getInstance(this).isRegistered()) {
            try {
                RegisterUserClientService registerUserClientService = new RegisterUserClientService(this);
                registerUserClientService.updatePushNotificationId(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Keys missing from the map arrive as null. A null type makes sendNotification throw
            // NullPointerException at its first equalsIgnoreCase.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("type"), remoteMessage.getData().get("notiId"), remoteMessage.getData().get("userId"), remoteMessage.getData().get("username"), remoteMessage.getData().get("amount"));
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    /**
     * type is matched case-insensitively: "match" or "Fav" take the first branch, and any
     * unrecognised type falls through to the final else. In every branch Integer.parseInt throws
     * NumberFormatException when notiId is null or not a decimal integer, so nothing is posted.
     */
    private void sendNotification(String title, String msg, String type, String notiId, String userId, String userName, String amount) {


        PrefManager prefManager = new PrefManager(this);

        if (type.equalsIgnoreCase("MATCH") || type.equalsIgnoreCase("FAV")) {

            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and clears any
            // activities already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("notification_alert", "matchOrFav");
            intent.putExtra("notiId", notiId);
            // A timestamp action makes each intent differ under Intent.filterEquals. Without it,
            // intents sharing request code 10 would match an earlier PendingIntent.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_ONE_SHOT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting with the same notiId as an earlier notification replaces it instead of
            // adding a second one.
            notificationManager.notify(Integer.parseInt(notiId) /* ID of notification */, notificationBuilder.build());


        } else if (type.equalsIgnoreCase("TRENDING")) {

            // TaskStackBuilder adds the activity's declared parents beneath it, so Back from the
            // trending screen goes to its parent rather than leaving the app.
            Intent resultIntent = new Intent(this, TrendingLandingActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(TrendingLandingActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // The TRENDING payload's userId is sent under the "price" key and its amount under
            // "handsetId". These extras are set after addNextIntent but before getPendingIntent
            // reads the stack.
            resultIntent.putExtra("price", userId);
            resultIntent.putExtra("name", userName);
            resultIntent.putExtra("handsetId", amount);
            resultIntent.putExtra("notiId", notiId);
            resultIntent.setAction(Long.toString(System.currentTimeMillis()));
            // Request code 0 is reused, but the timestamp action keeps each PendingIntent
            // distinct. FLAG_UPDATE_CURRENT would otherwise overwrite the extras of a matching
            // earlier one.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(Integer.parseInt(notiId) /* ID of notification */, notificationBuilder.build());

        } else if (type.equalsIgnoreCase("NEWCHAT")) {

            // Same back-stack pattern as TRENDING, with NewChatLandingActivity as the target.
            Intent resultIntent = new Intent(this, NewChatLandingActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(NewChatLandingActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);

            resultIntent.putExtra("userId", userId);
            resultIntent.putExtra("name", userName);
            // The fixed "Notification" value tells the chat screen how it was opened.
            resultIntent.putExtra("navigatedFrom", "Notification");
            resultIntent.putExtra("notiId", notiId);
            resultIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(Integer.parseInt(notiId) /* ID of notification */, notificationBuilder.build());


        } else {

            // Fallback for every other type: it opens MainActivity like MATCH/FAV but tags the
            // alert as "others".
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("notification_alert", "others");
            intent.putExtra("notiId", notiId);
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(Integer.parseInt(notiId) /* ID of notification */, notificationBuilder.build());

        }
    }

    /**
     * Sends the token through LocalBroadcastManager under the "tokenReceiver" action, so only
     * receivers in this app's process registered for that action receive it.
     */
    private void sendRegistrationToServer(String token) {
        Log.d("FCN TOKEN GET", "Refreshed token: " + token);

        Intent intent = new Intent("tokenReceiver");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        intent.putExtra("token", token);
        lbm.sendBroadcast(intent);
    }

}
