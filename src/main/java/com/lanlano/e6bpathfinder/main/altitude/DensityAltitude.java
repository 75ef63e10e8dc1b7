/*
 * Screen that turns a pressure altitude and an outside air temperature into an approximate density
 * altitude. Both inputs share one TextWatcher and all three unit spinners share onItemSelected, so
 * any keystroke or unit change reruns calculateDensityAltitude. That method converts the inputs
 * through appPreferences, applies the formula and writes the formatted result into a read-only
 * TextView. Unit choices are kept in SharedPreferences under one key per unit kind when
 * useGlobalUnits is set, or under a key prefixed with the spinner's view id otherwise. setUnits
 * reads those keys back into the spinners at creation, on every resume and after each selection.
 */
package com.lanlano.e6bpathfinder.main.altitude;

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

public class DensityAltitude extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private TextInputEditText pressureAltitude;
    private TextInputEditText outsideAirTemperature;
    private TextView densityAltitude;
    private Button clearBtn;
    /**
     * Unit pickers for the two inputs and the result; a spinner's position indexes the matching
     * unitsAltitudeValues or unitsTemperatureValues string array.
     */
    private AppCompatSpinner pressureAltitudeUnits;
    private AppCompatSpinner outsideAirTemperatureUnits;
    private AppCompatSpinner densityAltitudeUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calculations_altitude_density_altitude);

        pressureAltitude = findViewById(R.id.pressureAltitude);
        outsideAirTemperature = findViewById(R.id.outsideAirTemperature);
        pressureAltitudeUnits = findViewById(R.id.pressureAltitudeUnits);
        outsideAirTemperatureUnits = findViewById(R.id.outsideAirTemperatureUnits);
        clearBtn = findViewById(R.id.clear);
        densityAltitude = findViewById(R.id.densityAltitude);
        densityAltitudeUnits = findViewById(R.id.densityAltitudeUnits);

        // The banner load is posted to the container's queue, so it runs on the UI thread after
        // onCreate returns rather than inside it.
        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            public void run() {
                loadBanner();
            }
        });

        // Saved unit choices are restored before the listeners below are attached.
        setUnits();

        pressureAltitudeUnits.setOnItemSelectedListener(this);
        outsideAirTemperatureUnits.setOnItemSelectedListener(this);
        densityAltitudeUnits.setOnItemSelectedListener(this);

        // One watcher serves both inputs and only onTextChanged acts, recomputing on every edit,
        // including the programmatic clears done by the Clear button.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateDensityAltitude();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        pressureAltitude.addTextChangedListener(mTextWatcher);
        outsideAirTemperature.addTextChangedListener(mTextWatcher);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pressureAltitude.getText().toString() != null &&
                        outsideAirTemperature.getText().toString() != null &&
                        densityAltitude.getText().toString() != null) {
                    try {
                        // Each setText("") fires the watcher, and parseDouble of an empty field
                        // throws, so the result is briefly set to "0"; clearing densityAltitude
                        // last leaves it blank.
                        pressureAltitude.setText("");
                        outsideAirTemperature.setText("");
                        densityAltitude.setText("");
                        // Focus goes back to the first input and the soft keyboard is requested,
                        // so a new value can be typed at once.
                        pressureAltitude.requestFocus();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(pressureAltitude, 0);
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(DensityAltitude.this, "Cleared", Toast.LENGTH_SHORT).show();
                        pressureAltitude.setText("");
                        outsideAirTemperature.setText("");
                        densityAltitude.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnits();
        // Checked on every resume so a changed keyboard setting takes effect on return;
        // TYPE_CLASS_PHONE gives a phone-style keypad, otherwise a text keyboard. Both lines pick
        // the same type, the second just writes the condition the other way round.
        pressureAltitude.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        outsideAirTemperature.setInputType(!useNumberKeyboard ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Moves each spinner to the index of its stored unit string. With global units both altitude
     * spinners read the same key and so show the same unit; otherwise each reads its own
     * id-prefixed key.
     */
    private void setUnits() {
        pressureAltitudeUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, useGlobalUnits ? "" : "" + pressureAltitudeUnits.getId())));
        outsideAirTemperatureUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getTemperature(prefs, useGlobalUnits ? "" : "" + outsideAirTemperatureUnits.getId())));
        densityAltitudeUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, !useGlobalUnits ? "" + densityAltitudeUnits.getId() : "")));
    }

    /**
     * Stores the chosen unit under the key setUnits reads, then recomputes. parent.getId() tells
     * which spinner fired, and pos indexes the same array the spinner was positioned from. commit
     * writes synchronously, so the following setUnits already sees the new value.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getId() == pressureAltitudeUnits.getId())
            editor.putString((useGlobalUnits ? "" : "" + parent.getId()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[pos]);
        if (parent.getId() == outsideAirTemperatureUnits.getId())
            editor.putString((useGlobalUnits ? "" : "" + parent.getId()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[pos]);
        if (parent.getId() == densityAltitudeUnits.getId())
            editor.putString((!useGlobalUnits ? "" + parent.getId() : "") + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[pos]);
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        calculateDensityAltitude();
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Shows the help dialog with the rule and a worked example; the OK button only dismisses it.
     */
    protected void actionInfo() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Density Altitude");
        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("Density pressureAltitude is Pressure Altitude corrected for non standard outsideAirTemperature.This calculation takes Pressure Altitude and Given (Indicated) Outside Air Temperature to calculate Density Altitude \n\nNote: Calculations assumes +/-120ft per degree above/below standard outsideAirTemperature \n\nExample: PA-5000, Temp-21, --DA-6920");
        dialog.show();

        Button okButton = dialog.findViewById(R.id.Dialog_OKBtn);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Worked example in the formula's own units: ISA temperature at 5000 is 15 - 5000/1000*2 = 5,
     * so 21 is 16 degrees warm; 16*120 = 1920; 5000 + 1920 = 6920, as in the help text.
     */
    private void calculateDensityAltitude() {
        if (pressureAltitude.getText().toString() != null &&
                outsideAirTemperature.getText().toString() != null &&
                densityAltitude.getText().toString() != null) {
            try {
                // Each input is first converted from the unit chosen on its own spinner, so the
                // formula below always sees one fixed unit per quantity.
                double pressureAlt = appPreferences.Altitude(prefs,
                        Double.parseDouble(pressureAltitude.getText().toString()), useGlobalUnits ? "" : "" + pressureAltitudeUnits.getId());
                // Approximate density altitude (+/-120ft per degree above/below ISA 15C 2C per 1000ft)
                double result = pressureAlt + (appPreferences.Temperature(prefs,
                        Double.parseDouble(outsideAirTemperature.getText().toString()), useGlobalUnits ? "" : "" + outsideAirTemperatureUnits.getId())
                        - (15.0 - pressureAlt / 1000.0 * 2.0)) * 120.0;
                // The result is converted back out using the result spinner's key, so it can
                // differ from the input unit only when units are not global.
                double converteResult = appPreferences.convertAltitude(prefs, result, !useGlobalUnits ? "" + densityAltitudeUnits.getId() : "");
                String calculationResultText = CommonMethods.applyCalculationAccuracy(prefs, converteResult);
                densityAltitude.setText(calculationResultText);
            } catch (NumberFormatException nfe) {
                densityAltitude.setText("0");
            }
        }
    }
}
