/*
 * Holds one decoded server answer, which callers read through getters only. Gson sets the fields
 * by name, and @SerializedName gives the JSON key where it differs. A field the answer leaves out
 * keeps its default, false for success and null for the rest, so callers test for null before use.
 */
package com.app.honistone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of every backend call. Which fields are set depends on the endpoint.
 */
public class ResponseItem {
    /**
     * Defaults to false when absent, so an answer without this key counts as failed.
     */
    private boolean success;
    private String message;
    private String id;
    private String token;
    private User user;
    @SerializedName("user_list")
    private List<User> userList;
    @SerializedName("history_data")
    private List<HistoryItem> historyData;
    private String status;
    @SerializedName("battery_percentage")
    private String batteryPercentage;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public List<User> getUserList() {
        return userList;
    }

    public List<HistoryItem> getHistoryData() {
        return historyData;
    }

    public String getStatus() {
        return status;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }
}
