package com.lanlano.e6bpathfinder.main.converter;

import android.content.Context;

/**
 * A quantity whose units are fixed multiples of one base unit. Each pair goes through that base:
 * multiply by the source unit's factor, then divide by the target's. Only the double overload
 * converts; the other two return null and 0 as VolumeConversion's do.
 */
abstract class FactorConversion implements Converter {

    private final int[] units;
    private final double[] baseUnitsPerUnit;

    FactorConversion(int[] units, double[] baseUnitsPerUnit) {
        this.units = units;
        this.baseUnitsPerUnit = baseUnitsPerUnit;
    }

    public String Convert(Context context, String _f, String _t, String _val) {
        return null;
    }

    @Override
    public double Convert(Context context, String _f, String _t, String _val, double _donotneed) {
        return 0;
    }

    @Override
    public double Convert(Context context, String _f, String _t, double _val) {
        if (_f.equals(_t))
            return _val;
        double from = factor(context, _f), to = factor(context, _t);
        // Stays 0 when either unit name matches no string resource.
        if (from == 0 || to == 0)
            return 0;
        return _val * from / to;
    }

    private double factor(Context context, String unit) {
        for (int i = 0; i < units.length; i++) {
            if (unit.equals(context.getResources().getString(units[i])))
                return baseUnitsPerUnit[i];
        }
        return 0;
    }
}
