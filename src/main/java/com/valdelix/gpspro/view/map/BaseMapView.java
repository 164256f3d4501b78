/*
 * Hosts one map implementation inside a rounded layout and passes Activity-style lifecycle calls
 * on to it. init picks GaodeMapLayout or GoogleMapLayout from the channel string and the isInit
 * flag, stores it in mBaseMap and hands this layout to the map's own init. getBaseMap returns null
 * until init has run, while the lifecycle methods skip a null map.
 */
package com.valdelix.gpspro.view.map;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;

import com.valdelix.amap.GaodeMapLayout;
import com.valdelix.base_map.BaseMap;
import com.valdelix.base_map.widget.RCRelativeLayout;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gmap.GoogleMapLayout;
import com.valdelix.gpspro.utils.Channel;

public class BaseMapView extends RCRelativeLayout {

    private BaseMap mBaseMap;

    public BaseMapView(Context context) {
        this(context, null);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only the "international" channel with isInit false yields GoogleMapLayout. Every other case,
     * including a null channel or any other channel string, yields GaodeMapLayout. Each call
     * replaces mBaseMap with a new instance.
     */
    public void init(Location myloc, boolean isInit){
        String channel = Channel.getChannel(getContext());
        LogUtils.d("====", channel);
        if (channel != null && channel.equals("international")) {
            if(isInit){
                mBaseMap = new GaodeMapLayout(getContext(), myloc);
            }else{
                mBaseMap = new GoogleMapLayout(getContext(), myloc);
            }
        } else {
            mBaseMap = new GaodeMapLayout(getContext(), myloc);
        }

        mBaseMap.init(this);
        /**
         * 地图默认是长方形的，需要自己修改成圆角
         */
        setRadius(15);
    }

    public BaseMap getBaseMap(){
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

    /**
     * Unlike onResume and onPause, this also requires getMapReady to be true, so a map that never
     * reported ready is not destroyed here.
     */
    public void onDestroy() {
        if (mBaseMap != null && mBaseMap.getMapReady())
            mBaseMap.onDestroy();
    }

}
