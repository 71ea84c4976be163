/*
 * Posts and removes a single app notification under the fixed id 2, so each new post replaces the
 * previous one and cancelNotification removes whichever is showing. showNotification builds a
 * silent notification whose texts come from RemoteConfig and whose tap opens SplashActivity,
 * registers its channel on API 26 and later, then posts it.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.activities.SplashActivity;
import com.minevo.soundamplifier.equalizer.tasks.RemoteConfig;

public class NotificationHelper {

    public static void cancelNotification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);
        if (notificationManager != null) {
            // Must match the id passed to notify in showNotification.
            notificationManager.cancel(2);
        }
    }

    public static void showNotification(Context context) {

        // The builder and the NotificationChannel must share this id for the notification to be
        // posted into that channel.
        String CHANNEL_ID = "notify_02";

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("title", "title");
        notificationIntent.putExtra("text", "text");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras on each call.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // No default sound, vibration or lights before channels existed; the channel settings
        // below do the same from API 26.
        builder.setDefaults(0);

        builder.setSmallIcon(R.mipmap.logo);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.logo));
        builder.setTicker(RemoteConfig.getString("NOTIFICATION_FIRST_TICKER"));
        builder.setContentTitle(RemoteConfig.getString("NOTIFICATION_FIRST_TITLE"));
        builder.setContentText(RemoteConfig.getString("NOTIFICATION_FIRST_BODY"));
        builder.setContentIntent(resultPendingIntent);
        // Tapping dismisses the notification, and not being ongoing lets the user swipe it away.
        builder.setAutoCancel(true);
        builder.setOngoing(false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists does not add a
        // duplicate, so this runs on every call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", importance);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(2, builder.build());
        }
    }
}
