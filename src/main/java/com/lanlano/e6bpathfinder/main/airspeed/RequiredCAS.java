/*
 * Computes the calibrated airspeed needed to fly a given true airspeed at a given pressure
 * altitude and outside air temperature, along with Mach number and total air temperature. Each
 * edit to the three input fields and each unit spinner change runs calculateValues. It converts
 * the inputs through appPreferences using per-screen or global unit keys, applies
 * compressible-flow formulas, and writes the results in the units chosen on the output spinners.
 * Unit choices are saved to shared preferences in onItemSelected and loaded back into the spinners
 * by setUnits, which onCreate and onResume both call.
 */
package com.lanlano.e6bpathfinder.main.airspeed;

import static java.lang.Math.pow;

import android.app.Dialog;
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

public class RequiredCAS extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private Button clear;
    private TextInputEditText tas, pressureAltitude, oat;
    private AppCompatSpinner tasUnits, pressureAltitudeUnits, oatUnits, casUnits, tatUnits;
    private TextView cas, tat, mach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_airspeed_required_cas);

        tas= findViewById(R.id.trueAirSpeed);
        pressureAltitude=findViewById(R.id.pressureAltitude);
        oat=findViewById(R.id.outsideAirTemperature);
        tasUnits=findViewById(R.id.trueAirSpeedUnits);
        pressureAltitudeUnits=findViewById(R.id.pressureAltitudeUnits);
        oatUnits=findViewById(R.id.outsideAirTemperatureUnits);
        clear=findViewById(R.id.clear);
        cas=findViewById(R.id.caliberatedAirSpeed);
        tat=findViewById(R.id.totalAirTemperature);
        mach=findViewById(R.id.mach);
        casUnits=findViewById(R.id.caliberatedAirSpeedUnits);
        tatUnits=findViewById(R.id.totalAirTemperatureUnits);

        mAdViewContainer=findViewById(R.id.adViewContainer);
        // Posting runs loadBanner on a later pass of the main thread's message loop instead of
        // inside onCreate.
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Spinners are positioned from stored preferences before their listeners are attached
        // below.
        setUnits();

        tasUnits.setOnItemSelectedListener(this);
        pressureAltitudeUnits.setOnItemSelectedListener(this);
        oatUnits.setOnItemSelectedListener(this);
        casUnits.setOnItemSelectedListener(this);
        tatUnits.setOnItemSelectedListener(this);

        // Only onTextChanged does anything, so every keystroke in any of the three inputs reruns
        // the whole calculation.
        TextWatcher watcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateValues();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        tas.addTextChangedListener(watcher);
        pressureAltitude.addTextChangedListener(watcher);
        oat.addTextChangedListener(watcher);

        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tas.getText().toString() != null && pressureAltitude.getText().toString() != null && oat.getText().toString() != null &&
                        cas.getText().toString() != null && tat.getText().toString() != null && mach.getText().toString() != null) {
                    try {
                        // Inputs are emptied before outputs because each setText on an input fires
                        // the watcher, whose failed parse writes "0" to the outputs; emptying the
                        // outputs afterwards leaves them blank.
                        tas.setText("");
                        pressureAltitude.setText("");
                        oat.setText("");
                        cas.setText("");
                        tat.setText("");
                        mach.setText("");
                        tas.requestFocus();
                        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        m.showSoftInput(tas, 0);
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(RequiredCAS.this, "Cleared", Toast.LENGTH_SHORT).show();
                        tas.setText("");
                        pressureAltitude.setText("");
                        oat.setText("");
                        cas.setText("");
                        tat.setText("");
                        mach.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Units are read again on resume so that preference changes made while this screen was
        // paused show up in the spinners.
        setUnits();

        // useNumberKeyboard chooses, for all three inputs, between a phone-style keypad and the
        // full text keyboard.
        tas.setInputType(useNumberKeyboard? InputType.TYPE_CLASS_PHONE: InputType.TYPE_CLASS_TEXT);
        pressureAltitude.setInputType(useNumberKeyboard? InputType.TYPE_CLASS_PHONE: InputType.TYPE_CLASS_TEXT);
        oat.setInputType(useNumberKeyboard? InputType.TYPE_CLASS_PHONE: InputType.TYPE_CLASS_TEXT);
    }

    private void setUnits () {
        // Each line looks up the stored unit string in the matching values array and selects that
        // position; the key prefix is empty with global units, otherwise the class name for the
        // input spinners.
        tasUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits? "" :getClass().getSimpleName())));
        pressureAltitudeUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, useGlobalUnits? "" :getClass().getSimpleName())));
        oatUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getTemperature(prefs, useGlobalUnits? "" :getClass().getSimpleName())));
        // The output spinners use their own view id as the key prefix, so without global units the
        // CAS and TAT units are stored apart from the TAS and OAT input units.
        casUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits? "" :casUnits.getId()+ "")));
        tatUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getTemperature(prefs, useGlobalUnits? "" :tatUnits.getId()+ "")));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId()==tasUnits.getId()) {
            // Position i indexes the values array directly, so each spinner's entries must be
            // listed in the same order as its values array.
            editor.putString((useGlobalUnits? "" :getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[i]);
        }
        if (adapterView.getId()==pressureAltitudeUnits.getId()) {
            editor.putString((useGlobalUnits? "" :getClass().getSimpleName()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[i]);
        }
        if (adapterView.getId()==oatUnits.getId()) {
            editor.putString((useGlobalUnits? "" :getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[i]);
        }
        if (adapterView.getId()==casUnits.getId()) {
            editor.putString((useGlobalUnits? "" :casUnits.getId()+"") + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[i]);
        }
        if (adapterView.getId()==tatUnits.getId()) {
            editor.putString((useGlobalUnits? "" :tatUnits.getId()+"") + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[i]);
        }

        // The choice is committed before setUnits and calculateValues read it back from the
        // preferences.
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        calculateValues();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    /**
     * Shows a help dialog that describes the calculation; its OK button only dismisses it.
     */
    protected void actionInfo() {
        final Dialog info = new Dialog(this);
        info.setContentView(R.layout.dialog);
        info.setTitle("Required cas");

        TextView text = info.findViewById(R.id.Dialog);
        text.setText("This is the Calibrated/Rectified Airspeed required to obtain a specified True Airspeed (tas) at a specific Pressure Altitude and Outside Air Temperature. The outputs also include Total Air Temperature (tat) and Mach Number");
        info.show();
        Button b = info.findViewById(R.id.Dialog_OKBtn);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.dismiss();
            }
        });
    }

    private void calculateValues () {
        if (tas.getText().toString() != null && pressureAltitude.getText().toString() != null && oat.getText().toString() != null &&
                cas.getText().toString() != null && tat.getText().toString() != null && mach.getText().toString() != null) {
            try {
                // Each input is parsed and converted with the same key prefix that setUnits reads;
                // an empty or non-numeric field throws NumberFormatException, which is handled at
                // the end of this method.
                double tas=appPreferences.Speed(prefs, Double.parseDouble(this.tas.getText().toString()), useGlobalUnits ? "" : getClass().getSimpleName());
                double pressureAltitude=appPreferences.Altitude(prefs, Double.parseDouble(this.pressureAltitude.getText().toString()), useGlobalUnits ? "" : getClass().getSimpleName());
                // Adding 273.15 gives the absolute temperature the formulas below need; the TAT
                // step takes it off again.
                double oat = appPreferences.Temperature(prefs, Double.parseDouble(this.oat.getText().toString()), useGlobalUnits ? "" : getClass().getSimpleName())+ 273.15;
                // 38.967854 times the square root of the absolute temperature is the speed of
                // sound in knots: at 288.15 K it is 661.48, so a TAS of 300 gives Mach 0.4535.
                double mach= tas/(Math.sqrt(oat)*38.967854);
                String machOut=String.format("%.4f", mach);
                // The pressure ratio (1 − 6.8755856e-6·h)^5.2558797 for h in feet scales the
                // impact pressure term (M²/5 + 1)^3.5 − 1; the 2/7 power and 661.4786 kt convert
                // this back to CAS. At h = 0 the ratio is 1 and CAS = 661.4786·M, so 300 kt at 15
                // °C gives 300 kt; at 10000 ft the ratio is about 0.688.
                double cas = pow((pow(pow(1 - 0.0000068755856 * pressureAltitude, 5.2558797) * (pow(pow(mach, 2) / 5 + 1, 3.5) - 1) + 1, 0.285714285714286) - 1) * 5, 0.5) * 661.4786;
                // The result in knots is converted to the unit on the CAS spinner, keyed by that
                // spinner's view id.
                cas = appPreferences.convertSpeed(prefs, cas, useGlobalUnits ? "" : this.casUnits.getId() + "");
                String casOut = CommonMethods.applyCalculationAccuracy(prefs, cas);
                // TAT = T·(1 + 0.2·M²). For 288.15 K and Mach 0.4535 this is about 300.00 K, which
                // is 26.85 °C after 273.15 is subtracted.
                double tat = oat * (pow(mach, 2) * 0.2 + 1) - 273.15;
                tat = appPreferences.convertTemperature(prefs, tat, useGlobalUnits ? "" : this.tatUnits.getId() + "");
                String tatOut = CommonMethods.applyCalculationAccuracy(prefs, tat);

                this.cas.setText(casOut);
                this.tat.setText(tatOut);
                this.mach.setText(machOut);
            } catch (NumberFormatException nfe) {
                this.cas.setText("0");
                this.tat.setText("0");
                this.mach.setText("0");
            }
        }

    }
}
