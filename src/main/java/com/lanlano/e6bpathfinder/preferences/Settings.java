/*
 * Shows the settings screen with a banner ad under it. The activity applies the stored theme and
 * places MyPreferenceFragment in the content frame. Once the ad container has been laid out, it
 * loads an adaptive banner and forwards pause, resume and destroy to it. The fragment builds its
 * rows from the settings XML and refreshes rows on resume and on each shared-preference change.
 * For each switch or list, the refresh attaches a listener that also copies the new value to a
 * second key, such as "showTime", "theme" or the bare unit names from GetPreferences. The global
 * unit lists are enabled only while the global-units switch is on.
 */
package com.lanlano.e6bpathfinder.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanlano.e6bpathfinder.ActivityAbout;
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;

public class Settings extends AppCompatActivity {
    // ===========================================================
    // The primary fragment
    // ===========================================================

    FrameLayout content;

    // ===========================================================
    // Banner Ad
    // ===========================================================

    FrameLayout mAdViewContainer;
    /**
     * Null until loadBanner runs from the posted Runnable, so each lifecycle method checks it
     * first.
     */
    AdView mAdView;
    /**
     * Kept in a field but only used inside loadBanner.
     */
    AdRequest adRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // CommonMethods.setTheme gets the stored "theme" int, 0 when unset, before super.onCreate
        // and setContentView, so anything it changes is in place before the layout is inflated.
        CommonMethods.setTheme(this, sharedPreferences.getInt("theme", 0), false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // The up arrow this shows is handled in onOptionsItemSelected, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        content = findViewById(R.id.content);

        // ===========================================================
        // Banner Ad
        // ===========================================================

        mAdViewContainer = findViewById(R.id.adViewContainer);

        // replace removes any fragment already in the container, including one the manager
        // restored after a rotation, so only one preference list shows.
        getSupportFragmentManager().beginTransaction()
                .replace(content.getId(), new MyPreferenceFragment())
                .commit();


        // Calling loadBanner() within a post() of adViewContainer will ensure
        // the ad has a width when it's loaded.
        mAdViewContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the container's layout pass, so getAdSize can read its real
                        // width instead of 0.
                        loadBanner();
                    }
                });

    }

    @Override
    protected void onResume() {
        // Resume can run before the posted loadBanner has created the view, hence the null check.
        if (mAdView != null)
            mAdView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Same null guard as onResume: pausing before the banner exists is possible.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroying the view releases the banner; skipped if loadBanner never ran.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity and returns to whatever started it, with no parent
        // navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ===========================================================
    // Banner Ad
    // ===========================================================

    protected void loadBanner() {
        // Each call builds a new view; clearing the container below keeps only this one in it.
        mAdView = new AdView(this);

        // The unit id must be set before loadAd is called.
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        mAdViewContainer.removeAllViews();
        mAdViewContainer.addView(mAdView);


        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        AdSize adSize = getAdSize();

        // The size must be set before loadAd is called.
        mAdView.setAdSize(adSize);

        adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }

    /**
     * Returns an anchored adaptive size whose width is in dp. For example, a container 1080 px
     * wide at density 2.75 gives (int)(1080 / 2.75) = 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Width in pixels. It is 0 if the container has not been measured yet.
        float adWidthPixels = this.mAdViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates toward zero, so the ad is never wider than the available pixels.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ============================================================================

    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Used only to read the global unit labels, with an empty key prefix.
         */
        GetPreferences appPreferences = null;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            appPreferences = new GetPreferences();
            addPreferencesFromResource(R.xml.settings);
            // The fragment itself receives every shared-preference change from here until
            // onDestroy.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();

            // Walks top-level rows and one level of categories. Rows nested deeper are refreshed
            // only when their own key changes.
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                Preference pref = getPreferenceScreen().getPreference(i);
                if (pref instanceof PreferenceGroup) {
                    PreferenceGroup prefGroup = (PreferenceGroup) pref;
                    for (int j = 0; j < prefGroup.getPreferenceCount(); j++) {
                        Preference singlePref = prefGroup.getPreference(j);
                        updatePreference(singlePref);
                    }
                } else {
                    updatePreference(pref);
                }
            }
        }

        @Override
        public void onDestroy() {
            // Registered in onCreate; a fragment made again after rotation registers itself anew.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

            // The three checks are independent ifs, and each key matches at most one. The super
            // call always runs afterwards.
            String key = preference.getKey();

            if (key.equals("keyChangeLog")) {
                // Only "change_log" has content in openDialog.
                openDialog("change_log");
            }

            if (key.equals("keyAbout")) {
                startActivity(new Intent(getActivity(), ActivityAbout.class));
            }

            if (key.equals("keyBuy")) {
                String url = "https://play.google.com/store/apps/details?id=com.lanlano.e6bpathfinder.pro";
                // ACTION_VIEW hands the address to any installed app that can show it; the
                // activity result is not awaited.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }


            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // findPreference returns null for keys that belong to no row, such as "showTime"
            // written by the listeners; updatePreference returns early on null.
            Preference pref = findPreference(key);

            updatePreference(pref);
        }

        /**
         * Reattaches a change listener and syncs the shown state of one row from storage. It is
         * called from onResume, from onSharedPreferenceChanged and from within the listeners
         * themselves.
         */
        private void updatePreference(final Preference pref) {
            if (pref == null) return;

            if (pref instanceof SwitchPreference) {
                SwitchPreference checkBoxPref = (SwitchPreference) pref;

                // setOnPreferenceChangeListener replaces any earlier listener, so repeated
                // refreshes do not stack them.
                checkBoxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference rPreference, Object o) {
                        if (rPreference.getKey().equals("keyShowTime")) {
                            boolean text = (boolean) o;
                            // The copy is written before the switch persists its own key, which
                            // happens only after the listener returns true. updatePreference then
                            // reads the new "showTime" and enables or disables the time-zone list
                            // at once.
                            rPreference.getEditor().putBoolean("showTime", text).commit();
                            updatePreference(rPreference);
                        }

                        if (rPreference.getKey().equals("keyUseNumberKeyboard")) {
                            boolean text = (boolean) o;
                            rPreference.getEditor().putBoolean("useNumberKeyboard", text).commit();
                            updatePreference(rPreference);
                        }
                        if (rPreference.getKey().equals("keyGlobalUnits")) {
                            boolean text = (boolean) o;
                            rPreference.getEditor().putBoolean("globalUnits", text).commit();
                            updatePreference(rPreference);
                        }

                        // Returning true lets the switch accept and store the new state. false
                        // would reject the change.
                        return true;
                    }
                });

                if (checkBoxPref.getKey().equals("keyShowTime")) {
                    SharedPreferences sharedPref = checkBoxPref.getPreferenceManager().getSharedPreferences();
                    // showTime defaults to true while the other two switches default to false,
                    // matching what a first launch shows.
                    boolean value = sharedPref.getBoolean("showTime", true);
                    checkBoxPref.setChecked(value);
                    // The time-zone list is usable only while the time display is on.
                    checkBoxPref.getPreferenceManager().findPreference("keyShowTimeTimeZone").setEnabled(value);
                }

                if (checkBoxPref.getKey().equals("keyUseNumberKeyboard")) {
                    SharedPreferences sharedPref = checkBoxPref.getPreferenceManager().getSharedPreferences();
                    boolean value = sharedPref.getBoolean("useNumberKeyboard", false);
                    checkBoxPref.setChecked(value);
                }

                if (checkBoxPref.getKey().equals("keyGlobalUnits")) {
                    SharedPreferences sharedPref = checkBoxPref.getPreferenceManager().getSharedPreferences();
                    boolean value = sharedPref.getBoolean("globalUnits", false);
                    checkBoxPref.setChecked(value);
                    // The six unit lists are enabled only while global units are on. With the
                    // switch off they stay greyed out but keep their stored values.
                    pref.getPreferenceManager().findPreference("unitsAltitude").setEnabled(value);
                    pref.getPreferenceManager().findPreference("unitsPressure").setEnabled(value);
                    pref.getPreferenceManager().findPreference("unitsTemperature").setEnabled(value);
                    pref.getPreferenceManager().findPreference("unitsSpeed").setEnabled(value);
                    pref.getPreferenceManager().findPreference("unitsWindSpeed").setEnabled(value);
                    pref.getPreferenceManager().findPreference("unitsDistance").setEnabled(value);
                }
            }
            if (pref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) pref;

                listPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference rPreference, Object o) {
                        if (rPreference.getKey().equals("keyShowTimeTimeZone")) {
                            // Entry values for these three lists must be integer strings, or
                            // Integer.valueOf throws NumberFormatException.
                            int text = Integer.valueOf(o.toString());
                            // commit writes synchronously, so the value is stored before any later
                            // read in this listener chain.
                            rPreference.getEditor().putInt("timezone", text).commit();
                        }
                        if (rPreference.getKey().equals("keyAccuracy")) {
                            int text = Integer.valueOf(o.toString());
                            rPreference.getEditor().putInt("calculationAccuracy", text).commit();
                        }
                        if (rPreference.getKey().equals("keyTheme")) {
                            int text = Integer.valueOf(o.toString());
                            // The activity reads "theme" only in onCreate, so a new theme shows
                            // when a screen is next created.
                            rPreference.getEditor().putInt("theme", text).commit();
                        }

                        // The list key differs from the storage key. The unit is saved under the
                        // bare GetPreferences name, i.e. with an empty key prefix.
                        if (rPreference.getKey().equals("unitsAltitude")) {
                            String text = o.toString();
                            rPreference.getEditor().putString(GetPreferences.PREFS_ALTITUDE, text).commit();
                        }
                        if (rPreference.getKey().equals("unitsPressure")) {
                            String text = o.toString();
                            rPreference.getEditor().putString(GetPreferences.PREFS_PRESSURE, text).commit();
                        }
                        if (rPreference.getKey().equals("unitsTemperature")) {
                            String text = o.toString();
                            rPreference.getEditor().putString(GetPreferences.PREFS_TEMPERATURE, text).commit();
                        }
                        if (rPreference.getKey().equals("unitsSpeed")) {
                            String text = o.toString();
                            rPreference.getEditor().putString(GetPreferences.PREFS_SPEED, text).commit();
                        }
                        if (rPreference.getKey().equals("unitsWindSpeed")) {
                            String text = o.toString();
                            rPreference.getEditor().putString(GetPreferences.PREFS_WIND_SPEED, text).commit();
                        }
                        if (rPreference.getKey().equals("unitsDistance")) {
                            String text = o.toString();
                            rPreference.getEditor().putString(GetPreferences.PREFS_DISTANCE, text).commit();
                        }

                        // Accepts every list change, so the list's own value is stored too.
                        return true;
                    }
                });

                if (listPref.getKey().equals("keyAccuracy")) {
                    // Accuracy is stored as an int under another key with default 2, so it is
                    // turned into a String to select the matching list entry.
                    listPref.setValue(String.valueOf(pref.getSharedPreferences().getInt("calculationAccuracy", 2)));
                }
                if (listPref.getKey().equals("unitsAltitude")) {
                    // An empty prefix reads the global key "altitude", the same key the listener
                    // above writes, so the list reflects what the listener last stored.
                    listPref.setValue(appPreferences.getAltitude(pref.getSharedPreferences(), ""));
                }
                if (listPref.getKey().equals("unitsPressure")) {
                    listPref.setValue(appPreferences.getPressure(pref.getSharedPreferences(), ""));
                }
                if (listPref.getKey().equals("unitsTemperature")) {
                    listPref.setValue(appPreferences.getTemperature(pref.getSharedPreferences(), ""));
                }
                if (listPref.getKey().equals("unitsSpeed")) {
                    listPref.setValue(appPreferences.getSpeed(pref.getSharedPreferences(), ""));
                }
                if (listPref.getKey().equals("unitsWindSpeed")) {
                    listPref.setValue(appPreferences.getWindSpeed(pref.getSharedPreferences(), ""));
                }
                if (listPref.getKey().equals("unitsDistance")) {
                    listPref.setValue(appPreferences.getDistance(pref.getSharedPreferences(), ""));
                }


                // Default summary is the shown entry. The check below then overrides it for
                // accuracy, which shows the raw value instead.
                listPref.setSummary(listPref.getEntry());

                if (listPref.getKey().equals("keyAccuracy")) {
                    listPref.setSummary(listPref.getValue());
                }

            }

            // The About row gets a fixed summary text on every refresh.
            if (pref.getKey().equals("keyAbout")) {
                pref.setSummary("v1.0.7-free");
            }
        }

        /**
         * Shows a dialog with a web view. Only "change_log" fills it; any other type gives an
         * empty title and a blank page.
         */
        private void openDialog(String type) {
            LayoutInflater li = LayoutInflater.from(getActivity());
            View view = li.inflate(R.layout.settings_webview_dialog, null);

            WebView webView = view.findViewById(R.id.webView);

            String title = "";
            if (type.equals("change_log")) {
                // loadData takes the asset file's text as HTML in UTF-8.
                webView.loadData(CommonMethods.readAssetFile(getActivity(), "change_log.html"), "text/html", "UTF-8");
                title = "Change Log";
            }

            // Wrapping in R.style.AppTheme styles the dialog with that theme, whatever theme the
            // activity is using.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

            builder
                    .setTitle(title).setView(view)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                // The positive button only closes the dialog and changes no
                                // setting.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

}
