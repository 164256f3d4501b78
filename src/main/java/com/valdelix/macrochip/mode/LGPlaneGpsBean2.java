package com.valdelix.macrochip.mode;

/**
 * HY position, message 157, in the {@link LGPlaneGpsBean} layout except that Altitude (0.1 m)
 * carries no offset.
 */
public class LGPlaneGpsBean2 extends LGPlaneGpsBean {
}
