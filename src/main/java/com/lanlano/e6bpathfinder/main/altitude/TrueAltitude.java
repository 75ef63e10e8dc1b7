/*
 * Reads three numbers with their unit spinners, converts each through appPreferences using that
 * spinner's key, and applies the temperature correction. It then writes the result in the
 * true-altitude spinner's unit. A text change in any of the three fields reruns the whole
 * calculation. So does a spinner selection, which first commits the chosen unit to the preferences
 * so the conversions read it back. setUnits runs in onCreate and again in onResume, since every
 * selection is loaded from the stored preferences.
 */
package com.lanlano.e6bpathfinder.main.altitude;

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

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen that corrects an indicated altitude for non-standard temperature, from the pressure
 * altitude and the outside air temperature. Recomputed on every keystroke and unit change.
 */
public class TrueAltitude extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private TextInputEditText indicatedAltitude;
    private TextInputEditText pressureAltitude;
    private TextInputEditText outsideAirTemperature;
    private TextView trueAltitude;
    private Button clearBtn;
    /**
     * Spinner positions index R.array.unitsAltitudeValues or unitsTemperatureValues; each spinner
     * stores its unit under its own key unless global units are on (see unitsKey).
     */
    private AppCompatSpinner indicatedAltitudeUnits;
    private AppCompatSpinner pressureAltitudeUnits;
    private AppCompatSpinner outsideAirTemperatureUnits;
    private AppCompatSpinner trueAltitudeUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calculations_altitude_true_altitude);

        indicatedAltitude = findViewById(R.id.indicatedAltitude);
        pressureAltitude = findViewById(R.id.pressureAltitude);
        outsideAirTemperature = findViewById(R.id.outsideAirTemperature);
        indicatedAltitudeUnits = findViewById(R.id.indicatedAltitudeUnits);
        pressureAltitudeUnits = findViewById(R.id.pressureAltitudeUnits);
        outsideAirTemperatureUnits = findViewById(R.id.outsideAirTemperatureUnits);
        clearBtn = findViewById(R.id.clear);
        trueAltitude = findViewById(R.id.trueAltitude);
        trueAltitudeUnits = findViewById(R.id.trueAltitudeUnits);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        // Posting defers loadBanner until the container's message queue runs it, after onCreate
        // has returned.
        mAdViewContainer.post(new Runnable() {
            public void run() {
                loadBanner();
            }
        });

        setUnits();

        indicatedAltitudeUnits.setOnItemSelectedListener(this);
        pressureAltitudeUnits.setOnItemSelectedListener(this);
        outsideAirTemperatureUnits.setOnItemSelectedListener(this);
        trueAltitudeUnits.setOnItemSelectedListener(this);

        // One watcher serves all three fields and recomputes from all of them, so a change in any
        // one updates the result.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateTrueAltitude();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        indicatedAltitude.addTextChangedListener(mTextWatcher);
        pressureAltitude.addTextChangedListener(mTextWatcher);
        outsideAirTemperature.addTextChangedListener(mTextWatcher);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each setText("") makes the watcher write "0", so the result is cleared last.
                indicatedAltitude.setText("");
                pressureAltitude.setText("");
                outsideAirTemperature.setText("");
                trueAltitude.setText("");
                indicatedAltitude.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(indicatedAltitude, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selections in case the unit preferences changed while another screen was in
        // front.
        setUnits();
        // useNumberKeyboard is inherited from BaseActivity; TYPE_CLASS_PHONE gives the phone-style
        // numeric keypad, otherwise the full text keyboard is used.
        int inputType = useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
        indicatedAltitude.setInputType(inputType);
        pressureAltitude.setInputType(inputType);
        outsideAirTemperature.setInputType(inputType);
    }

    /**
     * The key prefix is empty for global units, otherwise the spinner's view id.
     */
    private String unitsKey(View spinner) {
        // Example: with global units off and a spinner id of 42, the prefix is "42", so that
        // spinner's altitude unit is stored under "42" followed by GetPreferences.PREFS_ALTITUDE.
        return useGlobalUnits ? "" : "" + spinner.getId();
    }

    private void setUnits() {
        ArrayList<String> altitudeUnits = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues)));
        // indexOf yields -1 when the stored value is not one of the array's entries; with global
        // units on, all three altitude spinners read the same key and show the same unit.
        indicatedAltitudeUnits.setSelection(altitudeUnits.indexOf(appPreferences.getAltitude(prefs, unitsKey(indicatedAltitudeUnits))));
        pressureAltitudeUnits.setSelection(altitudeUnits.indexOf(appPreferences.getAltitude(prefs, unitsKey(pressureAltitudeUnits))));
        outsideAirTemperatureUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getTemperature(prefs, unitsKey(outsideAirTemperatureUnits))));
        trueAltitudeUnits.setSelection(altitudeUnits.indexOf(appPreferences.getAltitude(prefs, unitsKey(trueAltitudeUnits))));
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The temperature spinner writes under the temperature key and every other spinner under
        // the altitude key; pos indexes the values array, so the spinner's entries must be in the
        // same order as that array.
        if (parent.getId() == outsideAirTemperatureUnits.getId())
            editor.putString(unitsKey(parent) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[pos]);
        else
            editor.putString(unitsKey(parent) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[pos]);
        // Committed before recalculating so the conversions read the unit just chosen.
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        calculateTrueAltitude();
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * True altitude = indicated altitude x (273.15 + OAT) / (273.15 + ISA), with ISA = 15 - 2 °C
     * per 1000 ft of pressure altitude. Example: 10000 ft, PA 10000 ft, +5 °C gives 10373 ft. A
     * blank or non-numeric input shows "0".
     */
    private void calculateTrueAltitude() {
        try {
            // Each input is passed with its own spinner's key; the formula below works in feet and
            // degrees Celsius, so these calls are expected to return values in those units.
            double indicatedAlt = appPreferences.Altitude(prefs,
                    Double.parseDouble(indicatedAltitude.getText().toString()), unitsKey(indicatedAltitudeUnits));
            double pressureAlt = appPreferences.Altitude(prefs,
                    Double.parseDouble(pressureAltitude.getText().toString()), unitsKey(pressureAltitudeUnits));
            double oat = appPreferences.Temperature(prefs,
                    Double.parseDouble(outsideAirTemperature.getText().toString()), unitsKey(outsideAirTemperatureUnits));
            // Example: a pressure altitude of 10000 gives 15 - 10 × 2 = -5 °C, so the denominator
            // is 268.15 K.
            double isa = 15.0 - pressureAlt / 1000.0 * 2.0;
            double result = indicatedAlt * (273.15 + oat) / (273.15 + isa);
            // The result is converted into the true-altitude spinner's unit before accuracy
            // formatting, so changing only that spinner changes the shown number.
            trueAltitude.setText(CommonMethods.applyCalculationAccuracy(prefs,
                    appPreferences.convertAltitude(prefs, result, unitsKey(trueAltitudeUnits))));
        } catch (NumberFormatException nfe) {
            // Double.parseDouble throws NumberFormatException for an empty field or partial text
            // such as "-" or ".", so the screen shows "0" until all three fields hold numbers.
            trueAltitude.setText("0");
        }
    }
}
