/*
 * Gson shape of the chain reply: Result, ResponseMsg and a ResultData list of MyChainInfo users.
 */
package com.ant.smasher.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyChainResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ResultData")
    public ArrayList<MyChainInfo> resultData;
}
