package com.lorsatix.mplus.knuh.model;

import java.io.Serializable;

/**
 * One saved page image of a consent (GetConsentImage). Serializable, because the list travels
 * to ImageActivity inside an Intent.
 */
public class ConsentImageVO implements Serializable {
    private String imagePath = "";
    private String imageFileName = "";

    /**
     * Positional arguments: path, then file name.
     */
    public ConsentImageVO(String imagePath, String imageFileName) {
        this.imagePath = imagePath;
        this.imageFileName = imageFileName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
