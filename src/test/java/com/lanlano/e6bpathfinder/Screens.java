package com.lanlano.e6bpathfinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: starts MainActivity, accepts the licence and the reminder through
 * their dialogs, and opens screens from the home screen's tiles and lists.
 */
final class Screens {

    private Screens() {
    }

    /** Starts the app and, where it asks, taps "I AGREE" on the licence and on the reminder. */
    static ActivityController<MainActivity> startAndAgree() {
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        if (ShadowDialog.getLatestDialog() != before) {
            clickButton(AlertDialog.BUTTON_POSITIVE);
            clickButton(AlertDialog.BUTTON_POSITIVE);
        }
        return home;
    }

    static MainActivity launchAndAgree() {
        return startAndAgree().get();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static void clickButton(int which) {
        latestAlert().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays a view out at a phone's size, as the window would. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps a category tile and returns the list it opens, laid out. */
    static RecyclerView openList(MainActivity main, int tileId) {
        main.findViewById(tileId).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        return dialog.findViewById(R.id.options);
    }

    /** Taps a tile, then the row at position, and starts the screen the app asked for. */
    static Activity openRow(int tileId, int position) {
        MainActivity main = launchAndAgree();
        RecyclerView list = openList(main, tileId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return startNext(main);
    }

    /** Taps a home-screen tile that opens a screen and starts it. */
    static Activity openTile(int tileId) {
        MainActivity main = launchAndAgree();
        main.findViewById(tileId).performClick();
        return startNext(main);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a spinner's entry as a user does: the listener hears of it on the next layout. */
    static void choose(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        layout(activity.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
    }

    static String chosen(Activity activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /** Opens a screen, picks another entry on one spinner and checks that a second one shows it too. */
    static void assertFollows(int tileId, int position, int pickedId, int followerId) {
        Activity screen = openRow(tileId, position);
        Spinner picked = screen.findViewById(pickedId);
        choose(screen, pickedId, picked.getSelectedItemPosition() == 1 ? 0 : 1);
        assertEquals(chosen(screen, pickedId), chosen(screen, followerId));
    }

    /** Waits for the home screen's clock and checks it shows the time now in the given zone. */
    static void assertClockShows(MainActivity main, String zone) throws InterruptedException {
        TextView time = main.findViewById(R.id.time);
        time.setText("");
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String[] shown = time.getText().toString().split(":");
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zone));
        int shownSeconds = Integer.parseInt(shown[0]) * 3600 + Integer.parseInt(shown[1]) * 60 + Integer.parseInt(shown[2]);
        int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        assertTrue(time.getText().toString(), (nowSeconds - shownSeconds + 86400) % 86400 <= 3);
    }

    /** Starts the activity that the given one asked to start, as Android would. */
    static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
