package com.we.modoo.imageloader;

public class ImageLoadOptions {

    /** The size in pixels that an image is decoded down to. */
    public static class Dimensions {
        public final int width;
        public final int height;

        public Dimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
