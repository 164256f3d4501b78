/*
 * Maps each filter type to Android resource ids: a string for its display name, a drawable for its
 * thumbnail and a color for the canvas. All three switches name the same ten types, and any other
 * value falls to the default, which gives the none name, the original thumbnail and the light grey
 * color.
 */
package com.valdelix.gpspro.helper;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.gpspro.R;

/**
 * 根据滤镜类型切换图片资源
 */
public class FilterTypeHelper {

    /**
     * 滤镜名称
     */
    public static int FilterType2Name(FilterType value) {
        // A switch on an enum reads its ordinal, so a null value throws NullPointerException
        // instead of reaching default.
        switch (value) {
            case SUNSET:
                return R.string.filter_sunset;
            case COOL:
                return R.string.filter_cool;
            case EVERGREEN:
                return R.string.filter_evergreen;
            case FAIRYTALE:
                return R.string.filter_fairytale;
            case ROMANCE:
                return R.string.filter_romance;
            case ANTIQUE:
                return R.string.filter_antique;
            case NOSTALGIA:
                return R.string.filter_nostalgia;
            case CALM:
                return R.string.filter_calm;
            case LATTE:
                return R.string.filter_latte;
            case SKETCH:
                return R.string.filter_sketch;
            // Any type not named above gets the none name.
            default:
                return R.string.filter_none;
        }
    }

    /**
     * 滤镜缩略图
     */
    public static int FilterType2Thumb(FilterType value) {
        switch (value) {
            case SUNSET:
                return R.drawable.filter_thumb_sunset;
            case COOL:
                return R.drawable.filter_thumb_cool;
            case EVERGREEN:
                return R.drawable.filter_thumb_evergreen;
            case FAIRYTALE:
                return R.drawable.filter_thumb_fairytale;
            case ROMANCE:
                return R.drawable.filter_thumb_romance;
            case ANTIQUE:
                return R.drawable.filter_thumb_antique;
            case NOSTALGIA:
                return R.drawable.filter_thumb_nostalgia;
            case CALM:
                return R.drawable.filter_thumb_calm;
            case LATTE:
                return R.drawable.filter_thumb_latte;
            case SKETCH:
                return R.drawable.filter_thumb_sketch;
            default:
                // Types without their own thumbnail get the original thumbnail.
                return R.drawable.filter_thumb_original;
        }
    }


    /**
     * 画布颜色
     */
    public static int FilterType2Color(FilterType value) {
        switch (value) {
            case SUNSET:
                return R.color.filter_color_brown_light;
            case COOL:
                return R.color.filter_color_blue_dark;
            case EVERGREEN:
                return R.color.filter_color_blue_dark_dark;
            case FAIRYTALE:
                return R.color.filter_color_blue;
            // ROMANCE, ANTIQUE and NOSTALGIA fall through to one shared dark green, and CALM and
            // LATTE share brown below.
            case ROMANCE:
            case ANTIQUE:
            case NOSTALGIA:
                return R.color.filter_color_green_dark;
            case CALM:
            case LATTE:
                return R.color.filter_color_brown;
            // SKETCH falls through into default, so it gets the same light grey as the unlisted
            // types.
            case SKETCH:
            default:
                return R.color.filter_color_grey_light;
        }
    }
}
