/*
 * Hosts a tabbed unit converter in which the activity applies the stored theme, sets up a toolbar
 * and a ViewPager whose PagerAdapter builds one PlaceholderFragment per category, and keeps an
 * interstitial ad loaded for finish to show. Each fragment inflates one shared layout, reads its
 * section number and calls one setUp method. That method reveals the category's result container,
 * fills the spinner with source units, and wires a spinner listener, a text watcher and a reset
 * button. Both listeners parse the input, convert it into every target unit through a Converter
 * and fall back to zeros on failure. One SharedPreferences store holds theme, close counter,
 * keyboard choice and accuracy settings.
 */
package com.lanlano.e6bpathfinder.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.App;
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.converter.AngleConversion;
import com.lanlano.e6bpathfinder.main.converter.Converter;
import com.lanlano.e6bpathfinder.main.converter.LengthConversion;
import com.lanlano.e6bpathfinder.main.converter.PressureConversion;
import com.lanlano.e6bpathfinder.main.converter.SpeedConversion;
import com.lanlano.e6bpathfinder.main.converter.TemperatureConversion;
import com.lanlano.e6bpathfinder.main.converter.TimeConversion;
import com.lanlano.e6bpathfinder.main.converter.VolumeConversion;
import com.lanlano.e6bpathfinder.main.converter.WeightConversion;
import com.lanlano.e6bpathfinder.preferences.Settings;

/**
 * The activity owns the theme, toolbar, tab pager and interstitial ad, and leaves all conversion
 * work to the fragments built by its PagerAdapter. Its flow is onCreate building the views and
 * starting an ad load, onResume re-checking the theme, and finish deciding whether the loaded ad
 * is shown before the activity closes.
 */
public class UnitsConverter extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter viewPagerAdapter;
    private ActionBar ab;

    /**
     * Theme value last applied to this instance. It starts at 0, so a stored theme of 0 counts as
     * already applied and causes neither a setTheme call nor a recreate; only other values are
     * applied explicitly.
     */
    int currentTheme = 0;

    SharedPreferences prefs;
    /**
     * Editor used only by finish to store the close counter; it is created once here and reused
     * for every commit.
     */
    SharedPreferences.Editor editor;

    /**
     * Loaded interstitial, or null when none is ready. The load callback sets it, and it is
     * cleared when the ad is shown or a load fails, so finish tests it for null before showing
     * anything.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Shared full-screen callback attached to every interstitial as it loads; it is what starts
     * the next load after an ad is shown.
     */
    FullScreenContentCallback mFullScreenContentCallback;

    /**
     * Reference to this activity, passed to the static setTheme from both setAppTheme and
     * onResume.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is resolved from preferences before setContentView below, because a theme set
        // after the layout is inflated would not restyle views that already exist.
        super.onCreate(savedInstanceState);
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        final int theme = prefs.getInt("theme", 0);
        // setAppTheme stores the value in currentTheme, so the first onResume that follows sees no
        // change and does not recreate the activity in a loop.
        setAppTheme(theme);
        setContentView(R.layout.extras_units_coverter);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar is called,
        // since with a NoActionBar theme there is no other action bar to return.
        setSupportActionBar(toolbar);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.container);

        ab = getSupportActionBar();
        // Shows the up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home,
        // which routes them through finish and so through the ad counter.
        ab.setDisplayHomeAsUpEnabled(true);

        // The adapter uses the support fragment manager, so the eight category fragments belong to
        // this activity and are restored with it.
        viewPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Tab labels come from PagerAdapter.getPageTitle, so the tab order is the order of the
        // titles array.
        tabLayout.setupWithViewPager(viewPager);

        // The load starts before mFullScreenContentCallback is assigned below; this works only
        // because onAdLoaded reads the field when the load completes rather than when the load
        // starts.
        loadInterstitialAd();

        // Callback shared by every interstitial this activity loads; onAdLoaded attaches it to
        // each new ad.
        mFullScreenContentCallback = new FullScreenContentCallback(){

            @Override
            public void onAdShowedFullScreenContent() {
                // Dropping the shown ad means finish can never show the same interstitial twice,
                // and the immediate reload lets a later close find a fresh ad if it is ready by
                // then.
                mInterstitialAd = null;
                loadInterstitialAd();
                Log.d("TAG", "The ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }
        };

        // These two listeners keep swipe position and tab selection in step in both directions: a
        // swipe selects the tab, and a tab click moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    protected void onResume() {
        // The theme is re-read on every resume so that a change made in the Settings activity,
        // opened from the menu, takes effect on return.
        int theme = prefs.getInt("theme", 0);
            if (currentTheme != theme) {
                currentTheme = theme;
                // currentTheme is updated before recreate. The recreated instance starts again at
                // 0 and reapplies the stored theme in onCreate through setAppTheme.
                setTheme(activity, theme, true);
            }
        // super.onResume is called last here, after any recreate has already been requested.
        super.onResume();
    }

    /**
     * Used only from onCreate, before the layout is inflated, so it applies the theme without
     * recreating; a stored value equal to currentTheme is skipped.
     */
    private void setAppTheme(int theme) {
        if (currentTheme != theme) {
            currentTheme = theme;
            setTheme(activity, theme, false);
        }
    }

    /**
     * Maps a theme value to a style: 0 selects the light NoActionBar style and any other integer
     * selects the dark one. The style and recreate are applied to the given activity, not to this
     * class, which is why the method can be static.
     */
    public static void setTheme(Activity activity, int theme, boolean recreate) {
        if (theme == 0) {
            activity.setTheme(R.style.AppTheme_NoActionBar);
        } else {
            activity.setTheme(R.style.AppTheme_Dark_NoActionBar);
        }
        // Recreate is requested only after the layout exists (from onResume), since the new style
        // reaches the views only when they are inflated again; onCreate passes false because its
        // views are not inflated yet.
        if (recreate)
            activity.recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_general, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void finish() {
        // Counts closes of this activity across launches in preferences, defaulting to 0 the first
        // time. Every route out of the activity (the up arrow calls finish directly, and back
        // normally ends here as well) goes through this counter.
        int closeCount = prefs.getInt("b_activity_closed_count", 0);
        // Present it when the activity is closed 3 times.
        if (mInterstitialAd != null) {
            // The ad is shown only when one is loaded and the count has reached the threshold, and
            // then the counter restarts at 0. For example, with a stored count of 2 that is still
            // below the threshold, the count is raised to 3 and no ad appears.
            if (closeCount >= App.PREFS_BACTIVITY_CLOSED_COUNT_THRESHOLD) {
                mInterstitialAd.show(this);
                editor.putInt("b_activity_closed_count", 0);
            } else {
                // Pre-increment, so the value written is one more than the value read; the log
                // line below therefore prints the updated count.
                editor.putInt("b_activity_closed_count", ++closeCount);
            }
            // commit writes synchronously, so the new count is already stored before super.finish
            // tears the activity down.
            editor.commit();
        } else {
            // With no ad loaded the counter is neither raised nor reset, so closes made before an
            // ad finishes loading do not count toward the threshold.
            Log.e("TAG", "The interstitial wasn't loaded yet.");
        }
        Log.e("Close Count", String.valueOf(closeCount));
        // super.finish runs on every path, so the activity closes whether or not an interstitial
        // was shown.
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The two ids are tested independently; settings opens a new activity on top of this one,
        // and the theme change made there is picked up by onResume.
        if (id == R.id.action_settings) {
            Intent sett = new Intent(UnitsConverter.this, Settings.class);
            startActivity(sett);
        }

        // The up arrow closes through the overridden finish, so it counts toward the interstitial
        // threshold like any other close.
        if (id == android.R.id.home){
            finish();
        }

        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one interstitial for the ad unit id held in string resources; the result arrives in
     * the callback below, and this method is called again from onAdShowedFullScreenContent.
     */
    private void loadInterstitialAd(){
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The shared full-screen callback is attached here, on each newly loaded
                        // ad, so that showing this ad triggers the next load.
                        mInterstitialAd = interstitialAd;
                        Log.i("InterstitialAd", "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("InterstitialAd", loadAdError.getMessage());
                        // On failure the field is nulled and no retry is scheduled here; the next
                        // load is only attempted after an ad is shown, or when a new activity is
                        // created.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Supplies the eight category pages; FragmentPagerAdapter keeps created fragments in the
     * fragment manager, so getItem is asked for a new fragment only when one does not already
     * exist for that position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Title order must match the switch in PlaceholderFragment.onCreateView: index 0 is length
         * and index 7 is time. The array length is also the page count.
         */
        private String[] titles = {"Length", "Speed", "Weight", "Volume", "Temperature", "Pressure", "Angle", "Time"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is passed as the section number, which selects the setUp method the
            // fragment runs.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, so this index stays within the
            // array.
            return titles[position];
        }
    }

    /**
     * One converter page. It inflates a single layout for every category and uses its section
     * argument to decide which result container to show and which Converter to use. The input,
     * spinner and reset fields are shared by whichever setUp method runs.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Views found in onCreateView; setUp attaches listeners to them, and onResume changes the
         * keyboard type of input.
         */
        TextInputEditText input;
        Button reset;
        AppCompatSpinner spinner;

        /**
         * Request built in onCreate and replaced by a new one in each loadBanner call.
         */
        AdRequest adRequest;
        /**
         * Banner owned by this fragment; it is created in loadBanner and forwarded the pause,
         * resume and destroy lifecycle calls.
         */
        AdView mAdView;
        FrameLayout mAdViewContainer;

        /**
         * Preferences read for the keyboard type and passed to applyCalculationAccuracy for every
         * numeric result.
         */
        SharedPreferences prefs;

        /**
         * The section number goes into the arguments Bundle rather than a field, because the
         * fragment framework restores arguments when it recreates a fragment through its
         * no-argument constructor.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {

            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getActivity is used as the context, so this runs only while the fragment is
            // attached, which holds during onCreate.
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // Mobile Ads is initialised from each fragment's onCreate, using an app id taken from
            // string resources.
            MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
            adRequest = new AdRequest.Builder().build();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The same layout serves every category; each setUp method looks up its own container
            // and makes only that one visible.
            View rootView = inflater.inflate(R.layout.fragment_units_coverter, container, false);
            input = rootView.findViewById(R.id.value);
            spinner = rootView.findViewById(R.id.spinner);
            reset = rootView.findViewById(R.id.reset);

            mAdViewContainer = rootView.findViewById(R.id.adViewContainer);
            // Loading is posted to the container's message queue so that it normally runs after
            // layout, when getWidth in getAdSize reports a real width; getAdSize still falls back
            // to the screen width if it is 0.
            mAdViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner();
                }
            });

            // The section number set by newInstance picks the category. The cases must stay
            // aligned with the PagerAdapter titles, where position 4 is temperature, for example.
            int i = getArguments().getInt(ARG_SECTION_NUMBER);
            switch (i) {
                case 0:
                    setUpForLength(rootView);
                    break;
                case 1:
                    setUpForSpeed(rootView);
                    break;
                case 2:
                    setUpForWeight(rootView);
                    break;
                case 3:
                    setUpForVolume(rootView);
                    break;
                case 4:
                    setUpForTemperature(rootView);
                    break;
                case 5:
                    setUpForPressure(rootView);
                    break;
                case 6:
                    setUpForAngle(rootView);
                    break;
                case 7:
                    setUpForTime(rootView);
                    break;
                // An unknown section leaves the input without listeners and no result container
                // visible, but the page and its banner are still created.
                default:
                    break;
            }
            return rootView;
        }

        @Override
        public void onResume() {
            // The keyboard type is applied on every resume so that a change to the
            // useNumberKeyboard setting shows up on return from Settings. TYPE_CLASS_PHONE gives a
            // dial-style pad, while TYPE_CLASS_TEXT gives the full keyboard.
            if (prefs.getBoolean("useNumberKeyboard", false))
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            else input.setInputType(InputType.TYPE_CLASS_TEXT);

            // The banner may still be null if the posted loadBanner has not run yet, so every
            // lifecycle forward checks for it first.
            if (mAdView != null) {
                mAdView.resume();
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            if (mAdView != null) {
                // Pausing stops the banner's activity while the page is not in the foreground;
                // onResume undoes it.
                mAdView.pause();
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            if (mAdView != null) {
                // The banner is destroyed with the fragment so that it does not outlive the page
                // that holds it.
                mAdView.destroy();
            }
            super.onDestroy();
        }

        private void loadBanner() {
            // A page whose view is made again replaces its banner, so the old one is destroyed.
            if (mAdView != null) {
                mAdView.destroy();
            }
            // Create a new ad view.
            mAdView = new AdView(getActivity());
            // The ad unit id must be set before loadAd below is called.
            mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            // The container is cleared first, so each reload leaves exactly one banner in it.
            mAdViewContainer.removeAllViews();
            mAdViewContainer.addView(mAdView);

            // Request a banner ad.
            AdSize adSize = getAdSize();
            // The size is computed from the container at this moment; this is why loadBanner is
            // posted to run after layout.
            mAdView.setAdSize(adSize);
            // A new request is built for each load; the one made in onCreate is overwritten here.
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Determine the screen width (less decorations) to use for the ad width.
        private AdSize getAdSize() {
            // Display metrics give the density used to convert pixels to dp and the full screen
            // width used as a fallback.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            // The container's measured width in pixels, which is 0 if it has not been laid out
            // yet.
            float adWidthPixels = mAdViewContainer.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }

            // Converts pixels to dp and truncates the result. For example, 1080 px at density 2.75
            // gives 392.7, which becomes 392 dp.
            int adWidth = (int) (adWidthPixels / density);

            // Asks for an adaptive anchored banner that fits the computed dp width in the current
            // orientation.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        }

        /**
         * Length page. The spinner picks the source unit, and every edit or selection converts the
         * input into all eight length TextViews. The reset button clears the input and zeroes
         * every output.
         */
        private void setUpForLength(View view) {
            // A one-element array is used as a mutable holder, because the anonymous listeners
            // below can only capture final locals. The spinner listener writes the holder and both
            // conversion paths read it, so it stays null until the spinner reports a selection.
            final String[] inputValueType = new String[1];
            // A single converter instance is shared by the spinner listener and the text watcher
            // for the whole life of this view.
            final Converter converter = new LengthConversion();
            LinearLayout container = view.findViewById(R.id.lengthContainer);
            final TextView mm = view.findViewById(R.id.lengthmm);
            final TextView cm = view.findViewById(R.id.lengthcm);
            final TextView m = view.findViewById(R.id.lengthm);
            final TextView km = view.findViewById(R.id.lengthkm);
            final TextView inch = view.findViewById(R.id.lengthinch);
            final TextView ft = view.findViewById(R.id.lengthft);
            final TextView sm = view.findViewById(R.id.lengthsm);
            final TextView nm = view.findViewById(R.id.lengthnm);

            // This category's container is shown here, which is how the shared layout displays
            // only length results on this page.
            container.setVisibility(View.VISIBLE);
            // The spinner labels come from the items_length array; the same array is indexed again
            // in onItemSelected, so the displayed list and the stored source unit always come from
            // one resource.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_length));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // Choosing a unit must also refresh the results, because the text watcher fires only
            // when the text changes.
            AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The source unit is kept as the label text, not as a position, and Convert
                    // receives that text together with a target label from string resources.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_length)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Recomputes all outputs from the current text; onTextChanged below repeats the
                // same steps, so a change to one copy must be made in the other.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try {
                            // parseDouble trims surrounding whitespace and accepts forms such as
                            // "1e3", which becomes 1000.0. Empty text, a lone "-" or a comma
                            // decimal throw, which sends control to the catch.
                            double value = Double.parseDouble(input.getText().toString());
                            // Each target follows the same path: Convert returns the value in that
                            // unit, and applyCalculationAccuracy, given prefs, turns it into the
                            // displayed text. For example, 1500 with a metre source would be asked
                            // for in km, cm and the other units in turn.
                            mm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._lengthmm), value)));
                            cm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthcm), value)));
                            m.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthm), value)));
                            km.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthkm), value)));
                            inch.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthinch), value)));
                            ft.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthft), value)));
                            sm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthsm), value)));
                            nm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthnm), value)));
                        } catch (Exception e) {
                            // Any exception, whether from parsing or from a conversion, resets
                            // every output to "0"; outputs already written before the failure are
                            // overwritten as well.
                            mm.setText("0");
                            cm.setText("0");
                            m.setText("0");
                            km.setText("0");
                            inch.setText("0");
                            ft.setText("0");
                            sm.setText("0");
                            nm.setText("0");
                        }
                    }

                }
            };
            // The listener is set after the adapter, so the spinner's selection events reach it
            // from then on.
            spinner.setOnItemSelectedListener(spinnerListener);

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (input.getText().toString() != null) {
                        try {
                            // The listener's s argument is not used; the text is read again from
                            // input, which holds the same content at this point.
                            double value = Double.parseDouble(input.getText().toString());
                            mm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._lengthmm), value)));
                            cm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthcm), value)));
                            m.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthm), value)));
                            km.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthkm), value)));
                            inch.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthinch), value)));
                            ft.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthft), value)));
                            sm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthsm), value)));
                            nm.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._lengthnm), value)));
                        } catch (Exception e) {
                            mm.setText("0");
                            cm.setText("0");
                            m.setText("0");
                            km.setText("0");
                            inch.setText("0");
                            ft.setText("0");
                            sm.setText("0");
                            nm.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // The watcher is added once, when the view is created for this page.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher, whose parse of "" fails and zeroes the
                    // outputs; the explicit zeros below then leave the same result.
                    input.setText("");
                    mm.setText("0");
                    cm.setText("0");
                    m.setText("0");
                    km.setText("0");
                    inch.setText("0");
                    ft.setText("0");
                    sm.setText("0");
                    nm.setText("0");
                }
            });
        }

        /**
         * Speed page, wired like the length page with five targets. The source unit comes from
         * items_speed, and every edit or selection refreshes all five TextViews.
         */
        private void setUpForSpeed(View view) {
            // Holder for the selected speed label, shared by the spinner listener and the text
            // watcher; it is null until a selection is reported.
            final String[] inputValueType = new String[1];
            final Converter converter = new SpeedConversion();
            LinearLayout container = view.findViewById(R.id.speedContainer);
            final TextView kts = view.findViewById(R.id.speedkts);
            final TextView kmh = view.findViewById(R.id.speedkmh);
            final TextView mph = view.findViewById(R.id.speedmph);
            final TextView ms = view.findViewById(R.id.speedms);
            final TextView fts = view.findViewById(R.id.speedfts);

            // Only the speed container becomes visible on this page; the other categories'
            // containers are left as the layout defines them.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_speed));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label is looked up in the same items_speed array that fills the adapter,
                    // so position and text always agree.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_speed)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts the current text into all five speed units; the same steps appear in
                // onTextChanged below.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try {
                            // Text that does not parse as a double, including an empty field,
                            // throws here, and the catch zeroes all five outputs.
                            double value = Double.parseDouble(input.getText().toString());
                            // Each line converts the one parsed value from the selected source to
                            // one target label and formats it with the accuracy taken from prefs.
                            kts.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._speedkts), value)));
                            kmh.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedkmh), value)));
                            mph.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedmph), value)));
                            ms.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedms), value)));
                            fts.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedfts), value)));
                        } catch (Exception e) {
                            // Any failure in parsing or converting leaves every speed output at
                            // "0".
                            kts.setText("0");
                            kmh.setText("0");
                            mph.setText("0");
                            ms.setText("0");
                            fts.setText("0");
                        }
                    }
                }
            };
            spinner.setOnItemSelectedListener(spinnerListener);

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every text change, using the source unit last stored by the spinner
                    // listener.
                    if (input.getText().toString() != null) {
                        try {
                            double value = Double.parseDouble(input.getText().toString());
                            kts.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._speedkts), value)));
                            kmh.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedkmh), value)));
                            mph.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedmph), value)));
                            ms.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedms), value)));
                            fts.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._speedfts), value)));
                        } catch (Exception e) {
                            kts.setText("0");
                            kmh.setText("0");
                            mph.setText("0");
                            ms.setText("0");
                            fts.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher, so typing converts immediately without a button press.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the field fires the watcher, which already zeroes the outputs; the
                    // following lines set the same zeros directly.
                    input.setText("");
                    kts.setText("0");
                    kmh.setText("0");
                    mph.setText("0");
                    ms.setText("0");
                    fts.setText("0");
                }
            });
        }

        /**
         * Weight page with six targets. The spinner, the text watcher and the reset button work as
         * on the length page, but use items_weight and WeightConversion.
         */
        private void setUpForWeight(View view) {
            // Holder for the selected weight label; both conversion paths read it, and it is null
            // until a selection is reported.
            final String[] inputValueType = new String[1];
            final Converter converter = new WeightConversion();
            LinearLayout container = view.findViewById(R.id.weightContainer);
            final TextView g = view.findViewById(R.id.weightg);
            final TextView kg = view.findViewById(R.id.weightkg);
            final TextView t = view.findViewById(R.id.weightt);
            final TextView lb = view.findViewById(R.id.weightlb);
            final TextView oz = view.findViewById(R.id.weightoz);
            final TextView stn = view.findViewById(R.id.weightstn);

            // Reveals the weight container in the shared layout.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_weight));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the chosen label from items_weight, the same array the adapter
                    // displays.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_weight)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts the input into all six weight units; it must stay identical to the body
                // of onTextChanged below.
                private void calculateValues(){
                    if (input.getText().toString() != null){
                        try {
                            // A failed parse skips every setText in the try block and goes
                            // straight to the zero fallback.
                            double value = Double.parseDouble(input.getText().toString());
                            // The gram, kilogram, tonne, pound, ounce and stone targets are all
                            // computed from the one parsed value and formatted with prefs.
                            g.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._weightgm), value)));
                            kg.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightkg), value)));
                            t.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weighttonne), value)));
                            lb.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightlbs), value)));
                            oz.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightounce), value)));
                            stn.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightstone), value)));
                        } catch (Exception e){
                            // On any exception all six outputs show "0".
                            g.setText("0");
                            kg.setText("0");
                            t.setText("0");
                            lb.setText("0");
                            oz.setText("0");
                            stn.setText("0");
                        }
                    }
                }
            };
            spinner.setOnItemSelectedListener(spinnerListener);

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recomputes on each edit with the currently stored source label.
                    if (input.getText().toString() != null){
                        try{
                            double value = Double.parseDouble(input.getText().toString());
                            g.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._weightgm), value)));
                            kg.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightkg), value)));
                            t.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weighttonne), value)));
                            lb.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightlbs), value)));
                            oz.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightounce), value)));
                            stn.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._weightstone), value)));
                        } catch (Exception e){
                            g.setText("0");
                            kg.setText("0");
                            t.setText("0");
                            lb.setText("0");
                            oz.setText("0");
                            stn.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher for live conversion.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the input through the watcher already zeroes the outputs; the lines
                    // below set the same values explicitly.
                    input.setText("");
                    g.setText("0");
                    kg.setText("0");
                    t.setText("0");
                    lb.setText("0");
                    oz.setText("0");
                    stn.setText("0");
                }
            });
        }

        /**
         * Volume page with five targets fed from items_volume through VolumeConversion, and wired
         * the same way as the other numeric pages.
         */
        private void setUpForVolume(View view) {
            // Holder for the selected volume label, shared by both listeners and null until the
            // spinner reports a selection.
            final String[] inputValueType = new String[1];
            final Converter converter = new VolumeConversion();
            LinearLayout container = view.findViewById(R.id.volumeContainer);
            final TextView l = view.findViewById(R.id.volumel);
            final TextView usg = view.findViewById(R.id.volumeusg);
            final TextView gal = view.findViewById(R.id.volumegal);
            final TextView qt = view.findViewById(R.id.volumeqt);
            final TextView iqt = view.findViewById(R.id.volumeiqt);

            // Makes the volume container visible.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_volume));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Records the source label from items_volume at the selected position.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_volume)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts the input into the five volume outputs; onTextChanged repeats these
                // lines.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try {
                            // Non-numeric input throws here, and control passes to the catch,
                            // which zeroes every output.
                            double value = Double.parseDouble(input.getText().toString());
                            // Every output is the parsed value converted to the target label given
                            // by a string resource and then formatted according to prefs.
                            l.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._volumelitre), value)));
                            usg.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeusg), value)));
                            gal.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeimg), value)));
                            qt.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeqt), value)));
                            iqt.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeiqt), value)));
                        } catch (Exception e) {
                            // Any exception sets all five volume outputs to "0".
                            l.setText("0");
                            usg.setText("0");
                            gal.setText("0");
                            qt.setText("0");
                            iqt.setText("0");
                        }
                    }
                }
            };
            spinner.setOnItemSelectedListener(spinnerListener);

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live recompute on each edit, reading the source label stored by the spinner
                    // listener.
                    if (input.getText().toString() != null){
                        try{
                            double value = Double.parseDouble(input.getText().toString());
                            l.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._volumelitre), value)));
                            usg.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeusg), value)));
                            gal.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeimg), value)));
                            qt.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeqt), value)));
                            iqt.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._volumeiqt), value)));
                        } catch (Exception e){
                            l.setText("0");
                            usg.setText("0");
                            gal.setText("0");
                            qt.setText("0");
                            iqt.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher for immediate conversion.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text triggers the watcher's zero fallback, and the following
                    // lines then zero the outputs directly.
                    input.setText("");
                    l.setText("0");
                    usg.setText("0");
                    gal.setText("0");
                    qt.setText("0");
                    iqt.setText("0");
                }
            });
        }

        /**
         * Temperature page with three targets. The spinner listener is passed inline, but the data
         * flow matches the other numeric pages.
         */
        private void setUpForTemperature(View view) {
            // Holder for the selected temperature label, shared by both listeners.
            final String[] inputValueType = new String[1];
            final Converter converter = new TemperatureConversion();
            LinearLayout container = view.findViewById(R.id.temperatureContainer);
            final TextView c = view.findViewById(R.id.temperaturec);
            final TextView f = view.findViewById(R.id.temperaturef);
            final TextView k = view.findViewById(R.id.temperaturek);

            // Shows the temperature container.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_temperature));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the label from items_temperature at the chosen position.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_temperature)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts into the three temperature outputs; onTextChanged below repeats the
                // same lines.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try{
                            // Negative readings parse normally, but a lone "-" typed on the way to
                            // one throws, so the outputs show "0" until a digit follows.
                            double value = Double.parseDouble(input.getText().toString());
                            // Each target is converted from the one parsed value and formatted
                            // with the accuracy from prefs.
                            c.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._tempinc), value)));
                            f.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._tempinfh), value)));
                            k.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._tempink), value)));
                        } catch (Exception e){
                            // On any exception the three outputs show "0", which here means 0 in
                            // each unit rather than a converted zero.
                            c.setText("0");
                            f.setText("0");
                            k.setText("0");
                        }
                    }
                }
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live recompute on each edit, using the stored source label.
                    if (input.getText().toString() != null){
                        try{
                            double value = Double.parseDouble(input.getText().toString());
                            c.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._tempinc), value)));
                            f.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._tempinfh), value)));
                            k.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._tempink), value)));
                        } catch (Exception e){
                            c.setText("0");
                            f.setText("0");
                            k.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher so that conversion follows typing.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the input already makes the watcher zero the outputs; these lines
                    // repeat that result.
                    input.setText("");
                    c.setText("0");
                    f.setText("0");
                    k.setText("0");
                }
            });
        }

        /**
         * Pressure page with three targets, using items_pressure and PressureConversion and wired
         * like the other numeric pages.
         */
        private void setUpForPressure(View view){
            // Holder for the selected pressure label, read by both conversion paths.
            final String[] inputValueType = new String[1];
            final Converter converter = new PressureConversion();
            LinearLayout container = view.findViewById(R.id.pressureContainer);
            final TextView hpa = view.findViewById(R.id.pressurehpa);
            final TextView inch = view.findViewById(R.id.pressureinch);
            final TextView bar = view.findViewById(R.id.pressurebar);

            // Reveals the pressure container.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_pressure));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Records the source label from items_pressure.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_pressure)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts into hpa, inch and bar; onTextChanged below performs the same steps.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try{
                            // An unparseable field throws here, and the three outputs fall back to
                            // "0".
                            double value = Double.parseDouble(input.getText().toString());
                            // Each target is converted from the same parsed value and formatted
                            // according to prefs.
                            hpa.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._pressurehpa), value)));
                            inch.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._pressureinch), value)));
                            bar.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._pressurebar), value)));
                        } catch (Exception e){
                            // Any exception during parsing or conversion leaves all three outputs
                            // at "0".
                            hpa.setText("0");
                            inch.setText("0");
                            bar.setText("0");
                        }
                    }
                }
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live recompute on each text change with the current source label.
                    if (input.getText().toString() != null){
                        try{
                            double value = Double.parseDouble(input.getText().toString());
                            hpa.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._pressurehpa), value)));
                            inch.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._pressureinch), value)));
                            bar.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._pressurebar), value)));
                        } catch (Exception e){
                            hpa.setText("0");
                            inch.setText("0");
                            bar.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher for immediate conversion.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the field fires the watcher's zero fallback before the explicit
                    // zeros that follow.
                    input.setText("");
                    hpa.setText("0");
                    inch.setText("0");
                    bar.setText("0");
                }
            });
        }

        /**
         * Angle page with two targets, deg and rad, wired like the other numeric pages with
         * items_angle and AngleConversion.
         */
        private void setUpForAngle(View view){
            // Holder for the selected angle label, shared by both listeners.
            final String[] inputValueType = new String[1];
            final Converter converter = new AngleConversion();
            LinearLayout container = view.findViewById(R.id.angleContainer);
            final TextView deg = view.findViewById(R.id.angledeg);
            final TextView rad = view.findViewById(R.id.anglerad);

            // Makes the angle container visible.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_angle));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the label from items_angle at the chosen position.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_angle)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts into the two angle outputs; it is duplicated in onTextChanged below.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try{
                            // Invalid or empty text throws here, and both outputs fall back to
                            // "0".
                            double value = Double.parseDouble(input.getText().toString());
                            // Both targets are converted from the one parsed value and formatted
                            // with the accuracy from prefs.
                            deg.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._angledeg), value)));
                            rad.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._anglerad), value)));
                        } catch (Exception e){
                            deg.setText("0");
                            rad.setText("0");
                        }
                    }
                }
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live recompute on each edit using the stored source label.
                    if (input.getText().toString() != null){
                        try{
                            double value = Double.parseDouble(input.getText().toString());
                            deg.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._angledeg), value)));
                            rad.setText(CommonMethods.applyCalculationAccuracy(prefs, converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._anglerad), value)));
                        } catch (Exception e){
                            deg.setText("0");
                            rad.setText("0");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher for immediate conversion.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text triggers the watcher's zero fallback, which these lines
                    // repeat.
                    input.setText("");
                    deg.setText("0");
                    rad.setText("0");
                }
            });
        }

        /**
         * Time page with two outputs. Unlike the other pages, the raw input text is passed to the
         * converter without parsing or accuracy formatting, and the clock output falls back to
         * "00:00:00" instead of "0".
         */
        private void setUpForTime(View view){
            // Holder for the selected time label, shared by both listeners.
            final String[] inputValueType = new String[1];
            final Converter converter = new TimeConversion();
            LinearLayout container = view.findViewById(R.id.timeContainer);
            final TextView dec = view.findViewById(R.id.timedec);
            final TextView clock = view.findViewById(R.id.timeclock);

            // Reveals the time container.
            container.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.unit_converter_spinner_item, getActivity().getResources().getStringArray(R.array.items_time));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the label from items_time at the chosen position.
                    inputValueType[0] = getActivity().getResources().getStringArray(R.array.items_time)[position];
                    calculateValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                // Converts the text into decimal and clock forms; onTextChanged repeats this body.
                private void calculateValues() {
                    if (input.getText().toString() != null) {
                        try{
                            // The text is not parsed here, so reading a clock-style or decimal
                            // value is left to the String overload of Convert, and only an
                            // exception from it triggers the fallback.
                            String value = input.getText().toString();
                            // The converter's result is shown as returned, without
                            // applyCalculationAccuracy, so the accuracy preference does not affect
                            // this page.
                            dec.setText(converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._timedec), value));
                            clock.setText(converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._timeclock), value));
                        } catch (Exception e){
                            // On failure each output gets its own neutral form: "0" for the
                            // decimal field and "00:00:00" for the clock field.
                            dec.setText("0");
                            clock.setText("00:00:00");
                        }
                    }
                }
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (input.getText().toString() != null){
                        try{
                            // The raw text goes straight to Convert on each edit, so partially
                            // typed values are handled by the converter or by the fallback.
                            String value = input.getText().toString();
                            dec.setText(converter.Convert(getContext(), inputValueType[0], getActivity().getResources().getString(R.string._timedec), value));
                            clock.setText(converter.Convert(getActivity(), inputValueType[0], getActivity().getResources().getString(R.string._timeclock), value));
                        } catch (Exception e){
                            dec.setText("0");
                            clock.setText("00:00:00");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Registers the watcher for live conversion of the time text.
            input.addTextChangedListener(textWatcher);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field fires the watcher, which passes "" to Convert, and these
                    // lines then set both neutral outputs directly.
                    input.setText("");
                    dec.setText("0");
                    clock.setText("00:00:00");
                }
            });
        }

    }
}
