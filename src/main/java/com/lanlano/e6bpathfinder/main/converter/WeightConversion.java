/*
 * Converts a weight between grams, kilograms, tonnes, pounds, ounces and stones, choosing a
 * formula by comparing the from and to labels with the app's string resources. The double overload
 * of Convert holds one branch per ordered pair. Each branch carries its own literal factor instead
 * of going through a shared base unit, so a factor changed in one branch does not change its
 * reverse or any related pair. The first matching branch decides the result.
 */
package com.lanlano.e6bpathfinder.main.converter;

import android.content.Context;

import com.lanlano.e6bpathfinder.R;

public class WeightConversion implements Converter {

    @Override
    public double Convert(Context context, String _f, String _t, double _val) {
        // Stays 0 when no branch matches, so an unknown unit gives 0 and not an error.
        double converted_value = 0;
        // Both labels are read from resources again for each comparison, so pairs near the end of
        // the chain do the most lookups.
        if (_f.equals(context.getResources().getString(R.string._weightgm))
                && _t.equals(context.getResources().getString(R.string._weightkg))) {
            converted_value = _val / 1000;
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightgm)) && _t.equals(context.getResources().getString(R.string._weightlbs))) {
            converted_value = _val * 0.0022050;// gm to lbs
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightgm))
                && _t.equals(context.getResources().getString(
                R.string._weighttonne))) {
            converted_value = _val * 0.0000010000000000;//gm to metric ton
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightgm))
                && _t.equals(context.getResources().getString(R.string._weightounce))) {
            converted_value = _val * 0.0352740000;//gm to ounce
        } else if (_f.equals(context.getResources().getString(R.string._weightgm))
                && _t.equals(context.getResources().getString(R.string._weightstone))) {
            // 6350.3 is grams per stone, so 12700.6 g gives 2 stones.
            converted_value = _val / 6350.3000;//grams to stones
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightkg))
                && _t.equals(context.getResources().getString(R.string._weightgm))) {
            converted_value = _val * 1000;//kg to grams
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightkg)) && _t.equals(context.getResources().getString(R.string._weightlbs))) {
            // This branch multiplies by 2.20462, while the pounds-to-kilograms branch divides by
            // 2.2050. A kilogram sent there and back returns about 0.99983.
            converted_value = _val * 2.20462;//kgs to lbs
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightkg))
                && _t.equals(context.getResources().getString(
                R.string._weighttonne))) {
            converted_value = _val / 1000;//kg to metric tonne
        } else if (_f.equals(context.getResources().getString(R.string._weightkg))
                && _t.equals(context.getResources().getString(R.string._weightounce))) {
            converted_value = _val * 35.274;//kgs to ounces
        } else if (_f.equals(context.getResources().getString(R.string._weightkg))
                && _t.equals(context.getResources().getString(R.string._weightstone))) {
            // 6.3503 kilograms per stone. The same figure is also the base of the gram and tonne
            // stone factors.
            converted_value = _val / 6.3503;//kgs to stones
        } else if (_f.equals(context.getResources().getString(R.string._weighttonne))
                && _t.equals(context.getResources().getString(R.string._weightkg))) {
            // Tonne branches scale by 1000 kg per tonne, or by the kilogram factors times 1000,
            // such as 2205 lbs and 35274 oz.
            converted_value = _val * 1000;//metric ton to kgs
        } else if (_f.equals(context.getResources().getString(R.string._weighttonne))
                && _t.equals(context.getResources().getString(R.string._weightgm))) {
            converted_value = _val * 1000000.0000000000;// ton to grams
        } else if (_f.equals(context.getResources().getString(R.string._weighttonne))
                && _t.equals(context.getResources().getString(R.string._weightlbs))) {
            converted_value = _val * 2205.0000000000;//ton to lbs
        } else if (_f.equals(context.getResources().getString(R.string._weighttonne))
                && _t.equals(context.getResources().getString(R.string._weightounce))) {
            converted_value = _val * 35274.000000000;//ton metric to ounces
        } else if (_f.equals(context.getResources().getString(R.string._weighttonne))
                && _t.equals(context.getResources().getString(R.string._weightstone))) {
            // Dividing by 0.0063503 tonnes per stone, 1 tonne gives about 157.47 stones.
            converted_value = _val / 0.006350300;//ton metric to stones
        } else if (_f.equals(context.getResources().getString(R.string._weightlbs))
                && _t.equals(context.getResources().getString(R.string._weightkg))) {
            // The pound branches divide by 2.2050 pounds per kilogram to reach kilograms. Other
            // units are then derived from that kilogram value.
            converted_value = _val / 2.2050;//lbs to kg
        } else if (_f.equals(context.getResources().getString(R.string._weightlbs))
                && _t.equals(context.getResources().getString(R.string._weightgm))) {
            // For example, 10 lbs gives 10 / 2.205 ≈ 4.53515 kg, times 1000 ≈ 4535.15 g.
            converted_value = (_val / 2.2050) * 1000.0000000000;//lbs to grams
        } else if (_f.equals(context.getResources().getString(R.string._weightlbs))
                && _t.equals(context.getResources().getString(R.string._weighttonne))) {
            converted_value = (_val / 2.2050000000) / 1000.0000000;//lbs to metric tonne
        } else if (_f.equals(context.getResources().getString(R.string._weightlbs))
                && _t.equals(context.getResources().getString(R.string._weightounce))) {
            // Uses 16 ounces per pound directly, without passing through kilograms.
            converted_value = _val * 16.00000000000;//lbs to ounces
        } else if (_f.equals(context.getResources().getString(R.string._weightlbs))
                && _t.equals(context.getResources().getString(R.string._weightstone))) {
            // Pounds go to kilograms and then to stones, so 14 lbs gives 6.34921 / 6.3503 ≈
            // 0.99983 stones.
            converted_value = (_val / 2.2050000000) / 6.3503000000;//lbs to stones
        } else if (_f.equals(context.getResources().getString(R.string._weightounce))
                && _t.equals(context.getResources().getString(R.string._weightkg))) {
            // The ounce branches use 35.274 ounces per kilogram, and 35274 per tonne.
            converted_value = _val / 35.274000000;//ounces to kg
        } else if (_f.equals(context.getResources().getString(R.string._weightounce))
                && _t.equals(context.getResources().getString(R.string._weightgm))) {
            converted_value = (_val / 35.274000000) * 1000.0000000000;//ounces to gms
        } else if (_f.equals(context.getResources()
                .getString(R.string._weightounce)) && _t.equals(context.getResources().getString(R.string._weightlbs))) {
            converted_value = _val / 16.000000000;// ounces to lbs
        } else if (_f.equals(context.getResources().getString(R.string._weightounce))
                && _t.equals(context.getResources().getString(R.string._weighttonne))) {
            converted_value = _val / 35274.000000000;// ounces to ton metric
        } else if (_f.equals(context.getResources().getString(R.string._weightounce))
                && _t.equals(context.getResources().getString(R.string._weightstone))) {
            // For example, 100 oz gives 2.83495 kg, divided by 6.3503 ≈ 0.44643 stones.
            converted_value = (_val / 35.274000000) / 6.3503000000;// ounces to stones
        } else if (_f.equals(context.getResources().getString(R.string._weightstone))
                && _t.equals(context.getResources().getString(R.string._weightgm))) {
            // The stone branches multiply by the grams, kilograms or tonnes in one stone.
            converted_value = _val * 6350.3000000000;//stones to grams
        } else if (_f.equals(context.getResources().getString(R.string._weightstone))
                && _t.equals(context.getResources().getString(R.string._weightkg))) {
            converted_value = _val * 6.3503000000;//stones to kgs
        } else if (_f.equals(context.getResources().getString(R.string._weightstone))
                && _t.equals(context.getResources().getString(R.string._weighttonne))) {
            converted_value = _val * 0.0063503000;//stones to metric ton
        } else if (_f.equals(context.getResources().getString(R.string._weightstone))
                && _t.equals(context.getResources().getString(R.string._weightlbs))) {
            // Stones go to kilograms and then to pounds, so 2 stones gives 2 × 2.205 × 6.3503 ≈
            // 28.0048 lbs.
            converted_value = (_val * 2.2050000000) * 6.3503000000;//stones to lbs
        } else if (_f.equals(context.getResources().getString(R.string._weightstone))
                && _t.equals(context.getResources().getString(R.string._weightounce))) {
            // The same route gives ounces: 1 stone is 6.3503 × 35.274 ≈ 224 oz.
            converted_value = (_val * 35.274000000) * 6.3503000000;//stones to ounces
        } else if (_f.equals(_t)) {
            converted_value = _val;
        }

        return converted_value;
    }

    @Override
    public double Convert(Context context, String _f, String _t, String _val,
                          double _val1) {

        return 0;
    }

	@Override
	public String Convert(Context context, String _f, String _t, String _val) {
		return null;
	}

}
