/*
 * Event asking MyApp to show an image (a file path) in the bottom image dialog.
 */
package com.zenmeza.ycsmartscene.Bean;

public class ShowImgBean {
    private boolean isGif;
    private String imgPath;

    public ShowImgBean(boolean isGif, String imgPath) {
        this.isGif = isGif;
        this.imgPath = imgPath;
    }

    public boolean isGif() {
        return isGif;
    }

    public String getImgPath() {
        return imgPath;
    }
}
