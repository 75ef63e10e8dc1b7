/*
 * Main screen of the app: a set of category tiles, where six tiles open a picker dialog listing
 * calculator screens and four tiles start a tool activity directly. onCreate applies the stored
 * theme, wires every tile to onClick, starts banner and interstitial ad loading, and runs the
 * first-launch flow (license dialog, then reminder dialog), the change log check and the rating
 * prompt. onResume reapplies the theme if Settings changed it and restarts a TimeRunner whose
 * OnTimeChanged callback writes the clock text on the UI thread. The screens and dialogs share
 * state through default SharedPreferences keys: theme, licenseAgreementAgreed, disclaimerAgreed,
 * app_version, showTime and timezone.
 */
package com.lanlano.e6bpathfinder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanlano.e6bpathfinder.adapters.OptionsMenuRvAdapter;
import com.lanlano.e6bpathfinder.main.CountdownTimer;
import com.lanlano.e6bpathfinder.main.Stopwatch;
import com.lanlano.e6bpathfinder.main.UnitsConverter;
import com.lanlano.e6bpathfinder.main.actleg.DistFlown;
import com.lanlano.e6bpathfinder.main.actleg.GS;
import com.lanlano.e6bpathfinder.main.actleg.UnknownWind;
import com.lanlano.e6bpathfinder.main.actleg.XHWind;
import com.lanlano.e6bpathfinder.main.airspeed.ActualMach;
import com.lanlano.e6bpathfinder.main.airspeed.ActualTAS;
import com.lanlano.e6bpathfinder.main.airspeed.PlanMach;
import com.lanlano.e6bpathfinder.main.airspeed.PlanTAS;
import com.lanlano.e6bpathfinder.main.airspeed.RequiredCAS;
import com.lanlano.e6bpathfinder.main.altitude.CloudBase;
import com.lanlano.e6bpathfinder.main.altitude.DensityAltitude;
import com.lanlano.e6bpathfinder.main.altitude.PressureAltitude;
import com.lanlano.e6bpathfinder.main.altitude.StandardAtmosphere;
import com.lanlano.e6bpathfinder.main.altitude.TrueAltitude;
import com.lanlano.e6bpathfinder.main.calculator.calculator.Calculator;
import com.lanlano.e6bpathfinder.main.fuel.Endurance;
import com.lanlano.e6bpathfinder.main.fuel.FuelBurn;
import com.lanlano.e6bpathfinder.main.fuel.FuelRate;
import com.lanlano.e6bpathfinder.main.gliding_and_vnav.GlideDesc;
import com.lanlano.e6bpathfinder.main.gliding_and_vnav.GlideDist;
import com.lanlano.e6bpathfinder.main.gliding_and_vnav.GlideRatio;
import com.lanlano.e6bpathfinder.main.planleg.CompassHeading;
import com.lanlano.e6bpathfinder.main.planleg.ETA;
import com.lanlano.e6bpathfinder.main.planleg.HdgGS;
import com.lanlano.e6bpathfinder.main.planleg.HdgTAS;
import com.lanlano.e6bpathfinder.main.planleg.LegTime;
import com.lanlano.e6bpathfinder.main.planleg.ToFrom;
import com.lanlano.e6bpathfinder.main.planleg.TrackGs;
import com.lanlano.e6bpathfinder.preferences.Settings;
import com.lanlano.e6bpathfinder.utils.TimeRunner;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.StoreType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the single click listener for all ten tiles and as the listener that receives clock
 * ticks from TimeRunner.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, TimeRunner.TimeChangeListener {
    /**
     * Holds this activity so the theme helper calls in setAppTheme and onResume can pass it.
     */
    Activity activity;
    /**
     * The one clock runner this screen keeps; onResume interrupts it and replaces it on every
     * resume while the clock is shown.
     */
    TimeRunner timeRunner;
    /**
     * Reassigned with a fresh request each time the main banner fails to load.
     */
    AdRequest adRequest;
    CardView timeContainer;
    TextView time;
    /**
     * altitude, airspeed, fuel, planLeg, actualLeg and glidingVnav open the picker dialog;
     * calculator, converter, stopWatch and countdownTimer start activities directly.
     */
    LinearLayout altitude, airspeed, fuel, planLeg, actualLeg, glidingVnav, calculator, converter, stopWatch,
            countdownTimer;
    /**
     * Main-screen banner; stays null until the posted loadBanner runs, which is why onResume,
     * onPause and onDestroy check it for null first.
     */
    AdView adView;
    /**
     * Created once in onCreate and shared by every dialog handler; each write is followed by
     * commit, which saves synchronously.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    FrameLayout mAdViewContainer;
    /**
     * Null until an interstitial finishes loading, and set back to null when one is shown or a
     * load fails.
     */
    InterstitialAd mInterstitialAd;
    FullScreenContentCallback mFullScreenContentCallback;

    /**
     * Starts at 0, so setAppTheme in onCreate calls the theme helper only for a stored theme other
     * than 0; e.g. stored 2 gives setTheme(activity, 2, false) and currentTheme 2, and a later
     * onResume that still reads 2 does nothing.
     */
    int currentTheme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // Preferences must be available before setAppTheme, because the theme index is read from
        // them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is applied before setContentView so the layout is inflated with the chosen
        // theme.
        setAppTheme(prefs.getInt("theme", 0));
        setContentView(R.layout.activity_main);
        editor = prefs.edit();

        //init
        timeContainer = findViewById(R.id.timeContainer);
        time = findViewById(R.id.time);
        altitude = findViewById(R.id.altitude);
        airspeed = findViewById(R.id.airspeed);
        fuel = findViewById(R.id.fuel);
        planLeg = findViewById(R.id.planLeg);
        actualLeg = findViewById(R.id.actualLeg);
        glidingVnav = findViewById(R.id.glidingVnav);
        calculator = findViewById(R.id.calculator);
        converter = findViewById(R.id.converter);
        stopWatch = findViewById(R.id.stopwatch);
        countdownTimer = findViewById(R.id.countdown_timer);
        mAdViewContainer = findViewById(R.id.adViewContainer);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The load finishes asynchronously, and its success callback reads
        // mFullScreenContentCallback when it runs, by which point the assignment below has
        // happened.
        loadInterstitialAd();

        mFullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                // Starts the next load right away so a fresh interstitial is ready once the shown
                // one is gone.
                loadInterstitialAd();
                Log.d("TAG", "The ad was shown.");
            }
        };

        // Posting defers the banner until the container has been laid out, so getAdSize can read
        // its real width instead of 0.
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        altitude.setOnClickListener(this);
        airspeed.setOnClickListener(this);
        fuel.setOnClickListener(this);
        planLeg.setOnClickListener(this);
        actualLeg.setOnClickListener(this);
        glidingVnav.setOnClickListener(this);
        calculator.setOnClickListener(this);
        converter.setOnClickListener(this);
        stopWatch.setOnClickListener(this);
        countdownTimer.setOnClickListener(this);

        // Only a fresh install, or one where the license was never accepted, sees the license
        // dialog; accepting it chains to the reminder dialog.
        if (!licenseAgreed())
            showEULA();

        // When no version string is stored yet, or it is empty, the fixed string "1.0.7-free" is
        // saved first, so the check below always has a non-null value to compare.
        if (prefs.getString("app_version", null) == null ||
                prefs.getString("app_version", null).isEmpty()) {
            editor.putString("app_version", "1.0.7-free");
            editor.commit();
        }
        // The change log opens whenever the stored string differs from the installed version name;
        // its Ok button writes the fixed string back to the app_version key.
        if (!prefs.getString("app_version", null)
                .equals(CommonMethods.getCurrentApplicationVersionName(this)))
            showChangeLog();

        // AppRate settings are applied after the first-launch dialogs have been queued.
        setUpAppRating();
    }

    /**
     * Defaults to false, so a missing key counts as not yet accepted.
     */
    private boolean licenseAgreed() {
        return prefs.getBoolean("licenseAgreementAgreed", false);
    }

    /**
     * Configures the rating dialog to appear only after 10 days since install and 10 launches,
     * with the library's remind interval of 2 after "Later"; it can't be cancelled, so the user
     * must pick one of the three buttons, and the click listener only logs which button was used.
     */
    private void setUpAppRating() {
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays(10)
                .setLaunchTimes(10)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setCancelable(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .setTitle("Rate")
                .setMessage("Please spare a minute to rate your experience with this application.")
                .setTextLater("Later")
                .setTextNever("No Thanks")
                .setTextRateNow("Rate")
                .monitor();

        // monitor() above records this launch, and this call shows the dialog only once the
        // configured conditions are met.
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * The license text comes from the eula.html asset and is rendered in a WebView inside the
     * dialog; because the dialog can't be cancelled, back or an outside tap can't skip it.
     */
    private void showEULA() {
        View view = LayoutInflater.from(this).inflate(R.layout.settings_webview_dialog, null);
        WebView webView = view.findViewById(R.id.webView);
        webView.loadData(CommonMethods.readAssetFile(this, "eula.html"), "text/html", "UTF-8");

        // The dialog is styled with the fixed AppTheme style, not the user's chosen theme.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        // Setting Dialog Title
        alertDialog.setTitle("END USER LICENSE AGREEMENT")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("I AGREE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean("licenseAgreementAgreed", true);
                                // The flag is committed before the reminder opens, so accepting
                                // the license is saved even if the reminder is then declined.
                                editor.commit();
                                dialog.dismiss();
                                showDisclaimer();
                            }
                        })
                .setNegativeButton("I DON'T AGREE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining closes this activity, and because nothing was saved
                                // the license dialog returns on the next start.
                                finish();
                            }
                        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Shown only from the license dialog's agree button; the text comes from the disclaimer string
     * resource.
     */
    private void showDisclaimer() {
        String disclaimer = getResources().getString(R.string.disclaimer);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        // Setting Dialog Title
        alertDialog.setTitle("REMINDER").setMessage(disclaimer)
                .setCancelable(false)
                .setPositiveButton("I AGREE",
                        new DialogInterface.OnClickListener() {
                            // Agreeing saves disclaimerAgreed; declining below finishes the
                            // activity the same way as the license dialog does.
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean("disclaimerAgreed", true);
                                editor.commit();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("I DON'T AGREE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Renders change_log.html in a WebView; this dialog can be cancelled, and cancelling skips the
     * write in the Ok handler, so a differing version string keeps the change log coming back on
     * later launches.
     */
    private void showChangeLog() {
        View view = LayoutInflater.from(this).inflate(R.layout.settings_webview_dialog, null);
        WebView webView = view.findViewById(R.id.webView);
        webView.loadData(CommonMethods.readAssetFile(this, "change_log.html"), "text/html", "UTF-8");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        // Setting Dialog Title
        alertDialog.setTitle("Change Log").setView(view)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putString("app_version", "1.0.7-free");
                                editor.commit();
                                dialog.dismiss();
                            }
                        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Runs on the first start and on every return from Settings or a tool screen, so theme and
     * clock changes made elsewhere take effect here.
     */
    @Override
    protected void onResume() {
        int theme = prefs.getInt("theme", 0);
        if (currentTheme != theme) {
            currentTheme = theme;
            // Passes true here, while the onCreate path passes false, so the helper is told
            // whether the change is happening on a screen that is already shown.
            CommonMethods.setTheme(activity, theme, true);
        }

        if (prefs.getBoolean("showTime", true)) {
            // The stored value is an index into timeZonesArray, with 12 used when nothing has been
            // saved.
            int timezoneId = prefs.getInt("timezone", 12);
            String timezone = getResources().getStringArray(R.array.timeZonesArray)[timezoneId];

            timeContainer.setVisibility(View.VISIBLE);
            // The old runner is interrupted before the field is replaced, so repeated resumes
            // don't pile up runners started by this method.
            if (timeRunner != null)
                timeRunner.interrupt();
            // This activity is passed as the listener, so ticks arrive in OnTimeChanged.
            timeRunner = new TimeRunner(timezone, this);
            timeRunner.start();
        } else
            timeContainer.setVisibility(View.GONE);

        // The banner may still be null if the posted loadBanner has not run yet.
        if (adView != null)
            adView.resume();

        // The superclass call comes last, after the theme, clock and banner have been updated.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the screen is in the background; onResume resumes it.
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the main banner; the dialog banners are released by their own dismiss handlers.
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    /**
     * Loads a banner ad into the ad container.
     */
    protected void loadBanner() {
        // A new AdView is built on each call, and the container is cleared before it is added so
        // only one banner is ever attached.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        mAdViewContainer.removeAllViews();
        mAdViewContainer.addView(adView);

        // The size must be set before loadAd; it depends on the container width, which is why this
        // method is posted from onCreate.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Create an ad request.
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("Ads", "Loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Ads", "Loading Failed: " + loadAdError.getMessage());
                // A failed load immediately builds a fresh request and loads again, reusing the
                // same listener.
                adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }
        });
    }

    /**
     * Converts the banner width from pixels to dp for the adaptive anchored size, e.g. a 1080 px
     * container at density 2.625 gives (int)(1080 / 2.625) = 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = mAdViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // A container that has not been laid out reports width 0, so the full screen width in
            // pixels is used instead.
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads one interstitial for the unit in interstitial_ad_unit_id and stores it in
     * mInterstitialAd once it arrives.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("InterstitialAd", "onAdLoaded");
                // Attaching the shared callback makes a shown ad clear mInterstitialAd and start
                // the next load.
                mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("InterstitialAd", loadAdError.getMessage());
                // Clearing the field leaves the reference null until a later load succeeds.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Calls the theme helper only when the requested index differs from currentTheme, and records
     * the new index so onResume can spot later changes.
     */
    private void setAppTheme(int type) {
        if (currentTheme != type) {
            currentTheme = type;
            CommonMethods.setTheme(activity, type, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is where the theme, clock visibility and time zone are changed; returning from
        // it runs onResume, which applies them.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each if is checked independently, but the view ids are distinct, so at most one branch runs
     * for a click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.altitude)
            openDialogForItem(id);
        if (id == R.id.airspeed)
            openDialogForItem(id);
        if (id == R.id.fuel)
            openDialogForItem(id);
        if (id == R.id.planLeg)
            openDialogForItem(id);
        if (id == R.id.actualLeg)
            openDialogForItem(id);
        if (id == R.id.glidingVnav)
            openDialogForItem(id);
        if (id == R.id.calculator)
            startActivity(new Intent(this, Calculator.class));
        if (id == R.id.converter)
            startActivity(new Intent(this, UnitsConverter.class));
        if (id == R.id.stopwatch)
            startActivity(new Intent(this, Stopwatch.class));
        if (id == R.id.countdown_timer)
            startActivity(new Intent(this, CountdownTimer.class));
    }

    /**
     * Builds a picker dialog for one category: a header, a RecyclerView filled from that
     * category's string array, and a banner of its own; tapping an entry starts the calculator
     * screen at that position, and the dialog stays open behind it.
     */
    private void openDialogForItem(int id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        OptionsMenuRvAdapter adapter = null;
        View view = inflater.inflate(R.layout.dialog_selection_options_menu, null);
        TextView optionsHeader = view.findViewById(R.id.optionsHeader);
        RecyclerView options = view.findViewById(R.id.options);
        options.setLayoutManager(new LinearLayoutManager(this));

        FrameLayout adViewContainer = view.findViewById(R.id.adViewContainer);
        // This local banner belongs to the dialog and is separate from the adView field used by
        // the main screen. The dialog's dismiss handlers below destroy it.
        AdView adView = new AdView(MainActivity.this);

        // Posting waits until the dialog's ad container has been laid out, then sizes the banner
        // the same way getAdSize does, but from this container's width.
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

                adViewContainer.removeAllViews();
                adViewContainer.addView(adView);

                // Determine the screen width (less decorations) to use for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adViewContainer.getWidth();

                // If the ad hasn't been laid out, default to the full screen width.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, adWidth);
                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);

                // On a failed load the dialog banner builds a new request and tries again.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();

                        adView.loadAd(adRequest);
                    }
                });
            }
        });

        // Each branch sets the header text and fills the list from that category's string array.
        if (id == R.id.altitude) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.itemsAltitude)));
            optionsHeader.setText(getResources().getString(R.string.altitude));

            adapter = new OptionsMenuRvAdapter(this, list);
        }
        if (id == R.id.airspeed) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.itemsAirspeed)));
            optionsHeader.setText(getResources().getString(R.string.airspeed));

            adapter = new OptionsMenuRvAdapter(this, list);
        }
        if (id == R.id.fuel) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.itemsFuel)));
            optionsHeader.setText(getResources().getString(R.string.fuel));

            adapter = new OptionsMenuRvAdapter(this, list);
        }
        if (id == R.id.planLeg) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.itemsPlanLeg)));
            optionsHeader.setText(getResources().getString(R.string.plan_leg));

            adapter = new OptionsMenuRvAdapter(this, list);
        }
        if (id == R.id.actualLeg) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.itemsActualLeg)));
            optionsHeader.setText(getResources().getString(R.string.actual_leg));

            adapter = new OptionsMenuRvAdapter(this, list);
        }
        if (id == R.id.glidingVnav) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.itemsGlidingVnav)));
            optionsHeader.setText(getResources().getString(R.string.gliding_and_vnav));

            adapter = new OptionsMenuRvAdapter(this, list);
        }

        // The click handler uses the category id captured from the enclosing call and maps the
        // list position to a screen.
        adapter.setOnItemClickListener(new OptionsMenuRvAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent = null;

                // Positions must follow the order of the entries in the matching string array;
                // e.g. in the altitude list, position 2 opens TrueAltitude.
                if (id == R.id.altitude) {
                    if (position == 0)
                        intent = new Intent(MainActivity.this, PressureAltitude.class);
                    if (position == 1)
                        intent = new Intent(MainActivity.this, DensityAltitude.class);
                    if (position == 2)
                        intent = new Intent(MainActivity.this, TrueAltitude.class);
                    if (position == 3)
                        intent = new Intent(MainActivity.this, StandardAtmosphere.class);
                    if (position == 4)
                        intent = new Intent(MainActivity.this, CloudBase.class);
                }
                if (id == R.id.airspeed) {
                    if (position == 0)
                        intent = new Intent(MainActivity.this, PlanTAS.class);
                    if (position == 1)
                        intent = new Intent(MainActivity.this, ActualTAS.class);
                    if (position == 2)
                        intent = new Intent(MainActivity.this, RequiredCAS.class);
                    if (position == 3)
                        intent = new Intent(MainActivity.this, PlanMach.class);
                    if (position == 4)
                        intent = new Intent(MainActivity.this, ActualMach.class);
                }
                if (id == R.id.fuel) {
                    if (position == 0)
                        intent = new Intent(MainActivity.this, FuelBurn.class);
                    if (position == 1)
                        intent = new Intent(MainActivity.this, FuelRate.class);
                    if (position == 2)
                        intent = new Intent(MainActivity.this, Endurance.class);
                }
                // The plan-leg list maps seven positions, 0 through 6, ending with ToFrom.
                if (id == R.id.planLeg) {
                    if (position == 0)
                        intent = new Intent(MainActivity.this, HdgGS.class);
                    if (position == 1)
                        intent = new Intent(MainActivity.this, HdgTAS.class);
                    if (position == 2)
                        intent = new Intent(MainActivity.this, TrackGs.class);
                    if (position == 3)
                        intent = new Intent(MainActivity.this, CompassHeading.class);
                    if (position == 4)
                        intent = new Intent(MainActivity.this, LegTime.class);
                    if (position == 5)
                        intent = new Intent(MainActivity.this, ETA.class);
                    if (position == 6)
                        intent = new Intent(MainActivity.this, ToFrom.class);
                }
                // The actual-leg list maps positions 0 to 3 and the gliding list below maps
                // positions 0 to 2.
                if (id == R.id.actualLeg) {
                    if (position == 0)
                        intent = new Intent(MainActivity.this, DistFlown.class);
                    if (position == 1)
                        intent = new Intent(MainActivity.this, GS.class);
                    if (position == 2)
                        intent = new Intent(MainActivity.this, UnknownWind.class);
                    if (position == 3)
                        intent = new Intent(MainActivity.this, XHWind.class);
                }
                if (id == R.id.glidingVnav) {
                    if (position == 0)
                        intent = new Intent(MainActivity.this, GlideDist.class);
                    if (position == 1)
                        intent = new Intent(MainActivity.this, GlideDesc.class);
                    if (position == 2)
                        intent = new Intent(MainActivity.this, GlideRatio.class);
                }

                // A position with no mapping leaves intent null, so nothing is started.
                if (intent != null)
                    startActivity(intent);
            }
        });
        options.setAdapter(adapter);

        alertDialog.setView(view);
        // Cancelling a dialog also dismisses it, so back or an outside tap runs both this listener
        // and the dismiss listener below.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (adView != null)
                    adView.destroy();
            }
        });

        // Dismissal by any route releases the dialog's banner.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adView != null)
                    adView.destroy();
            }
        });

        alertDialog.create().show();
    }

    /**
     * Called by TimeRunner with the hour, minute, second and millisecond parts; the millisecond
     * part is not shown.
     */
    @Override
    public void OnTimeChanged(final String h, final String m, final String s, String ms) {
        // The text view is updated through runOnUiThread, so ticks delivered from another thread
        // don't touch the view directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Joins the parts with colons as given, e.g. "09", "05", "03" becomes "09:05:03".
                time.setText(h + ":" + m + ":" + s);
            }
        });
    }
}
