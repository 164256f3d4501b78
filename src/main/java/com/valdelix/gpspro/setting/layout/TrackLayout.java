/*
 * Statistics page that totals every stored RecordBean record. onCreate starts a worker thread that
 * reads all records through LiteDao, sums mileage and duration, keeps the largest mileage,
 * altitude and horizontal speed, and counts areas, writing the results into this object's fields.
 * The worker then sends message 1 to mHandler, which fills the views in the current display unit.
 * The see-all button dismisses this page and, 200 ms later via message 2, opens a RecordPopup.
 */
package com.valdelix.gpspro.setting.layout;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ByteUtils;
import com.valdelix.gpspro.view.popup.RecordPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrackLayout extends BaseLayout {
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_total_mileage)
    TextView tvTotalMileage;
    @BindView(R.id.tv_fly_counts)
    TextView tvFlyCounts;
    @BindView(R.id.tv_visit_area)
    TextView tvVisitArea;
    @BindView(R.id.tv_longest_mileage)
    TextView tvLongestMileage;
    @BindView(R.id.tv_highest_altitude)
    TextView tvHighestAltitude;
    @BindView(R.id.tv_max_speed)
    TextView tvMaxSpeed;
    @BindView(R.id.btn_see_all)
    TextView btnSeeAll;

    /**
     * The totals below start at zero from field defaults, are written only by the worker thread,
     * and are read after its message 1.
     */
    private int mAreaCounter;
    private List<RecordBean> mDatas;

    private float mTotalMileage;
    private float mLongestMileage;
    private float mHighestAltitude;
    private float mMaxSpeed;
    /**
     * Sum of record durations, treated as milliseconds by getFormat.
     */
    private long totalDuraton = 0;

    private Thread mThread;

    public TrackLayout(CenterPopupView parentPopup) {
        super(parentPopup);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDatas = new ArrayList<>();
        mThread = new Thread(mRunnable);
        mThread.start();
    }

    Runnable mRunnable =new Runnable() {
        @Override
        public void run() {
            // Its own list: leaving the page (onDestroy) clears the field while this may still run.
            List<RecordBean> mDatas = LiteDao.getAll(RecordBean.class);
            String currentId = "";
            for (int i =0;i<mDatas.size();i++) {
                mTotalMileage += mDatas.get(i).getMileage();
                totalDuraton += mDatas.get(i).getDuration();

                mLongestMileage = Math.max(mLongestMileage,mDatas.get(i).getMileage());
                mHighestAltitude = Math.max(mHighestAltitude,mDatas.get(i).getAltitude());
                mMaxSpeed = Math.max(mMaxSpeed,mDatas.get(i).getMaxHorizontalSpeed());

                // A city is compared only with the last counted city. For cities A, B, A this
                // counts 3 areas. A city whose text is contained in the previous one is not
                // counted, nor is a record without a city.
                if (mDatas.get(i).getCity() != null && !currentId.contains(mDatas.get(i).getCity())) {
                    mAreaCounter ++;
                    currentId =  mDatas.get(i).getCity();
                }

            }

            // Hands the results to mHandler instead of setting views from this worker thread.
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Built without a Looper argument, so it uses the Looper of the thread that constructs this
     * layout; messages 1 and 2 are handled there.
     */
    Handler mHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    onUpdateUnit();
                    tvVisitArea.setText(String.format(Locale.ENGLISH,"到访%d个地区",mAreaCounter));
                    tvTotalTime.setText(String.format(Locale.ENGLISH,"%s min",getFormat(totalDuraton)));
                    break;
                case 2:
                    // Message 2 opens the record list as a popup that slides in from the left.
                    new XPopup.Builder(getContext()).popupAnimation(PopupAnimation.TranslateFromLeft).asCustom(new RecordPopup(getContext())).show();
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            mThread.interrupt();
            mThread =null;
        }
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
    }

    @OnClick(R.id.btn_see_all)
    public void onClick() {
        dismiss();
        // The 200 ms delay lets the dismiss take place before message 2 opens the record popup.
        mHandler.sendEmptyMessageDelayed(2,200);
    }

    private void onUpdateUnit() {
        // Reads the unit shared by UnitLayout; a value outside the three constants leaves the
        // texts unchanged.
        switch (UnitLayout.UNIT_CURRENT) {
            case UnitLayout.UNIT_BRITISH:
                tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(mTotalMileage), "ft"));
                tvLongestMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(mLongestMileage), "ft"));
                tvHighestAltitude.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(mHighestAltitude), "ft"));
                tvMaxSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(mMaxSpeed), "ft/s"));
                break;

            case UnitLayout.UNIT_METRIC_M:
                tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mTotalMileage), "m"));
                tvLongestMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mLongestMileage), "m"));
                tvHighestAltitude.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mHighestAltitude), "m"));
                tvMaxSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mMaxSpeed), "m/s"));
                break;
            // Kilometre mode differs from metre mode only in the speed, which is shown through
            // toKMHString as km/h.
            case UnitLayout.UNIT_METRIC_KM:
                tvTotalMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mTotalMileage), "m"));
                tvLongestMileage.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mLongestMileage), "m"));
                tvHighestAltitude.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(mHighestAltitude), "m"));
                tvMaxSpeed.setText(String.format(Locale.ENGLISH, "%s %s", ByteUtils.toKMHString(mMaxSpeed), "km/h"));
                break;
        }
    }

    /**
     * Turns milliseconds into mm:ss and drops leftover milliseconds. For example, 125000 gives 125
     * s, minute 2 and second 5, so "02:05". Anything under one second shows "00:01" instead of
     * "00:00". Minutes are not wrapped into hours, so 3,600,000 gives "60:00".
     */
    private String getFormat(long duration) {
        long totalSeconds = duration / 1000;
        long minute = totalSeconds / 60;
        long second = totalSeconds % 60;
        if (minute == 0 && second == 0){
            second = 1;
        }
        return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_tarck_layout;
    }
}
