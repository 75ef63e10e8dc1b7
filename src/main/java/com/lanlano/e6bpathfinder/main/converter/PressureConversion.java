/*
 * The factors are hPa per unit, so 29.92 _pressureinch becomes 29.92 × 33.8639 ≈ 1013.21 hPa.
 */
package com.lanlano.e6bpathfinder.main.converter;

import com.lanlano.e6bpathfinder.R;

/**
 * Pressures through hPa.
 */
public class PressureConversion extends FactorConversion {
    public PressureConversion() {
        super(new int[]{R.string._pressurehpa, R.string._pressureinch, R.string._pressurebar},
                new double[]{1, 33.8639, 1000});
    }
}
