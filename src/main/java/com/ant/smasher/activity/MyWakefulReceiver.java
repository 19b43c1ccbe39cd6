package com.ant.smasher.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class MyWakefulReceiver extends WakefulBroadcastReceiver{
        @Override
        public void onReceive( Context context, Intent intent ) {
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, new Intent(context, MyIntentService.class));
        }
}
