/*
 * Reads the rating string from a server answer, beside the inherited status and message.
 */
package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingData extends ServerResponse {

    @SerializedName("rating")
    @Expose
    private String rating;

    public String getRating() {
        return rating;
    }
}
