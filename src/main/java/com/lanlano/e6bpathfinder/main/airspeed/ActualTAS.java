/*
 * Computes true airspeed (TAS), outside air temperature and Mach number from calibrated airspeed
 * (CAS), pressure altitude and total air temperature (TAT). Edits in any of the three inputs and
 * changes on any of the five unit spinners lead to calculateValues. It converts the inputs into
 * working units and derives Mach from a CAS term and an altitude term, then SAT from TAT and Mach,
 * then TAS from Mach and SAT. onItemSelected saves each chosen unit before re-syncing the spinners
 * and recalculating, and setUnits restores the selections on create and resume. Input units are
 * keyed by the class name and the TAS and OAT units by those spinners' view ids; with global units
 * on, spinners of one unit kind share a single key.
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
import java.util.List;

public class ActualTAS extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The three user inputs; all must parse before any computed value is shown.
     */
    private TextInputEditText cas, pressureAltitude, tat;
    private AppCompatSpinner casUnits, pressureAltitudeUnits, tatUnits, tasUnits, oatUnits;
    /**
     * Computed outputs, written by calculateValues and cleared by the clear button; here mach is a
     * result, not an input.
     */
    private TextView tas, oat, mach;
    private Button clear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_airspeed_actual_tas);

        cas = findViewById(R.id.caliberatedAirSpeed);
        pressureAltitude = findViewById(R.id.pressureAltitude);
        tat = findViewById(R.id.totalAirTemperature);

        casUnits = findViewById(R.id.caliberatedAirSpeedUnits);
        pressureAltitudeUnits = findViewById(R.id.pressureAltitudeUnits);
        tatUnits = findViewById(R.id.totalAirTemperatureUnits);

        clear = findViewById(R.id.clear);
        tas = findViewById(R.id.trueAirSpeed);
        oat = findViewById(R.id.outsideAirTemperature);
        mach = findViewById(R.id.mach);

        tasUnits = findViewById(R.id.trueAirSpeedUnits);
        oatUnits = findViewById(R.id.outsideAirTemperatureUnits);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Restores the spinners to their saved units before any listener is attached.
        setUnits();

        casUnits.setOnItemSelectedListener(this);
        pressureAltitudeUnits.setOnItemSelectedListener(this);
        tatUnits.setOnItemSelectedListener(this);
        tasUnits.setOnItemSelectedListener(this);
        oatUnits.setOnItemSelectedListener(this);


        // Shared by all three inputs; each change recomputes from the full current contents of
        // every field.
        TextWatcher textChecker = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateValues();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        cas.addTextChangedListener(textChecker);
        pressureAltitude.addTextChangedListener(textChecker);
        tat.addTextChangedListener(textChecker);

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cas.getText().toString() != null
                        && pressureAltitude.getText().toString() != null
                        && oat.getText().toString() != null
                        && tas.getText().toString() != null
                        && tat.getText().toString() != null
                        && mach.getText().toString() != null)
                    try {
                        // Each input cleared here fires the watcher, so calculateValues runs
                        // several times during this sequence.
                        cas.setText("");
                        pressureAltitude.setText("");
                        oat.setText("");
                        tas.setText("");
                        tat.setText("");
                        mach.setText("");
                        // Returns the cursor to the CAS field and asks the input method to show
                        // the keyboard for it.
                        cas.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(cas, 0);
                    } catch (NumberFormatException e) {
                        Toast.makeText(ActualTAS.this, "Cleared", Toast.LENGTH_SHORT).show();
                        cas.setText("");
                        pressureAltitude.setText("");
                        oat.setText("");
                        tas.setText("");
                        tat.setText("");
                        mach.setText("");
                    }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnits();
        // Re-applied on every resume so a changed number-keyboard preference takes effect; the
        // phone class gives a keypad instead of the full text keyboard.
        cas.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        pressureAltitude.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        tat.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * CAS and TAS both use the speed values array but different keys: CAS uses the class name and
     * TAS its spinner id, so with global units off the two speed spinners can differ. TAT and OAT
     * are split the same way. indexOf returns -1 when a saved string is not in the array.
     */
    private void setUnits() {
        List<String> spinnerValue;
        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)));
        int selection = spinnerValue.indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName()));
        casUnits.setSelection(selection);

        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues)));
        selection = spinnerValue.indexOf(appPreferences.getAltitude(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName()));
        pressureAltitudeUnits.setSelection(selection);

        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)));
        selection = spinnerValue.indexOf(appPreferences.getTemperature(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName()));
        tatUnits.setSelection(selection);

        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)));
        selection = spinnerValue.indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : tasUnits.getId() + ""));
        tasUnits.setSelection(selection);

        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)));
        selection = spinnerValue.indexOf(appPreferences.getTemperature(prefs, useGlobalUnits ? "" : oatUnits.getId() + ""));
        oatUnits.setSelection(selection);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into the values array, so the spinner's entries
        // must list units in the same order as that array.
        int spinner_id = parent.getId();

        if (spinner_id == casUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
        }

        if (spinner_id == pressureAltitudeUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[position]);
        }

        if (spinner_id == tatUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[position]);
        }

        // Output spinners store under their view id, the same key that setUnits and
        // calculateValues read for them.
        if (spinner_id == tasUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : "" + spinner_id) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
        }

        if (spinner_id == oatUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : "" + spinner_id) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[position]);
        }

        // commit writes synchronously, so setUnits and calculateValues below read the value just
        // stored.
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();

        calculateValues();
    }

    /**
     * Shows a dialog with a fixed description of the calculation; its OK button only dismisses it.
     */
    protected void actionInfo() {
        final Dialog msgScreen = new Dialog(this);
        msgScreen.setContentView(R.layout.dialog);
        msgScreen.setTitle("Actual TAS");
        TextView text = msgScreen.findViewById(R.id.Dialog);
        text.setText("This is the actual TAS during a flight.This calculation takes Calibrated/Rectified Airspeed, Pressure Altitude (or Flight Level number x 100) and the Total Air Temperature (Measured by the Temperature probe) to get True Airspeed (TAS), Outside Air Temperature (TAT) and MACH Number.");
        msgScreen.show();
        Button ok = msgScreen.findViewById(R.id.Dialog_OKBtn);
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                msgScreen.dismiss();

            }
        });

    }

    /**
     * Any unparsable input, including an empty field or a lone minus sign, makes parseDouble throw
     * NumberFormatException, and all three outputs then show "0".
     */
    private void calculateValues() {
        if (cas.getText().toString() != null
                && pressureAltitude.getText().toString() != null
                && oat.getText().toString() != null
                && tas.getText().toString() != null
                && tat.getText().toString() != null
                && mach.getText().toString() != null)
            try {


                // Each input is converted from the unit on its spinner before use, and the
                // constants in the formulas below act on those converted values.
                double iCas = appPreferences.Speed(prefs, Double.parseDouble(cas.getText()
                        .toString()), useGlobalUnits ? "" : this.getClass().getSimpleName()); //Gets the metric value

                double iPA = appPreferences.Altitude(prefs, Double
                                .parseDouble(pressureAltitude.getText().toString()),
                        useGlobalUnits ? "" : this.getClass().getSimpleName());


                double iTAT = appPreferences.Temperature(prefs, Double.parseDouble(tat.getText()
                        .toString()), useGlobalUnits ? "" : this.getClass().getSimpleName()); //getting metric temperature
                // The CAS term is (1 + 0.2(iCas/661.4786)²)^3.5 - 1 and the altitude term is (1 -
                // 6.8755856e-06·iPA)^5.255879. The 29.92126 factors cancel, and M = √(5((ratio +
                // 1)^(2/7) - 1)), since 0.285714285714286 is 2/7. At iPA = 0 the altitude term is
                // 1 and the result reduces to iCas/661.4786, so 250 gives about 0.3779. If 1 -
                // 6.8755856e-06·iPA is negative (iPA above about 145,442), Math.pow returns NaN,
                // and NaN carries through Mach, SAT and TAS.
                double Mach = Math
                        .pow((Math
                                        .pow((29.92126 * (Math.pow(1 + .2 * Math.pow(iCas / 661.4786, 2), 3.5) - 1))
                                                / (29.92126 * Math.pow(1 - 6.8755856e-06 * iPA, 5.255879)) + 1,
                                0.285714285714286) - 1) * 5, 0.5);

                // Mach always gets four decimals from String.format with the default locale, so
                // the decimal separator follows the device locale; unlike TAS and OAT, it skips
                // applyCalculationAccuracy.
                String machStr = String.format("%.4f", Mach);

                // This is the same SAT relation as the Mach-input screen, fed with the computed
                // Mach. Continuing iPA = 0, iCas = 250 and TAT = 15 °C: 288.15 / 1.02857 - 273.15
                // ≈ 7.0 °C.
                double SAT = ((iTAT + 273.15) / (1 + 0.2 * Math.pow(Mach, 2)))
                        - 273.15; //result in degree Celsius
                double oatOut = appPreferences.convertTemperature(prefs, SAT, useGlobalUnits ? "" : oatUnits.getId() + "");
                // In the running example, 0.3779 × 38.967854 × √280.15 ≈ 246.5 knots before
                // conversion.
                double iTAS = Mach * (38.967854 * Math.sqrt(SAT + 273.15)); //returns TAS in Knots
                // Converted into the unit on the TAS spinner, which is read under that spinner's
                // view id.
                double tasOut = appPreferences.convertSpeed(prefs, iTAS, useGlobalUnits ? "" : tasUnits.getId() + "");
                String tasStr = CommonMethods.applyCalculationAccuracy(prefs, tasOut);
                String oatStr = CommonMethods.applyCalculationAccuracy(prefs, oatOut);
                tas.setText(tasStr);
                oat.setText(oatStr);
                mach.setText(machStr);
            } catch (NumberFormatException e) {
                // The fallback leaves all three outputs showing "0" while any input is blank or
                // partial.
                tas.setText("0");
                oat.setText("0");
                mach.setText("0");
            }

    }
}
