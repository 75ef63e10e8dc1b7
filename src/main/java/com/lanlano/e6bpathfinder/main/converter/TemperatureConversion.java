/*
 * Converts between three temperature scales in two steps, first the source value into Celsius and
 * then Celsius into the target, matching units by their resource strings.
 */
package com.lanlano.e6bpathfinder.main.converter;

import android.content.Context;

import com.lanlano.e6bpathfinder.R;

/**
 * Temperatures through °C; K = °C + 273.15. Only the double overload converts.
 */
public class TemperatureConversion implements Converter {

    public String Convert(Context context, String _f, String _t, String _val) {
        return null;
    }

    @Override
    public double Convert(Context context, String _f, String _t, String _val, double _donotneed) {
        return 0;
    }

    @Override
    public double Convert(Context context, String _f, String _t, double _val) {
        // Identical names return the value untouched, even names that match no resource.
        if (_f.equals(_t))
            return _val;
        String c = context.getResources().getString(R.string._tempinc);
        String f = context.getResources().getString(R.string._tempinfh);
        String k = context.getResources().getString(R.string._tempink);

        // Example: 50 in Fahrenheit (_tempinfh) gives (50 - 32) × 5 / 9 = 10 °C, and then 283.15
        // in _tempink.
        double celsius;
        if (_f.equals(c))
            celsius = _val;
        else if (_f.equals(f))
            celsius = (_val - 32) * 5 / 9;
        else if (_f.equals(k))
            celsius = _val - 273.15;
        else
            return 0;

        if (_t.equals(c))
            return celsius;
        if (_t.equals(f))
            return celsius * 9 / 5 + 32;
        if (_t.equals(k))
            return celsius + 273.15;
        // An unrecognised target unit also returns 0, the same result as a real reading of 0.
        return 0;
    }
}
