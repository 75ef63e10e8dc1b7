/*
 * Plans true airspeed, total air temperature and Mach number from calibrated airspeed, pressure
 * altitude and outside air temperature, recomputing after every keystroke. onCreate binds the
 * views, positions five unit spinners from stored preferences and shares one text watcher across
 * the three inputs, and each watcher call runs calculateValues. Picking a unit stores it through
 * the inherited editor, re-reads every spinner through setUnits and recomputes. CAS, altitude and
 * OAT units are kept under the class-name prefix, while the TAS and TAT outputs use their
 * spinners' view ids when units are not global.
 */
package com.lanlano.e6bpathfinder.main.airspeed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class PlanTAS extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Calibrated airspeed input, converted from its spinner's unit before use.
     */
    private TextInputEditText cas;
    private TextInputEditText pressureAltitude;
    private Button clear;
    private TextView tas;
    private TextInputEditText oat;
    private TextView tat;
    /**
     * Output-only Mach view; unlike the inputs it has no watcher, so writing to it does not start
     * another calculation.
     */
    private TextView mach;
    private AppCompatSpinner casUnits;
    private AppCompatSpinner pressureAltitudeUnits;
    private AppCompatSpinner oatUnits;
    private AppCompatSpinner tasUnits;
    /**
     * TAS and TAT spinners keep their units under their own view ids when units are not global, so
     * the outputs can differ from the input units on this screen.
     */
    private AppCompatSpinner tatUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.calculations_airspeed_plan_tas);

        // Using the PlanTAS Button, TextViews, and TextInput
        cas = findViewById(R.id.caliberatedAirSpeed);
        pressureAltitude = findViewById(R.id.pressureAltitude);
        oat = findViewById(R.id.outsideAirTemperature);
        casUnits = findViewById(R.id.caliberatedAirSpeedUnits);
        pressureAltitudeUnits = findViewById(R.id.pressureAltitudeUnits);
        oatUnits = findViewById(R.id.outsideAirTemperatureUnits);
        clear = findViewById(R.id.clear);
        tas = findViewById(R.id.trueAirSpeed);
        tat = findViewById(R.id.totalAirTemperature);
        mach = findViewById(R.id.mach);
        tasUnits = findViewById(R.id.trueAirSpeedUnits);
        tatUnits = findViewById(R.id.totalAirTemperatureUnits);
        
        mAdViewContainer = findViewById(R.id.adViewContainer);
        
        // Posting to the container puts loadBanner on the UI queue, so it runs after onCreate has
        // returned and the layout is set.
        mAdViewContainer.post(
            new Runnable() {
                @Override
                public void run() {
                    loadBanner();
                }
            });

        setUnits();
        casUnits.setOnItemSelectedListener(this);
        pressureAltitudeUnits.setOnItemSelectedListener(this);
        oatUnits.setOnItemSelectedListener(this);
        tasUnits.setOnItemSelectedListener(this);
        tatUnits.setOnItemSelectedListener(this);
        // Only onTextChanged does work; an edit to any of the three inputs recomputes all three
        // outputs.
        TextWatcher tw = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateValues();
            }

        };

        cas.addTextChangedListener(tw);
        pressureAltitude.addTextChangedListener(tw);
        oat.addTextChangedListener(tw);

        //Button used to clear the calculator variables
        clear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if ((cas.getText().toString() != null) && (pressureAltitude.getText().toString() != null) && (oat.getText().toString() != null) && (tas.getText().toString() != null) && (tat.getText().toString() != null) && (mach.getText().toString() != null)) {

                    try {
                        //Sets all the textviews and text input fields to blank
                        cas.setText("");
                        pressureAltitude.setText("");
                        oat.setText("");
                        // Outputs are blanked after the inputs because each cleared input fires
                        // the watcher, and parsing the empty text writes "0" into the outputs.
                        tas.setText("");
                        tat.setText("");
                        mach.setText("");

                        //Sets field focus and pulls up the keyboard
                        cas.requestFocus();
                        // Flag 0 asks for the keyboard explicitly on the CAS field that has just
                        // taken focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(cas, 0);
                    } catch (NumberFormatException e) {
                        //Error toast
                        Toast.makeText(PlanTAS.this, "Cleared", Toast.LENGTH_SHORT).show();

                        //Sets all the textviews and text input fields to blank
                        cas.setText("");
                        pressureAltitude.setText("");
                        oat.setText("");
                        tas.setText("");
                        tat.setText("");
                        mach.setText("");
                    }
                }
            }
        });
    }

    /**
     * Units and keyboard type are set again on each resume, so they follow the current
     * useGlobalUnits, useNumberKeyboard and stored units rather than the values seen in onCreate.
     */
    protected void onResume() {
        super.onResume();
        
        setUnits();
        cas.setInputType(useNumberKeyboard ?
                         InputType.TYPE_CLASS_PHONE :
                         InputType.TYPE_CLASS_TEXT);
        
        pressureAltitude.setInputType(useNumberKeyboard ?
                         InputType.TYPE_CLASS_PHONE :
                         InputType.TYPE_CLASS_TEXT);
        
        oat.setInputType(useNumberKeyboard ?
                         InputType.TYPE_CLASS_PHONE :
                         InputType.TYPE_CLASS_TEXT);
    }

    private void setUnits() {
        
        // Each spinner is moved to the stored unit's index within the same resource value array
        // that onItemSelected indexes by position.
        casUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)))
                .indexOf(appPreferences.getSpeed(prefs, (useGlobalUnits ? "" : getClass().getSimpleName()))));
        pressureAltitudeUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues)))
                .indexOf(appPreferences.getAltitude(prefs, (useGlobalUnits ? "" : getClass().getSimpleName()))));
        oatUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)))
                .indexOf(appPreferences.getTemperature(prefs, (useGlobalUnits ? "" : getClass().getSimpleName()))));
        // With units not global, the TAS unit is read under this spinner's id, separately from the
        // CAS speed unit stored under the class name.
        tasUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)))
                .indexOf(appPreferences.getSpeed(prefs, (useGlobalUnits ? "" : "" + tasUnits.getId()))));
        tatUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)))
                .indexOf(appPreferences.getTemperature(prefs, (!useGlobalUnits ? tatUnits.getId() + "" : ""))));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Separate ifs compare the parent's id with each spinner, so only the spinner that fired
        // writes its unit, under the same prefix setUnits reads for it.
        int parentId = parent.getId();
        if (parentId == casUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
        }
        if (parentId == pressureAltitudeUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[position]);
        }
        if (parentId == oatUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[position]);
        }
        if (parentId == tasUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : parentId + "") + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
        }
        if (parentId == tatUnits.getId()) {
            editor.putString((!useGlobalUnits ? parentId + "" : "") + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[position]);
        }
        // Saved before setUnits and calculateValues run, so both use the unit just picked.
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        
        calculateValues();
    }

    protected void actionInfo() {
        // Shows a help dialog describing the inputs and outputs; its OK button only dismisses it.
        final Dialog dialog = new Dialog(PlanTAS.this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Plan tas");
        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("This is the tas planned to be used for a flight." + "" + "This calculation takes Caliberated/Rectified Airspeed, Pressure Altitude (or Flight Level number x 100) and the Outside Air Temperature at that altitude to get True Airspeed (tas), Total Air Temperature (tat) and mach Number.");
        dialog.show();

        Button OKBtn = dialog.findViewById(R.id.Dialog_OKBtn);
        OKBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Works from CAS and pressure altitude to a Mach number, then from Mach and OAT to TAS and
     * TAT; TAS and TAT go through the user's accuracy setting, while Mach is always shown with
     * four decimals.
     */
    private void calculateValues() {

        if ((cas.getText().toString() != null) && (pressureAltitude.getText().toString() != null) && (oat.getText().toString() != null) && (tas.getText().toString() != null) && (tat.getText().toString() != null) && (mach.getText().toString() != null)) {

            try {
                // Converted from the CAS spinner's unit; it is then divided by 661.4786 in the
                // same unit the converter returns.
                double casValueCalculation = appPreferences.Speed(prefs, Double.parseDouble(cas.getText().toString()), (useGlobalUnits ? "" : getClass().getSimpleName()));
                // Converted from the altitude spinner's unit; above about 145,442 the base of the
                // pressure factor below turns negative and Math.pow returns NaN.
                double pressureAltitudeValueCalculation = appPreferences.Altitude(prefs, Double.parseDouble(pressureAltitude.getText().toString()), (useGlobalUnits ? "" : getClass().getSimpleName()));
                // Adding 273.15 below means the converted OAT is used as degrees Celsius.
                double oatValueCalculation = appPreferences.Temperature(prefs, Double.parseDouble(oat.getText().toString()), (useGlobalUnits ? "" : getClass().getSimpleName()));

                //intermediate Speed of Sound Speed Variable
                double a = 38.967854;

                // p0 appears in both numerator and denominator of the pressure ratio, so only the
                // altitude factor changes the result.
                double p0 = 29.92126;

                // Impact pressure ratio from CAS alone; example: 250 gives (0.2 × (250/661.4786)²
                // + 1)^3.5 − 1 ≈ 0.1036.
                double machValueCalculateQRef = Math.pow((0.2 * Math.pow((casValueCalculation / 661.4786), 2) + 1), 3.5) - 1;

                // Static pressure at the given pressure altitude
                double machValueCalculateQOverP = machValueCalculateQRef * p0 / (p0 * (Math.pow(1 - pressureAltitudeValueCalculation * 6.8755856e-06, 5.255879)));

                // Raising to 0.2857… (2/7) undoes the 3.5 power, so at zero altitude Mach is
                // simply CAS/661.4786, e.g. 250 gives 0.3779; at 10,000 the ratio becomes
                // 0.1036/0.6877 ≈ 0.1507, giving Mach ≈ 0.452.
                double machValueCalculatePartial = 5 * (Math.pow((machValueCalculateQOverP + 1), 0.285714285714286) - 1);

                // A negative partial value, which happens for a negative CAS only when the
                // pressure ratio is also taken from a negative base, would give NaN here through
                // the square root.
                double machValueCalculate = Math.pow(machValueCalculatePartial, .5);

                // String.format without a locale uses the device's default locale, so the decimal
                // separator follows it.
                String machValueApplyAccuracy = String.format("%.4f", machValueCalculate);

                double absoluteTemperature = 273.15 + oatValueCalculation;

                // Example: Mach 0.452 at -5 °C gives 38.967854 × sqrt(268.15) ≈ 638.1, times 0.452
                // ≈ 288.6 knots.
                double tasValueCalculateKnots = (a * (Math.sqrt(absoluteTemperature))) * machValueCalculate;

                // The TAS output uses its spinner's view id as the key when units are not global,
                // unlike the class-name prefix used for inputs.
                double tasValueConvertedCalculate = appPreferences.convertSpeed(prefs, tasValueCalculateKnots, (useGlobalUnits ? "" : "" + tasUnits.getId()));

                String tasValueApplyAccuracy = CommonMethods.applyCalculationAccuracy(prefs, tasValueConvertedCalculate);

                // Example: Mach 0.452 at -5 °C gives 268.15 × (1 + 0.2 × 0.2046) ≈ 279.12 K, which
                // is about 5.97 °C.
                double tatValueCalculate = absoluteTemperature * (1 + (0.2 * (Math.pow(machValueCalculate, 2)))) - 273.15;

                //Get the Preference values for what unit the TAT is saved to and set the TAT value accordingly
                double tatValueConvertedCalculate = appPreferences.convertTemperature(prefs, tatValueCalculate, (!useGlobalUnits ? tatUnits.getId() + "" : ""));
                // TAT is converted using the TAT spinner's own key, so it can use a different unit
                // from OAT.
                String tatValueApplyAccuracy = CommonMethods.applyCalculationAccuracy(prefs, tatValueConvertedCalculate);

                //Sets the textview for resulting values
                tas.setText(tasValueApplyAccuracy);
                tat.setText(tatValueApplyAccuracy);
                mach.setText(machValueApplyAccuracy);
            } catch (NumberFormatException e) {
                // An empty, partial or non-numeric input makes parseDouble throw, so all outputs
                // show "0" until every input parses.
                tas.setText("0");
                tat.setText("0");
                mach.setText("0");
            }
        }
    }

    /**
     * Required by the listener interface; when no item is selected, the stored units stay as they
     * are.
     */
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
