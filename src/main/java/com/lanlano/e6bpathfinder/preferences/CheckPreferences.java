package com.lanlano.e6bpathfinder.preferences;

import android.content.SharedPreferences;

/**
 * Unit lookups and conversions keyed by a prefix of the stored key; an empty prefix selects the
 * global setting. The get methods return the stored unit label. The capitalised methods turn a
 * value in that unit into the base unit. The convert methods turn a base-unit value back into the
 * stored unit.
 */
public interface CheckPreferences {
    String getAltitude(SharedPreferences sharedPreferences, String prefix);

    String getPressure(SharedPreferences sharedPreferences, String prefix);

    String getTemperature(SharedPreferences sharedPreferences, String prefix);

    String getDewpoint(SharedPreferences sharedPreferences, String prefix);

    String getSpeed(SharedPreferences sharedPreferences, String prefix);

    String getWindSpeed(SharedPreferences sharedPreferences, String prefix);

    String getDistance(SharedPreferences sharedPreferences, String prefix);

    double Altitude(SharedPreferences sharedPreferences, double value, String prefix);

    double Pressure(SharedPreferences sharedPreferences, double value, String prefix);

    double Temperature(SharedPreferences sharedPreferences, double value, String prefix);

    double Dewpoint(SharedPreferences sharedPreferences, double value, String prefix);

    double Speed(SharedPreferences sharedPreferences, double value, String prefix);

    double WindSpeed(SharedPreferences sharedPreferences, double value, String prefix);

    double Distance(SharedPreferences sharedPreferences, double value, String prefix);

    double convertAltitude(SharedPreferences sharedPreferences, double value, String prefix);

    double convertPressure(SharedPreferences sharedPreferences, double value, String prefix);

    double convertTemperature(SharedPreferences sharedPreferences, double value, String prefix);

    double convertDewpoint(SharedPreferences sharedPreferences, double value, String prefix);

    double convertSpeed(SharedPreferences sharedPreferences, double value, String prefix);

    double convertWindSpeed(SharedPreferences sharedPreferences, double value, String prefix);

    double convertDistance(SharedPreferences sharedPreferences, double value, String prefix);

}
