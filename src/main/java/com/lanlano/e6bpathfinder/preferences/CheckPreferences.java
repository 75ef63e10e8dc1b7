package com.lanlano.e6bpathfinder.preferences;

import android.content.SharedPreferences;

/**
 * Unit lookups and conversions keyed by a flight prefix; an empty prefix selects the global
 * setting. The get methods return the stored unit label. The capitalised methods turn a value in
 * that unit into the base unit. The convert methods turn a base-unit value back into the stored
 * unit.
 */
public interface CheckPreferences {
    String getAltitude(SharedPreferences sharedPreferences, String flight);

    String getPressure(SharedPreferences sharedPreferences, String flight);

    String getTemperature(SharedPreferences sharedPreferences, String flight);

    String getDewpoint(SharedPreferences sharedPreferences, String flight);

    String getSpeed(SharedPreferences sharedPreferences, String flight);

    String getWindSpeed(SharedPreferences sharedPreferences, String flight);

    String getDistance(SharedPreferences sharedPreferences, String flight);

    double Altitude(SharedPreferences sharedPreferences, double value, String flight);

    double Pressure(SharedPreferences sharedPreferences, double value, String flight);

    double Temperature(SharedPreferences sharedPreferences, double value, String flight);

    double Dewpoint(SharedPreferences sharedPreferences, double value, String flight);

    double Speed(SharedPreferences sharedPreferences, double value, String flight);

    double WindSpeed(SharedPreferences sharedPreferences, double value, String flight);

    double Distance(SharedPreferences sharedPreferences, double value, String flight);

    double convertAltitude(SharedPreferences sharedPreferences, double value, String flight);

    double convertPressure(SharedPreferences sharedPreferences, double value, String flight);

    double convertTemperature(SharedPreferences sharedPreferences, double value, String flight);

    double convertDewpoint(SharedPreferences sharedPreferences, double value, String flight);

    double convertSpeed(SharedPreferences sharedPreferences, double value, String flight);

    double convertWindSpeed(SharedPreferences sharedPreferences, double value, String flight);

    double convertDistance(SharedPreferences sharedPreferences, double value, String flight);

}
