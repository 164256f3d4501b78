/*
 * The texture id belongs to the passed EGL context; width and height give the frame's pixel size.
 */
package com.valdelix.baselibrary.listeners;

import android.opengl.EGLContext;

/**
 * Gets each rendered video frame as a GL texture of the given EGL context.
 */
public interface GLTextureIdProvider {

    void onTextureId(EGLContext context, int textureId, int width, int height);
}
