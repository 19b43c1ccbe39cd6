/*
 * Endpoints formed by appending each path to one base address.
 */
package com.ant.smasher.utils;

/**
 * The server's addresses. The base is the setting "smasher.server" (a system property), by default
 * the replacement server on this machine.
 */
public class URLs {

    /**
     * Read once when the class loads, so the property must be set before any code first touches
     * URLs; later changes are not seen.
     */
    public static final String BASE_URL = System.getProperty("smasher.server", "http://127.0.0.1:8089/");

    /**
     * The base must end with a slash, as the default does, since paths are joined by plain
     * concatenation.
     */
    public static final String URL_START = BASE_URL + "start";
    public static final String URL_LOGIN = BASE_URL + "login";
    public static final String URL_REGISTER = BASE_URL + "register";
    public static final String URL_FORGOT_PASSWORD = BASE_URL + "forgot_password";
    public static final String URL_DAILY_TASK_LIST_SPLASH = BASE_URL + "daily_task_list";
    public static final String URL_DAILY_TODAY_TASK = BASE_URL + "today_task";
    public static final String URL_PENDING_TASK = BASE_URL + "pending_task";
    public static final String URL_MY_CHAIN = BASE_URL + "my_chain";
    public static final String URL_WALLET = BASE_URL + "wallet";
    public static final String URL_NOTIFCATION_LIST = BASE_URL + "notification_list";
    public static final String SEND_REQUEST = BASE_URL + "send_request";
    public static final String HISTORY = BASE_URL + "history";
}
