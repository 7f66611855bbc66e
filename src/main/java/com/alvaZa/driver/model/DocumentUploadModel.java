/*
 * Holds one document slot for an upload screen: its image name, upload type, info text and image
 * URL, all changeable after construction.
 */
package com.alvaZa.driver.model;

public class DocumentUploadModel {
    private String imageName;
    private UploadType uploadType;
    private String infoText;
    /**
     * Starts non-null, so getImageURL returns a string even when the three-argument constructor is
     * used, unless null is set later.
     */
    private String imageURL = "";

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public DocumentUploadModel(String imageName, UploadType uploadType, String infoText) {
        this.imageName = imageName;
        this.uploadType = uploadType;
        this.infoText = infoText;
    }

    public DocumentUploadModel(String imageName, UploadType uploadType, String infoText, String imageURL) {
        this.imageName = imageName;
        this.uploadType = uploadType;
        this.infoText = infoText;
        this.imageURL = imageURL;
    }

    public String getImageName() {
        return imageName;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
