/*
 * Setting page for the TF card: the start button either warns that no card is present, or posts
 * event 1002 on RxBus and closes the parent popup. Which one happens depends on the shared static
 * SETTING_SD flag.
 */
package com.valdelix.gpspro.setting.layout;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.ToastUtils;

public class TFLayout extends BaseLayout{

    @BindView(R.id.tv_tf_status)
    TextView tvTfStatus;

    /**
     * 0:已插入适配卡
     * 1:未插入适配卡
     */
    public static int SETTING_SD = 0;

    public TFLayout(CenterPopupView parentPopup) {
        super(parentPopup);
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        if (SETTING_SD == 1) {
            ToastUtils.showShort(R.string.please_insert_sd);
        } else {
            // event 1002: start button pressed in the TF card page
            RxBus.getInstance().post(1002);
            getParentPopup().dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_tf_layout;
    }

    @Override
    public <T> void onNotifyStatus(int state, T data) {
        super.onNotifyStatus(state, data);
    }
}
