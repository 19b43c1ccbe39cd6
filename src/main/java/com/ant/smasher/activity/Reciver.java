/*
 * When a broadcast arrives whose data names a package, checks whether that installed app is large
 * enough to count as the advertised install. While Constant.IS_INSTALL is set, it measures the
 * package's APK, converts the bytes to a KB figure and compares it with SplashActivity.ads_mb. It
 * then reports success or rejection to AdvertiseActivity.finalActivity.pendingTask.
 */
package com.ant.smasher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.ant.smasher.utils.Constant;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.DecimalFormat;

public class Reciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For data like "package:com.example.app", the scheme-specific part is "com.example.app".
        String packagename = intent.getData().getEncodedSchemeSpecificPart();

        if (Constant.IS_INSTALL) {
            Log.e("packagename", packagename);

            try {
                long size=getApkSize(context,packagename);

                Log.e("size",""+size);

                String unit=formatFileSize(size);

                Log.e("unit",unit);

                // Strips the " KB" suffix. For example, 5,242,880 bytes formats as "5120.00 KB",
                // which gives 5120.0 to compare against ads_mb.
                String unit_substring[] =unit.split(" ");
                String first = unit_substring[0];

                Log.e("unit_substring",""+first);

                double kb = Double.parseDouble(first);

                if(kb>SplashActivity.ads_mb){
                    Toasty.normal(context,"Success",Toast.LENGTH_SHORT).show();
                    Constant.IS_INSTALL = true;

                    AdvertiseActivity.finalActivity.pendingTask(Constant.SUCCESS_INSTALL);

                }else{

                    Toast.makeText(context,"Fail! Because You didn't install same app",Toast.LENGTH_LONG).show();

                    AdvertiseActivity.finalActivity.pendingTask(Constant.REJECT_INSTALL);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static long getApkSize(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo =
                pm.getApplicationInfo(packageName, 0);
        // publicSourceDir is the installed APK path, and the method returns that file's length in
        // bytes.
        String appFile = appInfo.publicSourceDir;
        return new File(appFile).length();
    }

    public static String formatFileSize(long size) {

        // 2^10 = 1024
        double kb = size/1024.0;

        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(kb).concat(" KB");
    }
}
