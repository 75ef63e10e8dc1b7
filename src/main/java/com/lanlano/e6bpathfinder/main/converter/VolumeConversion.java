/*
 * Converts a volume between litres, US gallons, imperial gallons and the two quart units named by
 * the constants, picking the formula by matching the from and to labels against the app's string
 * resources. The double overload of Convert does the work: each cross-unit pair goes through
 * litres, multiplying by the source unit's litres-per-unit factor and dividing by the target's.
 * The first branch whose labels both match decides the result.
 */
package com.lanlano.e6bpathfinder.main.converter;

import android.content.Context;

import com.lanlano.e6bpathfinder.R;

public class VolumeConversion implements Converter {

    /**
     * Each constant is the number of litres in one unit, and every branch uses these four values.
     * These fields are static and not final, so a change to one reaches every instance and every
     * pair that uses it.
     */
    static double USG_TO_LITRE = 3.78541, IMP_GAL_TO_LITRE = 4.54609, USQT_TO_LITRE = 0.946353,
            IMP_QT_TO_LITRE = 1.13652;

    public String Convert(Context context, String _f, String _t, String _val) {
        return null;
    }

    @Override
    public double Convert(Context context, String _f, String _t, String _val, double _donotneed) {

        return 0;
    }

    @Override
    public double Convert(Context context, String _f, String _t, double _val) {
        // Stays 0 when the label pair matches none of the branches, so an unknown unit gives 0 and
        // not an error.
        double converted_value = 0;

        // Both labels are fetched again from resources for every comparison. Litre as the source
        // only needs a division by the target's factor.
        if (_f.equals(context.getResources().getString(
                R.string._volumelitre))
                && _t.equals(context.getResources().getString(
                R.string._volumeusg))) {
            // For example, 10 litres gives 10 / 3.78541 ≈ 2.6417 US gallons.
            converted_value = _val / USG_TO_LITRE;

        } else if (_f.equals(context.getResources().getString(
                R.string._volumelitre))
                && _t.equals(context.getResources().getString(
                R.string._volumeimg))) {
            converted_value = _val / IMP_GAL_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumelitre))
                && _t.equals(context.getResources().getString(
                R.string._volumeqt))) {
            converted_value = _val / USQT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumelitre))
                && _t.equals(context.getResources().getString(
                R.string._volumeiqt))) {
            converted_value = _val / IMP_QT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeusg))
                && _t.equals(context.getResources().getString(
                R.string._volumelitre))) {
            // US gallons as the source: multiply by 3.78541 to get litres, then divide by the
            // target's factor where the target is not litres.
            converted_value = _val * USG_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeusg))
                && _t.equals(context.getResources().getString(
                R.string._volumeimg))) {
            // For example, 10 US gallons gives 37.8541 litres, and 37.8541 / 4.54609 ≈ 8.3267
            // imperial gallons.
            converted_value = (_val * USG_TO_LITRE) / IMP_GAL_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeusg))
                && _t.equals(context.getResources().getString(
                R.string._volumeiqt))) {
            converted_value = (_val * USG_TO_LITRE) / IMP_QT_TO_LITRE;

        } else if (_f.equals(context.getResources().getString(
                R.string._volumeusg))
                && _t.equals(context.getResources().getString(
                R.string._volumeqt))) {
            converted_value = (_val * USG_TO_LITRE) / USQT_TO_LITRE;

        } else if (_f.equals(context.getResources().getString(
                R.string._volumeimg))
                && _t.equals(context.getResources().getString(
                R.string._volumelitre))) {
            // Imperial gallons as the source follow the same route through litres, starting from
            // 4.54609 litres per gallon.
            converted_value = _val * IMP_GAL_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeimg))
                && _t.equals(context.getResources().getString(
                R.string._volumeusg))) {

            converted_value = (_val * IMP_GAL_TO_LITRE) / USG_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeimg))
                && _t.equals(context.getResources().getString(
                R.string._volumeiqt))) {
            converted_value = (_val * IMP_GAL_TO_LITRE) / IMP_QT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeimg))
                && _t.equals(context.getResources().getString(
                R.string._volumeqt))) {
            converted_value = (_val * IMP_GAL_TO_LITRE) / USQT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeiqt))
                && _t.equals(context.getResources().getString(
                R.string._volumelitre))) {
            // The branches for this quart unit use IMP_QT_TO_LITRE, so 1 unit gives 1.13652
            // litres.
            converted_value = _val * IMP_QT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeiqt))
                && _t.equals(context.getResources().getString(
                R.string._volumeusg))) {
            converted_value = (_val * IMP_QT_TO_LITRE) / USG_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeiqt))
                && _t.equals(context.getResources().getString(
                R.string._volumeimg))) {
            converted_value = (_val * IMP_QT_TO_LITRE) / IMP_GAL_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeiqt))
                && _t.equals(context.getResources().getString(
                R.string._volumeqt))) {
            converted_value = (_val * IMP_QT_TO_LITRE) / USQT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeqt))
                && _t.equals(context.getResources().getString(
                R.string._volumelitre))) {
            // The branches for this quart unit use USQT_TO_LITRE, so 4 units give 4 × 0.946353 ≈
            // 3.7854 litres, about one US gallon.
            converted_value = _val * USQT_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeqt))
                && _t.equals(context.getResources().getString(
                R.string._volumeusg))) {
            converted_value = (_val * USQT_TO_LITRE) / USG_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeqt))
                && _t.equals(context.getResources().getString(
                R.string._volumeimg))) {
            converted_value = (_val * USQT_TO_LITRE) / IMP_GAL_TO_LITRE;
        } else if (_f.equals(context.getResources().getString(
                R.string._volumeqt))
                && _t.equals(context.getResources().getString(
                R.string._volumeiqt))) {
            converted_value = (_val * USQT_TO_LITRE) / IMP_QT_TO_LITRE;
        } else if (_f.equals(_t)) {
            converted_value = _val;
        }

        // Zero input always yields 0, since every branch only multiplies or divides by non-zero
        // constants.
        return converted_value;
    }
}
