package com.ant.smasher.gson;

/**
 * A redeem request; recharge_request is "yyyy-MM-dd HH:mm:ss".
 */
public class HistoryInfo {
    public String recharge_amount;
    public String recharge_status;
    public String payment_method;
    public String recharge_request;
    public String recharge_mobile;
}
