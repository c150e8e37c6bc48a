package com.galdetix.android.landsar.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The main panel's timeline: a bar over the adapter's range with a thumb the user drags to pick
 * a value (minutes from the start), and a tick at each of the adapter's steps (searches).
 */
public class RangeSeekBar extends View {
    /** The range the bar spans and the steps marked on it. */
    public interface RangeAdapter {
        int getMaxRangeValue();
        int getMinRangeValue();
        int getRangeStep(int pos);
        int getRangeStepsCount();
        boolean hasRangeSteps();
        void setSearches(List<Integer> searches);
        List<Integer> getSearches();
    }

    /** Told the value the user picked, and the range's end. */
    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RangeAdapter adapter;
    private OnRangeSeekBarChangeListener listener;
    private boolean notifyWhileDragging;
    private int selectedMinValue;
    private float density = 1;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the range; the thumb goes to its start. The context gives the screen density. */
    public void setAdapter(RangeAdapter adapter, Context context) {
        this.adapter = adapter;
        this.density = context.getResources().getDisplayMetrics().density;
        this.selectedMinValue = adapter.getMinRangeValue();
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) { this.listener = listener; }

    /** Whether the listener hears every move of the thumb, or only where it is let go. */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) { this.notifyWhileDragging = notifyWhileDragging; }

    /** Moves the thumb to the value (kept within the range); the listener is not told. */
    public void setSelectedMinValue(int value) {
        selectedMinValue = adapter == null ? value
                : Math.max(adapter.getMinRangeValue(), Math.min(adapter.getMaxRangeValue(), value));
        invalidate();
    }

    private float padding() { return 12 * density; }

    private float xOf(int value) {
        int span = Math.max(1, adapter.getMaxRangeValue() - adapter.getMinRangeValue());
        return padding() + (getWidth() - 2 * padding()) * (value - adapter.getMinRangeValue()) / span;
    }

    private int valueAt(float x) {
        int span = adapter.getMaxRangeValue() - adapter.getMinRangeValue();
        float fraction = (x - padding()) / Math.max(1, getWidth() - 2 * padding());
        return adapter.getMinRangeValue() + Math.round(Math.max(0, Math.min(1, fraction)) * span);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(padding(), y, getWidth() - padding(), y, paint);
        if (adapter.hasRangeSteps()) {
            paint.setColor(Color.YELLOW);
            for (int i = 0; i < adapter.getRangeStepsCount(); i++) {
                float x = xOf(adapter.getRangeStep(i));
                canvas.drawLine(x, y - 8 * density, x, y + 8 * density, paint);
            }
        }
        paint.setColor(Color.CYAN);
        canvas.drawCircle(xOf(selectedMinValue), y, 10 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            selectedMinValue = valueAt(event.getX());
            invalidate();
            if (listener != null && (notifyWhileDragging || action == MotionEvent.ACTION_UP)) {
                listener.onRangeSeekBarValuesChanged(this, selectedMinValue, adapter.getMaxRangeValue());
            }
            return true;
        }
        return false;
    }
}
