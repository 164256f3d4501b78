/*
 * Connects ZoneLayout's annotated fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each of twenty ids in the given root view and stores the typed
 * view in the matching field of the target. unbind sets those fields back to null and may succeed
 * only once per binding object.
 */
package com.valdelix.gpspro.setting.layout;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.gpspro.R;

public class ZoneLayout_ViewBinding implements Unbinder {
    /**
     * Holds the layout until unbind; null afterwards marks this binding as already cleared.
     */
    private ZoneLayout target;

    /**
     * source must contain every listed id; findRequiredViewAsType throws IllegalStateException,
     * naming the quoted field, if an id is missing or its view has another type, so a broken
     * layout fails here rather than later in onCreate.
     */
    public ZoneLayout_ViewBinding(ZoneLayout target, View source) {
        this.target = target;

        target.aerodromeSwitch = Utils.findRequiredViewAsType(source, R.id.aerodrome_switch, "field 'aerodromeSwitch'", Switch.class);
        target.gliderportSwitch = Utils.findRequiredViewAsType(source, R.id.gliderport_switch, "field 'gliderportSwitch'", Switch.class);
        target.heliportSwitch = Utils.findRequiredViewAsType(source, R.id.heliport_switch, "field 'heliportSwitch'", Switch.class);
        target.seaplaneSwitch = Utils.findRequiredViewAsType(source, R.id.seaplane_switch, "field 'seaplaneSwitch'", Switch.class);
        target.atzSwitch = Utils.findRequiredViewAsType(source, R.id.airport_traffic_zone_switch, "field 'atzSwitch'", Switch.class);
        target.caSwitch = Utils.findRequiredViewAsType(source, R.id.control_area_switch, "field 'caSwitch'", Switch.class);
        target.czSwitch = Utils.findRequiredViewAsType(source, R.id.control_zone_switch, "field 'czSwitch'", Switch.class);
        target.dangerousSwitch = Utils.findRequiredViewAsType(source, R.id.dangerous_switch, "field 'dangerousSwitch'", Switch.class);
        target.nwSwitch = Utils.findRequiredViewAsType(source, R.id.navigation_warning_switch, "field 'nwSwitch'", Switch.class);
        target.ndaSwitch = Utils.findRequiredViewAsType(source, R.id.no_drone_allowed_switch, "field 'ndaSwitch'", Switch.class);
        target.paSwitch = Utils.findRequiredViewAsType(source, R.id.prohibited_area_switch, "field 'paSwitch'", Switch.class);
        target.raSwitch = Utils.findRequiredViewAsType(source, R.id.restricted_area_switch, "field 'raSwitch'", Switch.class);
        target.militarySwitch = Utils.findRequiredViewAsType(source, R.id.military_switch, "field 'militarySwitch'", Switch.class);
        target.ppSwitch = Utils.findRequiredViewAsType(source, R.id.power_plant_switch, "field 'ppSwitch'", Switch.class);
        target.plSwitch = Utils.findRequiredViewAsType(source, R.id.power_line_switch, "field 'plSwitch'", Switch.class);
        target.generatorSwitch = Utils.findRequiredViewAsType(source, R.id.generator_switch, "field 'generatorSwitch'", Switch.class);
        target.hospitalSwitch = Utils.findRequiredViewAsType(source, R.id.hospital_switch, "field 'hospitalSwitch'", Switch.class);
        target.prisonSwitch = Utils.findRequiredViewAsType(source, R.id.prison_switch, "field 'prisonSwitch'", Switch.class);
        // Unlike the switches, these two are looked up as Button and TextView, matching the field
        // types in ZoneLayout.
        target.updateBtn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'updateBtn'", Button.class);
        target.update_hint = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'update_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the method clear the field first and still reach the layout's fields
        // below.
        ZoneLayout target = this.target;
        // A second call fails loudly instead of doing nothing, so a double unbind is caught at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the layout no longer holds its views; any ZoneLayout code that
        // reads a switch field later gets NullPointerException.
        target.aerodromeSwitch = null;
        target.gliderportSwitch = null;
        target.heliportSwitch = null;
        target.seaplaneSwitch = null;
        target.atzSwitch = null;
        target.caSwitch = null;
        target.czSwitch = null;
        target.dangerousSwitch = null;
        target.nwSwitch = null;
        target.ndaSwitch = null;
        target.paSwitch = null;
        target.raSwitch = null;
        target.militarySwitch = null;
        target.ppSwitch = null;
        target.plSwitch = null;
        target.generatorSwitch = null;
        target.hospitalSwitch = null;
        target.prisonSwitch = null;
        target.updateBtn = null;
        target.update_hint = null;
    }
}
