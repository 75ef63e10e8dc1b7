/*
 * Opens the units converter from its home-screen tile. For each tab, it picks a source unit, types
 * a value and reads the converted values on that tab's page. convert opens the converter once per
 * test and reuses it. It selects the tab before looking up the page, since the page's fragment is
 * found by the tab's position.
 */
package com.lanlano.e6bpathfinder;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanlano.e6bpathfinder.main.UnitsConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.lanlano.e6bpathfinder.Screens.layout;
import static com.lanlano.e6bpathfinder.Screens.openTile;
import static org.junit.Assert.assertEquals;

/** Each tab of the units converter, opened from the home screen's Converter tile. */
@RunWith(RobolectricTestRunner.class)
public class UnitsConverterTest {

    /**
     * Opened on the first convert call. JUnit makes a new test instance per test, so each test
     * starts with none.
     */
    private UnitsConverter converter;

    /** Selects a tab, picks the unit at spinnerPosition and types the value; returns the page. */
    private View convert(int tab, int spinnerPosition, String value) {
        if (converter == null)
            converter = (UnitsConverter) openTile(R.id.converter);
        ((TabLayout) converter.findViewById(R.id.tabs)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        // Page fragments are looked up by the tag android:switcher:<container id>:<position>, so
        // the tab number also names its page.
        View page = converter.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + tab).getView();
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(spinnerPosition);
        // Laying out and idling lets the spinner's selection listener run before the value is
        // typed.
        layout(converter.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        ((TextView) page.findViewById(R.id.value)).setText(value);
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void lengthAndReset() {
        View page = convert(0, 7, "1");
        assertEquals("1852.00", text(page, R.id.lengthm));
        assertEquals("6076.12", text(page, R.id.lengthft));
        assertEquals("1.15", text(page, R.id.lengthsm));
        // Reset clears the typed value to empty and sets the results back to 0.
        page.findViewById(R.id.reset).performClick();
        assertEquals("", text(page, R.id.value));
        assertEquals("0", text(page, R.id.lengthm));
    }

    @Test
    public void speed() {
        // 100 at position 0 gives 185.20 km/h, and 185.20 / 3.6 = 51.44 m/s.
        View page = convert(1, 0, "100");
        assertEquals("185.20", text(page, R.id.speedkmh));
        assertEquals("51.44", text(page, R.id.speedms));
    }

    @Test
    public void weight() {
        assertEquals("2.20", text(convert(2, 1, "1"), R.id.weightlb));
    }

    @Test
    public void volume() {
        assertEquals("37.85", text(convert(3, 1, "10"), R.id.volumel));
    }

    @Test
    public void temperature() {
        View page = convert(4, 0, "100");
        assertEquals("212.00", text(page, R.id.temperaturef));
        assertEquals("373.15", text(page, R.id.temperaturek));
    }

    @Test
    public void pressure() {
        View page = convert(5, 0, "1013.25");
        assertEquals("29.92", text(page, R.id.pressureinch));
        assertEquals("1.01", text(page, R.id.pressurebar));
    }

    @Test
    public void angle() {
        assertEquals("3.14", text(convert(6, 0, "180"), R.id.anglerad));
    }

    @Test
    public void time() {
        // Decimal hours become a clock time: 1.5 h is 1:30:00, and 2.01 h is 2 h plus 0.6 min,
        // which is 36 s.
        assertEquals("01:30:00", text(convert(7, 0, "1.5"), R.id.timeclock));
        assertEquals("02:00:36", text(convert(7, 0, "2.01"), R.id.timeclock));
    }
}
