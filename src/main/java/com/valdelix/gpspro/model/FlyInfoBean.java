/*
 * Summary record of one flight, stored by LiteOrm in fly_info: address text, maximum speed,
 * distance and altitude, flight duration, log date and drone type. Each instance gets a random
 * UUID string in detail_id when it is constructed, and FlyDetailInfoBean rows carry a column of
 * the same name. The data list is marked @Ignore, so the ORM neither saves nor loads it with this
 * row; it holds samples only in memory.
 */
package com.valdelix.gpspro.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

@Table("fly_info")
public class FlyInfoBean implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("address")
    private String address;
    @Column("maxSpeed")
    private float maxSpeed;
    @Column("maxDistance")
    private float maxDistance;
    @Column("maxAltitude")
    private float maxAltitude;
    @Column("flightDuration")
    private int flightDuration;
    /**
     * A fresh random UUID is assigned whenever an object is constructed, and there is no setter,
     * so callers read this key rather than choose it.
     */
    @Column("detail_id")
    private String detail_id = UUID.randomUUID().toString();
    @Column("logDate")
    private String logDate;
    /**
     * Not persisted with the row; it stays null until setData is called.
     */
    @Ignore
    private List<FlyDetailInfoBean> data;

    /**
     * A plain int, with no mapping in this class to ProtocolEnum or ProductsType.
     */
    @Column("droneType")
    private int droneType;

    public int getDroneType() {
        return droneType;
    }

    public void setDroneType(int droneType) {
        this.droneType = droneType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public int getFlightDuration() {
        return flightDuration;
    }

    public void setFlightDuration(int flightDuration) {
        this.flightDuration = flightDuration;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public List<FlyDetailInfoBean> getData() {
        return data;
    }

    public void setData(List<FlyDetailInfoBean> data) {
        this.data = data;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    @Override
    public String toString() {
        // Includes the data list, so a long sample list makes this string long, and each element
        // prints with its own toString.
        return "FlyInfoBean{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", maxSpeed=" + maxSpeed +
                ", maxDistance=" + maxDistance +
                ", maxAltitude=" + maxAltitude +
                ", flightDuration=" + flightDuration +
                ", detail_id='" + detail_id + '\'' +
                ", logDate='" + logDate + '\'' +
                ", data=" + data +
                '}';
    }
}
