/*
 * Shows a map for locating the drone, drawing the phone's position and the drone's last stored
 * position. LocationUtils reports phone fixes to onLocationChanged, which moves the phone marker
 * and re-reads the drone coordinates from SPUtils. CompassUtils heading changes rotate the map.
 * All map access checks baseMapView first, because callbacks can fire before onCreate has found
 * the view.
 */
package com.valdelix.gpspro.view.popup;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.base_map.CompassUtils;
import com.valdelix.base_map.MapUiSettings;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LocationUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.ScreenUtils;
import com.valdelix.gpspro.view.map.BaseMapView;

public class FindDronePppup extends CenterPopupView implements LocationListener {

    private BaseMapView baseMapView;
    private CustomButton btnBack;

    private LocationUtils mLocationUtils;
    private CompassUtils mCompassUtils;

    /**
     * Converts the compass heading into the map's rotation angle.
     */
    CompassUtils.CompassLister compassLister = new CompassUtils.CompassLister() {
        @Override
        public void onOrientationChange(float orientation) {
            // The two lines together compute 270 - orientation: a heading of 0 gives 270, and a
            // heading of 90 gives 180.
            float whlO = -(orientation + 90);
            whlO = 360.0f + whlO;
            if (baseMapView != null) {
                // The int cast truncates, so 269.7 becomes 269.
                baseMapView.getBaseMap().onRotate((int) whlO);
            }

        }
    };

    public FindDronePppup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getNavigationBarHeight(getContext()) + ScreenUtils.getPxWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getPxHeight(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_find_drone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        baseMapView = (BaseMapView) findViewById(R.id.base_map_view);
        btnBack = (CustomButton) findViewById(R.id.btn_back);

        // Helpers are created after the views are found, so their callbacks always find
        // baseMapView set.
        mLocationUtils = new LocationUtils(getContext());
        mLocationUtils.setLocationListener(this);
        mCompassUtils = new CompassUtils(getContext());
        mCompassUtils.setCompassLister(compassLister);
        MapUiSettings mapUiSettings = new MapUiSettings();
        mapUiSettings.setMyLocationButtonEnabled(true);

        // The cached fix lets the map open centred on a known position before the first live
        // update arrives.
        Location cachedLocation = mLocationUtils.getLastKnownLocation();

        baseMapView.init(cachedLocation,AppUtils.isChinese());
        // The map is set to view-only with info windows and a location button, and it uses
        // separate icons for the drone and for the phone.
        baseMapView.getBaseMap().setPlaneIcon(R.drawable.ic_map_drone_location)
                .setMyIcon(R.drawable.ic_map_my_loaction)
                .setOnlyLook(true)
                .setShowInfoWindow(true)
                .setUiSettings(mapUiSettings)
                .setMaxDistance(50);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The drone position is not pushed to this popup; it is re-read from storage on each phone
     * fix, so it refreshes only as often as the phone's location changes.
     */
    private void setDroneLocation() {
        // If nothing is stored under these keys, both coordinates default to 0f.
        float drone_longitude = SPUtils.getInstance(getContext()).getFloat("drone_longitude", 0f);
        float drone_latitude = SPUtils.getInstance(getContext()).getFloat("drone_latitude", 0f);
        baseMapView.getBaseMap().setDroneLocation(drone_longitude, drone_latitude, 0);
    }


    @Override
    public void onLocationChanged(Location location) {
        // Updates are ignored until initView has assigned the map.
        if (baseMapView != null) {
            baseMapView.getBaseMap().setMyLocation(location);
            setDroneLocation();
        }

    }

    /**
     * The provider status callbacks are empty, so enabling or disabling a provider has no effect
     * on the map.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
