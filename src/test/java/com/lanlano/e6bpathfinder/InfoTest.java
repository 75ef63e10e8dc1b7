/*
 * Opens screens from the home lists and tiles, triggers the action bar's Info item through its
 * menu and inspects the dialog that results, including the title view the dialog window draws and
 * the explanation text.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.lanlano.e6bpathfinder.Screens.openRow;
import static com.lanlano.e6bpathfinder.Screens.openTile;
import static com.lanlano.e6bpathfinder.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The action bar's Info item opens a screen's explanation, and shows only where there is one. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Reads the menu of appcompat's action-bar Toolbar, found in the window's decor view, which is
     * where the Info item lives.
     */
    private static Menu actionBarMenu(Activity activity) {
        return ((Toolbar) activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Taps Info on a screen and returns the dialog, checking the title that the window draws. */
    private static Dialog openInfo(Activity screen, String title) {
        Menu menu = actionBarMenu(screen);
        assertTrue(menu.findItem(R.id.action_info).isVisible());
        menu.performIdentifierAction(R.id.action_info, 0);
        // Runs pending main-thread work so the dialog opened by the menu action exists before it
        // is fetched.
        ShadowLooper.idleMainLooper();
        Dialog info = ShadowDialog.getLatestDialog();
        TextView drawn = info.getWindow().findViewById(android.R.id.title);
        assertEquals(View.VISIBLE, drawn.getVisibility());
        assertEquals(title, drawn.getText().toString());
        return info;
    }

    @Test
    public void infoItemOpensTheExplanationOnlyWhereThereIsOne() {
        Dialog info = openInfo(openRow(R.id.altitude, 0), "Pressure Altitude");
        String text = ((TextView) info.findViewById(R.id.Dialog)).getText().toString();
        // The explanation's worked example uses the same numbers as the pressure altitude screen
        // test: 3200 ft and 1027 hPa giving 2780 ft.
        assertTrue(text, text.contains("3200ft") && text.contains("1027hPa") && text.contains("2780ft"));
        info.findViewById(R.id.Dialog_OKBtn).performClick();
        assertFalse(info.isShowing());

        // Screens without an explanation still have the Info item in the menu, but hidden.
        assertFalse(actionBarMenu(openTile(R.id.stopwatch)).findItem(R.id.action_info).isVisible());
        assertFalse(actionBarMenu(openRow(R.id.glidingVnav, 0)).findItem(R.id.action_info).isVisible());
    }

    @Test
    public void titlesShowInTheDarkTheme() {
        // The theme preference is set to 1 before the screens open, and both titles must still be
        // visible with the right text.
        prefs().edit().putInt("theme", 1).commit();
        openInfo(openRow(R.id.altitude, 0), "Pressure Altitude");
        openInfo(openRow(R.id.altitude, 4), "Cloud Base");
    }
}
