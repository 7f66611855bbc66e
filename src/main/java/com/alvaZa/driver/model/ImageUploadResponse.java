package com.alvaZa.driver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an image or document upload: the stored file's name and the URL it is served under.
 */
public class ImageUploadResponse extends ServerResponse {

    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;

    public String getImageName() {
        return imageName;
    }

    public String getImageurl() {
        return imageurl;
    }
}
