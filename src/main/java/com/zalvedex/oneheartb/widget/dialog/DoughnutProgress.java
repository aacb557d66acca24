/*
 * Draws a spinning ring as a loading indicator. A background thread posts an invalidate about
 * every 10 ms. Each onDraw rotates the canvas by the current angle and then advances that angle by
 * 2 degrees. It draws a sweep-gradient ring and a solid dot at the ring's opaque end. The volatile
 * stopped flag is shared between the UI thread and the redraw thread. Detaching from the window
 * sets it, and reattaching starts a fresh thread if it is set.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 甜甜圈进度条
 */
public class DoughnutProgress extends View {

    private float width;

    private float height;

    private float radius;

    private float angle;

    /**
     * With no positions given, the three colours are spread evenly around the sweep. The ring is
     * faint from 0 through 180 degrees and turns opaque at 360, which is where the dot sits.
     */
    private static int[] colors = new int[]{
            Color.argb(30, 68, 68, 68), Color.argb(30, 68, 68, 68), Color.argb(255, 68, 68, 68)
    };

    private Paint paint = new Paint();

    private RedrawRunnable redrawRunnable = new RedrawRunnable();

    /**
     * Volatile so that a write on the UI thread is seen by the redraw loop.
     */
    private volatile boolean stopped;

    /**
     * Each constructor starts a redraw thread at once, so a merely constructed view keeps
     * invalidating about every 10 ms until stopThread or until it leaves its window.
     */
    public DoughnutProgress(Context context) {
        super(context);
        angle = 0;
        startRedrawThread();
    }

    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        angle = 0;
        startRedrawThread();
    }

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        angle = 0;
        startRedrawThread();
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps it at 400 px, and UNSPECIFIED gives 400. For
     * example, wrap_content in a 1080 px parent gives 400, and in a 300 px parent gives 300.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
        } else if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(400, size);
        } else {
            size = 400;
        }
        return size;
    }

    private void startRedrawThread() {
        new Thread(redrawRunnable).start();
    }

    private void updateSize() {
        width = getWidth();
        height = getHeight();
        // Half the smaller side, so the ring always fits a non-square view.
        radius = Math.min(width, height) / 2;
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateSize();

        canvas.translate(width / 2, height / 2);
        canvas.rotate(angle, 0, 0);
        // The rotation above already used the old angle. The angle runs 0, 2, …, 360 and then
        // drops to 0, so one turn takes 181 draws, and 360 and 0 draw the same frame.
        if (angle >= 360) {
            angle -= 360;
        } else {
            angle += 2;
        }
        // For a 400 px view: radius 200, stroke 12, ring radius 150. The dot at (150, 0) then has
        // radius 6, matching the stroke.
        float stroke = radius * 0.06f;
        float ringRadius = radius * 0.75f;
        RectF oval = new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius);

        resetPaint();
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(new SweepGradient(0, 0, colors, null));
        canvas.drawArc(oval, 0, 360, false, paint);

        resetPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 68, 68, 68));
        canvas.drawCircle(radius * 0.75f, 0, stroke / 2, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a stop, because the constructor's thread is still running on a first
        // attach.
        if (stopped) {
            startThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopThread();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    public void startThread(){
        stopped = false;
        startRedrawThread();
    }

    /**
     * The loop ends after its current sleep, once it reads the flag.
     */
    public void stopThread(){
        stopped = true;
    }

    class RedrawRunnable implements Runnable {
        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // postInvalidate is needed because this runs off the UI thread.
                postInvalidate();
            }
        }
    }
}
