/*
 * Lists stored flight records in a full-screen popup, reading every RecordBean from LiteDao once,
 * when the popup is created. The list is drawn in reverse, so the last loaded record appears at
 * the top. On builds where VsDroneCode.AoSenMa.isASM_DE() returns true, tapping a record opens
 * TrackMapActivity with that record's id.
 */
package com.valdelix.gpspro.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.TrackMapActivity;
import com.valdelix.gpspro.activity.adapter.RecordAdapter;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.drone.code.VsDroneCode;
import com.valdelix.gpspro.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordPopup extends CenterPopupView {
    /**
     * Kept as a field so the item-click listener can map an adapter position back to its record.
     */
    private List<RecordBean> mDatas;

    public RecordPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getNewPxWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getNewPxHeight(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_record);
        TextView tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        TextView tvTotalMileage = (TextView) findViewById(R.id.tv_total_mileage);
        TextView tvMeanSpeed = (TextView) findViewById(R.id.tv_mean_speed);
        TextView tvMeanAltitude = (TextView) findViewById(R.id.tv_mean_altitude);
        CustomButton btnBack = (CustomButton) findViewById(R.id.btn_back);
        // A fresh list is built on each onCreate, so records are loaded anew whenever the popup's
        // views are created.
        mDatas = new ArrayList<>();

        mDatas.addAll(LiteDao.getAll(RecordBean.class));

        RecordAdapter mAdapter = new RecordAdapter(mDatas);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws the last list item first. Stacking from the end then pins that item
        // to the top, so the list reads from the last record back to the first.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // On other builds, tapping a record does nothing.
                if (VsDroneCode.AoSenMa.isASM_DE()) {
                    // The context is cast to Activity, so this popup must be created with an
                    // Activity context for the tap to work. Positions index mDatas directly, which
                    // holds only while the adapter's list and mDatas have the same order.
                    TrackMapActivity.startActivity((Activity) getContext(), mDatas.get(position).getId());
                }
            }
        });

    }



}
