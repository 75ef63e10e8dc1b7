/*
 * Estimates the height of the base of cumulus cloud above the observation point from the spread
 * between temperature and dew point. Edits to either input and changes to any of the three unit
 * spinners rerun calculateCloudBase. It converts both inputs through appPreferences, multiplies
 * their difference by 409 and converts the result into the chosen altitude unit. Unit choices are
 * saved in onItemSelected and loaded into the spinners by setUnits, which runs from onCreate and
 * onResume. Unless global units are on, every key uses the class name as its prefix.
 */
package com.lanlano.e6bpathfinder.main.altitude;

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
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class CloudBase extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private Button clear;
    private TextInputEditText temperature, dewpoint;
    private AppCompatSpinner temperatureUnits, dewpointUnits, cloudbaseUnits;
    private TextView cloudbase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_altitude_cloud_base);

        temperature=findViewById(R.id.temperature);
        dewpoint=findViewById(R.id.dewpoint);
        clear=findViewById(R.id.clear);
        cloudbase=findViewById(R.id.cloudbase);
        temperatureUnits=findViewById(R.id.temperatureUnits);
        dewpointUnits=findViewById(R.id.dewpointUnits);
        cloudbaseUnits=findViewById(R.id.cloudbaseUnits);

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

        temperatureUnits.setOnItemSelectedListener(this);
        dewpointUnits.setOnItemSelectedListener(this);
        cloudbaseUnits.setOnItemSelectedListener(this);

        // Only onTextChanged acts, so each keystroke in either input recomputes the cloud base.
        TextWatcher watcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateCloudBase();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        temperature.addTextChangedListener(watcher);
        dewpoint.addTextChangedListener(watcher);

        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (temperature.getText().toString() != null && dewpoint.getText().toString() != null &&
                        cloudbase.getText().toString() != null) {
                    try {
                        // Inputs are cleared first because each one fires the watcher, which
                        // writes "0" to the result; clearing the result last leaves it blank.
                        temperature.setText("");
                        dewpoint.setText("");
                        cloudbase.setText("");
                        temperature.requestFocus();
                        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        m.showSoftInput(temperature, 0);
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(CloudBase.this, "Cleared", Toast.LENGTH_SHORT).show();
                        temperature.setText("");
                        dewpoint.setText("");
                        cloudbase.setText("");
                    }
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Units are reloaded on resume so that preference changes made while this screen was
        // paused reach the spinners.
        setUnits();

        // useNumberKeyboard picks between a phone-style keypad and the full text keyboard for both
        // inputs.
        temperature.setInputType(useNumberKeyboard? InputType.TYPE_CLASS_PHONE: InputType.TYPE_CLASS_TEXT);
        dewpoint.setInputType(useNumberKeyboard? InputType.TYPE_CLASS_PHONE: InputType.TYPE_CLASS_TEXT);

    }

    private void setUnits () {
        // Each spinner selects the index of its stored unit string within the matching values
        // array.
        temperatureUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getTemperature(prefs, useGlobalUnits? "" :getClass().getSimpleName())));
        // Dew point reads its own key through getDewpoint, although it uses the temperature unit
        // list, so it can be entered in a different unit from the temperature.
        dewpointUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsTemperatureValues))).indexOf(appPreferences.getDewpoint(prefs, useGlobalUnits? "" :getClass().getSimpleName())));
        cloudbaseUnits.setSelection(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.unitsAltitudeValues))).indexOf(appPreferences.getAltitude(prefs, useGlobalUnits? "" :getClass().getSimpleName())));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId()==temperatureUnits.getId()) {
            // Position i indexes the values array directly, so spinner entries must be in the same
            // order as that array.
            editor.putString((useGlobalUnits? "" :getClass().getSimpleName()) + GetPreferences.PREFS_TEMPERATURE, getResources().getStringArray(R.array.unitsTemperatureValues)[i]);
        }
        if (adapterView.getId()==dewpointUnits.getId()) {
            editor.putString((useGlobalUnits? "" :getClass().getSimpleName()) + GetPreferences.PREFS_DEWPOINT, getResources().getStringArray(R.array.unitsTemperatureValues)[i]);
        }
        if (adapterView.getId()==cloudbaseUnits.getId()) {
            editor.putString((useGlobalUnits? "" :getClass().getSimpleName()) + GetPreferences.PREFS_ALTITUDE, getResources().getStringArray(R.array.unitsAltitudeValues)[i]);
        }

        // The choice is committed before calculateCloudBase reads it back through appPreferences.
        editor.commit();
        calculateCloudBase();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    /**
     * Shows a help dialog that describes the calculation; its OK button only dismisses it.
     */
    protected void actionInfo() {
        final Dialog info = new Dialog(this);
        info.setContentView(R.layout.dialog);
        info.setTitle("Cloud Base");

        TextView text = info.findViewById(R.id.Dialog);
        text.setText("This calculation takes Temperature and Dew Point and outputs the approximate cloud base of Cumulus type cloud. The cloud base is height above the point at which temperature and dew point is measured");
        info.show();
        Button b = info.findViewById(R.id.Dialog_OKBtn);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                info.dismiss();
            }
        });
    }

    private void calculateCloudBase () {
        if (temperature.getText().toString() != null && dewpoint.getText().toString() != null &&
                cloudbase.getText().toString() != null) {

            try {
                // The values are converted to degrees Celsius and kept with their fractions.
                double temperature = appPreferences.Temperature(prefs, Double.parseDouble(this.temperature.getText().toString()), useGlobalUnits ? "" : getClass().getSimpleName());
                double dewpoint = appPreferences.Dewpoint(prefs, Double.parseDouble(this.dewpoint.getText().toString()), useGlobalUnits ? "" : getClass().getSimpleName());
                // The spread times 409 is cast to int, which truncates toward zero: 20 and 12 give
                // 8 × 409 = 3272, and a spread of 0.5 gives 204.5, kept as 204. A dew point above
                // the temperature gives a negative height.
                int cloudBase = (int) ((temperature - dewpoint) * 409);
                // convertAltitude gets the truncated value, and its result is truncated again, so
                // the displayed height is always a whole number in the chosen unit.
                cloudBase = (int)appPreferences.convertAltitude(prefs, cloudBase, useGlobalUnits ? "" : getClass().getSimpleName());

                this.cloudbase.setText(Integer.toString(cloudBase));
            } catch (NumberFormatException nfe) {
                // An empty or non-numeric field shows 0 instead of leaving an earlier result in
                // place.
                cloudbase.setText("0");
            }
        }
    }
}
