/*
 * Builds a centered popup holding a grid of feature buttons, one MoreBean per MoreType, and
 * reports taps by posting the tapped bean on RxBus. onCreate fills mList and creates mMoreAdapter.
 * The public setUi* methods then edit beans in mList and tell the adapter which position changed.
 * Because both fields are set only in initView, setUi* calls are ignored until the popup has been
 * created. Which buttons appear depends on AppUtils.isChinese, WelcomeActivity.isR and the
 * DroneCodeManager child code.
 */
package com.valdelix.gpspro.more;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.WelcomeActivity;
import com.valdelix.gpspro.activity.adapter.MoreAdapter;
import com.valdelix.gpspro.drone.code.DroneCodeManager;
import com.valdelix.gpspro.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MorePopup extends CenterPopupView {

    /**
     * Backing list for the adapter. Its index is the grid position, which differs from
     * MoreType.getPosition: FOLLOW is index 0 here but position 3 in the enum.
     */
    private List<MoreBean> mList;
    /**
     * Null until initView runs; the setUi* methods use that as their not-ready check.
     */
    private MoreAdapter mMoreAdapter;

    public MorePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getMaxWidth() {
        // Multiplication runs before division in int arithmetic, so a 1080 px wide screen gives
        // 1080*2/3 = 720. Writing 2/3 first would yield 0.
        return getResources().getDisplayMetrics().widthPixels * 2/3;
    }

    @Override
    protected int getMaxHeight() {
        // Same int order: a 1920 px tall screen gives 1920*2/5 = 768 px.
        return getResources().getDisplayMetrics().heightPixels * 2/5;
    }

    private void initView(){
        RecyclerView mRecyclerView = findViewById(R.id.rv_more);
        LinearLayout mLlMore = findViewById(R.id.ll_more);
        mLlMore.setBackgroundResource(R.drawable.draw_control_top_bg);
        // Ten equal columns, so the 18 to 20 buttons added below fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 10));
        mList = new ArrayList<>();
        // Grid order is the order of these calls. Seventeen items are always added before the
        // conditional ones.
        addMoreArray(MoreType.FOLLOW);
        addMoreArray(MoreType.FOLLOW_TRACK);
        addMoreArray(MoreType.AROUND);
        addMoreArray(MoreType.POINT);
        addMoreArray(MoreType.GESTURE);
        addMoreArray(MoreType.GESTURE_VIDEO);
        addMoreArray(MoreType.ZOOM);

        //动作控制
        if(AppUtils.isChinese()){
            int deviceId = PlayInfo.deviceId;
        }
        addMoreArray(MoreType.FAR_FLY);
        addMoreArray(MoreType.SKY_FLY);
        addMoreArray(MoreType.SPIRAL_FLY);

        addMoreArray(MoreType.HOR_SCREEN);

        addMoreArray(MoreType.FILTER);
        addMoreArray(MoreType.MUSIC);
        addMoreArray(MoreType._3D);
        addMoreArray(MoreType.REV);
        addMoreArray(MoreType.OBSTACLE);
        addMoreArray(MoreType.FIND_DRONE);

        // LIVE is added only in the Chinese locale, which shifts PLACE and VOICE along by one
        // index.
        if(AppUtils.isChinese()){
            addMoreArray(MoreType.LIVE);
        }

        addMoreArray(MoreType.PLACE);
        // VOICE needs both the Chinese locale and WelcomeActivity.isR, and is left out when the
        // child code equals 3.
        if(AppUtils.isChinese() && WelcomeActivity.isR ){
            if(!DroneCodeManager.getInstance().isVisonChildEquals(3)){
                addMoreArray(MoreType.VOICE);
            }
        }

        mMoreAdapter = new MoreAdapter(mList, getContext());
        mRecyclerView.setAdapter(mMoreAdapter);
        // The lambda reads mList by the adapter position, so the list order must match the
        // adapter's data. The bean carries its type and a reference to this popup to whoever
        // subscribes.
        mMoreAdapter.setOnItemChildClickListener((adapter, view, position) -> RxBus.getInstance().post(mList.get(position)));
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Each call appends one bean. Adding the same type twice would show two buttons that setUi*
     * updates together.
     */
    private void addMoreArray(MoreType moreType) {
        mList.add(getMoreBean(moreType));
    }

    /**
     * Maps a type to its icon and label. Types without a case, such as UNLOCK or SPEED, keep
     * whatever MoreBean gives by default, but every bean still gets its type and this popup.
     */
    private MoreBean getMoreBean(MoreType moreType) {
        MoreBean moreBean = new MoreBean();
        switch (moreType) {
            case FOLLOW:
                moreBean.setIcon(R.drawable.ic_more_follow);
                moreBean.setText(R.string.more_follow);
                break;
            case FOLLOW_TRACK:
                moreBean.setIcon(R.drawable.ic_more_follow_track);
                moreBean.setText(R.string.follow_track);

                break;
            case AROUND:
                moreBean.setIcon(R.drawable.ic_more_around);
                moreBean.setText(R.string.more_around);
                break;
            case POINT:
                moreBean.setIcon(R.drawable.ic_more_point);
                moreBean.setText(R.string.more_point);
                break;
            case GESTURE:
                moreBean.setIcon(R.drawable.ic_more_ges);
                moreBean.setText(R.string.more_gestures);
                break;
            case GESTURE_VIDEO:
                moreBean.setIcon(R.drawable.ic_more_ges_video);
                moreBean.setText(R.string.more_gestures_video);
                break;
            case ZOOM:
                moreBean.setIcon(R.drawable.ic_more_zoom);
                moreBean.setText(R.string.more_zoom);
                break;
            case FAR_FLY:
                moreBean.setIcon(R.drawable.ic_more_far);
                moreBean.setText(R.string.more_far);
                break;
            case SKY_FLY:
                moreBean.setIcon(R.drawable.ic_more_sky);
                moreBean.setText(R.string.more_sky);
                break;
            case SPIRAL_FLY:
                moreBean.setIcon(R.drawable.ic_more_spiral);
                moreBean.setText(R.string.more_spiral);
                break;
            case HOR_SCREEN:
                moreBean.setIcon(R.drawable.ic_more_hor_screen);
                moreBean.setText(R.string.text_hor_screen);
                break;
            case FILTER:
                moreBean.setIcon(R.drawable.ic_more_filter);
                moreBean.setText(R.string.more_filter);
                break;
            case MUSIC:
                moreBean.setIcon(R.drawable.ic_more_music);
                moreBean.setText(R.string.more_music);
                break;
            case OBSTACLE:
                moreBean.setIcon(R.drawable.ic_more_vision_obstacle);
                moreBean.setText(R.string.more_obstacle);
                break;
            case _3D:
                moreBean.setIcon(R.drawable.ic_more_3d);
                moreBean.setText(R.string.more_3d);
                break;
            case SWITCH_CAMERA:
                moreBean.setIcon(R.drawable.ic_more_switch_camera);
                moreBean.setText(R.string.more_switch_camera);
                break;
            case REV:
                moreBean.setIcon(R.drawable.ic_more_rev);
                moreBean.setText(R.string.more_reverse);
                break;
            case FIND_DRONE:
                moreBean.setIcon(R.drawable.ic_more_find_drone);
                moreBean.setText(R.string.find_drone);
                break;
            case FLY_RECORD:
                moreBean.setIcon(R.drawable.ic_control_record);
                moreBean.setText(R.string.text_fly_record);
                break;
            case LIVE:
                moreBean.setIcon(R.drawable.ic_live_off);
                moreBean.setText(R.string.live);
                break;
            case PLACE:
                moreBean.setIcon(R.drawable.ic_place_off);
                moreBean.setText(R.string.place);
                break;
            case VOICE:
                moreBean.setIcon(R.drawable.voice_video);
                moreBean.setText(R.string.语音控制);
                break;
        }
        moreBean.setType(moreType);
        moreBean.setPopupView(this);
        return moreBean;
    }


    /**
     * The layout must contain rv_more and ll_more, since initView looks up both and uses them
     * without a null check.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_more_layout;
    }

    /*------------------- 外部交互 start -------------------*/
    @Deprecated
    public void setUiSelected(int index, boolean isSelected) {
        // The index is a position in mList, not a MoreType position. An index past the end of the
        // list throws IndexOutOfBoundsException.
        if (mMoreAdapter == null) return;
        mList.get(index).setSelected(isSelected);
        mMoreAdapter.notifyItemChanged(index);
    }

    public void setUiSelected(MoreType type, boolean isSelected) {
        if (mMoreAdapter == null) return;
        if (type == null) return;
        // Scans the whole list, updating every bean of that type.
        for (int i = 0; i < mList.size(); i++) {
            MoreBean b = mList.get(i);
            if (b.getType() == type) {
                // Unchanged beans are skipped so the adapter is not asked to rebind them.
                if(b.isSelected() == isSelected){
                    continue;
                }
                b.setSelected(isSelected);
                mMoreAdapter.notifyItemChanged(i);
            }
        }
    }

    public void setUiIcon(MoreType type, int id) {
        if (mMoreAdapter == null) return;
        if (type == null) return;
        for (int i = 0; i < mList.size(); i++) {
            MoreBean b = mList.get(i);
            if (b.getType() == type) {
                // Unlike setUiSelected, the icon is set and the row rebound even when the id is
                // the same.
                b.setIcon(id);
                mMoreAdapter.notifyItemChanged(i);
            }
        }
    }

    public void setUiEnabled(MoreType type, boolean enabled) {
        if (mMoreAdapter == null) return;
        if (type == null) return;
        for (int i = 0; i < mList.size(); i++) {
            MoreBean b = mList.get(i);
            if (b.getType() == type) {
                // Also rebinds every match without comparing old and new values.
                b.setEnabled(enabled);
                mMoreAdapter.notifyItemChanged(i);
            }
        }

    }
    /*------------------- 外部交互 end -------------------*/

}
