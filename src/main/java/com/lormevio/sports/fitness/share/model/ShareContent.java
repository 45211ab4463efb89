/*
 * A plain holder handed to SharePlatformHelper. The image is always attached when sharing, while a
 * null text leaves the text out.
 */
package com.lormevio.sports.fitness.share.model;

import com.umeng.socialize.media.UMImage;

/**
 * What is shared to a platform: an image and an optional text.
 */
public class ShareContent {
    private UMImage image;
    private String text;

    public UMImage getImage() {
        return image;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
