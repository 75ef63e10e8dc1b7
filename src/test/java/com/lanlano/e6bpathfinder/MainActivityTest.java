/*
 * Launches MainActivity under Robolectric and checks what the home screen does at start-up and on
 * a tap: the licence and then the reminder until both are agreed, a change log when the stored
 * app_version differs from 1.0.7-free, the clock in the stored zone, and a category tile whose
 * list rows start screens. The Screens helpers act on the newest dialog, so each button click must
 * come right after the dialog it is meant for. The tests seed and read the app's default shared
 * preferences to steer each launch.
 */
package com.lanlano.e6bpathfinder;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.e6bpathfinder.main.altitude.TrueAltitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.lanlano.e6bpathfinder.Screens.clickButton;
import static com.lanlano.e6bpathfinder.Screens.latestAlert;
import static com.lanlano.e6bpathfinder.Screens.launchAndAgree;
import static com.lanlano.e6bpathfinder.Screens.openList;
import static com.lanlano.e6bpathfinder.Screens.prefs;
import static com.lanlano.e6bpathfinder.Screens.startNext;
import static com.lanlano.e6bpathfinder.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The home screen: first-launch dialogs, change log, clock and the calculation lists. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume. Idling the main looper then runs work posted during
     * start-up, such as showing a dialog, before the test reads latestAlert.
     */
    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void licenceThenReminderOnFirstLaunchAndNotAgain() {
        launch();
        AlertDialog licence = latestAlert();
        assertEquals("END USER LICENSE AGREEMENT", title(licence));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("licenseAgreementAgreed", false));

        AlertDialog reminder = latestAlert();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.disclaimer),
                ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("disclaimerAgreed", false));
        assertFalse(reminder.isShowing());

        // Both flags are now stored, so the test expects no new dialog: the newest one is still
        // the reminder dismissed above.
        launch();
        assertSame(reminder, latestAlert());
    }

    @Test
    public void declinedLicenceClosesTheApp() {
        MainActivity main = launch();
        // The licence is the newest dialog after a first launch, so the negative button declines
        // it.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        assertFalse(prefs().getBoolean("licenseAgreementAgreed", false));
    }

    @Test
    public void changeLogWhenStoredVersionDiffers() {
        // commit() writes at once, so the older version is stored before launch reads it.
        prefs().edit().putString("app_version", "1.0.6-free").commit();
        launch();
        AlertDialog changeLog = latestAlert();
        assertEquals("Change Log", title(changeLog));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1.0.7-free", prefs().getString("app_version", null));

        // The version is now current, so this launch's dialogs are agreed and none of them should
        // be a change log.
        launchAndAgree();
        assertNotSame(changeLog, latestAlert());
        assertFalse(title(latestAlert()).equals("Change Log"));
    }

    /** Index 15 of timeZonesArray is GMT+03:00. */
    @Test
    public void clockShowsTheTimeOfTheStoredZone() throws InterruptedException {
        prefs().edit().putInt("timezone", 15).commit();
        MainActivity main = launchAndAgree();
        Screens.assertClockShows(main, "GMT+03:00");
    }

    @Test
    public void categoryTileListsItsRowsAndARowStartsItsScreen() {
        MainActivity main = launchAndAgree();
        RecyclerView list = openList(main, R.id.altitude);
        assertEquals(5, list.getAdapter().getItemCount());
        // A view holder exists only for rows that are laid out, which openList ensures. Position 2
        // is the third row.
        TextView row = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("True Altitude", row.getText().toString());
        openList(main, R.id.planLeg);
        assertEquals(5, list.getAdapter().getItemCount());
        // The row kept from the altitude list must still start True Altitude after another tile's
        // list has opened.
        row.performClick();
        assertTrue(startNext(main) instanceof TrueAltitude);
    }
}
