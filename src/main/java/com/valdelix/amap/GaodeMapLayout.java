/*
 * A map back-end that adds nothing of its own: both constructor arguments go straight to
 * PlainMapLayout, so all its behaviour comes from there.
 */
package com.valdelix.amap;

import android.content.Context;
import android.location.Location;

import com.valdelix.gpspro.dev.PlainMapLayout;

/**
 * The Gaode (AMap) back-end of BaseMap, used for a Chinese UI and on the domestic channel.
 * It draws on the plain stand-in map, since the map SDK can't be had.
 */
public class GaodeMapLayout extends PlainMapLayout {

    public GaodeMapLayout(Context context, Location myLocation) {
        super(context, myLocation);
    }
}
