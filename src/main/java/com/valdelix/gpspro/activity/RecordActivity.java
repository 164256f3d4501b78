/*
 * Shows the stored flight records in a list loaded once from LiteDao, and reapplies the fullscreen
 * state on each window focus change. Tapping a record opens its track map only when
 * VsDroneCode.AoSenMa.isASM_DE() is true; otherwise taps do nothing. The back button closes the
 * screen.
 */
package com.valdelix.gpspro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.adapter.RecordAdapter;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.dao.LiteDao;
import com.valdelix.gpspro.drone.code.VsDroneCode;
import com.valdelix.gpspro.utils.LanguageUtils;
import com.valdelix.gpspro.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {


    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_total_mileage)
    TextView tvTotalMileage;
    @BindView(R.id.tv_mean_speed)
    TextView tvMeanSpeed;
    @BindView(R.id.tv_mean_altitude)
    TextView tvMeanAltitude;



    /**
     * Filled once in onCreate with every RecordBean row. It is the list given to the adapter, so
     * click positions index it directly.
     */
    List<RecordBean> mDatas;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        StatusBarUtils.setFull(hasFocus, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageUtils.setLocale(this);
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);

        mDatas = new ArrayList<>();
        mDatas.addAll(LiteDao.getAll(RecordBean.class));

        final RecordAdapter recordAdapter = new RecordAdapter(mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With reverseLayout and stackFromEnd together, the list is drawn in reverse, with the
        // last stored record first at the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        rvRecord.setLayoutManager(linearLayoutManager);
        rvRecord.setAdapter(recordAdapter);

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The check runs on every tap, so navigation depends on the drone code at that
                // moment, not on its value when the list was built.
                if(VsDroneCode.AoSenMa.isASM_DE()){
                    // getContext() is cast to Activity because TrackMapActivity.startActivity
                    // takes one; the tapped record's id is passed along.
                    TrackMapActivity.startActivity((Activity) getContext(), mDatas.get(position).getId());
                }
            }
        });

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        this.finish();
    }

}
