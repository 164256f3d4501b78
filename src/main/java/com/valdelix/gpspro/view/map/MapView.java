/*
 * Adds the map's control overlay on top of the base map host. After the superclass picks the map,
 * init configures marker icons, distance limit and area text, inflates the button layout into this
 * view, binds it with ButterKnife and hides the cover. Every click arrives in one onClick, which
 * toggles the two option panels, switches map type, deletes markers, recentres the camera or hands
 * the marker list to a listener. Most methods use getBaseMap or the bound views, so init must run
 * before them; isReady reports whether it has.
 */
package com.valdelix.gpspro.view.map;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.base_map.BaseMap;
import com.valdelix.base_map.LngLat;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.view.CompassView;

import java.util.List;

public class MapView extends BaseMapView {


    /**
     * 航点标记图标，按序号 1-15
     */
    private static final int[] POINT_RES = {R.drawable.ic_map_point_marker1, R.drawable.ic_map_point_marker2, R.drawable.ic_map_point_marker3,
            R.drawable.ic_map_point_marker4, R.drawable.ic_map_point_marker5, R.drawable.ic_map_point_marker6,
            R.drawable.ic_map_point_marker7, R.drawable.ic_map_point_marker8, R.drawable.ic_map_point_marker9,
            R.drawable.ic_map_point_marker10, R.drawable.ic_map_point_marker11, R.drawable.ic_map_point_marker12,
            R.drawable.ic_map_point_marker13, R.drawable.ic_map_point_marker14, R.drawable.ic_map_point_marker15,

    };
    @BindView(R.id.show_type_btn)
    CustomButton showTypeBtn;
    @BindView(R.id.compass_btn)
    CompassView compassBtn;
    @BindView(R.id.show_location_btn)
    CustomButton showLocationBtn;
    @BindView(R.id.point_delete_btn)
    CustomButton pointDeleteBtn;
    @BindView(R.id.btn_single_point_delete)
    CustomButton btnSinglePointDelete;
    @BindView(R.id.send_point_btn)
    CustomButton sendPointBtn;
    @BindView(R.id.location_my_btn)
    CustomButton locationMyBtn;
    @BindView(R.id.location_drone_btn)
    CustomButton locationDroneBtn;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.standard_btn)
    ImageView standardBtn;
    @BindView(R.id.satellite_btn)
    ImageView satelliteBtn;
    @BindView(R.id.standard_night_btn)
    ImageView standardNightBtn;
    @BindView(R.id.type_layout)
    LinearLayout typeLayout;
    @BindView(R.id.map_cover)
    RelativeLayout mapCover;

    /**
     * Becomes true only at the end of init, after the views are bound and hidden.
     */
    private boolean isReady = false;

    /**
     * Receives the current marker coordinates when the send button is clicked.
     */
    public interface onPointFlyListener {
        void PointFly(List<LngLat> droneLocations);
    }

    private onPointFlyListener onPointFlyListener;

    private View root;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs in a fixed order. The map must exist before it is configured, and the views must be
     * bound before hide touches mapCover.
     */
    @Override
    public void init(Location myloc, boolean isGaoDe) {
        super.init(myloc, isGaoDe);
        // Passes all 15 marker drawables with the count 15, so the base map has one icon per
        // marker position listed in POINT_RES.
        getBaseMap().setPointRes(POINT_RES, POINT_RES.length)
                .setPlaneIcon(R.drawable.ic_map_drone_location)
                .setMyIcon(R.drawable.ic_map_my_loaction)
                .setHasArea(true)
                .setOutAreaText(R.string.not_point);
        // When either DroneCodeManager check matches, the base map gets a limit of 100 instead of
        // 2000.
        if (DroneCodeManager.getInstance().isLanGuangEquals("LH0002FX")
                || DroneCodeManager.getInstance().isVisonEquals(56)) {
            getBaseMap().setMaxDistance(100);
        } else {
            getBaseMap().setMaxDistance(2000);
        }

        // Because the layout is attached to this view, inflate returns this view itself. The
        // controls therefore become children stacked over whatever the base map added.
        root = inflate(getContext(), R.layout.layout_map, this);
        // Both arguments are this same MapView, so MapView_ViewBinding fills the @BindView fields
        // and wires every button to onClick.
        ButterKnife.bind(root, this);
        // Starts with the cover invisible and the camera on the user's location.
        hide();
        isReady = true;
    }

    @OnClick({R.id.standard_btn, R.id.satellite_btn, R.id.standard_night_btn, R.id.show_type_btn, R.id.send_point_btn,
            R.id.compass_btn, R.id.location_my_btn, R.id.location_drone_btn, R.id.point_delete_btn, R.id.show_location_btn,
            R.id.btn_single_point_delete})
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids outside these cases fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.compass_btn:
                // Flips the compass mode, then invalidates so the compass redraws in the new mode
                // at once.
                compassBtn.setAutoRotate(!compassBtn.isAutoRotate());
                compassBtn.invalidate();
                break;
            case R.id.standard_btn:
                // The codes 0, 1 and 2 are the same ones setMapType highlights and forwards to the
                // base map.
                setMapType(0);
                break;
            case R.id.satellite_btn:
                setMapType(1);
                break;
            case R.id.standard_night_btn:
                setMapType(2);
                break;
            case R.id.btn_single_point_delete:
                getBaseMap().deleteSingleMarker();
                break;
            case R.id.point_delete_btn:
                getBaseMap().deleteAllMarker();
                break;
            // The type and location panels are exclusive. For example, with the location panel
            // open, this click hides it and then toggles the type panel open.
            case R.id.show_type_btn:
                locationLayout.setVisibility(GONE);
                if (ViewUtils.isVisible(typeLayout)) {
                    typeLayout.setVisibility(GONE);
                } else {
                    typeLayout.setVisibility(VISIBLE);
                }
                break;
            case R.id.show_location_btn:
                typeLayout.setVisibility(GONE);
                if (ViewUtils.isVisible(locationLayout)) {
                    locationLayout.setVisibility(GONE);
                } else {
                    locationLayout.setVisibility(VISIBLE);
                }
                break;
            // With no listener set, this button does nothing. Otherwise the listener gets the list
            // that getLngLats on the base map returns.
            case R.id.send_point_btn:
                if (onPointFlyListener != null)
                    onPointFlyListener.PointFly(getBaseMap().getLngLats());
                break;
            case R.id.location_my_btn:
                getBaseMap().moveMyLocation();
                break;
            case R.id.location_drone_btn:
                getBaseMap().moveDroneLocation();
                break;
        }
    }

    /**
     * Reads the state toggled by the compass button, so it needs the views bound by init.
     */
    public boolean isAutoRotate(){
        return compassBtn.isAutoRotate();
    }

    public void setOnPointFlyListener(onPointFlyListener onPointFlyListener) {
        this.onPointFlyListener = onPointFlyListener;
    }

    public List<LngLat> getLngLats() {
        return getBaseMap().getLngLats();
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * show and hide differ only in cover visibility. Both recentre on the user's location.
     */
    public void show() {
        mapCover.setVisibility(VISIBLE);
        getBaseMap().moveMyLocation();
    }

    public void hide() {
        mapCover.setVisibility(INVISIBLE);
        getBaseMap().moveMyLocation();
    }

    /**
     * Clears all three backgrounds first so that only the chosen button ends up highlighted. A
     * type outside 0 to 2 leaves none highlighted but is still passed to the base map.
     */
    private void setMapType(int type) {
        standardBtn.setBackgroundResource(0);
        satelliteBtn.setBackgroundResource(0);
        standardNightBtn.setBackgroundResource(0);
        switch (type) {
            case 0://标准地图
                standardBtn.setBackgroundResource(R.drawable.draw_map_type_selected);
                break;
            case 1://卫星地图
                satelliteBtn.setBackgroundResource(R.drawable.draw_map_type_selected);
                break;
            case 2://标准夜景
                standardNightBtn.setBackgroundResource(R.drawable.draw_map_type_selected);
                break;

        }
        getBaseMap().setMapType(type);
        // Closes the type panel once a choice is made.
        typeLayout.setVisibility(GONE);
    }

}
