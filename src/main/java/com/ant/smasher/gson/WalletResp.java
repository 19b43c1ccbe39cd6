/*
 * Wallet reply; balance and total_earning map by their own names, as top-level keys.
 */
package com.ant.smasher.gson;

import com.google.gson.annotations.SerializedName;

public class WalletResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    public double balance;
    public double total_earning;
}
