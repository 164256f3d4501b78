/*
 * Two threads meet on this object's monitor. The decoder thread calls setYuvInfo, which samples
 * the luminance into mFrame and wakes run. run copies the newest frame and any new target under
 * the lock, then does the matching outside it. A target from setFollowData becomes the template on
 * the next frame; later frames are searched near the last position, and the template is cut again
 * after each match. Frames that arrive during a match overwrite one another, so only the newest is
 * processed. cancel ends the loop.
 */
package com.valdelix.gpspro.follow;

import android.os.Handler;

/**
 * Tracks the chosen box across video frames by template matching on the frames' luminance
 * (sum of absolute differences on a down-sampled picture). Boxes are in 1280x720 coordinates.
 * Posts 180601 with the new box (int[]{x, y, w, h}) per frame, 180600 when the target is lost.
 */
public class TrackThread extends Thread {

    private static final int MSG_LOST = 180600;
    private static final int MSG_TRACK = 180601;
    private static final int BOX_WIDTH = 1280;
    private static final int BOX_HEIGHT = 720;
    /** Frames are sampled down to about this width. */
    private static final int SAMPLE_WIDTH = 320;
    /** Template pixels compared per row/column at most. */
    private static final int TEMPLATE_SAMPLES = 32;
    private static final int MAX_SEARCH = 24;
    /** Mean luminance difference above which the target counts as lost. */
    private static final int LOST_DIFF = 40;

    private final Handler mHandler;
    private volatile boolean isRunning = true;
    private boolean isFollow;
    private boolean hasFrame;
    private int[] mFollowData;
    private int[] mFrame = new int[0];
    private int mWidth, mHeight;

    // Tracking state, on this thread only, in sampled pixels
    private int[] mTemplate;
    private int mX, mY, mW, mH;

    public TrackThread(Handler handler) {
        mHandler = handler;
    }

    public synchronized void setFollow(boolean follow) {
        isFollow = follow;
    }

    public synchronized void setFollowData(int[] followData) {
        mFollowData = followData;
        isFollow = true;
    }

    /**
     * Takes the luminance plane (the first width * height bytes) of a decoded frame.
     */
    public synchronized void setYuvInfo(byte[] data, int width, int height) {
        if (!isFollow || data == null || data.length < width * height) {
            return;
        }
        // Whole-number step. A width of 1280 gives step 4 and a 320 by 180 sample, 1920 gives step
        // 6 and the same size, and any width below 320 gives step 1.
        int step = Math.max(1, width / SAMPLE_WIDTH);
        mWidth = width / step;
        mHeight = height / step;
        // The array is only replaced when the size changes, so steady frames reuse it.
        if (mFrame.length != mWidth * mHeight) {
            mFrame = new int[mWidth * mHeight];
        }
        for (int y = 0; y < mHeight; y++) {
            int row = y * step * width;
            for (int x = 0; x < mWidth; x++) {
                // Masking turns Java's signed byte into 0..255, so that dark and bright pixels
                // compare correctly.
                mFrame[y * mWidth + x] = data[row + x * step] & 0xFF;
            }
        }
        hasFrame = true;
        notifyAll();
    }

    public void cancel() {
        isRunning = false;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public void run() {
        while (isRunning) {
            int[] frame;
            int[] target;
            int width, height;
            synchronized (this) {
                // The loop guards against spurious wake-ups and lets cancel end the wait.
                while (isRunning && !hasFrame) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!isRunning) {
                    return;
                }
                hasFrame = false;
                // Cloned so that setYuvInfo can overwrite mFrame while the match runs without the
                // lock.
                frame = mFrame.clone();
                width = mWidth;
                height = mHeight;
                target = mFollowData;
                // Taken only once, so the template is cut from the first frame after setFollowData
                // and tracked from then on.
                mFollowData = null;
                if (!isFollow) {
                    // Dropping the template means tracking resumes only after a new setFollowData.
                    mTemplate = null;
                    continue;
                }
            }
            if (target != null) {
                // Converts 1280 by 720 coordinates to sampled pixels. With a 320 by 180 sample,
                // the box (640,360,128,72) becomes (160,90,32,18).
                mX = target[0] * width / BOX_WIDTH;
                mY = target[1] * height / BOX_HEIGHT;
                // At least 4 pixels a side and never larger than the frame, so that cut and
                // difference stay inside the array.
                mW = Math.min(width, Math.max(4, target[2] * width / BOX_WIDTH));
                mH = Math.min(height, Math.max(4, target[3] * height / BOX_HEIGHT));
                // Moves the box back inside the frame when it overhangs an edge.
                mX = Math.max(0, Math.min(mX, width - mW));
                mY = Math.max(0, Math.min(mY, height - mH));
                mTemplate = cut(frame, width, mX, mY);
            } else if (mTemplate != null) {
                track(frame, width, height);
            }
        }
    }

    private int[] cut(int[] frame, int width, int left, int top) {
        int[] template = new int[mW * mH];
        for (int y = 0; y < mH; y++) {
            System.arraycopy(frame, (top + y) * width + left, template, y * mW, mW);
        }
        return template;
    }

    private void track(int[] frame, int width, int height) {
        // Search radius grows with the box but is capped. A 32 by 18 box gives 32/2 + 4 = 20; a
        // side of 100 gives 54, which is capped at 24.
        int radius = Math.min(MAX_SEARCH, Math.max(mW, mH) / 2 + 4);
        // Large boxes are compared on a grid. A side of 100 gives stride 3, every third pixel; a
        // side of 32 or less gives stride 1.
        int stride = Math.max(1, Math.max(mW, mH) / TEMPLATE_SAMPLES);
        // A tie keeps the box where it is, so a target on a plain background does not wander.
        long best = difference(frame, width, mX, mY, stride, Long.MAX_VALUE);
        int bestX = mX, bestY = mY;
        // The upper bounds keep every candidate box fully inside the frame.
        for (int top = Math.max(0, mY - radius); top <= Math.min(height - mH, mY + radius); top++) {
            for (int left = Math.max(0, mX - radius); left <= Math.min(width - mW, mX + radius); left++) {
                // Passing the current best lets a poor candidate stop early. A stopped sum is
                // already at least best, so the candidate is never taken, and best is always a
                // complete sum.
                long sum = difference(frame, width, left, top, stride, best);
                if (sum < best) {
                    best = sum;
                    bestX = left;
                    bestY = top;
                }
            }
        }
        // Number of pixels difference compares, rounding up per axis. A 32 by 18 box at stride 1
        // gives 576, so the mean is 40 at a best of 23,040, and integer division only counts it as
        // lost from 41 * 576 = 23,616 upward.
        int count = ((mH + stride - 1) / stride) * ((mW + stride - 1) / stride);
        if (best / count > LOST_DIFF) {
            mTemplate = null;
            synchronized (this) {
                // Clearing the flag under the lock makes setYuvInfo ignore frames until a new
                // target is set.
                isFollow = false;
            }
            mHandler.sendEmptyMessage(MSG_LOST);
            return;
        }
        mX = bestX;
        mY = bestY;
        // The template follows the target's look as it turns or changes size on screen.
        mTemplate = cut(frame, width, mX, mY);
        // Back to 1280 by 720 coordinates: with a 320-wide sample, x = 160 becomes 640. Integer
        // division can shift the box by up to one step.
        int[] box = {mX * BOX_WIDTH / width, mY * BOX_HEIGHT / height,
                mW * BOX_WIDTH / width, mH * BOX_HEIGHT / height};
        // A new array is made for each message, so the receiver may keep it.
        mHandler.obtainMessage(MSG_TRACK, box).sendToTarget();
    }

    /**
     * The sum of absolute differences between the template and the box at (left, top), counted
     * until it reaches limit.
     */
    private long difference(int[] frame, int width, int left, int top, int stride, long limit) {
        long sum = 0;
        // The limit is only checked at the start of each row, so a sum may pass it by up to one
        // row's worth.
        for (int y = 0; y < mH && sum < limit; y += stride) {
            int row = (top + y) * width + left;
            for (int x = 0; x < mW; x += stride) {
                sum += Math.abs(frame[row + x] - mTemplate[y * mW + x]);
            }
        }
        return sum;
    }
}
