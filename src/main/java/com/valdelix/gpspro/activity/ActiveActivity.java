/*
 * Shows the activation screen. With no aircraft connected and no activation time ever stored, it
 * only shows a toast. Otherwise it records the first activation time and shows a code made of "XL"
 * plus eight digits of the current clock.
 */
package com.valdelix.gpspro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.app.MyApplication;
import com.valdelix.gpspro.utils.SettingSPUtils;
import com.valdelix.gpspro.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);

        TextView textActiveTime = findViewById(R.id.active_time);
        // A stored activation time alone is enough to show the code without a connected device.
        if(!MyApplication.getInstance().hasDevice() &&
                SettingSPUtils.getInstance().getActiveTime().equals("")) {
            ToastUtils.showLong(R.string.unconnected_aircraft);
        } else {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(c.getTime());
            // The time is saved only when none is stored, so later visits never overwrite the
            // first one.
            if (SettingSPUtils.getInstance().getActiveTime().equals(""))
                SettingSPUtils.getInstance().saveActiveTime(time);

            // The code comes from the current time, not the stored one, so it changes on each
            // visit; a 13-digit millisecond value loses its first five digits and keeps the next
            // eight.
            textActiveTime.setText(getString(R.string.text_active_time)+"  XL" + String.valueOf(System.currentTimeMillis()).substring(5,13));
        }

        findViewById(R.id.active_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
