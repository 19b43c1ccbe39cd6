/*
 * Gson shape of the start reply, mapped by capitalised keys into three lists. Each AdSettingData's
 * ads_second passes through the Seconds adapter. That way a count of seconds is read whether the
 * server sends it as a number or as text.
 */
package com.ant.smasher.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The start reply: the ad levels of the day's tasks, the ad unit codes and the news.
 */
public class MainResp {

    @SerializedName("Result")
    public boolean result;

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("AdSettingData")
    public ArrayList<AdSettingData> adSettingData;

    @SerializedName("ManageAddData")
    public ArrayList<ManageAddData> manageAddData;

    @SerializedName("NewsData")
    public ArrayList<NewsData> newsData;

    public static class AdSettingData {
        public String ads_id;
        public int ads_counter;
        public String ads_task;
        public String ads_type;
        /**
         * Applies Seconds to this field only; the other numbers use Gson's default handling.
         */
        @JsonAdapter(Seconds.class)
        public int ads_second;
    }

    /** Reads ads_second sent as a number or as text; text that is no number reads as 0. */
    static class Seconds extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Writes the value back as a plain JSON number.
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            try {
                // nextString also reads number tokens, and the int cast truncates: 8.9 or "8.9"
                // gives 8, and "8" gives 8.
                return (int) Double.parseDouble(in.nextString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static class ManageAddData {
        public String ads_type;
        public String ads_code;
        public String source_code;
    }

    public static class NewsData {
        public String telegram;
        public String video_url;
        public String news_description;
    }
}
