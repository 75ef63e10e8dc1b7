package com.lanlano.e6bpathfinder.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reports the current time in one time zone about every second until it is interrupted. The
 * listener is called on this thread, so it must hand the values to the UI thread itself.
 */
public class TimeRunner extends Thread {

    public interface TimeChangeListener {
        void OnTimeChanged(String h, String m, String s, String ms);
    }

    private final TimeZone timeZone;
    private final TimeChangeListener listener;

    public TimeRunner(String timezone, TimeChangeListener listener) {
        this.timeZone = TimeZone.getTimeZone(timezone);
        this.listener = listener;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            Calendar now = Calendar.getInstance(timeZone);
            listener.OnTimeChanged(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)),
                    String.format("%02d", now.get(Calendar.MINUTE)),
                    String.format("%02d", now.get(Calendar.SECOND)),
                    String.format("%03d", now.get(Calendar.MILLISECOND)));
            try {
                // Wakes just after the next whole second.
                Thread.sleep(1000 - now.get(Calendar.MILLISECOND));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
