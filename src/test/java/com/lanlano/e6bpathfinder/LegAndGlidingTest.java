/*
 * Each test opens a screen by list id and row, types values, and reads results either as exact
 * text or, through number, as a value within a small tolerance, so unit suffixes and degree signs
 * do not affect those checks. Most wind tests reuse one case, wind 090 at 20 against a TAS of 100,
 * so the plan, inverse and actual screens can be checked against each other's numbers. Two tests
 * cover unit preferences: the distance unit kept per spinner, and speed spinners following each
 * other under globalUnits.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;

import com.lanlano.e6bpathfinder.main.actleg.DistFlown;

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

/** The Plan Leg, Actual Leg and Gliding & VNAV lists' screens, each opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class LegAndGlidingTest {

    private static double number(Activity screen, int id) {
        // Drops every character other than digits, '.' and '-', so "11.54°" or "10.00 (R)" read as
        // 11.54 and 10.00.
        return Double.parseDouble(text(screen, id).replaceAll("[^0-9.\\-]", ""));
    }

    /** Track 360, TAS 100, wind 090 at 20: the wind correction angle is asin(0.2), 11.54°. */
    @Test
    public void hdgGs() {
        Activity screen = openRow(R.id.planLeg, 0);
        type(screen, R.id.track, "360");
        type(screen, R.id.trueAirSpeed, "100");
        type(screen, R.id.windDirection, "90");
        type(screen, R.id.windSpeed, "20");
        // The heading is 360 + 11.54, wrapped to 11.54; with the wind square to the track, GS is
        // 100 × cos 11.54° = 97.98.
        assertEquals(11.54, number(screen, R.id.heading), 0.005);
        assertEquals(97.98, number(screen, R.id.groundSpeed), 0.005);
    }

    @Test
    public void hdgTas() {
        Activity screen = openRow(R.id.planLeg, 1);
        type(screen, R.id.track, "360");
        type(screen, R.id.groundSpeed, "97.98");
        type(screen, R.id.windDirection, "90");
        type(screen, R.id.windSpeed, "20");
        assertEquals(11.54, number(screen, R.id.heading), 0.005);
        // TAS = √(97.98² + 20²) ≈ 100.0004, within the 0.005 tolerance.
        assertEquals(100, number(screen, R.id.trueAirSpeed), 0.005);
    }

    @Test
    public void trackGs() {
        Activity screen = openRow(R.id.planLeg, 2);
        type(screen, R.id.heading, "12");
        type(screen, R.id.trueAirSpeed, "100");
        type(screen, R.id.windDirection, "90");
        type(screen, R.id.windSpeed, "20");
        // The air vector along 012 is 20.79 east and 97.81 north; adding 20 toward 270 leaves 0.79
        // east, giving a track of atan(0.79 / 97.81) ≈ 0.46° and a GS of ≈ 97.82.
        assertEquals(0.46, number(screen, R.id.track), 0.005);
        assertEquals(97.82, number(screen, R.id.groundSpeed), 0.005);
    }

    @Test
    public void compassHeading() {
        Activity screen = openRow(R.id.planLeg, 3);
        type(screen, R.id.trueHeading, "100");
        type(screen, R.id.variation, "5");
        type(screen, R.id.deviation, "-2");
        // A positive value is labelled W and a negative one E, and both are added as signed
        // numbers: 100 + 5 − 2 = 103.
        assertEquals("W", text(screen, R.id.variationDirection));
        assertEquals("E", text(screen, R.id.deviationDirection));
        assertEquals("103", text(screen, R.id.compassHeading));
    }

    @Test
    public void legTime() {
        Activity screen = openRow(R.id.planLeg, 4);
        type(screen, R.id.distance, "120");
        type(screen, R.id.groundSpeed, "100");
        // 120 / 100 = 1.2 h, which is 1 h 12 min.
        assertEquals("01:12:00", text(screen, R.id.legTime));
        // 23/90 h is 920 s, which floating point gives as 919.99..., rounded to the whole second.
        type(screen, R.id.distance, "23");
        type(screen, R.id.groundSpeed, "90");
        assertEquals("00:15:20", text(screen, R.id.legTime));
    }

    @Test
    public void eta() {
        Activity screen = openRow(R.id.planLeg, 5);
        type(screen, R.id.hoursETA, "10");
        type(screen, R.id.minutesETA, "20");
        type(screen, R.id.timeETA, "1.5");
        assertEquals("11:50:00", text(screen, R.id.etaETA));
        type(screen, R.id.hoursETA, "22");
        type(screen, R.id.minutesETA, "50");
        type(screen, R.id.timeETA, "3.4");
        // 22:50 plus 3.4 h (3 h 24 min) reaches 26:14 and wraps past midnight to 02:14; the
        // elapsed time is typed in decimal hours.
        assertEquals("02:14:00", text(screen, R.id.etaETA));
    }

    @Test
    public void toFromAndEmptyFieldShowsZero() {
        Activity screen = openRow(R.id.planLeg, 6);
        type(screen, R.id.toFrom, "030");
        // The reciprocal adds 180 to 030, and the leading zero parses normally.
        assertEquals("210°", text(screen, R.id.fromTo));
        type(screen, R.id.toFrom, "");
        // An empty field still shows the degree sign: "0°".
        assertEquals("0°", text(screen, R.id.fromTo));
    }

    @Test
    public void distFlown() {
        Activity screen = openRow(R.id.actualLeg, 0);
        type(screen, R.id.hours, "1");
        type(screen, R.id.minutes, "30");
        type(screen, R.id.groundSpeed, "100");
        // 1 h 30 min × 100 = 150, shown to two decimals.
        assertEquals("150.00", text(screen, R.id.distance));
    }

    /**
     * The distance unit is read back as a distance, so the choice survives reopening Dist Flown
     * and GS.
     */
    @Test
    public void distFlownAndGsKeepTheirDistanceUnit() {
        Activity screen = openRow(R.id.actualLeg, 0);
        assertTrue(screen instanceof DistFlown);
        choose(screen, R.id.distanceUnits, 1);
        Activity again = openRow(R.id.actualLeg, 0);
        assertEquals("Km", chosen(again, R.id.distanceUnits));
        // The per-spinner key is the decimal view id followed by "distance".
        assertEquals("Km", prefs().getString(R.id.distanceUnits + "distance", null));

        choose(openRow(R.id.actualLeg, 1), R.id.distanceUnits, 2);
        // GS is the second actual-leg row; index 2 of its distance spinner is Sm, and the choice
        // survives reopening.
        assertEquals("Sm", chosen(openRow(R.id.actualLeg, 1), R.id.distanceUnits));
    }

    @Test
    public void groundSpeed() {
        Activity screen = openRow(R.id.actualLeg, 1);
        type(screen, R.id.hours, "1");
        type(screen, R.id.minutes, "30");
        type(screen, R.id.seconds, "00");
        type(screen, R.id.distance, "150");
        // 150 over 1.5 h = 100.
        assertEquals("100.00", text(screen, R.id.groundSpeed));
    }

    @Test
    public void unknownWind() {
        Activity screen = openRow(R.id.actualLeg, 2);
        type(screen, R.id.track, "360");
        type(screen, R.id.heading, "12");
        type(screen, R.id.trueAirSpeed, "100");
        type(screen, R.id.groundSpeed, "98");
        // Wind = ground vector (0 east, 98 north) minus air vector (20.79 east, 97.81 north) =
        // 20.79 west and 0.19 north, so 20.79 blowing from 090.51, just south of east.
        assertEquals(90.51, number(screen, R.id.windDirection), 0.01);
        assertEquals(20.79, number(screen, R.id.windSpeed), 0.01);
    }

    @Test
    public void crossAndHeadwind() {
        Activity screen = openRow(R.id.actualLeg, 3);
        type(screen, R.id.track, "240");
        type(screen, R.id.windDirection, "270");
        type(screen, R.id.windSpeed, "20");
        // The wind is 30° right of the 240 track, so the crosswind is 20 × sin 30° = 10 from the
        // right and the headwind is 20 × cos 30° = 17.32.
        assertEquals("10.00 (R)", text(screen, R.id.crosswind));
        assertEquals("17.32 (H)", text(screen, R.id.hWindTWind));
    }

    /** With global units on, a speed unit picked on one spinner moves the others on the screen. */
    @Test
    public void globalUnitsMoveEverySpeedSpinner() {
        prefs().edit().putBoolean("globalUnits", true).commit();
        // Each assertFollows call names a screen by list id and row, plus two speed spinners on
        // it, including the crosswind and head/tailwind result spinners.
        assertFollows(R.id.planLeg, 0, R.id.groundSpeedUnits, R.id.trueAirSpeedUnits);
        assertFollows(R.id.planLeg, 1, R.id.trueAirSpeedUnits, R.id.groundSpeedUnits);
        assertFollows(R.id.planLeg, 2, R.id.groundSpeedUnits, R.id.trueAirSpeedUnits);
        assertFollows(R.id.actualLeg, 3, R.id.crosswindUnits, R.id.windSpeedUnits);
        assertFollows(R.id.actualLeg, 3, R.id.hWindTWindUnits, R.id.crosswindUnits);
    }

    @Test
    public void glideDistance() {
        Activity screen = openRow(R.id.glidingVnav, 0);
        type(screen, R.id.heightLoss, "3040");
        type(screen, R.id.glideRatio, "20");
        // 3040 × 20 = 60800, and the expected 10.00 matches dividing that by 6080 per distance
        // unit.
        assertEquals("10.00", text(screen, R.id.glideDistance));
    }

    @Test
    public void glideDescent() {
        Activity screen = openRow(R.id.glidingVnav, 1);
        type(screen, R.id.glideDistance, "10");
        type(screen, R.id.glideRatio, "20");
        // The inverse: 10 × 6080 / 20 = 3040.
        assertEquals("3040.00", text(screen, R.id.heightLoss));
    }

    @Test
    public void glideRatio() {
        Activity screen = openRow(R.id.glidingVnav, 2);
        type(screen, R.id.glideDistance, "10");
        type(screen, R.id.heightLoss, "3040");
        // The ratio is shown as text in the form "20:1", not as a decimal.
        assertEquals("20:1", text(screen, R.id.glideRatio));
    }
}
