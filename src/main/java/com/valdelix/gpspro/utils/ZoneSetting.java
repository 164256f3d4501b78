/*
 * Adds public setters for the zone visibility flags inherited from the base map ZoneSetting. Each
 * setter only assigns its inherited field, with no validation and no notification, so a change
 * reaches the map only through the saved copy. The flags cover ground sites (military, power
 * plant, generator, power line, hospital, prison), landing fields (aerodrome, gliderport,
 * heliport, seaplane) and airspace classes (traffic zone, control area and zone, dangerous,
 * navigation warning, no-drone, prohibited, restricted). Initial values come from the base class.
 */
package com.valdelix.gpspro.utils;

/**
 * The user's zone switches, saved as JSON by SettingSPUtils and read back by the map as a
 * base_map ZoneSetting.
 */
public class ZoneSetting extends com.valdelix.base_map.ZoneSetting {

    public void setShowMilitary(boolean show) {
        showMilitary = show;
    }

    public void setShowPowerPlant(boolean show) {
        showPowerPlant = show;
    }

    public void setShowGenerator(boolean show) {
        showGenerator = show;
    }

    public void setShowPowerLine(boolean show) {
        showPowerLine = show;
    }

    public void setShowHospital(boolean show) {
        showHospital = show;
    }

    public void setShowPrison(boolean show) {
        showPrison = show;
    }

    public void setShowAerodrome(boolean show) {
        showAerodrome = show;
    }

    public void setShowGliderport(boolean show) {
        showGliderport = show;
    }

    public void setShowHeliport(boolean show) {
        showHeliport = show;
    }

    public void setShowSeaplane(boolean show) {
        showSeaplane = show;
    }

    public void setShowAirportTrafficZone(boolean show) {
        showAirportTrafficZone = show;
    }

    public void setShowControlArea(boolean show) {
        showControlArea = show;
    }

    public void setShowControlZone(boolean show) {
        showControlZone = show;
    }

    public void setShowDangerous(boolean show) {
        showDangerous = show;
    }

    public void setShowNavigationWarning(boolean show) {
        showNavigationWarning = show;
    }

    public void setShowNoDroneAllowed(boolean show) {
        showNoDroneAllowed = show;
    }

    public void setShowProhibitedArea(boolean show) {
        showProhibitedArea = show;
    }

    public void setShowRestrictedArea(boolean show) {
        showRestrictedArea = show;
    }
}
