package com.valdelix.gpspro.bean;

/**
 * Raw sensor test data shown by DataPopup: gyroscope, accelerometer (gradienter) and compass axes, GPS
 * satellites, fix and accuracy (hundredths of a metre), temperature, barometer, voltage, currents,
 * attitude and the sensor-init flags. Values are as the flight controller sends them; DataPopup
 * scales them per protocol.
 */
public class DataLgInfo {
    private int gyroscopeX;
    private int gyroscopeY;
    private int gyroscopeZ;
    private int gradienterX;
    private int gradienterY;
    private int gradienterZ;
    private int compassX;
    private int compassY;
    private int compassZ;
    private int gpsNumber;
    private int gpsLocation;
    private int gpsLocationAcc;
    private int otherT;
    private int barometer;
    private int voltage;
    private int electricity1;
    private int electricity2;
    private int attitudeRoll;
    private int attitudePitch;
    private int attitudeYaw;
    private int anomalyInsinit;
    private int anomalyBaroinit;
    private int anomalyMaginit;
    private int anomalyGpsinit;
    private int anomalyFlowinit;

    public int getGyroscopeX() {
        return gyroscopeX;
    }

    public void setGyroscopeX(int gyroscopeX) {
        this.gyroscopeX = gyroscopeX;
    }

    public int getGyroscopeY() {
        return gyroscopeY;
    }

    public void setGyroscopeY(int gyroscopeY) {
        this.gyroscopeY = gyroscopeY;
    }

    public int getGyroscopeZ() {
        return gyroscopeZ;
    }

    public void setGyroscopeZ(int gyroscopeZ) {
        this.gyroscopeZ = gyroscopeZ;
    }

    public int getGradienterX() {
        return gradienterX;
    }

    public void setGradienterX(int gradienterX) {
        this.gradienterX = gradienterX;
    }

    public int getGradienterY() {
        return gradienterY;
    }

    public void setGradienterY(int gradienterY) {
        this.gradienterY = gradienterY;
    }

    public int getGradienterZ() {
        return gradienterZ;
    }

    public void setGradienterZ(int gradienterZ) {
        this.gradienterZ = gradienterZ;
    }

    public int getCompassX() {
        return compassX;
    }

    public void setCompassX(int compassX) {
        this.compassX = compassX;
    }

    public int getCompassY() {
        return compassY;
    }

    public void setCompassY(int compassY) {
        this.compassY = compassY;
    }

    public int getCompassZ() {
        return compassZ;
    }

    public void setCompassZ(int compassZ) {
        this.compassZ = compassZ;
    }

    public int getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(int gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public int getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(int gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public int getGpsLocationAcc() {
        return gpsLocationAcc;
    }

    public void setGpsLocationAcc(int gpsLocationAcc) {
        this.gpsLocationAcc = gpsLocationAcc;
    }

    public int getOtherT() {
        return otherT;
    }

    public void setOtherT(int otherT) {
        this.otherT = otherT;
    }

    public int getBarometer() {
        return barometer;
    }

    public void setBarometer(int barometer) {
        this.barometer = barometer;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getElectricity1() {
        return electricity1;
    }

    public void setElectricity1(int electricity1) {
        this.electricity1 = electricity1;
    }

    public int getElectricity2() {
        return electricity2;
    }

    public void setElectricity2(int electricity2) {
        this.electricity2 = electricity2;
    }

    public int getAttitudeRoll() {
        return attitudeRoll;
    }

    public void setAttitudeRoll(int attitudeRoll) {
        this.attitudeRoll = attitudeRoll;
    }

    public int getAttitudePitch() {
        return attitudePitch;
    }

    public void setAttitudePitch(int attitudePitch) {
        this.attitudePitch = attitudePitch;
    }

    public int getAttitudeYaw() {
        return attitudeYaw;
    }

    public void setAttitudeYaw(int attitudeYaw) {
        this.attitudeYaw = attitudeYaw;
    }

    public int getAnomalyInsinit() {
        return anomalyInsinit;
    }

    public void setAnomalyInsinit(int anomalyInsinit) {
        this.anomalyInsinit = anomalyInsinit;
    }

    public int getAnomalyBaroinit() {
        return anomalyBaroinit;
    }

    public void setAnomalyBaroinit(int anomalyBaroinit) {
        this.anomalyBaroinit = anomalyBaroinit;
    }

    public int getAnomalyMaginit() {
        return anomalyMaginit;
    }

    public void setAnomalyMaginit(int anomalyMaginit) {
        this.anomalyMaginit = anomalyMaginit;
    }

    public int getAnomalyGpsinit() {
        return anomalyGpsinit;
    }

    public void setAnomalyGpsinit(int anomalyGpsinit) {
        this.anomalyGpsinit = anomalyGpsinit;
    }

    public int getAnomalyFlowinit() {
        return anomalyFlowinit;
    }

    public void setAnomalyFlowinit(int anomalyFlowinit) {
        this.anomalyFlowinit = anomalyFlowinit;
    }
}
