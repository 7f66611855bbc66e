/*
 * Reads the driver's online_status string from a server answer, beside the inherited status and
 * message.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOnlineStatus extends ServerResponse {

    @SerializedName("online_status")
    @Expose
    private String onlineStatus;

    public String getOnlineStatus() {
        return onlineStatus;
    }
}
