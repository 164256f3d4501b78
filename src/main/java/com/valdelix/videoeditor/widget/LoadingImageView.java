/*
 * An image view that covers the not-yet-loaded part of its image with a translucent dark band. A
 * white vertical line marks the progress edge, which setProgress moves according to a percentage.
 */
package com.valdelix.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingImageView extends AppCompatImageView {

    private Paint paintLayer;;
    private Paint paintLine;;
    /**
     * Fraction from 0 to 1; at exactly 1 no overlay is drawn.
     */
    private float progress=0f;

    public LoadingImageView(Context context) {
        super(context);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintLayer=new Paint();
        paintLayer.setColor(Color.parseColor("#F2000000"));
        // setAlpha replaces the color's own alpha, leaving the band at 100 of 255 opacity.
        paintLayer.setAlpha(100);
        paintLine=new Paint();
        paintLine.setColor(Color.WHITE);
        paintLine.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only setProgress(100) produces exactly 1, so any lower value still draws the band.
        if(progress==1)return;
        // Truncated to whole pixels; a width of 301 at 0.5 puts the edge at 150.
        float lineWidth = (int)(getWidth()*progress);
        canvas.drawRect(lineWidth,0,getWidth(),getHeight(),paintLayer);
        canvas.drawLine(lineWidth,0,lineWidth,getHeight(),paintLine);
    }

    public void setProgress(int progress) {
        // A percentage becomes a fraction, so 40 becomes 0.4.
        this.progress = progress/100f;
        invalidate();
    }
}
