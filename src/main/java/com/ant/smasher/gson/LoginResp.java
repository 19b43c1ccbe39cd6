/*
 * Gson shape of the login and register reply, mapped by the capitalised keys.
 */
package com.ant.smasher.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The login and register reply, with the user's data.
 */
public class LoginResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ResultData")
    public ResultData resultData;

    /**
     * PreferenceManager.setUserData stores user_id, mobile and auth_key from this object.
     */
    public static class ResultData {
        public String user_id;
        public String firstname;
        public String mobile;
        public String user_email;
        public String auth_key;
        public String invite_code;
    }
}
