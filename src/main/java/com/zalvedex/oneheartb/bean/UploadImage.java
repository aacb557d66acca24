/*
 * Holds an image's id and URL as plain strings. toString prints both in quotes, so a null field
 * appears as 'null' inside the quotes.
 */
package com.zalvedex.oneheartb.bean;

public class UploadImage {
    private String imageId;
    private String imageUrl;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "UploadImage{" +
                "imageId='" + imageId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
