/*
 * Converts a time between decimal hours and an hh:mm:ss clock string, choosing the direction by
 * comparing the from and to labels with the app's string resources. The String overload of Convert
 * does the work. Decimal input is rounded to whole seconds and formatted by decimalTimeToClock,
 * while clock input is split and summed by clockToDecimalTime.
 */
package com.lanlano.e6bpathfinder.main.converter;

import android.content.Context;

import com.lanlano.e6bpathfinder.R;

public class TimeConversion implements Converter {
    @Override
    public double Convert(Context context, String _f, String _t, double _val) {
        return 0;
    }

    @Override
    public double Convert(Context context, String _f, String _t, String _val, double _donotneed) {
        return 0;
    }

    public String Convert(Context context, String _f, String _t, String _val) {
        // Stays "-" when the label pair matches no branch.
        String converted_value = "-";

        // Only this branch parses _val with Double.parseDouble, so a non-numeric value throws
        // NumberFormatException out of the method instead of giving "-".
        if (_f.equals(context.getResources().getString(
                R.string._timedec))
                && _t.equals(context.getResources().getString(
                R.string._timeclock))) {
            // Hours become seconds here, rounded to the nearest whole second, so 1.5 gives 5400
            // and then "01:30:00".
            converted_value = decimalTimeToClock((int) Math.rint(Double.parseDouble(_val) * 3600.0));
        } else if (_f.equals(context.getResources().getString(
                R.string._timeclock))
                && _t.equals(context.getResources().getString(
                R.string._timedec))) {
            converted_value = clockToDecimalTime(_val);
        } else if (_f.equals(_t)) {
            // A same-label pair echoes the input unchanged, without checking that it is a valid
            // time.
            converted_value = _val;
        }

        return converted_value;
    }

    // Formats a number of seconds as hh:mm:ss, zero-padding single digits
    private String decimalTimeToClock(int seconds) {
        int hours, minutes;
        // Takes off the seconds and then the minutes, leaving the rest as hours, which are not
        // wrapped at 24. For example, 3725 gives secs 5, minutes 2 and hours 1.
        int secs = seconds % 60;

        seconds = seconds / 60;
        minutes = seconds % 60;
        hours = (seconds / 60);

        // The seven padded branches plus the final return cover every mix of fields below 10 and
        // pad only those fields. 3725 reaches the all-below-10 case and returns "01:02:05".
        if (hours < 10 && minutes < 10 && secs >= 10)
            return "0" + hours + ":0" + minutes + ":" + secs;
        else if (hours < 10 && minutes >= 10 && secs < 10) {
            return "0" + hours + ":" + minutes + ":0" + secs;
        } else if (hours >= 10 && minutes < 10 && secs < 10) {
            return hours + ":0" + minutes + ":0" + secs;
        } else if (hours < 10 && minutes >= 10 && secs >= 10) {
            return "0" + hours + ":" + minutes + ":" + secs;
        } else if (hours >= 10 && minutes < 10 && secs >= 10) {
            return hours + ":0" + minutes + ":" + secs;
        } else if (hours >= 10 && minutes >= 10 && secs < 10) {
            return hours + ":" + minutes + ":0" + secs;
        } else if (hours < 10 && minutes < 10 && secs < 10) {
            return "0" + hours + ":0" + minutes + ":0" + secs;
        }
        return hours + ":" + minutes + ":" + secs;
    }

    private String clockToDecimalTime(String _val) {
        try {
            String[] split_val = _val.split(":");
            int h = 0, m = 0, s = 0;
            // A missing or non-numeric hour lands in the outer catch and yields "-". Missing or
            // bad minute and second parts stay 0, so "1:30" gives 1.5.
            h = Integer.parseInt(split_val[0]);
            try {
                m = Integer.parseInt(split_val[1]);
            } catch (Exception e) {
            }
            try {
                s = Integer.parseInt(split_val[2]);
            } catch (Exception e) {
            }

            double value = h + m / 60.0 + s / 3600.0;
            return String.valueOf(value);
        } catch (Exception e) {
            return "-";
        }
    }
}
