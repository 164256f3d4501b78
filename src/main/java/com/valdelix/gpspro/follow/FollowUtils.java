/*
 * Static PID state shared by all callers. getPidRotate advances it one step per call, and
 * cancelPid resets it so that the next follow starts with no integral or derivative left over.
 */
package com.valdelix.gpspro.follow;

/**
 * PID that turns the tracked box's horizontal offset (1280-wide frame) into a yaw stick value:
 * 64 is neutral, larger turns right.
 */
public class FollowUtils {

    private static final int CENTER_X = 640;
    private static final int NEUTRAL = 64;
    private static final float KP = 0.06f;
    private static final float KI = 0.002f;
    private static final float KD = 0.03f;
    private static final float MAX_INTEGRAL = 5000;

    private static float integral;
    private static int lastError;
    private static boolean hasLast;

    public static synchronized int getPidRotate(int centerX) {
        int error = centerX - CENTER_X;
        // Clamping the integral limits how far it can push the output: at 5000 its term adds 0.002
        // * 5000 = 10.
        integral = Math.max(-MAX_INTEGRAL, Math.min(MAX_INTEGRAL, integral + error));
        int derivative = hasLast ? error - lastError : 0;
        lastError = error;
        hasLast = true;
        // Example for a first call with centerX 740: the error is 100, the integral 100 and the
        // derivative 0, giving 64 + 6 + 0.2 = 70.2, which rounds to 70.
        int out = Math.round(NEUTRAL + KP * error + KI * integral + KD * derivative);
        // Keeps the stick value in the 0..127 range even for large errors.
        return Math.max(0, Math.min(127, out));
    }

    public static synchronized void cancelPid() {
        integral = 0;
        lastError = 0;
        hasLast = false;
    }
}
