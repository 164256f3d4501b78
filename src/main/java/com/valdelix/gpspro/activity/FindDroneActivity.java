/*
 * Shows where the drone was last recorded on a map, next to the user's own position. onCreate sets
 * up the location and compass helpers and the map, then posts message 101, which re-posts itself
 * every 100 ms until the map says it is ready. setDroneLocation then places the drone from saved
 * preferences and starts message 100, which calls moveDroneLocation every 100 ms until it returns
 * true. Location updates move the user's marker, compass changes rotate the map, and the map
 * view's lifecycle is forwarded from onPause, onResume and onDestroy.
 */
package com.valdelix.gpspro.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.base_map.CompassUtils;
import com.valdelix.base_map.MapUiSettings;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LocationUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.view.map.BaseMapView;

public class FindDroneActivity extends BaseActivity implements LocationListener {

    @BindView(R.id.base_map_view)
    BaseMapView baseMapView;
    @BindView(R.id.btn_back)
    CustomButton btnBack;

    private LocationUtils mLocationUtils;
    private CompassUtils mCompassUtils;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Repeats every 100 ms until the map reports that the drone move is finished.
                case 100:
                    boolean isFinished = baseMapView.getBaseMap().moveDroneLocation();
                    if(!isFinished) mHandler.sendEmptyMessageDelayed(100, 100);
                    break;

                case 101:
                    // Map readiness is read as a flag, so it is polled every 100 ms until true.
                    if(!baseMapView.getBaseMap().getMapReady()) {
                        mHandler.sendEmptyMessageDelayed(101, 100);
                    } else setDroneLocation();
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_drone);
        ButterKnife.bind(this);

        mLocationUtils = new LocationUtils(this);  // 定位
        mLocationUtils.setLocationListener(this);
        mCompassUtils = new CompassUtils(this);
        mCompassUtils.setCompassLister(compassLister);

        MapUiSettings mapUiSettings = new MapUiSettings();
        mapUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // The map starts from the last cached device location.
        baseMapView.init(mLocationUtils.getLastKnownLocation(),AppUtils.isChinese());
        baseMapView.getBaseMap()
                .setPlaneIcon(R.drawable.ic_map_drone_location)
                .setMyIcon(R.drawable.ic_map_my_loaction)
                .setOnlyLook(true)
                .setShowInfoWindow(true)
                .setUiSettings(mapUiSettings)
                .setMaxDistance(50);

        mHandler.sendEmptyMessage(101);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    /**
     * Reads the saved drone coordinates, which default to 0 when none are stored; altitude is
     * passed as 0.
     */
    private void setDroneLocation() {
        //设置飞机位置
        float getLongitude = SPUtils.getInstance(FindDroneActivity.this).getFloat("drone_longitude", 0);
        float getLatitude = SPUtils.getInstance(FindDroneActivity.this).getFloat("drone_latitude", 0);

        baseMapView.getBaseMap().setDroneLocation(getLongitude,getLatitude,0.0f);
        mHandler.sendEmptyMessage(100);
    }

    @Override
    public void onLocationChanged(Location location) {
        if(baseMapView != null){
            baseMapView.getBaseMap().setMyLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    CompassUtils.CompassLister compassLister = new CompassUtils.CompassLister() {
        @Override
        public void onOrientationChange(float mDirection) {
            // Turns the compass heading into the map's rotation; e.g. a heading of 30 gives 360 -
            // 120 = 240, and headings above 270 give negative values.
            int aimuth = (int) (360 - (mDirection + 90)); // 转回初始
            if (baseMapView != null) {
                baseMapView.getBaseMap().onRotate(aimuth);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(baseMapView != null) baseMapView.onDestroy();
        // Removes the compass listener so later orientation callbacks no longer reach this
        // activity.
        mCompassUtils.setCompassLister(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(baseMapView != null) baseMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(baseMapView != null) baseMapView.onResume();
    }
}
