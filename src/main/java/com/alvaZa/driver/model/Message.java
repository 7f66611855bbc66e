/*
 * Package-private Gson holder for a JSON "error" string; toString prints it for logging.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class Message {

    @SerializedName("error")
    @Expose
    private String error;

    @Override
    public String toString() {
        return "Message{" +
                "error='" + error + '\'' +
                '}';
    }

    public String getError() {

        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
