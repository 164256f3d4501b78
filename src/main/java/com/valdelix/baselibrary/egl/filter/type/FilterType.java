/*
 * Each constant stores a saturation and three channel gains. getColorMatrix builds a new matrix
 * from them on every call, so callers may change the result freely.
 */
package com.valdelix.baselibrary.egl.filter.type;

import android.graphics.ColorMatrix;

/**
 * Colour filters of the live picture, photos and recordings: a saturation, then a gain per
 * colour channel.
 */
public enum FilterType {
    SOURCE(1f, 1f, 1f, 1f),
    SUNSET(1.2f, 1.15f, 0.95f, 0.8f),
    COOL(1f, 0.85f, 0.95f, 1.2f),
    EVERGREEN(1.1f, 0.85f, 1.15f, 0.9f),
    FAIRYTALE(0.9f, 1.1f, 1f, 1.12f),
    ROMANCE(1f, 1.15f, 0.9f, 1.05f),
    ANTIQUE(0.3f, 1.1f, 0.95f, 0.75f),
    NOSTALGIA(0.5f, 1.05f, 1f, 0.85f),
    CALM(0.7f, 0.95f, 1f, 1.05f),
    LATTE(0.8f, 1.1f, 1f, 0.85f),
    SKETCH(0f, 1.3f, 1.3f, 1.3f);

    private final float saturation, red, green, blue;

    FilterType(float saturation, float red, float green, float blue) {
        this.saturation = saturation;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        ColorMatrix gain = new ColorMatrix();
        gain.setScale(red, green, blue, 1f);
        // postConcat applies the gain after the saturation: SKETCH's 0 turns the colour grey, then
        // 1.3 on every channel brightens it, while SOURCE gives the identity.
        matrix.postConcat(gain);
        return matrix;
    }
}
