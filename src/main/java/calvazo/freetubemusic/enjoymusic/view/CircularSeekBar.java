/*
 * Draws a ring-shaped seek bar with a grey track, a red arc for the progress and a dark thumb at
 * the arc's end. A touch is turned into a whole step from 0 to MAX by its angle from the top.
 * Progress set from touch and from code both go through one private setter, which clamps the value
 * and notifies the listener only when it changes.
 */
package calvazo.freetubemusic.enjoymusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as a ring: the progress runs clockwise from the top, and the thumb follows a
 * touch around the ring. Progress goes from 0 to MAX.
 */
public class CircularSeekBar extends View {
    public static final int MAX = 23;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnCircularSeekBarChangeListener listener;
    /**
     * Always kept within 0..MAX by setProgress.
     */
    private int progress;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8dp converted to pixels. onDraw also uses it as the inset and as the thumb
        // radius.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#BDBDBD"));
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.parseColor("#D32F2F"));
        thumbPaint.setColor(Color.parseColor("#9A0007"));
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Tells the listener only when the value changes. */
    public void setProgress(int value) {
        setProgress(value, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Out-of-range values are clamped: 30 becomes 23 and -4 becomes 0.
        value = Math.max(0, Math.min(MAX, value));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float sweep() {
        // Degrees of arc for the progress: 6 gives 360*6/23 ≈ 93.9.
        return 360f * progress / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = trackPaint.getStrokeWidth();
        // The ring is inset by one stroke width. The thumb, centred on the ring with that same
        // radius, therefore just reaches the view's edge.
        ring.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        canvas.drawArc(ring, -90, sweep(), false, progressPaint);
        // Canvas angles start at 3 o'clock and run clockwise with y pointing down, so subtracting
        // 90 puts progress 0 at the top.
        double angle = Math.toRadians(sweep() - 90);
        canvas.drawCircle((float) (ring.centerX() + ring.width() / 2 * Math.cos(angle)),
                (float) (ring.centerY() + ring.height() / 2 * Math.sin(angle)), pad, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            // Lifting or cancelling returns before the angle step, so the release point never
            // changes the value.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
        // The angle clockwise from the top, 0 to 360, picks the step.
        double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                getHeight() / 2f - event.getY()));
        // Touches at the right give atan2 = 90, and 90/360*23 = 5.75, which rounds to 6. The
        // bottom gives 180, so 11.5 rounds to 12. Just left of the top gives -1, which becomes 359
        // and rounds to 23 (MAX).
        setProgress((int) Math.round((degrees + 360) % 360 / 360 * MAX), true);
        return true;
    }
}
