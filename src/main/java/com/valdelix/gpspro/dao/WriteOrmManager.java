/*
 * Holds one in-progress flight record. start creates a RecordBean with a start time and an empty
 * point list, the setters raise its running maxima or add points, and save fills in the points,
 * end time and duration, writes the record through LiteDao and resets the state. In this package
 * it is driven by LiteOrmManager's write thread.
 */
package com.valdelix.gpspro.dao;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.bean.PointBean;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.logs.LogManager;

import java.util.ArrayList;

class WriteOrmManager {

    private static final String TAG = "LiteOrmManager";

    private static WriteOrmManager mInstance;

    /**
     * Guards both start and save: a second start does not reset an open record, and save does
     * nothing unless start has run.
     */
    private boolean isStarted = false;

    private RecordBean mRecordBean;
    private ArrayList<PointBean> mPointBeans;

    private WriteOrmManager() {
    }

    public static WriteOrmManager getInstance() {
        if (mInstance == null) {
            mInstance = new WriteOrmManager();
        }
        return mInstance;
    }

    public void start() {
        if (!isStarted) {
            isStarted = true;
            LogUtils.d("开始记录飞行数据");
            LogManager.write("开始记录飞行数据");
            mRecordBean = new RecordBean();
            mRecordBean.setStartTime(System.currentTimeMillis());
            mPointBeans = new ArrayList<>();
        }
    }

    public void save() {
        if (isStarted) {
            LogManager.write("保存飞行数据");
            LogUtils.d("保存飞行数据");
            mRecordBean.setPoints(mPointBeans);
            mRecordBean.setEndTime(System.currentTimeMillis());
            // The duration is end time minus start time in milliseconds. For example, a start of
            // 1000 and an end of 61000 give 60000.
            mRecordBean.setDuration(mRecordBean.getEndTime() - mRecordBean.getStartTime());
            LiteDao.save(mRecordBean);
            // Clearing these fields returns the manager to its idle state, so the setters do
            // nothing until the next start.
            mRecordBean = null;
            mPointBeans.clear();
            mPointBeans = null;
            isStarted = false;
        }
    }

    public void setMileage(float mMileage) {
        if (mRecordBean == null) {
            return;
        }
        // Keeps the larger of the two values. For example, a stored 30.0 and a new 25.0 leave
        // 30.0.
        float max = Math.max(mMileage, mRecordBean.getMileage());
        mRecordBean.setMileage(max);
    }

    public void setAltitude(float mAltitude) {
        if (mRecordBean == null) {
            return;
        }
        float max = Math.max(mAltitude, mRecordBean.getAltitude());
        mRecordBean.setAltitude(max);
    }

    public void setMaxHorizontalSpeed(float mMaxHorizontalSpeed) {
        if (mRecordBean == null) {
            return;
        }
        float max = Math.max(mMaxHorizontalSpeed, mRecordBean.getMaxHorizontalSpeed());
        mRecordBean.setMaxHorizontalSpeed(max);
    }

    public void setMaxVerticalSpeed(float mMaxVerticalSpeed) {
        if (mRecordBean == null) {
            return;
        }
        float max = Math.max(mMaxVerticalSpeed, mRecordBean.getMaxVerticalSpeed());
        mRecordBean.setMaxVerticalSpeed(max);
    }

    public void setPointBean(PointBean mPointBean) {
        // Points that arrive outside a start-to-save window are dropped.
        if (mRecordBean != null && mPointBeans != null) {
            mPointBeans.add(mPointBean);
        }
    }

}
