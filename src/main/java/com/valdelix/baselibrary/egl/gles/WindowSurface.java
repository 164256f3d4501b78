/*
 * Creates its EGL surface in the constructor and draws through the core it was given; recreate()
 * swaps in another core for the same Surface.
 */
package com.valdelix.baselibrary.egl.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over an Android Surface, such as a video encoder's input.
 */
public class WindowSurface {

    private EglCore mEglCore;
    private EGLSurface mEGLSurface;
    private Surface mSurface;
    private final boolean mReleaseSurface;

    /**
     * @param releaseSurface whether release() also releases the Surface
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mSurface = surface;
        mReleaseSurface = releaseSurface;
        mEGLSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    /**
     * The time stamp, in microseconds, of the frame drawn next.
     */
    public void setPresentationTime(long timeUs) {
        // EGL takes nanoseconds: 33333 µs becomes 33333000 ns.
        mEglCore.setPresentationTime(mEGLSurface, timeUs * 1000);
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(mEGLSurface);
        // Marked EGL_NO_SURFACE so a second release skips the destroy.
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Makes a new EGL surface over the same Surface with another core.
     */
    public void recreate(EglCore eglCore) {
        mEglCore = eglCore;
        // The previous EGL surface is replaced without being destroyed, so releaseEglSurface comes
        // first while it is still live.
        mEGLSurface = eglCore.createWindowSurface(mSurface);
    }

    public void release() {
        releaseEglSurface();
        if (mReleaseSurface && mSurface != null) {
            mSurface.release();
        }
        // mSurface is cleared whether or not it was released here, which leaves releasing a
        // caller-owned Surface to the caller.
        mSurface = null;
    }
}
