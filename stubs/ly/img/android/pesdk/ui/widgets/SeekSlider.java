// Stand-in for the editor SDK's SeekSlider (ly.img.android.pesdk.ui.widgets), written from its
// callers in this tree: the horizontal value slider of the tool panels (filter intensity,
// adjustments, brush, frame width, audio volume).
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A slider between {@link #getMin()} and {@link #getMax()}. The track is filled from the neutral
 * start point to the value; the value moves in {@link #getSteps()} steps and is pulled onto the
 * snap value when the thumb comes near it. Dragging reports each change to the listener, and
 * lifting the finger reports the value the thumb was left at.
 */
public class SeekSlider extends View {

    /** Receives the slider's value changes. */
    public interface OnSeekListener {
        /** The value changed while the thumb is dragged. */
        void onOnSeekBarValueChange(SeekSlider seekSlider, float value);

        /** The finger left the thumb at this value. */
        void onOnSeekBarThumbLeaved(SeekSlider seekSlider, float value);
    }

    /** Share of the range around the snap value within which the thumb is pulled onto it. */
    private static final float SNAP_RANGE = 0.03f;

    private float min = 0f;
    private float max = 1f;
    private float value = 0f;
    private int steps = 0;
    private Float snapValue = null;
    private float neutralStartPoint = 0f;
    private OnSeekListener onSeekBarChangeListener;
    private Function1<? super Float, String> valueLabelFormatter;
    private boolean dragging = false;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekSlider(Context context) {
        this(context, null);
    }

    public SeekSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0x4DFFFFFF);
        trackPaint.setStrokeWidth(2f * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(2f * density);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12f * density);
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
        setValue(value);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        setValue(value);
    }

    /** The lower end of the range, the same as {@link #getMin()}. */
    public float getMinValue() {
        return getMin();
    }

    public void setMinValue(float minValue) {
        setMin(minValue);
    }

    /** The lower end of the range, the same as {@link #getMin()}. */
    public float getRangeMin() {
        return getMin();
    }

    public void setRangeMin(float rangeMin) {
        setMin(rangeMin);
    }

    /** The upper end of the range, the same as {@link #getMax()}. */
    public float getRangeMax() {
        return getMax();
    }

    public void setRangeMax(float rangeMax) {
        setMax(rangeMax);
    }

    /** The upper end of the range, the same as {@link #getMax()}. */
    public float getMaxValue() {
        return getMax();
    }

    public void setMaxValue(float maxValue) {
        setMax(maxValue);
    }

    public float getValue() {
        return value;
    }

    /** Sets the value, kept inside the range; the listener is not told (only drags are reported). */
    public void setValue(float value) {
        float low = Math.min(min, max);
        float high = Math.max(min, max);
        this.value = Math.max(low, Math.min(high, value));
        invalidate();
    }

    /** Number of steps the range is divided into; 0 or less moves freely. */
    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /** The value the thumb is pulled onto when it comes near, or null for none. */
    public Float getSnapValue() {
        return snapValue;
    }

    public void setSnapValue(Float snapValue) {
        this.snapValue = snapValue;
    }

    /** The value the filled part of the track starts from. */
    public float getNeutralStartPoint() {
        return neutralStartPoint;
    }

    public void setNeutralStartPoint(float neutralStartPoint) {
        this.neutralStartPoint = neutralStartPoint;
        invalidate();
    }

    /** The value as a share of the range, 0 at {@link #getMin()} and 1 at {@link #getMax()}. */
    public float getPercentageProgress() {
        float range = max - min;
        return range == 0f ? 0f : (value - min) / range;
    }

    public void setPercentageProgress(float percentageProgress) {
        setValue(min + (max - min) * percentageProgress);
    }

    public OnSeekListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }

    public void setOnSeekBarChangeListener(OnSeekListener listener) {
        this.onSeekBarChangeListener = listener;
    }

    /** Turns the value into the label shown above the thumb while it is dragged; null shows none. */
    public Function1<? super Float, String> getValueLabelFormatter() {
        return valueLabelFormatter;
    }

    public void setValueLabelFormatter(Function1<? super Float, String> valueLabelFormatter) {
        this.valueLabelFormatter = valueLabelFormatter;
    }

    private float trackStart() {
        return getPaddingLeft() + 12f * density;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - 12f * density;
    }

    private float xOf(float sliderValue) {
        float range = max - min;
        float share = range == 0f ? 0f : (sliderValue - min) / range;
        return trackStart() + (trackEnd() - trackStart()) * share;
    }

    private float valueAt(float x) {
        float width = trackEnd() - trackStart();
        float share = width <= 0f ? 0f : Math.max(0f, Math.min(1f, (x - trackStart()) / width));
        if (steps > 0) share = Math.round(share * steps) / (float) steps;
        float result = min + (max - min) * share;
        if (snapValue != null && Math.abs(result - snapValue) <= Math.abs(max - min) * SNAP_RANGE) {
            result = snapValue;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackStart(), centerY, trackEnd(), centerY, trackPaint);
        float valueX = xOf(value);
        canvas.drawLine(xOf(neutralStartPoint), centerY, valueX, centerY, fillPaint);
        canvas.drawCircle(valueX, centerY, (dragging ? 10f : 8f) * density, thumbPaint);
        if (dragging && valueLabelFormatter != null) {
            String label = valueLabelFormatter.invoke(value);
            if (label != null) canvas.drawText(label, valueX, centerY - 16f * density, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                dragging = false;
                invalidate();
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onOnSeekBarThumbLeaved(this, value);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float newValue = valueAt(x);
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onOnSeekBarValueChange(this, value);
            }
        }
    }
}
