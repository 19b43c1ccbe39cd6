package com.ant.smasher.utils;

import com.ant.smasher.gson.MainResp;

/**
 * Values shared by the screens: the request tokens, the start data and the task types and results.
 */
public class Constant {

    // sent as post_token and as the Token header of every request
    public static String TOKEN = "ant-smasher-post";
    public static String Auth_TOKEN = "ant-smasher-app";

    public static int TIMEOUT = 30000;

    public static MainResp mainResp;

    public static boolean IS_FIRST_TIME = false;
    public static boolean IS_INSTALL = false;

    // ad unit codes and their source ("Google" or "Facebook"), filled from the start data
    public static String BANNER_ADS = "";
    public static String INTERSTIAL_ADS = "";
    public static String NATIVE_ADS = "";
    public static String ADS_TYPE_BANNER = "";
    public static String ADS_TYPE_INTERSTRIAL = "";
    public static String ADS_TYPE_NATIVE = "";

    public static String TELEGRAM = "";
    public static String VIDEO = "";
    public static String DESCRIPTION = "";

    // task types sent as task_type
    public static final String SUCCESS_VIEW = "success_view";
    public static final String SUCCESS_CLICK = "success_click";
    public static final String SUCCESS_INSTALL = "success_install";
    public static final String REJECT_CLICK = "reject_click";
    public static final String REJECT_INSTALL = "reject_install";

    // AdvertiseActivity's results beside RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1)
    public static final int RESULT_REJECT_CLICK = 2;
    public static final int RESULT_REJECT_INSTALL = 3;
}
