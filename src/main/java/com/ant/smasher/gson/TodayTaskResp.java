package com.ant.smasher.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Today's task counts: what the levels ask for, and what the user reported as done or rejected.
 */
public class TodayTaskResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ResultData")
    public ResultData resultData;

    public static class ResultData {
        public String today_views;
        public String success_views;
        public String today_click;
        public String success_click;
        public String reject_click;
        public String today_install;
        public String success_install;
        public String reject_install;
    }
}
