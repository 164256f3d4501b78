/*
 * Sizes are landscape; FunctionHelper swaps them for a portrait crop and rounds them down to
 * multiples of 16, so P_1080 gives at most 1920x1072.
 */
package com.valdelix.baselibrary.model;

/**
 * Output size of a photo or recording.
 */
public enum MediaPixel {
    P_720(1280, 720),
    P_1080(1920, 1080),
    P_4K(3840, 2160),
    P_8K_7680_4320(7680, 4320);

    private final int width;
    private final int height;

    MediaPixel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
