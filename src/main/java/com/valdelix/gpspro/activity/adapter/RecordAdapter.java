/*
 * Builds one item_record row per RecordBean. It shows the record's start time, then mileage,
 * altitude and maximum horizontal speed in the unit system held in the static
 * UnitLayout.UNIT_CURRENT. It also sets the row's divider visibility. The unit is read on every
 * bind, so a changed setting takes effect only when rows are bound again.
 */
package com.valdelix.gpspro.activity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.RecordBean;
import com.valdelix.gpspro.setting.layout.UnitLayout;
import com.valdelix.gpspro.utils.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public RecordAdapter(List<RecordBean> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        // A new formatter is built on each bind with the pattern year/month/day and 24-hour time,
        // using the default time zone. startTime is treated as epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        long startTime = item.getStartTime();
        String time = simpleDateFormat.format(new Date(startTime));
        helper.setText(R.id.item_record_time, time + "");

        // Unit 1 shows metres and m/s through getFloatToString. Unit 0 passes all three values
        // through toMPHString and labels them ft and ft/s. Unit 2 shows metres but converts speed
        // with toKMHString into km/h. Any other value writes none of the three texts.
        switch (UnitLayout.UNIT_CURRENT) {
            case 1:
                helper.setText(R.id.item_record_mileage, String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(item.getMileage()), "m"));
                helper.setText(R.id.item_record_altitude, String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(item.getAltitude()), "m"));
                helper.setText(R.id.item_record_speed, String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(item.getMaxHorizontalSpeed()), "m/s"));

                break;
            case 0:
                helper.setText(R.id.item_record_mileage, String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(item.getMileage()), "ft"));
                helper.setText(R.id.item_record_altitude, String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(item.getAltitude()), "ft"));
                helper.setText(R.id.item_record_speed, String.format(Locale.ENGLISH, "%s %s", ByteUtils.toMPHString(item.getMaxHorizontalSpeed()), "ft/s"));
                break;
            case 2:
                helper.setText(R.id.item_record_mileage, String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(item.getMileage()), "m"));
                helper.setText(R.id.item_record_altitude, String.format(Locale.ENGLISH, "%s %s", ByteUtils.getFloatToString(item.getAltitude()), "m"));
                helper.setText(R.id.item_record_speed, String.format(Locale.ENGLISH, "%s %s", ByteUtils.toKMHString(item.getMaxHorizontalSpeed()), "km/h"));
                break;
        }

        // The divider is hidden only when the holder's adapter position equals getItemCount() and
        // shown otherwise. Visibility is set in both cases because rows are reused.
        if (helper.getAdapterPosition() == getItemCount()) {
            helper.setVisible(R.id.item_record_line, false);
        } else {
            helper.setVisible(R.id.item_record_line, true);
        }
    }
}
