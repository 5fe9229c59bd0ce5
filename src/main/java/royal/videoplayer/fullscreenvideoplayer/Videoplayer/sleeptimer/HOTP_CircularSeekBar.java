/*
 * Keeps an int progress in 0..max and draws it as a green arc over a grey ring, with the number
 * and subText centred. A down event tells the listener that tracking began. Down and move events
 * then map the touch angle to a value through setProgress, which clamps, ignores repeats and
 * reports fromUser. Up or cancel ends tracking, and setMax and the public setProgress use the same
 * path with fromUser false.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round dial for the sleep timer: a ring whose arc shows progress out of max, with the value and
 * a sub text in the middle. Dragging around the ring sets the progress from the angle, clockwise
 * from the top.
 */
public class HOTP_CircularSeekBar extends View {

    public interface CircularSeekBarListener {
        void onProgressChanged(HOTP_CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(HOTP_CircularSeekBar seekBar);

        void onStartTrackingTouch(HOTP_CircularSeekBar seekBar);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Never below 1 after setMax, so the divisions in onDraw and progressAt cannot divide by zero.
     */
    private int max = 360;
    private int progress = 0;
    private String subText = "";
    private CircularSeekBarListener listener;

    public HOTP_CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.DKGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekBarChangeListener(CircularSeekBarListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Clamped to 0..max; the listener hears of a change (not from the user). */
    public void setProgress(int value) {
        setProgress(value, false);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        // Shrinking max pulls progress down with it, and the listener is told of this as a
        // non-user change.
        if (progress > this.max) {
            setProgress(this.max);
        }
        invalidate();
    }

    public void setSubText(String text) {
        subText = text;
        invalidate();
    }

    private void setProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        // An unchanged value neither redraws nor calls the listener, so a drag within one step
        // reports only once.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.round(220 * getResources().getDisplayMetrics().density);
        // Asks for a 220 dp square; resolveSize lets an exact or smaller limit from the parent
        // win.
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = ringPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        // Centres a square of the smaller side and insets it by the stroke width on each side,
        // which keeps the stroke inside the view.
        float left = (getWidth() - side) / 2f + pad;
        float top = (getHeight() - side) / 2f + pad;
        ring.set(left, top, left + side - 2 * pad, top + side - 2 * pad);
        canvas.drawOval(ring, ringPaint);
        // -90 degrees is twelve o'clock; e.g. progress 90 of 360 sweeps a quarter turn clockwise.
        canvas.drawArc(ring, -90, 360f * progress / max, false, arcPaint);
        textPaint.setTextSize(side / 5f);
        // The text baseline sits on the centre, so the number is drawn just above it and the sub
        // text side/8 below it.
        canvas.drawText(String.valueOf(progress), ring.centerX(), ring.centerY(), textPaint);
        textPaint.setTextSize(side / 12f);
        canvas.drawText(subText, ring.centerX(), ring.centerY() + side / 8f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The angle clockwise from twelve o'clock, as a share of max. */
    private int progressAt(float x, float y) {
        // atan2(dx, -dy) measures from straight up and, since screen y grows downward, clockwise:
        // a touch right of centre gives 90, and one left of centre gives -90, which becomes 270.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            angle += 360;
        }
        // Rounded to the nearest step, so with max 60 a touch at 90 degrees gives 15, and one just
        // short of 360 gives 60.
        return (int) Math.round(angle / 360 * max);
    }
}
