/*
 * Logs at error level; the string concatenation turns a null message into "null".
 */
package com.ant.smasher.utils;

import android.util.Log;

public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
