/*
 * Gson shape of the notification reply; NotificationAdapter shows each ResultData item's
 * notification text and created_date as they arrive.
 */
package com.ant.smasher.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotifcationResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ResultData")
    public ArrayList<ResultData> resultData;

    public static class ResultData {
        public String notification;
        public String created_date;
    }
}
