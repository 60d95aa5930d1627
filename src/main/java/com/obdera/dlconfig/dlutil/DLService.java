/*
 * Unbound Android service that, on API 26 and later, promotes itself to the foreground under a
 * low-importance notification channel. start picks startForegroundService or startService by SDK
 * level, and onCreate then calls startForeground with the notification that createNotification
 * builds. Exceptions in both steps are printed and swallowed.
 */
package com.obdera.dlconfig.dlutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;


public class DLService extends Service {
  public static final String TAG = "DLService";
  /**
   * startForeground requires a nonzero id, and 1000 meets that.
   */
  public static final int NOTIFICATION_ID = 1000;
  public static final String CHANNEL_ID = "dl_service_channel_id";
  public static final String CHANNEL_NAME = "dl_service_channel";

  public static void start(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    // On API 26 and later the service is started in the foreground, so onCreate must call
    // startForeground or Android stops the service.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
      context.startForegroundService(intent);
    }else{
      context.startService(intent);
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
      try{
        startForeground(NOTIFICATION_ID, createNotification());
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  public Notification createNotification(){
    Notification notification = null;
    try{
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        // Low importance with vibration and lights off keeps the ongoing notification quiet;
        // registering the same channel id again does not create a duplicate channel.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.enableLights(false);

        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
      }
      // No title, text or icon is set; if any step throws, the method returns null.
      notification = new NotificationCompat.Builder(this, CHANNEL_ID).build();
    }catch (Exception e){
      e.printStackTrace();
    }
    return notification;
  }

  /**
   * Returning null means clients cannot bind; the service is only started.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
