/*
 * Hosts a map inside an RCRelativeLayout: init builds a GaodeMapLayout from a starting Location
 * and attaches it to this view, and the resume, pause and destroy calls are forwarded to that map
 * only after init has run.
 */
package com.valdelix.amap;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;

import com.valdelix.base_map.BaseMap;
import com.valdelix.base_map.widget.RCRelativeLayout;

public class AMapView extends RCRelativeLayout {

    private BaseMap mBaseMap;

    public AMapView(Context context) {
        this(context, null);
    }

    public AMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Until this runs, getBaseMap returns null and the three lifecycle methods do nothing. Each
     * call builds a new map around the given Location and binds it to this view.
     */
    public void init(Location latLng) {
        mBaseMap = new GaodeMapLayout(getContext(), latLng);
        mBaseMap.init(this);
    }

    public BaseMap getBaseMap() {
        return mBaseMap;
    }


    public void onResume() {
        if (mBaseMap != null)
            mBaseMap.onResume();
    }

    public void onPause() {
        if (mBaseMap != null)
            mBaseMap.onPause();
    }

    public void onDestroy() {
        if (mBaseMap != null)
            mBaseMap.onDestroy();
    }

}
