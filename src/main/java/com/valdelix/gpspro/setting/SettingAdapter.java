/*
 * Shows one icon button per SettingBean in the settings menu, styling each as selected or not, and
 * reports icon taps as child clicks to whoever registered a listener.
 */
package com.valdelix.gpspro.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.utils.VUtils;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<SettingBean, BaseViewHolder> {
    public SettingAdapter(List<SettingBean> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingBean item) {
        CustomButton button = helper.getView(R.id.iv_setting);
        helper.setImageResource(R.id.iv_setting,
                item.getImage());
        VUtils.setStatus(
                item.isSelected(), button);
        // Registering the child click is what lets SettingPopup's OnItemChildClickListener receive
        // taps on the icon.
        helper.addOnClickListener(R.id.iv_setting);
    }

    /**
     * Marks only the item at position as selected and clears every other one, then redraws the
     * whole list; a position outside the list leaves nothing selected.
     */
    public void setSelectedUi(int position) {
        for (int index = 0; index < getData().size(); index++) {
            if (position == index) {
                getData().get(index).setSelected(true);
            } else {
                getData().get(index).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
