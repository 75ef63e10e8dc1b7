/*
 * Opens the stopwatch, countdown timer and calculator from their home-screen tiles and drives them
 * with taps and typed text. Time moves only as the tests advance Robolectric's main looper, so
 * every elapsed second is exact and the expected readings follow by arithmetic.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.lanlano.e6bpathfinder.Screens.openTile;
import static com.lanlano.e6bpathfinder.Screens.text;
import static com.lanlano.e6bpathfinder.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Stopwatch, countdown timer and calculator, each opened from its home-screen tile. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advances the looper's clock by the given seconds and runs every task that falls due, with no
     * real waiting.
     */
    private static void wait(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void stopwatchPausesKeepsItsTimeAndResumes() {
        Activity stopwatch = openTile(R.id.stopwatch);
        click(stopwatch, R.id.fab);
        wait(3);
        click(stopwatch, R.id.fab);
        // Paused after 3 seconds, the display reads 00:00:03 and the chronometer carries an
        // animation.
        assertEquals("00:00:03", text(stopwatch, R.id.chronometer));
        assertNotNull(stopwatch.findViewById(R.id.chronometer).getAnimation());
        wait(2);
        assertEquals("00:00:03", text(stopwatch, R.id.chronometer));
        click(stopwatch, R.id.fab);
        wait(1);
        // The 2 paused seconds are not counted: 3 before the pause plus 1 after gives 00:00:04.
        assertEquals("00:00:04", text(stopwatch, R.id.chronometer));
        click(stopwatch, R.id.reset);
        assertEquals("00:00:00", text(stopwatch, R.id.chronometer));
        assertNull(stopwatch.findViewById(R.id.chronometer).getAnimation());
    }

    @Test
    public void countdownCountsDownPausesAndFinishes() {
        Activity countdown = openTile(R.id.countdown_timer);
        click(countdown, R.id.fab);
        // Starting with empty time boxes only shows a toast.
        assertEquals("Fill in all time boxes", ShadowToast.getTextOfLatestToast());

        type(countdown, R.id.hoursCD, "0");
        type(countdown, R.id.minutesCD, "0");
        type(countdown, R.id.secondsCD, "5");
        click(countdown, R.id.fab);
        wait(2);
        click(countdown, R.id.fab);
        String paused = text(countdown, R.id.timer);
        // 5 seconds minus the 2 that passed leaves 00:00:03.
        assertEquals("00:00:03", paused);
        wait(3);
        assertEquals(paused, text(countdown, R.id.timer));
        click(countdown, R.id.fab);
        wait(4);
        // Resumed with 3 seconds left, 4 seconds is enough to reach the end.
        assertEquals("Finished", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00:00", text(countdown, R.id.timer));
    }

    /**
     * Splits keys on spaces and clicks every keypad child whose label equals the key. A key with
     * no button is skipped without error, and every child must be a Button.
     */
    private static void press(Activity calculator, String keys) {
        ViewGroup keypad = calculator.findViewById(R.id.keypad);
        for (String key : keys.split(" ")) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                View button = keypad.getChildAt(i);
                if (((Button) button).getText().toString().equals(key))
                    button.performClick();
            }
        }
    }

    @Test
    public void calculatorAppliesOperationsInTheOrderTyped() {
        Activity calculator = openTile(R.id.calculator);
        press(calculator, "1 2 + 3 0 =");
        assertEquals("42.00", text(calculator, R.id.display));
        press(calculator, "7 ÷ 2 =");
        assertEquals("3.50", text(calculator, R.id.display));
        // Operators apply in the order typed: 2 + 3 gives 5, then × 4 gives 20, not 14.
        press(calculator, "2 + 3 × 4 =");
        assertEquals("20.00", text(calculator, R.id.display));
        press(calculator, "C");
        assertEquals("0", text(calculator, R.id.display));
    }
}
