/*
 * Reads unit labels from SharedPreferences and converts numbers between those labels and the base
 * units. Each method builds the key from the prefix followed by one of the static names. It reads
 * the label with the base unit as default, then picks a factor by exact string comparison. Each
 * capitalised method and its convert partner use inverse formulas, so converting in and back
 * returns the start value up to floating-point rounding. A label that matches none of the listed
 * ones yields 0 instead of a converted value.
 */
package com.lanlano.e6bpathfinder.preferences;

import android.content.SharedPreferences;

/**
 * Base units are Ft, hPa, °C, Kts and Nm, which are also the defaults when nothing is stored. Each
 * stored key is the key prefix followed by one of the names below, so "" + "altitude" is the
 * global altitude unit.
 */
public class GetPreferences implements CheckPreferences {
    /**
     * Key suffixes shared with Settings, which writes the global units under these bare names;
     * changing a value here leaves earlier stored settings under the old key, unread.
     */
    public static String PREFS_ALTITUDE = "altitude";
    public static String PREFS_PRESSURE_ALTITUDE = "pressure_altitude";
    public static String PREFS_TEMPERATURE = "temperature";
    public static String PREFS_DEWPOINT = "dewpoint";
    public static String PREFS_PRESSURE = "pressure";
    public static String PREFS_SPEED = "speed";
    public static String PREFS_WIND_SPEED = "wind_speed";
    public static String PREFS_DISTANCE = "distance";

    @Override
    public String getAltitude(SharedPreferences sharedPreferences, String prefix) {
        // The get methods only read labels and never convert. A missing key returns the base unit,
        // so with nothing stored every capitalised and convert method returns value unchanged.
        return sharedPreferences.getString(prefix + PREFS_ALTITUDE, "Ft");
    }

    @Override
    public String getPressure(SharedPreferences sharedPreferences, String prefix) {
        return sharedPreferences.getString(prefix + PREFS_PRESSURE, "hPa");
    }

    @Override
    public String getTemperature(SharedPreferences sharedPreferences, String prefix) {
        return sharedPreferences.getString(prefix + PREFS_TEMPERATURE, "°C");
    }

    @Override
    public String getDewpoint(SharedPreferences sharedPreferences, String prefix) {
        return sharedPreferences.getString(prefix + PREFS_DEWPOINT, "°C");
    }

    @Override
    public String getSpeed(SharedPreferences sharedPreferences, String prefix) {
        return sharedPreferences.getString(prefix + PREFS_SPEED, "Kts");
    }

    @Override
    public String getWindSpeed(SharedPreferences sharedPreferences, String prefix) {
        return sharedPreferences.getString(prefix + PREFS_WIND_SPEED, "Kts");
    }

    @Override
    public String getDistance(SharedPreferences sharedPreferences, String prefix) {
        return sharedPreferences.getString(prefix + PREFS_DISTANCE, "Nm");
    }

    /**
     * A stored "m" multiplies by 3.28, so 100 gives 328. Any label other than "Ft" or "m" returns
     * 0 rather than the input.
     */
    @Override
    public double Altitude(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_ALTITUDE, "Ft");
        if (type.equals("Ft"))
            return value;
        else if (type.equals("m"))
            return value * 3.28;
        else return 0;
    }

    /**
     * A stored "Hg" multiplies by 33.86, so 30 gives 1015.8.
     */
    @Override
    public double Pressure(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_PRESSURE, "hPa");
        if (type.equals("hPa"))
            return value;
        else if (type.equals("Hg"))
            return value * 33.86;
        else return 0;
    }

    /**
     * A stored °F maps 212 to (212 - 32) * 5 / 9 = 100. The int literals are promoted to double
     * because value is double, so no integer division occurs.
     */
    @Override
    public double Temperature(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_TEMPERATURE, "°C");
        if (type.equals("°C"))
            return value;
        else if (type.equals("°F"))
            return (value - 32) * 5 / 9;
        else return 0;
    }

    /**
     * Same formula as Temperature but keyed on the dewpoint suffix, so the two labels can differ.
     */
    @Override
    public double Dewpoint(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_DEWPOINT, "°C");
        if (type.equals("°C"))
            return value;
        else if (type.equals("°F"))
            return (value - 32) * 5 / 9;
        else return 0;
    }

    /**
     * Kmh and Mph divide by their factors, so 18.52 Kmh gives 10. Labels are compared exactly and
     * case-sensitively, so "kmh" falls through to 0.
     */
    @Override
    public double Speed(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_SPEED, "Kts");
        if (type.equals("Kts"))
            return value;
        else if (type.equals("Kmh"))
            return value / 1.852;
        else if (type.equals("Mph"))
            return value / 1.151;
        else return 0;
    }

    @Override
    public double WindSpeed(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_WIND_SPEED, "Kts");
        if (type.equals("Kts"))
            return value;
        else if (type.equals("Kmh"))
            return value / 1.852;
        else if (type.equals("Mph"))
            return value / 1.151;
        else return 0;
    }

    /**
     * Distance also accepts Ft, which divides by 6080.0, so 12160 gives 2. Km and Sm reuse the
     * speed factors.
     */
    @Override
    public double Distance(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_DISTANCE, "Nm");
        if (type.equals("Nm"))
            return value;
        else if (type.equals("Km"))
            return value / 1.852;
        else if (type.equals("Sm"))
            return value / 1.151;
        else if (type.equals("Ft"))
            return value / 6080.0;
        else return 0;
    }

    /**
     * Inverse of Altitude: with "m" stored, 328 gives 100, and Altitude of 100 gives 328 again.
     */
    @Override
    public double convertAltitude(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_ALTITUDE, "Ft");
        if (type.equals("Ft"))
            return value;
        else if (type.equals("m"))
            return value / 3.28;
        else return 0;
    }

    /**
     * Inverse of Pressure: 1015.8 in base with "Hg" stored gives 30.
     */
    @Override
    public double convertPressure(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_PRESSURE, "hPa");
        if (type.equals("hPa"))
            return value;
        else if (type.equals("Hg"))
            return value / 33.86;
        else return 0;
    }

    /**
     * With °F stored, 100 in base gives 100 * 9 / 5 + 32 = 212.
     */
    @Override
    public double convertTemperature(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_TEMPERATURE, "°C");
        if (type.equals("°C"))
            return value;
        else if (type.equals("°F"))
            return value * 9 / 5 + 32;
        else return 0;
    }

    @Override
    public double convertDewpoint(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_DEWPOINT, "°C");
        if (type.equals("°C"))
            return value;
        else if (type.equals("°F"))
            return value * 9 / 5 + 32;
        else return 0;
    }

    /**
     * 10 in base gives 18.52 with Kmh stored and 11.51 with Mph.
     */
    @Override
    public double convertSpeed(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_SPEED, "Kts");
        if (type.equals("Kts"))
            return value;
        else if (type.equals("Kmh"))
            return value * 1.852;
        else if (type.equals("Mph"))
            return value * 1.151;
        else return 0;
    }

    @Override
    public double convertWindSpeed(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_WIND_SPEED, "Kts");
        if (type.equals("Kts"))
            return value;
        else if (type.equals("Kmh"))
            return value * 1.852;
        else if (type.equals("Mph"))
            return value * 1.151;
        else return 0;
    }

    /**
     * 2 in base with Ft stored gives 12160. Unknown labels give 0, just as in the other direction.
     */
    @Override
    public double convertDistance(SharedPreferences sharedPreferences, double value, String prefix) {
        String type = sharedPreferences.getString(prefix + PREFS_DISTANCE, "Nm");
        if (type.equals("Nm"))
            return value;
        else if (type.equals("Km"))
            return value * 1.852;
        else if (type.equals("Sm"))
            return value * 1.151;
        else if (type.equals("Ft"))
            return value * 6080.0;
        else return 0;
    }
}
