/*
 * The factors are km/h per unit, so 100 _speedkts is 185.2 / (0.3048 × 3.6) ≈ 168.78 _speedfts.
 */
package com.lanlano.e6bpathfinder.main.converter;

import com.lanlano.e6bpathfinder.R;

/**
 * Speeds through km/h.
 */
public class SpeedConversion extends FactorConversion {
    public SpeedConversion() {
        super(new int[]{R.string._speedkts, R.string._speedkmh, R.string._speedmph, R.string._speedms, R.string._speedfts},
                new double[]{1.852, 1, 1.609344, 3.6, 0.3048 * 3.6});
    }
}
