/*
 * Runs each intent on a worker thread but does no work. onHandleIntent only calls
 * completeWakefulIntent, which releases the wake lock MyWakefulReceiver took when it started the
 * service.
 */
package com.ant.smasher.activity;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class MyIntentService extends IntentService
{
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public MyIntentService()
    {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent( Intent intent ) {
        MyWakefulReceiver.completeWakefulIntent(intent);
    }
}
