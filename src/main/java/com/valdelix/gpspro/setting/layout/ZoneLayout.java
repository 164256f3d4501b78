/*
 * Shows eighteen on/off switches inside a centered popup and keeps them in step with a ZoneSetting
 * read from SettingSPUtils. onCreate loads the stored setting once into a field and sets every
 * switch from it. It then attaches one shared listener, which writes each toggle into that same
 * object and saves the whole object again. An update button and its hint appear only when
 * AppUtils.isChinese() returns true; the button closes the popup and posts the code 1012 on RxBus
 * for whatever subscribes to it.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.core.CenterPopupView;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.rx.RxBus;
import com.valdelix.gpspro.setting.BaseLayout;
import com.valdelix.gpspro.utils.SettingSPUtils;
import com.valdelix.gpspro.utils.ZoneSetting;

public class ZoneLayout extends BaseLayout {

    /**
     * Kept so the update button can dismiss the popup that hosts this layout; the same object is
     * also handed to BaseLayout.
     */
    private CenterPopupView popupView;
    /**
     * Bound fields are package-private rather than private so ZoneLayout_ViewBinding, in the same
     * package, can assign and clear them.
     */
    @BindView(R.id.aerodrome_switch)
    Switch aerodromeSwitch;
    @BindView(R.id.gliderport_switch)
    Switch gliderportSwitch;
    @BindView(R.id.heliport_switch)
    Switch heliportSwitch;
    @BindView(R.id.seaplane_switch)
    Switch seaplaneSwitch;
    @BindView(R.id.airport_traffic_zone_switch)
    Switch atzSwitch;
    @BindView(R.id.control_area_switch)
    Switch caSwitch;
    @BindView(R.id.control_zone_switch)
    Switch czSwitch;
    @BindView(R.id.dangerous_switch)
    Switch dangerousSwitch;
    @BindView(R.id.navigation_warning_switch)
    Switch nwSwitch;
    @BindView(R.id.no_drone_allowed_switch)
    Switch ndaSwitch;
    @BindView(R.id.prohibited_area_switch)
    Switch paSwitch;
    @BindView(R.id.restricted_area_switch)
    Switch raSwitch;
    @BindView(R.id.military_switch)
    Switch militarySwitch;
    @BindView(R.id.power_plant_switch)
    Switch ppSwitch;
    @BindView(R.id.power_line_switch)
    Switch plSwitch;
    @BindView(R.id.generator_switch)
    Switch generatorSwitch;
    @BindView(R.id.hospital_switch)
    Switch hospitalSwitch;
    @BindView(R.id.prison_switch)
    Switch prisonSwitch;
    @BindView(R.id.update_btn)
    Button updateBtn;
    @BindView(R.id.update_hint)
    TextView update_hint;

    public ZoneLayout(CenterPopupView popupView) {
        super(popupView);
        this.popupView = popupView;
    }

    /**
     * One instance per onCreate, shared by the restore code and the listener; it is assigned
     * before any listener is attached, so it is never null when onCheckedChanged runs.
     */
    private ZoneSetting zoneSetting;

    @Override
    public void onCreate() {
        // Every bound field must already be set when this method runs, or the first setChecked
        // below throws NullPointerException.
        super.onCreate();
        // Read once here; from then on the listener changes this object and writes it back whole,
        // so each save carries every flag, not just the one toggled.
        zoneSetting = SettingSPUtils.getInstance().getZoneSetting();
        aerodromeSwitch.setChecked(zoneSetting.isShowAerodrome());
        gliderportSwitch.setChecked(zoneSetting.isShowGliderport());
        heliportSwitch.setChecked(zoneSetting.isShowHeliport());
        seaplaneSwitch.setChecked(zoneSetting.isShowSeaplane());
        atzSwitch.setChecked(zoneSetting.isShowAirportTrafficZone());
        caSwitch.setChecked(zoneSetting.isShowControlArea());
        czSwitch.setChecked(zoneSetting.isShowControlZone());
        dangerousSwitch.setChecked(zoneSetting.isShowDangerous());
        nwSwitch.setChecked(zoneSetting.isShowNavigationWarning());
        ndaSwitch.setChecked(zoneSetting.isShowNoDroneAllowed());
        paSwitch.setChecked(zoneSetting.isShowProhibitedArea());
        raSwitch.setChecked(zoneSetting.isShowRestrictedArea());
        militarySwitch.setChecked(zoneSetting.isShowMilitary());
        ppSwitch.setChecked(zoneSetting.isShowPowerPlant());
        plSwitch.setChecked(zoneSetting.isShowPowerLine());
        generatorSwitch.setChecked(zoneSetting.isShowGenerator());
        hospitalSwitch.setChecked(zoneSetting.isShowHospital());
        prisonSwitch.setChecked(zoneSetting.isShowPrison());
        // Listeners are attached only after all eighteen switches have been restored, so setting
        // the stored state does not fire onCheckedChanged; if this call moved above the setChecked
        // lines, each switch whose state changed would trigger a redundant save.
        initListener();
        // The button and the hint use the same test, so they appear or vanish together; GONE also
        // removes the space they would take.
        updateBtn.setVisibility(AppUtils.isChinese() ? View.VISIBLE : View.GONE);
        update_hint.setVisibility(AppUtils.isChinese() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_zone;
    }

    /**
     * Wires the switches and the update button; it must run after zoneSetting is loaded because
     * the listener writes into that field.
     */
    private void initListener() {
        // A single listener serves all eighteen switches and tells them apart by the id of the
        // view that changed.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int id = compoundButton.getId();
                // Each id maps to exactly one setter, and b is the switch's new checked state; for
                // example, turning off the hospital switch calls setShowHospital(false).
                if (id == R.id.aerodrome_switch) {
                    zoneSetting.setShowAerodrome(b);
                } else if (id == R.id.gliderport_switch) {
                    zoneSetting.setShowGliderport(b);
                } else if (id == R.id.heliport_switch) {
                    zoneSetting.setShowHeliport(b);
                } else if (id == R.id.seaplane_switch) {
                    zoneSetting.setShowSeaplane(b);
                } else if (id == R.id.airport_traffic_zone_switch) {
                    zoneSetting.setShowAirportTrafficZone(b);
                } else if (id == R.id.control_area_switch) {
                    zoneSetting.setShowControlArea(b);
                } else if (id == R.id.control_zone_switch) {
                    zoneSetting.setShowControlZone(b);
                } else if (id == R.id.dangerous_switch) {
                    zoneSetting.setShowDangerous(b);
                } else if (id == R.id.navigation_warning_switch) {
                    zoneSetting.setShowNavigationWarning(b);
                } else if (id == R.id.no_drone_allowed_switch) {
                    zoneSetting.setShowNoDroneAllowed(b);
                } else if (id == R.id.prohibited_area_switch) {
                    zoneSetting.setShowProhibitedArea(b);
                } else if (id == R.id.restricted_area_switch) {
                    zoneSetting.setShowRestrictedArea(b);
                } else if (id == R.id.military_switch) {
                    zoneSetting.setShowMilitary(b);
                } else if (id == R.id.power_plant_switch) {
                    zoneSetting.setShowPowerPlant(b);
                } else if (id == R.id.power_line_switch) {
                    zoneSetting.setShowPowerLine(b);
                } else if (id == R.id.generator_switch) {
                    zoneSetting.setShowGenerator(b);
                } else if (id == R.id.hospital_switch) {
                    zoneSetting.setShowHospital(b);
                } else if (id == R.id.prison_switch) {
                    zoneSetting.setShowPrison(b);
                }
                // Runs after every toggle, whichever branch matched; an id with no branch still
                // saves, writing the unchanged setting again.
                SettingSPUtils.getInstance().saveZoneSettingBean(zoneSetting);
            }
        };

        aerodromeSwitch.setOnCheckedChangeListener(listener);
        gliderportSwitch.setOnCheckedChangeListener(listener);
        heliportSwitch.setOnCheckedChangeListener(listener);
        seaplaneSwitch.setOnCheckedChangeListener(listener);
        atzSwitch.setOnCheckedChangeListener(listener);
        caSwitch.setOnCheckedChangeListener(listener);
        czSwitch.setOnCheckedChangeListener(listener);
        dangerousSwitch.setOnCheckedChangeListener(listener);
        nwSwitch.setOnCheckedChangeListener(listener);
        ndaSwitch.setOnCheckedChangeListener(listener);
        paSwitch.setOnCheckedChangeListener(listener);
        raSwitch.setOnCheckedChangeListener(listener);
        militarySwitch.setOnCheckedChangeListener(listener);
        ppSwitch.setOnCheckedChangeListener(listener);
        plSwitch.setOnCheckedChangeListener(listener);
        generatorSwitch.setOnCheckedChangeListener(listener);
        hospitalSwitch.setOnCheckedChangeListener(listener);
        prisonSwitch.setOnCheckedChangeListener(listener);

        // The update button does not touch zoneSetting; any switch changes were already saved by
        // the listener before it can be pressed.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes first, then the numeric event 1012 goes out on RxBus to its
                // subscribers.
                popupView.dismiss();
                RxBus.getInstance().post(1012);
            }
        });
    }
}
