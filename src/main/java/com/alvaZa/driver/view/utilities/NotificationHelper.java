/*
 * Posts the app's single trip notification and removes it again. Every post uses the same id, so a
 * new one replaces whatever is showing and cancelNotification clears it. On Android O and later a
 * high-importance channel is registered before each post, since the builder targets that channel
 * id.
 */
package com.alvaZa.driver.view.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alvaZa.driver.R;
import com.alvaZa.driver.view.MainActivity;

/**
 * Posts and cancels the app's one trip notification, which opens MainActivity.
 */
public class NotificationHelper {
    /**
     * Shared by notify and cancel, which is what ties cancelNotification to the notification
     * createNotification posted.
     */
    private static final int NOTIFICATION_ID = 101;
    private static final String CHANNEL_ID = "trip_channel";
    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A new request is posted with high priority, sound and vibration.
     */
    public void createNotification(String title, String text, boolean isNewRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_stat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(isNewRequest ? NotificationCompat.PRIORITY_HIGH
                        : NotificationCompat.PRIORITY_DEFAULT);
        // Ordinary updates stay silent: only a new request adds sound and vibration on top of high
        // priority, while createNotification(title, text, false) posts at default priority without
        // either.
        if (isNewRequest)
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
