/*
 * Computes true airspeed (TAS) and outside air temperature from a Mach number and a total air
 * temperature (TAT). It recalculates on every keystroke in either input and on every unit-spinner
 * change. onCreate binds the views, restores spinner selections from saved preferences through
 * setUnits and attaches the listeners. onItemSelected saves the picked unit, re-syncs the spinners
 * and recalculates. calculateValues converts the entered TAT into a working unit, derives the
 * static air temperature (SAT) and then TAS, and converts both into the units chosen on the output
 * spinners.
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

public class ActualMach extends BaseActivity implements
        AdapterView.OnItemSelectedListener {
    /**
     * User inputs; every edit in either one triggers a full recalculation from both fields.
     */
    private TextInputEditText mach, tat;
    private AppCompatSpinner tatUnits, tasUnits, oatUnits;
    /**
     * Output views, written only by calculateValues and the clear button.
     */
    private TextView tas, oat;
    private Button clear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_airspeed_actual_mach);
        mach = findViewById(R.id.mach);
        tat = findViewById(R.id.totalAirTemperature);
        tatUnits = findViewById(R.id.totalAirTemperatureUnits);
        clear = findViewById(R.id.clear);
        tas = findViewById(R.id.trueAirSpeed);
        oat = findViewById(R.id.outsideAirTemperature);
        tasUnits = findViewById(R.id.trueAirSpeedUnits);
        oatUnits = findViewById(R.id.outsideAirTemperatureUnits);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        // Posting queues loadBanner to run on a later pass of the UI thread's message queue
        // instead of inside onCreate.
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Restores the spinners to their saved units before any listener is attached.
        setUnits();

        tatUnits.setOnItemSelectedListener(this);
        tasUnits.setOnItemSelectedListener(this);
        oatUnits.setOnItemSelectedListener(this);


        // One watcher serves both inputs; only onTextChanged acts, recomputing from the current
        // contents of both fields.
        TextWatcher textChecker = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                calculateValues();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mach.addTextChangedListener(textChecker);
        tat.addTextChangedListener(textChecker);

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mach.getText().toString() != null
                        && tat.getText().toString() != null
                        && tas.getText().toString() != null
                        && oat.getText().toString() != null)
                    try {
                        // Inputs are blanked before outputs: each input setText fires the watcher,
                        // which on empty text writes "0" to tas and oat, so clearing the outputs
                        // last leaves them empty.
                        mach.setText("");
                        tat.setText("");
                        tas.setText("");
                        oat.setText("");
                        // Returns the cursor to the Mach field and asks the input method to show
                        // the keyboard for it.
                        mach.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mach, 0);

                    } catch (NumberFormatException e) {
                        Toast.makeText(ActualMach.this, "Cleared", Toast.LENGTH_SHORT).show();
                        mach.setText("");
                        tat.setText("");
                        tas.setText("");
                        oat.setText("");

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
        mach.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        tat.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Each spinner is set to the index of its saved unit string in the matching values array;
     * indexOf gives -1 when the saved string is not in the array. TAT and TAS read keys prefixed
     * with the class name and OAT reads a key prefixed with its own view id, so with global units
     * off the two temperature spinners can hold different units.
     */
    private void setUnits() {
        List<String> spinnerValue;
        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)));
        int selection = spinnerValue.indexOf(appPreferences.getTemperature(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName()));
        tatUnits.setSelection(selection);

        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)));
        selection = spinnerValue.indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName()));
        tasUnits.setSelection(selection);

        spinnerValue = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)));
        selection = spinnerValue.indexOf(appPreferences.getTemperature(prefs, useGlobalUnits ? "" : oatUnits.getId() + ""));
        oatUnits.setSelection(selection);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // position is used directly as an index into the values array, so the spinner's entries
        // must list units in the same order as that array.
        int spinner_id = parent.getId();

        if (spinner_id == tatUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[position]);
        }

        if (spinner_id == tasUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
        }

        if (spinner_id == oatUnits.getId()) {
            // OAT units are stored under the spinner's id, matching setUnits() and calculateValues()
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
        msgScreen.setTitle("Actual Mach");
        TextView text = msgScreen.findViewById(R.id.Dialog);
        text.setText("This calculation takes the Mach number required to be used for a flight and the Total Air Temperature (TAT) (Measured by the Temperature probe) at the Altitude/Fight Level used and outputs the required True Airspeed (TAS) to obtain that Mach Number and the Outside Air Temperature (TAT)");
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
     * NumberFormatException, and both outputs then show "0".
     */
    private void calculateValues() {
        if (mach.getText().toString() != null
                && tat.getText().toString() != null
                && tas.getText().toString() != null
                && oat.getText().toString() != null)
            try {
                double iMach = Double.parseDouble(mach.getText().toString());
                double iTAT = appPreferences.Temperature(prefs, Double.parseDouble(tat.getText()
                        .toString()), useGlobalUnits ? "" : this.getClass().getSimpleName()); //getting metric temperature
                // Adding 273.15 treats iTAT as Celsius. Example: M = 0.8 and TAT = -20 °C give
                // 253.15 / 1.128 - 273.15 ≈ -48.7 °C.
                double SAT = ((iTAT + 273.15) / (1 + 0.2 * Math.pow(iMach, 2)))
                        - 273.15; //result in degree Celsius
                // OAT is converted with the OAT spinner's key rather than the class key used for
                // TAT, so input and output temperatures can be in different units.
                double oatOut = appPreferences.convertTemperature(prefs, SAT, useGlobalUnits ? "" : oatUnits.getId() + "");

                String oatStr = CommonMethods.applyCalculationAccuracy(prefs, oatOut);
                // TAS = M × 38.967854 × √(SAT in kelvin). Continuing the example, 0.8 × 38.967854
                // × √224.4 ≈ 467 knots before conversion to the unit on the TAS spinner.
                double iTAS = iMach * (38.967854 * Math.sqrt(SAT + 273.15)); //returns TAS in Knots
                double tasOut = appPreferences.convertSpeed(prefs, iTAS, useGlobalUnits ? "" : this.getClass().getSimpleName());
                String tasStr = CommonMethods.applyCalculationAccuracy(prefs, tasOut);

                tas.setText(tasStr);
                oat.setText(oatStr);

            } catch (NumberFormatException e) {
                tas.setText("0");
                oat.setText("0");
            }

    }

}
