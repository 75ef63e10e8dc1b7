/*
 * The factors are degrees per unit, so one _anglerad becomes 180 / π ≈ 57.2958 _angledeg.
 */
package com.lanlano.e6bpathfinder.main.converter;

import com.lanlano.e6bpathfinder.R;

/**
 * Angles through degrees.
 */
public class AngleConversion extends FactorConversion {
    public AngleConversion() {
        super(new int[]{R.string._angledeg, R.string._anglerad}, new double[]{1, 180 / Math.PI});
    }
}
