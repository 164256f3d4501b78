/*
 * Fills item_more rows from MoreBean items: the icon and label come from the bean, and the
 * selection and enabled flags control how they look. The text colour comes from the base adapter's
 * mContext resources. The icon, the label and the row root are all registered for child clicks.
 */
package com.valdelix.gpspro.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.more.MoreBean;
import com.valdelix.gpspro.utils.VUtils;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<MoreBean, BaseViewHolder> {


    public MoreAdapter(List<MoreBean> data, Context context) {
        super(R.layout.item_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreBean item) {
        CustomButton ivMore = (CustomButton) helper.getView(R.id.iv_more);
        TextView tvMore = (TextView) helper.getView(R.id.tv_more);
        ivMore.setImageResource(item.getIcon());
        tvMore.setText(item.getText());

        // Each branch sets both the icon state and the text colour: accent when selected, white
        // otherwise. This is needed because rows are reused.
        if(item.isSelected()){
            VUtils.setStatus(item.isSelected(),ivMore);
            tvMore.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }else{
            VUtils.setStatus(item.isSelected(),ivMore);
            tvMore.setTextColor(Color.WHITE);
        }

        // Runs after the selection styling and covers both the icon and the label, so a disabled
        // item is dimmed whatever its selection state.
        ViewUtils.setEnabledByAlpha(item.isEnabled(),ivMore,tvMore);


        // With all three ids registered, a tap anywhere on the row reaches the item-child click
        // listener, which then has to tell targets apart by view id.
        helper.addOnClickListener(R.id.iv_more);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.layout_root);

    }
}
