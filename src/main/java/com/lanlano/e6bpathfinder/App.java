/*
 * Gathers shared constants in one place. Most are string key names, and CommonMethods reads the
 * calculation accuracy under one of them with getInt. Two of them are integer thresholds (0 and 2)
 * paired with the closed-count keys.
 */
package com.lanlano.e6bpathfinder;

public class App {

    /**
     * Keys are plain strings, so renaming one makes stored values under the old name unreachable.
     */
    public final static String PREFS_GLOBAL_UNITS = "globalUnits";
    public final static String PREFS_CALC_ACCURACY = "calculationAccuracy";
    public final static String PREFS_SHOW_TIME = "showTime";
    public final static String PREFS_TIME_ZONE = "timezone";
    public final static String PREFS_THEME = "theme";
    public final static String PREFS_EULA_AGREED = "licenseAgreementAgreed";
    public final static String PREFS_DISCLAIMER_AGREED = "disclaimerAgreed";
    public final static String PREFS_SPLASH_FIRST_TIME = "splashFirstTime";
    public final static String PREFS_USE_NUMBER_KEYBOARD = "useNumberKeyboard";
    public final static String PREFS_APP_CLOSED_COUNT = "app_closed_count";
    /**
     * An int threshold of 0, paired with the key above it.
     */
    public final static int PREFS_APP_CLOSED_COUNT_THRESHOLD = 0;
    public final static String PREFS_BACTIVITY_CLOSED_COUNT = "b_activity_closed_count";
    public final static int PREFS_BACTIVITY_CLOSED_COUNT_THRESHOLD = 2;
    public final static String PREFS_APP_VERSION = "app_version";


}
