// Stand-in for the WaveLoadingView library, which no package registry serves: a plain View with only
// the members the transfer screens call. It draws the progress as water in a bordered circle and the
// top title above the centre; it does not animate waves.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the progress as a flat fill clipped to a bordered circle, with the top title outlined
 * above the centre and the centre title in the middle; only some setters trigger a redraw.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {CIRCLE}

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String topTitle = "", centerTitle = "";
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.BLUE);
        borderPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(48);
        titleStrokePaint.setStyle(Paint.Style.STROKE);
        titleStrokePaint.setTextAlign(Paint.Align.CENTER);
        titleStrokePaint.setTextSize(48);
        centerTitlePaint.setTextAlign(Paint.Align.CENTER);
        centerTitlePaint.setTextSize(48);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        canvas.save();
        // water up to the progress level, clipped to the circle
        float top = cy + r - 2 * r * progressValue / 100f;
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawRect(0, top, getWidth(), getHeight(), wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, borderPaint);
        canvas.drawText(topTitle, cx, cy - r / 2, titleStrokePaint);
        canvas.drawText(topTitle, cx, cy - r / 2, titlePaint);
        canvas.drawText(centerTitle, cx, cy, centerTitlePaint);
    }

    /**
     * The shape argument is ignored; a circle is always drawn.
     */
    public void setShapeType(ShapeType shapeType) {
        invalidate();
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setCenterTitleColor(int color) {
        centerTitlePaint.setColor(color);
    }

    public void setBottomTitleSize(float size) {
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
    }

    /**
     * Amplitude, water-level and animation calls do nothing in this stub, whereas the library uses
     * them to shape and move the wave.
     */
    public void setAmplitudeRatio(int amplitudeRatio) {
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setTopTitleStrokeColor(int color) {
        titleStrokePaint.setColor(color);
    }

    public void setTopTitleStrokeWidth(float width) {
        titleStrokePaint.setStrokeWidth(width);
    }

    public void setWaterLevelRatio(float ratio) {
    }

    public void setAnimDuration(long duration) {
    }

    public void startAnimation() {
    }

    public void pauseAnimation() {
    }

    public void resumeAnimation() {
    }

    public void cancelAnimation() {
    }
}
