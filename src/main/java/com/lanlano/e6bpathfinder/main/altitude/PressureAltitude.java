/*
 * Screen that turns an altitude and a sea-level pressure (QNH) into a pressure altitude. A shared
 * TextWatcher on both inputs and a shared onItemSelected on the three unit spinners rerun
 * calculatePressureAltitude after every edit or unit change. The calculation converts the inputs
 * through appPreferences, applies a linear 30-per-hPa correction from 1013 and writes the
 * formatted result to a TextView. Spinner units are stored in SharedPreferences, either under a
 * shared key when useGlobalUnits is set or under a key prefixed with the spinner's view id, and
 * setUnits restores them on create, on resume and after each change.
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

public class PressureAltitude extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private TextInputEditText altitude;
    private TextInputEditText pressure;
    private TextView pressureAltitude;
    private Button clearBtn;
    /**
     * Position of each spinner indexes unitsAltitudeValues or unitsPressureValues; altitudeUnits
     * and pressureAltitudeUnits draw from the same altitude array.
     */
    private AppCompatSpinner altitudeUnits;
    private AppCompatSpinner pressureUnits;
    private AppCompatSpinner pressureAltitudeUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calculations_altitude_pressure_altitude);

        altitude = findViewById(R.id.altitude);
        pressure = findViewById(R.id.pressure);
        altitudeUnits = findViewById(R.id.altitudeUnits);
        pressureUnits = findViewById(R.id.pressureUnits);
        clearBtn = findViewById(R.id.clear);
        pressureAltitude = findViewById(R.id.pressureAltitude);
        pressureAltitudeUnits = findViewById(R.id.pressureAltitudeUnits);

        // Posting defers loadBanner to the UI thread's queue, after onCreate has finished.
        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            public void run() {
                loadBanner();
            }
        });

        // Restore stored units first, then attach listeners.
        setUnits();

        altitudeUnits.setOnItemSelectedListener(this);
        pressureUnits.setOnItemSelectedListener(this);
        pressureAltitudeUnits.setOnItemSelectedListener(this);

        // Shared by both inputs; recomputation happens on every text change, programmatic ones
        // included.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePressureAltitude();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        altitude.addTextChangedListener(mTextWatcher);
        pressure.addTextChangedListener(mTextWatcher);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (altitude.getText().toString() != null &&
                        pressure.getText().toString() != null &&
                        pressureAltitude.getText().toString() != null) {
                    try {
                        // Clearing an input fires the watcher, whose failed parse writes "0" to
                        // the result; the result is cleared last so it ends up empty.
                        altitude.setText("");
                        pressure.setText("");
                        pressureAltitude.setText("");
                        // Return focus to the altitude field and ask for the soft keyboard so
                        // entry can restart there.
                        altitude.requestFocus();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(altitude, 0);
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(PressureAltitude.this, "Cleared", Toast.LENGTH_SHORT).show();
                        altitude.setText("");
                        pressure.setText("");
                        pressureAltitude.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnits();
        // Reapplied on each resume so a changed keyboard setting is honoured; both fields get the
        // same type whichever way the condition is written.
        altitude.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        pressure.setInputType(!useNumberKeyboard ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Each spinner is set to the index of its stored unit string. Under global units the two
     * altitude spinners share one key and always match; otherwise each has its own id-prefixed
     * key.
     */
    private void setUnits() {
        altitudeUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, useGlobalUnits ? "" : "" + altitudeUnits.getId())));
        pressureUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsPressureValues))).indexOf(appPreferences.getPressure(prefs, useGlobalUnits ? "" : "" + pressureUnits.getId())));
        pressureAltitudeUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, !useGlobalUnits ? "" + pressureAltitudeUnits.getId() : "")));
    }

    /**
     * Saves the picked unit string under the key setUnits reads back. commit is synchronous, so
     * setUnits sees the new value immediately and recalculation then uses the new unit.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getId() == altitudeUnits.getId())
            editor.putString((useGlobalUnits ? "" : "" + parent.getId()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[pos]);
        if (parent.getId() == pressureUnits.getId())
            editor.putString((useGlobalUnits ? "" : "" + parent.getId()) + GetPreferences.PREFS_PRESSURE, getResources().getStringArray(R.array.unitsPressureValues)[pos]);
        if (parent.getId() == pressureAltitudeUnits.getId())
            editor.putString((!useGlobalUnits ? "" + parent.getId() : "") + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[pos]);
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        calculatePressureAltitude();
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Builds the help dialog with the 30 ft per hPa rule and an example; OK dismisses it.
     */
    protected void actionInfo() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Pressure Altitude");
        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("In this calculation we take take Altitude and Given (Indicated) Pressure at mean sea level (QNH) and calculate the Pressure Altitude.\n\nNote: Calculation assumes 30ft per hPa.\n\nExample:\nAltitude - 3200ft,\nQNH - 1027hPa,\nPressure Altitude = 2780ft");
        dialog.show();

        Button okButton = dialog.findViewById(R.id.Dialog_OKBtn);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Example in the formula's own units: altitude 3200, QNH 1027 gives (1027 - 1013)*30 = 420 and
     * 3200 - 420 = 2780. A QNH below 1013 makes the correction negative, so the result rises, e.g.
     * 1003 gives 3200 + 300 = 3500.
     */
    private void calculatePressureAltitude() {
        if (altitude.getText().toString() != null && pressure.getText().toString() != null && pressureAltitude.getText().toString() != null) {
            try {
                // 30ft per hPa difference from standard 1013 hPa
                double result = appPreferences.Altitude(prefs, Double.parseDouble(altitude.getText().toString()), useGlobalUnits ? "" : "" + altitudeUnits.getId())
                        - (appPreferences.Pressure(prefs, Double.parseDouble(pressure.getText().toString()), useGlobalUnits ? "" : "" + pressureUnits.getId()) - 1013.0) * 30.0;
                // Converted into the unit of the result spinner, which has its own key only when
                // units are not global.
                double converteResult = appPreferences.convertAltitude(prefs, result, !useGlobalUnits ? "" + pressureAltitudeUnits.getId() : "");
                String calculationResultText = CommonMethods.applyCalculationAccuracy(prefs, converteResult);

                pressureAltitude.setText(calculationResultText);
            } catch (NumberFormatException nfe) {
                pressureAltitude.setText("0");
            }
        }
    }
}
