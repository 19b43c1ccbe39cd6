/*
 * Gson shape of the history reply: a Result flag, a ResponseMsg and a ResultData list of
 * HistoryInfo rows.
 */
package com.ant.smasher.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ResultData")
    public ArrayList<HistoryInfo> resultData;
}
