/*
 * Adds ImageButton tinting and a visibility toggle on top of ViewUtils. Both setStatus overloads
 * pick their target the same way: the foreground drawable if the button has one, otherwise its
 * background, and nothing if it has neither. The enabled branch applies a colour filter to that
 * target, and the disabled branch clears it.
 */
package com.valdelix.gpspro.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;

import com.valdelix.baselibrary.utils.ViewUtils;

public class VUtils extends ViewUtils {

    /** A blank colour is no tint (SRC_ATOP with a transparent colour leaves the image as it is). */
    private static int parse(String color) {
        // Any non-blank string goes to Color.parseColor, which throws IllegalArgumentException for
        // an unknown format.
        return color.isEmpty() ? Color.TRANSPARENT : Color.parseColor(color);
    }

    public static void setStatus(boolean enabled, ImageButton button) {
        // A null button is ignored here. The three-argument overload has no such check.
        if (button == null) {
            return;
        }
        if (enabled) {
            if (button.getDrawable() != null) {
                button.setColorFilter(parse(""));
            } else if (button.getBackground() != null) {
                button.getBackground().setColorFilter(parse(""), PorterDuff.Mode.SRC_ATOP);
            }
        } else {

            if (button.getDrawable() != null) {
                // Removes whatever filter was set earlier on the same target.
                button.clearColorFilter();
            } else if (button.getBackground() != null) {
                button.getBackground().clearColorFilter();
            }
        }
    }




    public static void setStatus(boolean enabled, ImageButton button, String color) {
        if (enabled) {
            if (button.getDrawable() != null) {
                // color must be in a format that Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB. ImageView applies it in SRC_ATOP mode, the same mode used for the
                // background.
                button.setColorFilter(Color.parseColor(color));
            }
            else if (button.getBackground() != null) {
                button.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if (button.getDrawable() != null) {
                button.clearColorFilter();
            }
            else if (button.getBackground() != null) {
                button.getBackground().clearColorFilter();
            }
        }
    }


    public static void visible(View view) {
        // GONE or INVISIBLE becomes VISIBLE. VISIBLE becomes GONE, not INVISIBLE, so the view
        // gives up its layout space.
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }
}
