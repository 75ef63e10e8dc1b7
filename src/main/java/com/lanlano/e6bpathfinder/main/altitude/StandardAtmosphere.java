/*
 * Screen that takes one altitude and shows the temperature and pressure a simple linear standard
 * atmosphere gives there. Only the altitude field has a TextWatcher, and the three unit spinners
 * share onItemSelected, so editing the altitude or changing any unit reruns
 * calculateStdAtmosphere. That method converts the altitude in, computes both values, converts
 * each to its spinner's unit and writes them to two read-only TextViews. Units are stored in
 * SharedPreferences, under shared keys with useGlobalUnits or under keys prefixed with this
 * class's simple name otherwise.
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

public class StandardAtmosphere extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private TextInputEditText altitude;
    private Button clearBtn;
    /**
     * Outputs only; both are written by calculateStdAtmosphere and cleared by the Clear button.
     */
    private TextView oat;
    private TextView pressure;
    private AppCompatSpinner altitudeUnits;
    private AppCompatSpinner oatUnits;
    private AppCompatSpinner pressureUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calculations_altitude_standard_atmosphere);

        altitude = findViewById(R.id.altitude);
        clearBtn = findViewById(R.id.clear);
        oat = findViewById(R.id.outsideAirTemperature);
        pressure = findViewById(R.id.pressure);
        altitudeUnits = findViewById(R.id.altitudeUnits);
        oatUnits = findViewById(R.id.outsideAirTemperatureUnits);
        pressureUnits = findViewById(R.id.pressureUnits);

        // Posted so the banner loads on the UI thread after onCreate completes.
        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            public void run() {
                loadBanner();
            }
        });

        // Saved units go into the spinners before their listener is attached.
        setUnits();

        altitudeUnits.setOnItemSelectedListener(this);
        oatUnits.setOnItemSelectedListener(this);
        pressureUnits.setOnItemSelectedListener(this);

        // Attached only to the altitude field, the single input on this screen.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateStdAtmosphere();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        altitude.addTextChangedListener(mTextWatcher);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (altitude.getText().toString() != null &&
                        oat.getText().toString() != null &&
                        pressure.getText().toString() != null) {
                    try {
                        // Clearing altitude fires the watcher, which sets both outputs to "0";
                        // clearing them afterwards leaves all three fields blank.
                        altitude.setText("");
                        oat.setText("");
                        pressure.setText("");

                        // Requests the soft keyboard for the altitude field so a new value can be
                        // entered.
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(altitude, 0);
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(StandardAtmosphere.this, "Cleared", Toast.LENGTH_SHORT).show();
                        altitude.setText("");
                        oat.setText("");
                        pressure.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnits();
        // Reapplied on every resume so a changed keyboard setting takes effect; TYPE_CLASS_PHONE
        // gives a phone-style keypad.
        altitude.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The per-screen key prefix is the class's simple name, so all three spinners on this screen
     * share a prefix but differ by the unit-kind constant appended to it.
     */
    private void setUnits() {
        altitudeUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, useGlobalUnits ? "" : getClass().getSimpleName())));
        oatUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getTemperature(prefs, useGlobalUnits ? "" : getClass().getSimpleName())));
        pressureUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsPressureValues))).indexOf(appPreferences.getPressure(prefs, !useGlobalUnits ? getClass().getSimpleName() : "")));
    }

    /**
     * Saves the chosen unit and recalculates. No setUnits call follows because altitude,
     * temperature and pressure each appear on only one spinner here, so no other spinner reads the
     * key just written.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getId() == altitudeUnits.getId())
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[pos]);
        if (parent.getId() == oatUnits.getId())
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[pos]);
        if (parent.getId() == pressureUnits.getId())
            editor.putString((!useGlobalUnits ? getClass().getSimpleName() : "") + GetPreferences.PREFS_PRESSURE, getResources().getStringArray(R.array.unitsPressureValues)[pos]);
        editor.commit();
        calculateStdAtmosphere();
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Example in the formula's own units: altitude 10000 gives ALT = 10, temperature 15 - 1.98*10
     * = -4.8 and pressure 1013 - 30*10 = 713.
     */
    private void calculateStdAtmosphere() {
        if (altitude.getText().toString() != null &&
                oat.getText().toString() != null &&
                pressure.getText().toString() != null) {
            try {
                // ALT is the altitude in thousands, which is what both linear rates below are
                // expressed per.
                double ALT = appPreferences.Altitude(prefs, Double.parseDouble(altitude.getText().toString()), useGlobalUnits ? "" : getClass().getSimpleName()) / 1000;
                // Temperature falls by 1.98 per thousand from 15 and is then converted to the
                // temperature spinner's unit.
                double converteOATresult = appPreferences.convertTemperature(prefs, 15 - (1.98 * ALT), useGlobalUnits ? "" : getClass().getSimpleName());
                String convertedOATText = CommonMethods.applyCalculationAccuracy(prefs, converteOATresult);
                oat.setText(convertedOATText);

                // Pressure falls by 30 per thousand from 1013 and is converted to the pressure
                // spinner's unit before display.
                Double PRESS = 1013 - (30 * ALT);
                double convertedPressureForTextView = appPreferences.convertPressure(prefs, PRESS, !useGlobalUnits ? getClass().getSimpleName() : "");
                String convertedPressureText = CommonMethods.applyCalculationAccuracy(prefs, convertedPressureForTextView);
                pressure.setText(convertedPressureText);
            } catch (NumberFormatException nfe) {
                oat.setText("0");
                pressure.setText("0");
            }
        }
    }

    /**
     * Shows the help dialog describing the standard atmosphere used; OK dismisses it.
     */
    protected void actionInfo() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Standard Atmosphere");
        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("This calculation takes only Altitude and outputs the Temperature and Pressure at that altitude in a Jet Standard Atmosphere (JSA). JSA assumes mean sea level oat of +15C and a lapse rate of 2C per 1000ft to infinity");
        dialog.show();

        Button okButton = dialog.findViewById(R.id.Dialog_OKBtn);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
