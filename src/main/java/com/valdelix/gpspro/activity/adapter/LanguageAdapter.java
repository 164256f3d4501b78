/*
 * Shows each LanguageBean as an item_language row with its name and a checkmark that appears only
 * for the selected entry. Taps on the text reach the adapter's child-click listener.
 */
package com.valdelix.gpspro.activity.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.bean.LanguageBean;

import java.util.List;

public class LanguageAdapter  extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    public LanguageAdapter(List<LanguageBean> data) {
        super(R.layout.item_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        helper.setText(R.id.tv_text,item.getName());
        // Both visibility states are set on every bind because recycled rows keep whatever the
        // previous item left.
        if (item.isSelected()){
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_selected).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.tv_text);
    }
}
