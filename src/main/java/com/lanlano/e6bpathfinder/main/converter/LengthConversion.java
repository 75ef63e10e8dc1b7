/*
 * Converts between eight length units; each factor is the number of metres in one unit, so 1
 * _lengthnm is 1852 / 0.3048 ≈ 6076.12 _lengthft.
 */
package com.lanlano.e6bpathfinder.main.converter;

import com.lanlano.e6bpathfinder.R;

/**
 * Lengths through metres.
 */
public class LengthConversion extends FactorConversion {
    public LengthConversion() {
        super(new int[]{R.string._lengthmm, R.string._lengthcm, R.string._lengthm, R.string._lengthkm,
                        R.string._lengthinch, R.string._lengthft, R.string._lengthsm, R.string._lengthnm},
                new double[]{0.001, 0.01, 1, 1000, 0.0254, 0.3048, 1609.344, 1852});
    }
}
