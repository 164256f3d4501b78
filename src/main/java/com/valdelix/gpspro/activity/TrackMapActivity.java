/*
 * Shows one stored flight record on a map and replays it point by point. onCreate sets up the map,
 * compass and location helpers, then starts a worker thread that loads the record by id. The
 * loaded record returns to the main thread through mHandler as a TRACK_DRAW_LINE message, which
 * draws the route, puts the drone marker on the first point and fills the readouts. Playback is a
 * TRACK_DRONE_PLAY message that reschedules itself and advances mPlayerIndex, and the seek bar
 * writes that same index, so dragging the bar changes where the next tick continues. Sharing
 * serialises the record to JSON in a text file under the external cache directory and passes that
 * file to ShareUtils.
 */
package com.valdelix.gpspro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valdelix.base_map.CompassUtils;
import com.valdelix.base_map.LngLat;
import com.valdelix.base_map.MapUiSettings;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LocationUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.DroneStateUtils;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.setting.layout.UnitLayout;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.ShareUtils;
import com.valdelix.gpspro.utils.StatusBarUtils;
import com.valdelix.gpspro.view.map.BaseMapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TrackMapActivity extends BaseActivity implements LocationListener {

    /**
     * Message codes for mHandler's switch; only their distinctness matters.
     */
    private static final int TRACK_DRAW_LINE = 0X01;//画线时间

    private static final int TRACK_MOVE_DRONE = 0X02;//移动无人机到轨迹位置

    private static final int TRACK_DRONE_PLAY = 0X03;//轨迹回放

    @BindView(R.id.base_map_view)
    BaseMapView mMapView;//地图

    @BindView(R.id.btn_back)
    CustomButton btnBack;//返回

    @BindView(R.id.btn_full)
    CustomButton btnFull;//全屏

    @BindView(R.id.layout_left)
    LinearLayout layoutLeft;//左侧布局

    @BindView(R.id.tv_total_mileage)
    TextView tvTotalMileage;//总里程

    @BindView(R.id.tv_address)
    TextView tvAddress;//地址

    @BindView(R.id.tv_altitude)
    TextView tvAltitude;//海拔

    @BindView(R.id.tv_mileage)
    TextView tvMileage;//里程

    @BindView(R.id.tv_horizontal_speed)
    TextView tvHorizontalSpeed;//水平速度

    @BindView(R.id.tv_vertical_speed)
    TextView tvVerticalSpeed;//垂直速度

    @BindView(R.id.tv_drone_state)
    TextView tvDroneState;//状态

    @BindView(R.id.tv_duration)
    TextView tvDuration;//飞行时长

    @BindView(R.id.layout_right)
    RelativeLayout layoutRight;//右侧布局

    @BindView(R.id.layout_track_bottom)
    LinearLayout layoutTrackBottom;//底部布局

    @BindView(R.id.btn_play)
    CustomButton btnPlay;//播放

    @BindView(R.id.btn_share)
    CustomButton btnShare;//分享

    @BindView(R.id.btn_play_speed)
    CustomButton btnPlaySpeed;//播放速度

    @BindView(R.id.sb_track)
    SeekBar sbTrack;//回放进度

    /**
     * Stays -1 when the launching intent carries no "record_id" extra.
     */
    private int mRecordId = -1;//记录id

    /**
     * While true, every compass reading rotates the map in compassLister.
     */
    private boolean isAutoRotate = true;//自动旋转

    private CompassUtils mCompassUtils;//指南针工具

    private LocationUtils mLocationUtils;//位置信息

    private RecordBean mRecordBean;//轨迹记录

    /**
     * Set from mRecordBean when TRACK_DRAW_LINE is handled and null before that, which is why the
     * play button checks it before starting.
     */
    private ArrayList<PointBean> mPointBeans;//轨迹点集合

    /**
     * Flipped by the play button and cleared when playback runs past the last point.
     */
    private boolean isPlayer;//是否播放

    /**
     * Index of the next point a playback tick will show; advanced by each tick and overwritten by
     * any seek bar progress change.
     */
    private int mPlayerIndex = 0;//轨迹回放进度

    /**
     * Divides the 1000 ms tick with integer division: 1 gives 1000 ms per point, 2 gives 500, 4
     * gives 250, 8 gives 125.
     */
    private int mSpeedMultiple = 1;//轨迹回放速度

    /**
     * Launch helper; onCreate reads the id back under the same "record_id" key.
     */
    public static void startActivity(Activity activity, int recordId) {
        Intent intent = new Intent(activity, TrackMapActivity.class);
        intent.putExtra("record_id", recordId);
        activity.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes every focus change to StatusBarUtils, so its full-screen handling follows the
        // window's focus.
        StatusBarUtils.setFull(hasFocus, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before setContentView, so the layout is inflated after they take effect.
        LanguageUtils.setLocale(this);
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_map);
        ButterKnife.bind(this);
        mRecordId = getIntent().getIntExtra("record_id", -1);
        mLocationUtils = new LocationUtils(getContext());
        mLocationUtils.setLocationListener(this);//位置监听
        mCompassUtils = new CompassUtils(getContext());
        mCompassUtils.setCompassLister(compassLister);//设置指南针监听
        // Enables rotate and tilt gestures; the object is handed to the map at the end of the
        // builder chain below.
        MapUiSettings mapUiSettings = new MapUiSettings();
        mapUiSettings.setRotateGesturesEnabled(true);
        mapUiSettings.setTiltGesturesEnabled(true);
        // Starts the map at the device's last known location, with the second argument taken from
        // AppUtils.isChinese.
        mMapView.init(mLocationUtils.getLastKnownLocation(), AppUtils.isChinese());
        mMapView.getBaseMap().setPlaneIcon(R.drawable.ic_map_drone_location)//默认无人机图标
                .setMyIcon(R.drawable.ic_map_my_loaction)//默认我的位置
                .setHasArea(false)
                .setOnlyLook(true)
                .setGoogleLocationConvert(false)
                .setOutAreaText(R.string.not_point)
                .setMaxDistance(50)
                .setUiSettings(mapUiSettings);
        // The database read runs off the main thread. mHandler is created in a field initializer
        // on the main thread, so its messages are handled there and the views are only touched on
        // that thread.
        new Thread(mRunnable).start();
        // Progress changes only write mPlayerIndex; drawing still happens in the playback tick.
        sbTrack.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            RecordBean recordBean = LiteDao.getAllById(mRecordId, RecordBean.class);
            // The loaded record travels to the main thread in msg.obj, delivered after 1500 ms.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(TRACK_DRAW_LINE, recordBean), 1500);
        }
    };

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRACK_DRAW_LINE:
                    mRecordBean = (RecordBean) msg.obj;
                    mPointBeans = mRecordBean.getPoints();
                    // With null or empty points the route, seek bar range and marker are skipped,
                    // but the address and total mileage below are still set.
                    if (mPointBeans != null && mPointBeans.size() > 0) {
                        // The maximum is size - 1, so every progress value is a valid index: 120
                        // points give progress 0 to 119.
                        sbTrack.setMax(mPointBeans.size() - 1);
                        ArrayList<LngLat> lngLats = new ArrayList<>();
                        for (int i = 0; i < mPointBeans.size(); i++) {
                            double lon = mPointBeans.get(i).getLongitude();
                            double lat = mPointBeans.get(i).getLatitude();
                            lngLats.add(new LngLat(lon, lat));
                        }
                        mMapView.getBaseMap().drawMoveTrack(
                                lngLats,
                                R.drawable.ic_map_line, Color.parseColor("#3875FA"),
                                R.drawable.ic_map_line_start, R.drawable.ic_map_line_end);
                        // The first point is shown with heading 0 until playback supplies real
                        // angles.
                        mMapView.getBaseMap().setDroneLocation(lngLats.get(0).getLongitude(), lngLats.get(0).getLatitude(), 0);
                        // Starts the TRACK_MOVE_DRONE loop one second after the route is drawn.
                        mHandler.sendEmptyMessageDelayed(TRACK_MOVE_DRONE, 1000);
                        // Fills the readouts from the first point; for a non-empty record this
                        // overwrites the total mileage set just below.
                        onUpdateUnit(0);
                    }
                    tvAddress.setText(mRecordBean.getCity() == null ? getString(R.string.unknown) : mRecordBean.getCity());
                    // Unit 0 shows feet through toMPHString; any other unit shows metres.
                    if (UnitLayout.UNIT_CURRENT == 0) {
                        tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(mRecordBean.getMileage()), "ft"));
                    } else {
                        tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mRecordBean.getMileage()), "m"));
                    }
                    break;
                case TRACK_MOVE_DRONE:
                    // moveDroneLocation is retried every 100 ms until it returns true.
                    if (!mMapView.getBaseMap().moveDroneLocation()) {
                        mHandler.sendEmptyMessageDelayed(TRACK_MOVE_DRONE, 100);
                    }
                    break;
                case TRACK_DRONE_PLAY:
                    // Each tick shows the point at mPlayerIndex, then schedules the next tick and
                    // increments. With 3 points, ticks show indexes 0, 1 and 2, and the fourth
                    // tick finds index 3 and resets.
                    if (mPlayerIndex < mPointBeans.size()) {
                        sbTrack.setProgress(mPlayerIndex);
                        mMapView.getBaseMap().setDroneLocation(mPointBeans.get(mPlayerIndex).getLongitude(), mPointBeans.get(mPlayerIndex).getLatitude(), mPointBeans.get(mPlayerIndex).getAngle());
                        onUpdateUnit(mPlayerIndex);
                        tvDroneState.setText(DroneStateUtils.getCurrentState(mPointBeans.get(mPlayerIndex).getState()));
                        // Scheduled before the increment, so a pause that removes this message
                        // stops playback with mPlayerIndex already pointing past the shown point.
                        mHandler.sendEmptyMessageDelayed(TRACK_DRONE_PLAY, 1000 / mSpeedMultiple);
                        mPlayerIndex++;
                    } else {
                        // End of track: index, bar and state text return to the first point, and
                        // the marker goes back to it with heading 0.
                        isPlayer = false;
                        mPlayerIndex = 0;
                        sbTrack.setProgress(mPlayerIndex);
                        tvDroneState.setText(DroneStateUtils.getCurrentState(mPointBeans.get(mPlayerIndex).getState()));
                        mMapView.getBaseMap().setDroneLocation(mPointBeans.get(0).getLongitude(), mPointBeans.get(0).getLatitude(), 0);
                        // Drops any tick still queued so playback stays stopped.
                        mHandler.removeMessages(TRACK_DRONE_PLAY);
                        // Restores the start icon so the button's look matches isPlayer being
                        // false.
                        btnPlay.setImageResource(R.drawable.ic_track_play_start);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * 进度条监听
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for the tick's own setProgress calls too, but those write back the same index.
            // A user drag during playback makes the next tick continue from the dragged point.
            mPlayerIndex = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Fills the readouts from the point at index and the record's total mileage. Values of
     * UNIT_CURRENT outside 0 to 2 leave the views unchanged. The index must be within mPointBeans.
     */
    private void onUpdateUnit(int index) {
        float altitude = mPointBeans.get(index).getAltitude();
        float distance = mPointBeans.get(index).getDistance();
        float horizontal_speed = mPointBeans.get(index).getHorizontalSpeed();
        float vertical_speed = mPointBeans.get(index).getVerticalSpeed();
        switch (UnitLayout.UNIT_CURRENT) {
            case 0://英尺
                tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(mRecordBean.getMileage()), "ft"));
                tvAltitude.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(altitude), "ft"));
                tvMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(distance), "ft"));
                tvHorizontalSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(horizontal_speed), "ft/s"));
                tvVerticalSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(vertical_speed), "ft/s"));
                break;
            case 1://米
                tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mRecordBean.getMileage()), "m"));
                tvAltitude.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(altitude), "m"));
                tvMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(distance), "m"));
                tvHorizontalSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(horizontal_speed), "m/s"));
                tvVerticalSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(vertical_speed), "m/s"));
                break;
            case 2://米, 速度 km/s
                tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mRecordBean.getMileage()), "m"));
                tvAltitude.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(altitude), "m"));
                tvMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(distance), "m"));
                tvHorizontalSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(horizontal_speed), "km/s"));
                tvVerticalSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(vertical_speed), "km/s"));
                break;
        }
    }


    CompassUtils.CompassLister compassLister = new CompassUtils.CompassLister() {
        @Override
        public void onOrientationChange(float angle) {
            // Converts the compass angle to a map rotation: an angle of 30 gives 360 - 120 = 240,
            // and 300 gives -30, which is passed on as it is. The int cast truncates toward zero.
            float rotate = 360 - (angle + 90);
            if (mMapView != null) {
                // mMapView is checked first because the compass can report before or after the
                // view is usable.
                if (isAutoRotate) {
                    mMapView.getBaseMap().onRotate((int) rotate);
                }
            }
        }
    };

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Queued messages are removed before teardown, so a pending load, move or playback tick
        // cannot reach views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Unregisters the listener set in onCreate.
        mLocationUtils.removeLocationListener(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_full, R.id.btn_location, R.id.btn_play, R.id.btn_share, R.id.btn_play_speed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_full:
                // Toggles only the left panel; the right and bottom layouts keep their visibility.
                if (ViewUtils.isVisible(layoutLeft)) {
                    layoutLeft.setVisibility(View.GONE);
                } else {
                    layoutLeft.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_location:
                // Starts the same marker-moving retry loop that the load step starts.
                mHandler.sendEmptyMessage(TRACK_MOVE_DRONE);
                break;
            case R.id.btn_play:
                // Ignored until a record with at least one point has loaded.
                if (mPointBeans == null || mPointBeans.isEmpty()) return;
                // Pausing keeps mPlayerIndex, so the next press resumes from there.
                isPlayer = !isPlayer;
                if (isPlayer) {
                    btnPlay.setImageResource(R.drawable.ic_track_play_stop);
                    mHandler.sendEmptyMessage(TRACK_DRONE_PLAY);
                } else {
                    btnPlay.setImageResource(R.drawable.ic_track_play_start);
                    mHandler.removeMessages(TRACK_DRONE_PLAY);
                }
                break;
            case R.id.btn_play_speed:
                // Cycles 1 → 2 → 4 → 8 → 1, and any other value falls back to 1. The new speed
                // applies from the next scheduled tick.
                if (mSpeedMultiple == 1) {
                    btnPlaySpeed.setImageResource(R.drawable.ic_track_speed_x2);
                    mSpeedMultiple = 2;
                } else if (mSpeedMultiple == 2) {
                    btnPlaySpeed.setImageResource(R.drawable.ic_track_speed_x4);
                    mSpeedMultiple = 4;
                } else if (mSpeedMultiple == 4) {
                    btnPlaySpeed.setImageResource(R.drawable.ic_track_speed_x8);
                    mSpeedMultiple = 8;
                } else {
                    btnPlaySpeed.setImageResource(R.drawable.ic_track_speed_x1);
                    mSpeedMultiple = 1;
                }
                break;
            case R.id.btn_share:
                // Confirmation dialog; only the positive button writes and shares the file.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.track_share_dialog_message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Gson gson = new Gson();
                                String gpsRecord = gson.toJson(mRecordBean);
                                // The file name comes from the record's start time in this
                                // pattern, so it contains a space and colons.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                String fileName = sdf.format(new Date(mRecordBean.getStartTime()));
                                File txtFile = new File(getExternalCacheDir(), fileName + ".111" + ".txt");
                                // Any earlier file with the same name is deleted before writing,
                                // so the share gets only the current JSON.
                                if (txtFile.isFile() && txtFile.exists()) {
                                    txtFile.delete();
                                }
                                // The write runs on the main thread inside the dialog callback,
                                // just before sharing.
                                TrackMapActivity.save(gpsRecord, txtFile);
                                ShareUtils.shareTxtFile(TrackMapActivity.this, txtFile);
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Writes txt with the platform default charset, replacing the file's contents. IOExceptions
     * are only printed, so callers such as the share dialog carry on regardless.
     */
    public static void save(String txt, File txtFile) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(txtFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(txt);
            // Flushes the writer's buffer to the stream before closing.
            outputStreamWriter.flush();
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
