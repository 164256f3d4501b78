package com.valdelix.macrochip.mode;

/**
 * DFD plane status, message 139, in the same layout as {@link LGPlaneBean}.
 */
public class LGPlaneDFDBean extends LGPlaneBean {
}
