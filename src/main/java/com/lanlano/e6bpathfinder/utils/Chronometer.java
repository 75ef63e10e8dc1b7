package com.lanlano.e6bpathfinder.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time elapsed since its base as HH:MM:SS, on SystemClock.elapsedRealtime(). A start
 * after a stop carries on from the time shown: the stopped interval is added to the base.
 */
public class Chronometer extends TextView {

    public interface OnChronometerTickListener {
        void onChronometerTick(Chronometer chronometer);
    }

    private long base = SystemClock.elapsedRealtime();
    private long stoppedAt = base;
    private boolean running;
    private OnChronometerTickListener onChronometerTickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateText();
            if (onChronometerTickListener != null)
                onChronometerTickListener.onChronometerTick(Chronometer.this);
            // Next tick just after the next whole second of elapsed time.
            postDelayed(this, 1000 - (SystemClock.elapsedRealtime() - base) % 1000);
        }
    };

    public Chronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public void setBase(long base) {
        this.base = base;
        if (!running)
            stoppedAt = SystemClock.elapsedRealtime();
        updateText();
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        onChronometerTickListener = listener;
    }

    public void start() {
        if (running)
            return;
        base += SystemClock.elapsedRealtime() - stoppedAt;
        running = true;
        tick.run();
    }

    public void stop() {
        if (!running)
            return;
        stoppedAt = SystemClock.elapsedRealtime();
        running = false;
        removeCallbacks(tick);
        updateText();
    }

    private void updateText() {
        long seconds = ((running ? SystemClock.elapsedRealtime() : stoppedAt) - base) / 1000;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
