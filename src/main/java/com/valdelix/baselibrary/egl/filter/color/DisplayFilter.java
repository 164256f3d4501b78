/*
 * Builds its shader program lazily on the first drawFrame, so every call, release() included, must
 * run on the thread where the GL context is current. Each draw clears to black, then draws a quad
 * shrunk on one axis so the input keeps its shape, with the texture bound to unit 0.
 */
package com.valdelix.baselibrary.egl.filter.color;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture (rows top first, as GLUtils uploads a Bitmap) into the current viewport,
 * keeping the input's aspect ratio inside the display size.
 */
public class DisplayFilter {

    private static final String VERTEX = "attribute vec4 aPosition;attribute vec2 aCoord;varying vec2 vCoord;"
            + "void main(){gl_Position=aPosition;vCoord=aCoord;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vCoord;uniform sampler2D uTexture;"
            + "void main(){gl_FragColor=texture2D(uTexture,vCoord);}";
    /**
     * Texture coordinates for the strip's bottom-left, bottom-right, top-left and top-right
     * corners; t = 0 at the top corners shows the first uploaded row at the top of the screen.
     */
    private static final float[] COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int mProgram;
    private int mInputWidth, mInputHeight, mDisplayWidth, mDisplayHeight;
    private final FloatBuffer mCoords = floats(COORDS);

    public void onInputSizeChanged(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void onDisplayChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    public void drawFrame(int textureId) {
        if (mProgram == 0) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(mProgram);
        }
        float sx = 1f, sy = 1f;
        // Until all four sizes are set, the quad fills the whole viewport.
        if (mInputWidth > 0 && mInputHeight > 0 && mDisplayWidth > 0 && mDisplayHeight > 0) {
            // Ratio of the two aspect ratios: a 1280x720 input on a 1080x1080 display gives 1.78,
            // so the quad keeps full width and sy = 0.5625, leaving black bars above and below.
            float ratio = (mInputWidth / (float) mInputHeight) / (mDisplayWidth / (float) mDisplayHeight);
            if (ratio > 1f) {
                sy = 1f / ratio;
            } else {
                sx = ratio;
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int coord = GLES20.glGetAttribLocation(mProgram, "aCoord");
        GLES20.glEnableVertexAttribArray(position);
        // A new direct buffer per frame, since sx and sy can change with every size update.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0,
                floats(new float[]{-sx, -sy, sx, -sy, -sx, sy, sx, sy}));
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, mCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            // Reset to 0 so the next drawFrame builds the program again.
            mProgram = 0;
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
