/*
 * Turns a planned Mach number and outside air temperature into the true airspeed and total air
 * temperature that go with it, recomputing after every keystroke. onCreate binds the views,
 * positions the unit spinners from stored preferences, and attaches one shared text watcher to
 * both inputs so that any edit calls calculateValues. Choosing a unit in a spinner stores it
 * through the inherited preference editor, re-reads all spinners through setUnits and recomputes.
 * The inherited prefs, editor, appPreferences and useGlobalUnits decide which unit each value is
 * read or shown in.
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

public class PlanMach extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Planned Mach number as typed; it is parsed as a plain number with no unit conversion.
     */
    private TextInputEditText mach;
    private Button clear;
    /**
     * Output-only view with no watcher, so writing to it never starts another calculation.
     */
    private TextView tas;
    private TextView tat;
    private TextInputEditText oat;
    private AppCompatSpinner oatUnits;
    private AppCompatSpinner tasUnits;
    /**
     * When units are not global, the TAT spinner keeps its unit under its own view id rather than
     * the class name, so TAT can be shown in a different unit from OAT on this screen.
     */
    private AppCompatSpinner tatUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.calculations_airspeed_plan_mach);

        // Using the PlanMach Button, TextViews, and TextInput
        mach = findViewById(R.id.mach);
        oat = findViewById(R.id.outsideAirTemperature);

        oatUnits = findViewById(R.id.outsideAirTemperatureUnits);
        clear = findViewById(R.id.clear);
        tas = findViewById(R.id.trueAirSpeed);
        tat = findViewById(R.id.totalAirTemperature);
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

        // Spinners are positioned from the stored units first, so the first calculation already
        // uses the saved units.
        setUnits();
        oatUnits.setOnItemSelectedListener(this);
        tasUnits.setOnItemSelectedListener(this);
        tatUnits.setOnItemSelectedListener(this);

        // Only onTextChanged does work; each change to either input recomputes both outputs from
        // scratch.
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

        mach.addTextChangedListener(tw);
        oat.addTextChangedListener(tw);

        //Button used to clear the calculator variables
        clear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if ((mach.getText().toString() != null) && (oat.getText().toString() != null) && (tas.getText().toString() != null) && (tat.getText().toString() != null)) {

                    try {
                        //Sets all the textviews and text input fields to blank
                        mach.setText("");
                        oat.setText("");
                        // Outputs are blanked after the inputs because clearing an input fires the
                        // watcher, and parsing the now empty text writes "0" into the outputs; in
                        // the other order they would end up showing "0".
                        tas.setText("");
                        tat.setText("");

                        //Sets field focus and pulls up the keyboard
                        mach.requestFocus();
                        // Flag 0 asks for the keyboard explicitly on the field that has just taken
                        // focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mach, 0);
                    } catch (NumberFormatException e) {
                        //Error toast
                        Toast.makeText(PlanMach.this, "Cleared", Toast.LENGTH_SHORT).show();

                        //Sets all the textviews and text input fields to blank
                        mach.setText("");
                        oat.setText("");
                        tas.setText("");
                        tat.setText("");
                    }
                }
            }
        });
    }

    /**
     * Units and keyboard type are set again on each resume rather than only in onCreate, so they
     * follow the current useGlobalUnits, useNumberKeyboard and stored values.
     */
    protected void onResume() {
        super.onResume();

        setUnits();
        mach.setInputType(useNumberKeyboard ?
                          InputType.TYPE_CLASS_PHONE :
                          InputType.TYPE_CLASS_TEXT);

        oat.setInputType(useNumberKeyboard ?
                         InputType.TYPE_CLASS_PHONE :
                         InputType.TYPE_CLASS_TEXT);
    }

    private void setUnits() {

        // Each spinner is moved to the index of the stored unit within the same value array that
        // onItemSelected indexes by position, so the list order in resources ties the two
        // together; the prefix is empty for global units, otherwise the class name.
        oatUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)))
                .indexOf(appPreferences.getTemperature(prefs, (useGlobalUnits ? "" : getClass().getSimpleName()))));
        tasUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)))
                .indexOf(appPreferences.getSpeed(prefs, (useGlobalUnits ? "" : getClass().getSimpleName()))));
        // The TAT prefix is the spinner's view id when units are not global, matching the key
        // onItemSelected writes for this spinner.
        tatUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues)))
                .indexOf(appPreferences.getTemperature(prefs, (!useGlobalUnits ? tatUnits.getId() + "" : ""))));
    }

    @Override
    public void onItemSelected(	AdapterView<?> parent, View view, int position, long rowId) {

        // Separate ifs compare the parent's id with each spinner, so only the spinner that fired
        // writes its unit; the key prefix is the same one setUnits uses for that spinner.
        int parentId = parent.getId();
        if (parentId == oatUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[position]);
        }
        if (parentId == tasUnits.getId()) {
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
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
        final Dialog dialog = new Dialog(PlanMach.this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Plan Mach No.");
        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("This calculation takes the Mach number planned to be used for a flight and the Outside Air Temperature (oat) at the Altitude/Fight Level used and outputs the required True Airspeed (tas) to obtain that Mach Number and the Total Air Temperature (tat)");
        dialog.show();

        Button OKBtn = dialog.findViewById(R.id.Dialog_OKBtn);
        OKBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads both inputs, converts OAT from its selected unit, computes TAS and TAT, then converts
     * each output to its own spinner's unit and formats it with the shared accuracy setting.
     */
    private void calculateValues() {

        if ((mach.getText().toString() != null) && (oat.getText().toString() != null) && (tas.getText().toString() != null) && (tat.getText().toString() != null)) {

            try {
                double machValueCalculation = Double.parseDouble(mach.getText().toString());
                // OAT is converted from the OAT spinner's unit; adding 273.15 below means the
                // converted value is used as degrees Celsius.
                double oatValueCalculation = appPreferences.Temperature(prefs, Double.parseDouble(oat.getText().toString()), (useGlobalUnits ? "" : getClass().getSimpleName()));

                // This factor is multiplied by the square root of the absolute temperature, and
                // that product times Mach gives the TAS, which is then treated as knots.
                double a = 38.967854;

                double absoluteTemperature = 273.15 + oatValueCalculation;

                // Example: Mach 0.8 at -50 °C gives sqrt(223.15) ≈ 14.938, times 38.967854 ≈
                // 582.1, times 0.8 ≈ 465.7 knots.
                double tasValueCalculateKnots = (a * (Math.sqrt(absoluteTemperature))) * machValueCalculation;

                double tasValueConvertedCalculate = appPreferences.convertSpeed(prefs, tasValueCalculateKnots, (useGlobalUnits ? "" : getClass().getSimpleName()));

                String tasValueApplyAccuracy = CommonMethods.applyCalculationAccuracy(prefs, tasValueConvertedCalculate);

                // Example: Mach 0.8 at -50 °C gives 223.15 × (1 + 0.2 × 0.64) = 251.71 K, which is
                // -21.44 °C.
                double tatValueCalculate = absoluteTemperature * (1 + (0.2 * (Math.pow(machValueCalculation, 2)))) - 273.15;

                //Get the Preference values for what unit the TAT is saved to and set the TAT value accordingly
                double tatValueConvertedCalculate = appPreferences.convertTemperature(prefs, tatValueCalculate, (!useGlobalUnits ? tatUnits.getId() + "" : ""));
                // TAT is converted using the TAT spinner's own key, so it can be shown in a
                // different unit from OAT.
                String tatValueApplyAccuracy = CommonMethods.applyCalculationAccuracy(prefs, tatValueConvertedCalculate);

                //Sets the textview for resulting values
                tas.setText(tasValueApplyAccuracy);
                tat.setText(tatValueApplyAccuracy);
            } catch (NumberFormatException e) {
                // An empty, partial (such as "-" or ".") or non-numeric input makes parseDouble
                // throw, so both outputs show "0" while typing or after clearing.
                tas.setText("0");
                tat.setText("0");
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
