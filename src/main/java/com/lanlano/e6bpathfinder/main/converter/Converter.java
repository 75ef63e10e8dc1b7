package com.lanlano.e6bpathfinder.main.converter;

import android.content.Context;

/**
 * Converts a value from unit _f to unit _t; unit names are the texts of the R.string._xxx
 * resources.
 */
public interface Converter {
    double Convert(Context context, String _f, String _t, double _val);

    String Convert(Context context, String _f, String _t, String _val);

    double Convert(Context context, String _f, String _t, String _val, double _donotneed);
}
