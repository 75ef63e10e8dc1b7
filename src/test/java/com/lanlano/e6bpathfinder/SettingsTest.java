/*
 * Opens Settings from the home screen's menu and changes each setting the way its preference
 * widget would. It then checks the effect on the home screen or on a calculation screen, and opens
 * the change log, About and the store link. openSettings must run first in every test, since it
 * stores the home controller and the fragment that the other helpers use.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.util.TypedValue;
import android.view.View;


import com.lanlano.e6bpathfinder.preferences.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.lanlano.e6bpathfinder.Screens.chosen;
import static com.lanlano.e6bpathfinder.Screens.latestAlert;
import static com.lanlano.e6bpathfinder.Screens.openRow;
import static com.lanlano.e6bpathfinder.Screens.prefs;
import static com.lanlano.e6bpathfinder.Screens.startNext;
import static com.lanlano.e6bpathfinder.Screens.text;
import static com.lanlano.e6bpathfinder.Screens.title;
import static com.lanlano.e6bpathfinder.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each setting, changed in Settings opened from the home screen's menu, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<MainActivity> home;
    private Settings.MyPreferenceFragment settings;

    /** Starts the app, agrees to the licence and opens Settings from the menu. */
    private Settings openSettings() {
        home = Screens.startAndAgree();
        shadowOf(home.get()).clickMenuItem(R.id.action_settings);
        // Pausing the home screen, as Android does when Settings covers it, lets backHome's resume
        // act as a return.
        home.pause();
        Settings activity = (Settings) startNext(home.get());
        // The fragment sits in the R.id.content container and is kept for change and the
        // preference lookups.
        settings = (Settings.MyPreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return activity;
    }

    /** Sets a preference as its switch or list does when the user picks a value. */
    private Preference change(String key, Object value) {
        Preference preference = settings.findPreference(key);
        // The listener runs first, as with a real tap, and the value is stored only if it returns
        // true. List values must be strings such as "15", and any other preference is cast as a
        // switch, so a value of the wrong type fails with a ClassCastException.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            if (preference instanceof ListPreference)
                ((ListPreference) preference).setValue((String) value);
            else
                ((TwoStatePreference) preference).setChecked((Boolean) value);
        }
        return preference;
    }

    /** Back on the home screen: it resumes and, where it recreates itself, the new one is taken. */
    private MainActivity backHome() {
        home.resume();
        // Idling runs work posted during onResume, such as a recreate after a theme change, before
        // the screen is read.
        ShadowLooper.idleMainLooper();
        return home.get();
    }

    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // resolveAttribute follows references. isLightTheme is a boolean, so any nonzero data
        // means a light theme.
        return value.data != 0;
    }

    @Test
    public void showTimeOffHidesTheClock() {
        openSettings();
        change("keyShowTime", false);
        assertFalse(settings.findPreference("keyShowTimeTimeZone").isEnabled());
        assertEquals(View.GONE, backHome().findViewById(R.id.timeContainer).getVisibility());
    }

    @Test
    public void chosenTimeZoneIsStoredForTheClock() throws InterruptedException {
        openSettings();
        // The list passes a string, but the clock reads an int under "timezone". The default 12
        // makes a missing value fail the check.
        change("keyShowTimeTimeZone", "15");
        assertEquals(15, prefs().getInt("timezone", 12));
        Screens.assertClockShows(backHome(), "GMT+03:00");
    }

    @Test
    public void accuracyZeroRoundsResults() {
        openSettings();
        // With accuracy 0, altitude 3200 and pressure 1027 are expected to give 2780 with no
        // decimals.
        change("keyAccuracy", "0");
        Activity screen = openRow(R.id.altitude, 0);
        type(screen, R.id.altitude, "3200");
        type(screen, R.id.pressure, "1027");
        assertEquals("2780", text(screen, R.id.pressureAltitude));
    }

    @Test
    public void globalUnitsMakeEveryAltitudeSpinnerReadTheGlobalUnit() {
        openSettings();
        change("keyGlobalUnits", true);
        // Turning global units on is expected to enable the altitude unit list. Row 1's two
        // altitude spinners must then both read m.
        assertTrue(settings.findPreference("unitsAltitude").isEnabled());
        change("unitsAltitude", "m");
        Activity screen = openRow(R.id.altitude, 1);
        assertEquals("m", chosen(screen, R.id.pressureAltitudeUnits));
        assertEquals("m", chosen(screen, R.id.densityAltitudeUnits));
    }

    @Test
    public void darkThemeAndBackToLight() {
        openSettings();
        Preference theme = change("keyTheme", "1");
        assertEquals("Dark", theme.getSummary().toString());
        assertFalse(isLight(backHome()));
        assertFalse(isLight(openRow(R.id.altitude, 0)));

        // Pause the home screen again so the next backHome resumes it as a return. change still
        // uses the same fragment.
        home.pause();
        change("keyTheme", "0");
        assertTrue(isLight(backHome()));
    }

    @Test
    public void changeLogAboutAndPaidEditionOpen() {
        Settings activity = openSettings();
        // Calls the fragment's click handler directly, as a tap would. Idling lets the change log
        // dialog show.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("keyChangeLog"));
        ShadowLooper.idleMainLooper();
        assertEquals("Change Log", title(latestAlert()));

        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("keyAbout"));
        assertTrue(startNext(activity) instanceof ActivityAbout);

        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("keyBuy"));
        // The store link is only recorded, not started, so the test checks just its action and the
        // end of its data.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString().endsWith("id=com.lanlano.e6bpathfinder.pro"));
    }

    @Test
    public void aboutShowsVersionAndItsThreeTexts() {
        Settings activity = openSettings();
        assertEquals("v1.0.7-free", settings.findPreference("keyAbout").getSummary().toString());
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("keyAbout"));
        Activity about = startNext(activity);
        assertEquals("v1.0.7-free", text(about, R.id.appVersion));
        int[] links = {R.id.legalEula, R.id.legalDisclaimer, R.id.legalLicenses};
        String[] titles = {"END USER LICENSE AGREEMENT", "DISCLAIMER", "Third Party Licenses"};
        // links and titles pair by index, so each link must open a dialog with the title at the
        // same place.
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], title(latestAlert()));
        }
    }
}
