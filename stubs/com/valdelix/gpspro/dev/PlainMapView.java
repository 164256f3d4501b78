// Stand-in for the AMap (Gaode) and Google Maps Android SDKs, which can't be had here: one plain map
// view that draws markers, lines, circles and polygons on a flat background and reports taps as lng/lat.
package com.valdelix.gpspro.dev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * No tiles: a background colour per map type. Projection: equirectangular around the centre at a
 * fixed 2 m per pixel, turned so that the top of the view faces the bearing.
 * What is drawn is package-private, for tests to read.
 */
public class PlainMapView extends View {

    private static final double METRES_PER_DEGREE = 111320;
    private static final double METRES_PER_PIXEL = 2;
    /** Standard, satellite and night backgrounds; other types show the standard one. */
    private static final int[] BACKGROUNDS = {0xFFF2EFE9, 0xFF3B5B3B, 0xFF1C2533};
    static final int MARKER = 0, LINE = 1, POLYGON = 2, CIRCLE = 3;

    public interface OnMapClickListener {
        void onMapClick(double longitude, double latitude);
    }

    /** A drawn item; rings hold longitude/latitude pairs. */
    public static class Shape {
        int kind;
        double[][] rings;
        int icon;
        float angle;
        String title;
        double radius;
        private int stroke;
        private int fill;
    }

    final List<Shape> mShapes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mDetector;
    private OnMapClickListener mListener;
    double mLongitude;
    double mLatitude;
    float mBearing;
    int mType;

    public PlainMapView(Context context) {
        super(context);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setShadowLayer(4, 0, 0, Color.WHITE);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    double[] p = fromScreen(e.getX(), e.getY());
                    mListener.onMapClick(p[0], p[1]);
                }
                return true;
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mListener = listener;
    }

    public void moveCamera(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
        invalidate();
    }

    public void setBearing(float bearing) {
        mBearing = bearing;
        invalidate();
    }

    public void setMapType(int type) {
        // Types index BACKGROUNDS from 0 (0 standard, 1 satellite, 2 night), unlike the Google
        // Maps and AMap constants, where normal is 1 and satellite is 2; any other value falls
        // back to 0.
        mType = type >= 0 && type < BACKGROUNDS.length ? type : 0;
        invalidate();
    }

    /** The icon is turned by angle degrees clockwise; the title is written beside it. */
    public Shape addMarker(double longitude, double latitude, int icon, float angle, String title) {
        Shape s = add(MARKER, new double[][]{{longitude, latitude}}, 0, 0);
        s.icon = icon;
        s.angle = angle;
        s.title = title;
        return s;
    }

    public Shape addLine(double[] points, int color) {
        return add(LINE, new double[][]{points}, color, 0);
    }

    /** The first ring is the outline, later ones are holes. */
    public Shape addPolygon(double[][] rings, int stroke, int fill) {
        return add(POLYGON, rings, stroke, fill);
    }

    /** radius in metres. */
    public Shape addCircle(double longitude, double latitude, double radius, int stroke, int fill) {
        Shape s = add(CIRCLE, new double[][]{{longitude, latitude}}, stroke, fill);
        s.radius = radius;
        return s;
    }

    public void remove(Shape shape) {
        mShapes.remove(shape);
        invalidate();
    }

    private Shape add(int kind, double[][] rings, int stroke, int fill) {
        Shape s = new Shape();
        s.kind = kind;
        s.rings = rings;
        s.stroke = stroke;
        s.fill = fill;
        mShapes.add(s);
        invalidate();
        return s;
    }

    /**
     * Only taps are handled, so a drag or pinch leaves the view as it is, unlike both SDKs, which
     * pan and zoom the map on these gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUNDS[mType]);
        for (Shape s : mShapes) {
            if (s.kind == MARKER) {
                drawMarker(canvas, s);
                continue;
            }
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            for (double[] ring : s.rings) {
                for (int i = 0; i < ring.length; i += 2) {
                    float[] p = toScreen(ring[i], ring[i + 1]);
                    if (s.kind == CIRCLE) {
                        path.addCircle(p[0], p[1], (float) (s.radius / METRES_PER_PIXEL), Path.Direction.CW);
                    } else if (i == 0) {
                        path.moveTo(p[0], p[1]);
                    } else {
                        path.lineTo(p[0], p[1]);
                    }
                }
                if (s.kind == POLYGON) path.close();
            }
            if (s.fill != 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(s.fill);
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            mPaint.setColor(s.stroke);
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawMarker(Canvas canvas, Shape s) {
        float[] p = toScreen(s.rings[0][0], s.rings[0][1]);
        float half = 12 * getResources().getDisplayMetrics().density;
        if (s.icon != 0) {
            Drawable icon = getContext().getDrawable(s.icon);
            if (icon.getIntrinsicWidth() > 0) half = icon.getIntrinsicWidth() / 2f;
            // The icon is centred on the point, unlike Google Maps and AMap markers, whose default
            // anchor is the bottom middle of the icon.
            icon.setBounds((int) (p[0] - half), (int) (p[1] - half), (int) (p[0] + half), (int) (p[1] + half));
            canvas.save();
            canvas.rotate(s.angle, p[0], p[1]);
            icon.draw(canvas);
            canvas.restore();
        }
        if (s.title != null) {
            // The title is always written beside the marker, while both SDKs show a marker's title
            // only in an info window after it is tapped.
            canvas.drawText(s.title, p[0] + half + 4, p[1] + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }

    float[] toScreen(double longitude, double latitude) {
        double x = (longitude - mLongitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(mLatitude)) / METRES_PER_PIXEL;
        double y = (mLatitude - latitude) * METRES_PER_DEGREE / METRES_PER_PIXEL;
        double a = Math.toRadians(-mBearing);
        return new float[]{(float) (getWidth() / 2.0 + x * Math.cos(a) - y * Math.sin(a)),
                (float) (getHeight() / 2.0 + x * Math.sin(a) + y * Math.cos(a))};
    }

    private double[] fromScreen(float screenX, float screenY) {
        double x = screenX - getWidth() / 2.0;
        double y = screenY - getHeight() / 2.0;
        double a = Math.toRadians(mBearing);
        double east = (x * Math.cos(a) - y * Math.sin(a)) * METRES_PER_PIXEL;
        double south = (x * Math.sin(a) + y * Math.cos(a)) * METRES_PER_PIXEL;
        return new double[]{mLongitude + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(mLatitude))),
                mLatitude - south / METRES_PER_DEGREE};
    }
}
