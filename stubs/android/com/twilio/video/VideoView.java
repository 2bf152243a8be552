// Stand-in for Twilio Video's VideoView: the view a video track renders into. With no frames to
// draw, it shows the label its track gives it (the camera in use, or that it is off) on a dark
// background; mirroring flips the drawing horizontally, as for a front-camera preview.
package com.twilio.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;
    private boolean mirror;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        invalidate();
    }

    /** The text shown in place of video; null when no track renders here. */
    public String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label == null) {
            return;
        }
        canvas.drawColor(Color.DKGRAY);
        canvas.save();
        if (mirror) {
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, paint);
        canvas.restore();
    }
}
