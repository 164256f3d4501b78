/*
 * Turns rotation-vector sensor events into a compass heading for a single listener.
 * setCompassLister registers at UI rate for a listener or unregisters on null. Each event becomes
 * a rotation matrix, then orientation angles, and the azimuth is converted to degrees; both arrays
 * are reused for every event.
 */
package com.valdelix.base_map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The phone's compass, from the rotation-vector sensor. Setting a lister starts the sensor and null
 * stops it; the lister hears the azimuth (degrees clockwise from north, 0-360) on the main thread.
 */
public class CompassUtils implements SensorEventListener {

    public interface CompassLister {
        void onOrientationChange(float orientation);
    }

    private final SensorManager mSensorManager;
    private final float[] mRotation = new float[9];
    private final float[] mOrientation = new float[3];
    private CompassLister mCompassLister;

    public CompassUtils(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCompassLister(CompassLister compassLister) {
        mCompassLister = compassLister;
        if (compassLister == null) {
            mSensorManager.unregisterListener(this);
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // On a phone without this sensor nothing is registered and the listener is never called.
        if (sensor != null) mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(mRotation, event.values);
        SensorManager.getOrientation(mRotation, mOrientation);
        if (mCompassLister == null) return;
        // The azimuth comes in radians between -π and π; adding 360 after conversion and taking
        // the remainder maps -90 to 270 and keeps 45 at 45.
        mCompassLister.onOrientationChange((float) ((Math.toDegrees(mOrientation[0]) + 360) % 360));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
