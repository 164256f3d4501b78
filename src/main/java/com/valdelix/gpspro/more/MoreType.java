/*
 * Lists the feature buttons, each with an int position and a string value, and maps a position
 * back to its constant.
 */
package com.valdelix.gpspro.more;

public enum MoreType {
    REV(0,"rev"),
    _3D(1,"_3d"),

    POINT(2,"point"),
    FOLLOW(3,"follow"),
    AROUND(4,"around"),

    GESTURE(5,"ges"),
    UNLOCK(6,"unlock"),
    ROCKER(7,"rocker"),

    SWITCH_CAMERA(8,"switch_camera"),
    FIND_DRONE(9,"find_drone"),
    CAMERA_ADJUST(10,"camera"),

    SPEED(11,"speed"),
    MUSIC(12,"music"),
    PTZ(13,"ptz"),
    FAR(14,"far"),

    GPS_OFF(15,"gps"),
    HEADLESS(16,"Headless"),
    OBSTACLE(17,"obstacle"),
    /**
     * Value strings are not unique. OBSTACLE and VISION_OBSTACLE share one, and FAR, FAR_FLY,
     * SKY_FLY and SPIRAL_FLY share another.
     */
    VISION_OBSTACLE(18,"obstacle"),

    FAR_FLY(19,"far"),
    SKY_FLY(20,"far"),
    SPIRAL_FLY(21,"far"),
    /**
     * SPORT reuses position 21, so getType(21) returns SPIRAL_FLY, which values() lists first.
     */
    SPORT(21,"sport"),
    FOLLOW_TRACK(22,"follow_track"),
    FILTER(23,"filter"),
    AUDIO(24,"audio"),
    ZOOM(25,"zoom"),
    GESTURE_VIDEO(26,"ges_video"),
    HOR_SCREEN(27,"hor_screen"),
    FLY_RECORD(28,"fly_record"),
    LIVE(29,"live"),
    PLACE(30,"place"),
    VOICE(31,"voice"),

    ;
    private String value;
    private int position;
    MoreType(int position, String value){
        this.position = position;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Linear scan in declaration order. A position that no constant has, such as 32, returns null.
     */
    public static MoreType getType(int position) {
        for (MoreType type : MoreType.values()) {
            if(type.getPosition() == position) return type;
        }
        return null;
    }
}
