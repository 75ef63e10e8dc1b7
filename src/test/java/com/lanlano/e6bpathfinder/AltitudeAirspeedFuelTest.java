/*
 * Each test opens one screen through Screens.openRow with a list id and a row index, types values
 * into fields by view id and compares the displayed text. The expected strings therefore also fix
 * the default units and the number of decimals each screen shows. Airspeed results are compared
 * within ±1 rather than as exact text. The last two tests check where unit choices are stored in
 * the preferences and how spinners follow each other when globalUnits is true.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;

import com.lanlano.e6bpathfinder.main.altitude.DensityAltitude;
import com.lanlano.e6bpathfinder.main.altitude.PressureAltitude;
import com.lanlano.e6bpathfinder.main.altitude.TrueAltitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lanlano.e6bpathfinder.Screens.assertFollows;
import static com.lanlano.e6bpathfinder.Screens.choose;
import static com.lanlano.e6bpathfinder.Screens.chosen;
import static com.lanlano.e6bpathfinder.Screens.openRow;
import static com.lanlano.e6bpathfinder.Screens.prefs;
import static com.lanlano.e6bpathfinder.Screens.text;
import static com.lanlano.e6bpathfinder.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Altitude, Airspeed and Fuel lists' screens, each opened from its row on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AltitudeAirspeedFuelTest {

    @Test
    public void pressureAltitudeAndEmptyFieldShowsZero() {
        Activity screen = openRow(R.id.altitude, 0);
        assertTrue(screen instanceof PressureAltitude);
        type(screen, R.id.altitude, "3200");
        type(screen, R.id.pressure, "1027");
        assertEquals("2780.00", text(screen, R.id.pressureAltitude));
        // Emptying one field makes the result the bare "0", not "0.00", so the empty case is shown
        // without the usual two decimals.
        type(screen, R.id.pressure, "");
        assertEquals("0", text(screen, R.id.pressureAltitude));
    }

    @Test
    public void densityAltitude() {
        Activity screen = openRow(R.id.altitude, 1);
        assertTrue(screen instanceof DensityAltitude);
        type(screen, R.id.pressureAltitude, "5000");
        type(screen, R.id.outsideAirTemperature, "21");
        // 6920 equals 5000 + 120 × (21 − 5), where 5 °C is the standard 15 − 2 × 5 at 5000 ft.
        assertEquals("6920.00", text(screen, R.id.densityAltitude));
    }

    @Test
    public void trueAltitude() {
        Activity screen = openRow(R.id.altitude, 2);
        assertTrue(screen instanceof TrueAltitude);
        type(screen, R.id.indicatedAltitude, "10000");
        type(screen, R.id.pressureAltitude, "10000");
        type(screen, R.id.outsideAirTemperature, "5");
        // 10000 × 278.15 / 268.15 is 10372.926..., shown rounded to two decimals.
        assertEquals("10372.93", text(screen, R.id.trueAltitude));
    }

    @Test
    public void standardAtmosphere() {
        Activity screen = openRow(R.id.altitude, 3);
        type(screen, R.id.altitude, "10000");
        // −4.80 matches 15 − 1.98 × 10, a lapse of 1.98 °C per 1000 ft.
        assertEquals("-4.80", text(screen, R.id.outsideAirTemperature));
        assertEquals("713.00", text(screen, R.id.pressure));
    }

    @Test
    public void cloudBase() {
        Activity screen = openRow(R.id.altitude, 4);
        type(screen, R.id.temperature, "20");
        type(screen, R.id.dewpoint, "15");
        // A 5 °C spread × 409 gives 2045, shown with no decimals.
        assertEquals("2045", text(screen, R.id.cloudbase));
        // The spread is taken before any rounding: 5.7 × 409 = 2331.3.
        type(screen, R.id.temperature, "15.9");
        type(screen, R.id.dewpoint, "10.2");
        assertEquals("2331", text(screen, R.id.cloudbase));
    }

    @Test
    public void planTas() {
        Activity screen = openRow(R.id.airspeed, 0);
        type(screen, R.id.caliberatedAirSpeed, "250");
        type(screen, R.id.pressureAltitude, "35000");
        type(screen, R.id.outsideAirTemperature, "-54.3");
        // TAS is compared as a number within ±1 of 427, while Mach must match its text to four
        // decimals.
        assertEquals(427, Double.parseDouble(text(screen, R.id.trueAirSpeed)), 1);
        assertEquals("0.7412", text(screen, R.id.mach));
    }

    @Test
    public void actualTas() {
        Activity screen = openRow(R.id.airspeed, 1);
        type(screen, R.id.caliberatedAirSpeed, "250");
        type(screen, R.id.pressureAltitude, "35000");
        type(screen, R.id.totalAirTemperature, "-30");
        // A total air temperature of −30 gives an OAT close to planTas's −54.3, so the same 250
        // CAS at 35000 is expected to give about the same 427 TAS.
        assertEquals("-54.07", text(screen, R.id.outsideAirTemperature));
        assertEquals(427, Double.parseDouble(text(screen, R.id.trueAirSpeed)), 1);
    }

    @Test
    public void requiredCas() {
        Activity screen = openRow(R.id.airspeed, 2);
        type(screen, R.id.trueAirSpeed, "427");
        type(screen, R.id.pressureAltitude, "35000");
        type(screen, R.id.outsideAirTemperature, "-54.3");
        // The reverse of planTas: 427 TAS under the same conditions must come back to 250 CAS
        // within 1.
        assertEquals(250, Double.parseDouble(text(screen, R.id.caliberatedAirSpeed)), 1);
    }

    @Test
    public void planMach() {
        Activity screen = openRow(R.id.airspeed, 3);
        type(screen, R.id.mach, "0.7412");
        type(screen, R.id.outsideAirTemperature, "-54.3");
        // Mach 0.7412 at −54.3 is planTas's own output, so the TAS must again be about 427.
        assertEquals(427, Double.parseDouble(text(screen, R.id.trueAirSpeed)), 1);
    }

    @Test
    public void actualMach() {
        Activity screen = openRow(R.id.airspeed, 4);
        type(screen, R.id.mach, "0.7412");
        type(screen, R.id.totalAirTemperature, "-30");
        assertEquals(-54, Double.parseDouble(text(screen, R.id.outsideAirTemperature)), 1);
        assertEquals(427, Double.parseDouble(text(screen, R.id.trueAirSpeed)), 1);
    }

    @Test
    public void fuelBurn() {
        Activity screen = openRow(R.id.fuel, 0);
        type(screen, R.id.hours, "1");
        type(screen, R.id.minutes, "30");
        type(screen, R.id.seconds, "0");
        type(screen, R.id.burnRate, "20");
        // 1 h 30 min at 20 per hour is 30; the expected text ends in a literal "x" with no space,
        // unlike fuelRate's " x/hr".
        assertEquals("30.00x", text(screen, R.id.fuelBurn));
    }

    @Test
    public void fuelRate() {
        Activity screen = openRow(R.id.fuel, 1);
        type(screen, R.id.hours, "01");
        type(screen, R.id.minutes, "25");
        type(screen, R.id.seconds, "00");
        type(screen, R.id.fuelBurn, "30");
        // 30 over 1 h 25 min is 30 / 1.41667 h = 21.176..., shown as 21.18; the leading zeros in
        // "01" and "00" parse as ordinary numbers.
        assertEquals("21.18 x/hr", text(screen, R.id.burnRate));
    }

    @Test
    public void endurance() {
        Activity screen = openRow(R.id.fuel, 2);
        type(screen, R.id.fuelBurn, "100");
        type(screen, R.id.burnRate, "20");
        assertEquals("05:00:00", text(screen, R.id.endurance));
        type(screen, R.id.fuelBurn, "23");
        type(screen, R.id.burnRate, "90");
        assertEquals("00:15:20", text(screen, R.id.endurance));
        type(screen, R.id.fuelBurn, "1000");
        type(screen, R.id.burnRate, "7");
        // 1000 / 7 = 142.857 h, which is 142 h, 51 min and 25.71 s, shown as 26; so seconds are
        // rounded rather than cut, and hours are neither wrapped at 24 nor limited to two digits.
        assertEquals("142:51:26", text(screen, R.id.endurance));
    }

    /** A unit chosen on one screen converts, is kept under that spinner's own key and comes back. */
    @Test
    public void unitChosenOnAScreenIsKeptForThatSpinner() {
        Activity screen = openRow(R.id.altitude, 0);
        type(screen, R.id.altitude, "3200");
        type(screen, R.id.pressure, "1027");
        choose(screen, R.id.pressureAltitudeUnits, 1);
        // Index 1 selects "m", and the shown result changes to the metre value.
        assertEquals("847.56", text(screen, R.id.pressureAltitude));
        // int + String gives the decimal view id followed by "altitude", which is the per-spinner
        // key; the global "altitude" key stays unset or "Ft".
        assertEquals("m", prefs().getString(R.id.pressureAltitudeUnits + "altitude", null));
        assertEquals("Ft", prefs().getString("altitude", "Ft"));

        Activity again = openRow(R.id.altitude, 0);
        // Reopening reads the stored choice back for that spinner only, and altitudeUnits on the
        // same screen keeps Ft.
        assertEquals("m", chosen(again, R.id.pressureAltitudeUnits));
        assertEquals("Ft", chosen(again, R.id.altitudeUnits));
    }

    /**
     * With global units on, every spinner reads and writes the one global key, so a unit picked on
     * one spinner moves the others of its kind.
     */
    @Test
    public void globalUnitsShareOneKey() {
        // globalUnits is on and the global altitude key is set to "m" before the screen opens, so
        // every altitude spinner starts on m.
        prefs().edit().putBoolean("globalUnits", true).putString("altitude", "m").commit();
        Activity screen = openRow(R.id.altitude, 1);
        assertEquals("m", chosen(screen, R.id.pressureAltitudeUnits));
        assertEquals("m", chosen(screen, R.id.densityAltitudeUnits));

        choose(screen, R.id.densityAltitudeUnits, 0);
        // Picking index 0 (Ft) writes only the global key, leaves no per-spinner key and moves the
        // other altitude spinner to match.
        assertEquals("Ft", prefs().getString("altitude", null));
        assertEquals(null, prefs().getString(R.id.densityAltitudeUnits + "altitude", null));
        assertEquals("Ft", chosen(screen, R.id.pressureAltitudeUnits));

        // Each assertFollows call names a screen by list id and row, plus two spinners of one kind
        // on it, covering altitude, speed and temperature spinners across the altitude and
        // airspeed screens.
        assertFollows(R.id.altitude, 0, R.id.pressureAltitudeUnits, R.id.altitudeUnits);
        assertFollows(R.id.altitude, 2, R.id.trueAltitudeUnits, R.id.indicatedAltitudeUnits);
        assertFollows(R.id.airspeed, 0, R.id.trueAirSpeedUnits, R.id.caliberatedAirSpeedUnits);
        assertFollows(R.id.airspeed, 0, R.id.totalAirTemperatureUnits, R.id.outsideAirTemperatureUnits);
        assertFollows(R.id.airspeed, 1, R.id.trueAirSpeedUnits, R.id.caliberatedAirSpeedUnits);
        assertFollows(R.id.airspeed, 1, R.id.outsideAirTemperatureUnits, R.id.totalAirTemperatureUnits);
        assertFollows(R.id.airspeed, 2, R.id.caliberatedAirSpeedUnits, R.id.trueAirSpeedUnits);
        assertFollows(R.id.airspeed, 2, R.id.totalAirTemperatureUnits, R.id.outsideAirTemperatureUnits);
        assertFollows(R.id.airspeed, 3, R.id.totalAirTemperatureUnits, R.id.outsideAirTemperatureUnits);
        assertFollows(R.id.airspeed, 4, R.id.outsideAirTemperatureUnits, R.id.totalAirTemperatureUnits);
    }
}
