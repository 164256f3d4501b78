/*
 * Keeps one display switch per kind of no-fly zone, and a getter that reports each one. Every
 * switch starts true, so a fresh instance shows all eighteen kinds. The fields are protected and
 * this class has no setters, so only subclasses or classes in this package can turn a kind off.
 * The getters only read the flags; whatever draws the zones consults them.
 */
package com.valdelix.base_map;

/**
 * Which kinds of no-fly zone the map draws; every kind is shown until the user turns it off.
 */
public class ZoneSetting {

    /**
     * Initialised to true at construction, like every switch below; a kind stays visible unless
     * code with access to these protected fields sets it to false.
     */
    protected boolean showMilitary = true;
    protected boolean showPowerPlant = true;
    protected boolean showGenerator = true;
    protected boolean showPowerLine = true;
    protected boolean showHospital = true;
    protected boolean showPrison = true;
    protected boolean showAerodrome = true;
    protected boolean showGliderport = true;
    protected boolean showHeliport = true;
    protected boolean showSeaplane = true;
    protected boolean showAirportTrafficZone = true;
    protected boolean showControlArea = true;
    protected boolean showControlZone = true;
    protected boolean showDangerous = true;
    protected boolean showNavigationWarning = true;
    protected boolean showNoDroneAllowed = true;
    protected boolean showProhibitedArea = true;
    protected boolean showRestrictedArea = true;

    /**
     * Each getter returns its field as it stands, with no derived logic, so a subclass that
     * changes a field changes what the matching getter reports.
     */
    public boolean isShowMilitary() {
        return showMilitary;
    }

    public boolean isShowPowerPlant() {
        return showPowerPlant;
    }

    public boolean isShowGenerator() {
        return showGenerator;
    }

    public boolean isShowPowerLine() {
        return showPowerLine;
    }

    public boolean isShowHospital() {
        return showHospital;
    }

    public boolean isShowPrison() {
        return showPrison;
    }

    public boolean isShowAerodrome() {
        return showAerodrome;
    }

    public boolean isShowGliderport() {
        return showGliderport;
    }

    public boolean isShowHeliport() {
        return showHeliport;
    }

    public boolean isShowSeaplane() {
        return showSeaplane;
    }

    public boolean isShowAirportTrafficZone() {
        return showAirportTrafficZone;
    }

    public boolean isShowControlArea() {
        return showControlArea;
    }

    public boolean isShowControlZone() {
        return showControlZone;
    }

    public boolean isShowDangerous() {
        return showDangerous;
    }

    public boolean isShowNavigationWarning() {
        return showNavigationWarning;
    }

    public boolean isShowNoDroneAllowed() {
        return showNoDroneAllowed;
    }

    public boolean isShowProhibitedArea() {
        return showProhibitedArea;
    }

    public boolean isShowRestrictedArea() {
        return showRestrictedArea;
    }
}
