/*
 * Swaps a MapView and a second view inside a FrameLayout between a full-screen layer and a small
 * bottom-left thumbnail. The thumbnail is 100 by 60 dp, inset 20 dp from the left and 10 dp from
 * the bottom. zoomInMap and zoomOutMap mirror each other: each rewrites both views' layout params,
 * raises the thumbnail, then calls show or hide on the map. setFrameSamll collapses a view to zero
 * size, and setFrameBig gives a view the thumbnail frame.
 */
package com.valdelix.gpspro.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valdelix.gpspro.utils.ScreenUtils;
import com.valdelix.gpspro.view.map.MapView;

public class SwitchMapHelper {

    private static final int duration = 300;

    /**
     * 上下切换地图－放大
     */
    public static void zoomInMap(MapView mapView, View smallView, Context context) {

        // Both views must already carry FrameLayout.LayoutParams, so they must be children of a
        // FrameLayout, or these casts throw ClassCastException. Each params object is edited in
        // place and reapplied with setLayoutParams so the change gets laid out.
        final FrameLayout.LayoutParams mapParam = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        // Full-screen width adds the navigation bar height to the screen width, and margins are
        // zeroed so the map fills the frame from its edge.
        mapParam.width = ScreenUtils.getPxWidth(context) + ScreenUtils.getNavigationBarHeight(context);
        mapParam.height = ScreenUtils.getPxHeight(context);
        mapParam.leftMargin = 0;
        mapParam.bottomMargin = 0;
        mapView.setLayoutParams(mapParam);

        final FrameLayout.LayoutParams smallViewParam = (FrameLayout.LayoutParams) smallView.getLayoutParams();
        smallViewParam.gravity = Gravity.BOTTOM;
        smallViewParam.width = ScreenUtils.dp2px(context, 100);
        smallViewParam.height = ScreenUtils.dp2px(context, 60);
        smallViewParam.leftMargin = ScreenUtils.dp2px(context, 20);
        smallViewParam.bottomMargin = ScreenUtils.dp2px(context, 10);
        smallView.setLayoutParams(smallViewParam);
        // The thumbnail is raised after both resizes so it draws on top of the full-screen map
        // instead of being covered by it.
        smallView.bringToFront();

        mapView.show();
    }

    /**
     * 上下切换地图－缩小
     */
    public static void zoomOutMap(MapView mapView, View smallView, Context context) {

        final FrameLayout.LayoutParams mapParam = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        mapParam.gravity = Gravity.BOTTOM;
        mapParam.width = ScreenUtils.dp2px(context, 100);
        mapParam.height = ScreenUtils.dp2px(context, 60);
        mapParam.leftMargin = ScreenUtils.dp2px(context, 20);
        mapParam.bottomMargin = ScreenUtils.dp2px(context, 10);
        mapView.setLayoutParams(mapParam);

        final FrameLayout.LayoutParams smallViewParam = (FrameLayout.LayoutParams) smallView.getLayoutParams();
        smallViewParam.width = ScreenUtils.getPxWidth(context) + ScreenUtils.getNavigationBarHeight(context);
        smallViewParam.height = ScreenUtils.getPxHeight(context);
        smallViewParam.leftMargin = 0;
        smallViewParam.bottomMargin = 0;
        smallView.setLayoutParams(smallViewParam);

        // The roles are reversed here: the map becomes the thumbnail and is raised above the now
        // full-screen view before hide is called on it.
        mapView.bringToFront();
        mapView.hide();

    }

    public static void setFrameSamll(View view) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
        param.width = 0;
        param.height = 0;
        param.leftMargin = 0;
        param.bottomMargin = 0;
        view.setLayoutParams(param);
    }

    public static void setFrameBig(View view) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
        param.gravity = Gravity.BOTTOM;
        param.width = ScreenUtils.dp2px(view.getContext(), 100);
        param.height = ScreenUtils.dp2px(view.getContext(), 60);
        param.leftMargin = ScreenUtils.dp2px(view.getContext(), 20);
        param.bottomMargin = ScreenUtils.dp2px(view.getContext(), 10);
        view.setLayoutParams(param);
    }
}
