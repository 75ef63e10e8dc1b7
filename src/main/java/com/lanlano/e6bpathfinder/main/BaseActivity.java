/*
 * Shared base for the app's screens. onCreate reads the default shared preferences, applies the
 * stored theme, turns on the action bar's up arrow and starts loading an interstitial ad.
 * Subclasses set mAdViewContainer and then call loadBanner, after which onResume, onPause and
 * onDestroy pass the lifecycle on to the banner. Each finish, including the one from the up arrow,
 * hides the keyboard and counts closings in preferences, showing the loaded interstitial once the
 * count reaches App.PREFS_BACTIVITY_CLOSED_COUNT_THRESHOLD. The options menu opens Settings, ends
 * the screen or calls actionInfo.
 */
package com.lanlano.e6bpathfinder.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanlano.e6bpathfinder.App;
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.preferences.CheckPreferences;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;
import com.lanlano.e6bpathfinder.preferences.Settings;

public class BaseActivity extends AppCompatActivity {

    Activity activity;
    private ActionBar ab;
    public boolean useGlobalUnits;
    /**
     * Key of the theme already applied. Because it starts at 0, a stored theme 0 is never passed
     * to CommonMethods.setTheme.
     */
    int currentTheme = 0;
    public boolean useNumberKeyboard;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public CheckPreferences appPreferences;
    public FrameLayout mAdViewContainer;
    public AdView mAdView;
    public AdRequest adRequest;
    /**
     * Null until a load succeeds, and null again once an ad has been shown or a load fails. finish
     * only shows an ad while this is set.
     */
    InterstitialAd mInterstitialAd;
    FullScreenContentCallback mFullScreenContentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs after super.onCreate and passes false to CommonMethods.setTheme, while onResume
        // passes true.
        int appTheme = prefs.getInt("theme",0);
        setAppTheme(appTheme);
        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        editor = prefs.edit();
        // Read once per creation. useNumberKeyboard, by contrast, is re-read on every resume, so a
        // change made in Settings applies when the user returns.
        useGlobalUnits = prefs.getBoolean("globalUnits", false);

        appPreferences = new GetPreferences();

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
                // Drop the shown ad and load the next one.
                mInterstitialAd = null;
                loadInterstitialAd();
                Log.d("TAG", "The ad was shown.");
            }
        };

    }

    @Override
    protected void onResume() {
        useNumberKeyboard = prefs.getBoolean("useNumberKeyboard",false);

        int appTheme = prefs.getInt("theme",0); // Get theme number from shared preferences

        // Catches a theme that was changed in Settings while this screen sat in the back stack.
        if (currentTheme != appTheme) {
            currentTheme = appTheme;
            CommonMethods.setTheme(activity, appTheme, true);
        }

        if(mAdView!=null) {
            mAdView.resume();
            // The listener is replaced on each resume. Every failed banner load builds a new
            // request and loads again.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            });
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if(mAdView!=null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hidden before the screen closes so the keyboard doesn't stay up over the next screen.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        int count = prefs.getInt("b_activity_closed_count", 0);

        // The counter only moves while an interstitial is ready. For a threshold of 3, closings at
        // counts 0, 1 and 2 raise it to 3; the next closing with an ad shows the ad and resets the
        // count to 0.
        if (mInterstitialAd!=null) {

            if (count >= App.PREFS_BACTIVITY_CLOSED_COUNT_THRESHOLD) {
                mInterstitialAd.show(this);
                editor.putInt("b_activity_closed_count", 0);
            } else {
                count++;
                editor.putInt("b_activity_closed_count", count);
            }
            // commit writes synchronously, so the count is stored before the activity finishes.
            editor.commit();
        } else {
            Log.e("TAG", "The interstitial wasn't loaded yet.");
        }

        Log.e("Close Count", String.valueOf(count));

        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_general, menu);
        // The Info item shows only on screens that override actionInfo().
        try {
            // getDeclaredMethod looks only at the runtime class, not its superclasses. A screen
            // therefore shows the Info item only if it declares actionInfo itself; an override
            // inherited from an intermediate class does not count.
            getClass().getDeclaredMethod("actionInfo");
            menu.findItem(R.id.action_info).setVisible(true);
        } catch (NoSuchMethodException e) {
            // No info text on this screen: the item stays hidden.
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
        }

        if (id == R.id.action_info) {
            actionInfo();
        }

        // The up arrow goes through finish, so it also counts toward the interstitial.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the screen's explanation; screens that have one override it.
     */
    protected void actionInfo() {
    }

    private void setAppTheme(int appTheme) {

        if (currentTheme != appTheme) {
            currentTheme = appTheme;
            CommonMethods.setTheme(activity, appTheme, false);
        }
    }

    /**
     * Needs mAdViewContainer to be set first. Subclasses post this call to the container so it
     * runs after layout, when getAdSize can read a real width.
     */
    protected void loadBanner() {
        //Initialize banner ad
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        mAdViewContainer.removeAllViews();
        mAdViewContainer.addView(mAdView);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This width is zero until the container has been laid out.
        float adWidthPixels = mAdViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp for the adaptive size. A width of 1080 px at density 2.75 gives
        // 1080 / 2.75 = 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitialAd() {
        InterstitialAd.load (this, getResources().getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The shared content callback is attached so that showing this ad starts
                        // loading the next one.
                        mInterstitialAd = interstitialAd;
                        Log.i("InterstitialAd", "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("InterstitialAd", loadAdError.getMessage());
                        // Cleared so that finish skips the ad and leaves the count unchanged.
                        mInterstitialAd = null;
                    }
                });
    }
}
