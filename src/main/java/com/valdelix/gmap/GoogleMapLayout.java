package com.valdelix.gmap;

import android.content.Context;
import android.location.Location;

import com.valdelix.gpspro.dev.PlainMapLayout;

/**
 * The Google Maps back-end of BaseMap, used on the international channel for other languages.
 * It draws on the plain stand-in map, since the map SDK can't be had.
 */
public class GoogleMapLayout extends PlainMapLayout {

    public GoogleMapLayout(Context context, Location myLocation) {
        super(context, myLocation);
    }
}
