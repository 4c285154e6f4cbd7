/*
 * A settings holder whose defaults are a 1200-pixel longer side, a 100 KB file size and every
 * switch on. ofDefaultConfig returns those defaults, and Builder changes some of them on a fresh
 * instance before create hands it out.
 */
package com.quavovex.www.quavovex_library.utils.photo;

/**
 * How PressImageUtil shrinks a picture: by pixels (the longer side down to maxPixel) and by JPEG
 * quality (until the file is at most maxSize bytes).
 */
public class CompressConfig {
    private int maxPixel = 1200;
    /**
     * In bytes: 100 * 1024 is 102400.
     */
    private int maxSize = 100 * 1024;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;
    private boolean enableReserveRaw = true;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }


    public static class Builder {
        /**
         * Each Builder owns one instance, and create returns that same object, so a setter called
         * after create still changes the config already handed out.
         */
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean enable) {
            config.enableReserveRaw = enable;
            return this;
        }

        public Builder enablePixelCompress(boolean enable) {
            config.enablePixelCompress = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
