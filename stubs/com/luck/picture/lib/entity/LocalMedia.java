// Stand-in for PictureSelector's LocalMedia (io.github.lucksiege:pictureselector, not served on Maven Central).
package com.luck.picture.lib.entity;

/** One picked picture: the path of a file the app can read. */
public class LocalMedia {
    private final String availablePath;

    public LocalMedia(String availablePath) {
        this.availablePath = availablePath;
    }

    public String getAvailablePath() {
        return availablePath;
    }
}
