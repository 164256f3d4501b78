/*
 * Records one sampled moment of a flight, saved by LiteOrm as a row in fly_detail_info. Each row
 * holds eight movement values, height, speeds, distance from the take-off point, coordinates and
 * heading. The constructor fills every sampled value but leaves id and detail_id unset. The
 * auto-increment key assigns id, and detail_id stays null until setDetail_id is called. detail_id
 * has the same column name as the per-flight key that FlyInfoBean generates, so rows can be
 * grouped under one flight record by that value.
 */
package com.valdelix.gpspro.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("fly_detail_info")
public class FlyDetailInfoBean implements Serializable {

    /**
     * The ORM fills this on insert; until then it is 0, and no accessor exposes it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)

    private int id;

    /**
     * Column names match the field names except right_rotate and lefr_rotate, which use
     * underscores.
     */
    @Column("up")
    private int up;
    @Column("down")
    private int down;
    @Column("right_rotate")
    private int rightRotate;
    @Column("lefr_rotate")
    private int lefrRotate;
    @Column("font")
    private int font;
    @Column("back")
    private int back;
    @Column("right")
    private int right;
    @Column("left")
    private int left;

    @Column("h")
    private float h;         // 飞机当前高度
    @Column("hs")
    private float hs;        //水平飞行速度
    @Column("d")
    private float d;         //飞机当前与起飞点的距离
    @Column("vs")
    private float vs;        //垂直飞行速度

    /**
     * Coordinates are stored as doubles while the other measurements are floats; the constructor
     * also takes them as doubles, so no precision is lost on the way in.
     */
    @Column("lon")
    private double lon;         //经度
    @Column("lat")
    private double lat;         //纬度

    @Column("angle")
    private int angle;         //朝向角

    /**
     * Null after construction; setting it to the owning FlyInfoBean's detail_id puts this sample
     * under that flight's key.
     */
    @Column("detail_id")
    private String detail_id;


    /**
     * Argument order follows the field declaration order: the eight movement values, then h, hs,
     * d, vs, then lon, lat, angle. Swapping two adjacent floats still compiles, so callers must
     * keep this order.
     */
    public FlyDetailInfoBean(int up, int down, int rightRotate, int lefrRotate, int font, int back, int right, int left, float h, float hs, float d, float vs, double lon, double lat, int angle) {
        this.up = up;
        this.down = down;
        this.rightRotate = rightRotate;
        this.lefrRotate = lefrRotate;
        this.font = font;
        this.back = back;
        this.right = right;
        this.left = left;

        this.h = h;
        this.hs = hs;
        this.d = d;
        this.vs = vs;
        this.lon = lon;
        this.lat = lat;
        this.angle = angle;

    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getRightRotate() {
        return rightRotate;
    }

    public void setRightRotate(int rightRotate) {
        this.rightRotate = rightRotate;
    }

    public int getLefrRotate() {
        return lefrRotate;
    }

    public void setLefrRotate(int lefrRotate) {
        this.lefrRotate = lefrRotate;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public float getHs() {
        return hs;
    }

    public void setHs(float hs) {
        this.hs = hs;
    }

    public float getD() {
        return d;
    }

    public void setD(float d) {
        this.d = d;
    }

    public float getVs() {
        return vs;
    }

    public void setVs(float vs) {
        this.vs = vs;
    }

    /**
     * An int overload; the value is widened to float, so 3 is stored as 3.0.
     */
    public void setVs(int vs) {
        this.vs = vs;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
