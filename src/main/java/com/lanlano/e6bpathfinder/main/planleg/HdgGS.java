package com.lanlano.e6bpathfinder.main.planleg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

/**
 * Screen that finds heading and ground speed from track, true airspeed, wind direction and wind
 * speed. It recalculates on every edit and on every unit change.
 */
public class HdgGS extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private  AppCompatSpinner windSpeedUnits, tasUnits, groundSpeedUnits;
    private  TextInputEditText windSpeed, track, tas, windDirection;
    private  TextView heading, groundSpeed;
    private  Button clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_planleg_hdggs);

        //Initialize EditText fields
        track = findViewById(R.id.track);
        tas = findViewById(R.id.trueAirSpeed);
        tasUnits = findViewById(R.id.trueAirSpeedUnits);
        windDirection = findViewById(R.id.windDirection);
        windSpeed = findViewById(R.id.windSpeed);
        windSpeedUnits = findViewById(R.id.windSpeedUnits);
        heading = findViewById(R.id.heading);
        groundSpeed = findViewById(R.id.groundSpeed);
        groundSpeedUnits = findViewById(R.id.groundSpeedUnits);
        clear = findViewById(R.id.clear);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        // Posting queues loadBanner on the UI thread after the current layout pass.
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }});

        // Three characters fit "360" but also cap decimals such as "9.5". Values from 361 to 999
        // still reach the range check in calculateValues.
        track.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        windDirection.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        //Check the application preferences for units
        setUnits();

        tasUnits.setOnItemSelectedListener(this);
        windSpeedUnits.setOnItemSelectedListener(this);
        groundSpeedUnits.setOnItemSelectedListener(this);

        // Create TextWatcher that will listen to changes in the EditText fields
        TextWatcher fieldWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Every edit to any input field recalculates at once.
                calculateValues();}

			public void afterTextChanged(Editable arg0) { }
        };

        track.addTextChangedListener(fieldWatcher);
        tas.addTextChangedListener(fieldWatcher);
        windDirection.addTextChangedListener(fieldWatcher);
        windSpeed.addTextChangedListener(fieldWatcher);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (track.getText().toString() != null &&
                        tas.getText().toString() != null &&
                        windDirection.getText().toString() != null &&
                        windSpeed.getText().toString() != null &&
                        heading.getText().toString() != null &&
                        groundSpeed.getText().toString() != null) {
                    //then try to clear fields
                    try {
                        track.setText("");
                        tas.setText("");
                        windDirection.setText("");
                        windSpeed.setText("");
                        // Each setText on an input above fires the watcher, which writes "0" into
                        // both outputs on the empty text. That is why the outputs are cleared
                        // last.
                        heading.setText("");
                        groundSpeed.setText("");
                        track.requestFocus();

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(track, 0);
                    }
                    catch (NumberFormatException nfe) {
                        Toast.makeText(HdgGS.this, "Cleared", Toast.LENGTH_SHORT).show();
                        track.setText("");
                        tas.setText("");
                        windDirection.setText("");
                        windSpeed.setText("");
                        heading.setText("");
                        groundSpeed.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Units and keyboard type are reapplied here so preferences changed on another screen take
        // effect when this one returns.
        super.onResume();

        //Check the application preferences for units
        setUnits();

        // Apply the user preferences for text input to the corresponding EditText fields
        track.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
        // TYPE_CLASS_PHONE brings up the numeric dial pad instead of the full text keyboard.
        tas.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
        windDirection.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
        windSpeed.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
    }

    private void setUnits(){
        // indexOf returns -1 when the stored unit is not one of unitsSpeedValues.
        tasUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)
                )).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : getClass().getSimpleName())));
        windSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)
                )).indexOf(appPreferences.getWindSpeed(prefs, useGlobalUnits ? "" : getClass().getSimpleName())));
        groundSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)
                )).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : groundSpeedUnits.getId()+"")));

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
        int id = parent.getId();
            if (id == tasUnits.getId()){
                editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);}
            if (id == windSpeedUnits.getId()){
                editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_WIND_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);}
            if (id == groundSpeedUnits.getId()){
                editor.putString((useGlobalUnits ? "" : groundSpeedUnits.getId()+"") + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);}
        // commit writes synchronously, so the recalculation below already reads the unit just
        // chosen.
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        calculateValues();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    protected void actionInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Heading & Ground Speed");

        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("This calculation takes known aircraft Track and True Airspeed (TAS), together " +
                "with known Wind Direction & Wind Speed and outputs the Heading and Ground Speed of the aircraft");

        dialog.show();

        Button OKBtn = dialog.findViewById(R.id.Dialog_OKBtn);
        OKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }


    //in this calculation we are looking to determine heading and ground speed from known TAS, wind, etc.
    private void calculateValues() {
        if (track.getText().toString() != null &&
                tas.getText().toString() != null &&
                windDirection.getText().toString() != null &&
                windSpeed.getText().toString() != null &&
                heading.getText().toString() != null &&
                groundSpeed.getText().toString() != null) {
            //then try to do the calculations
            try {
                // set variable values to the user entered values
                double trueCourse = Double.parseDouble(track.getText().toString());
                double trueAirSpeed = appPreferences.Speed(prefs, Double.parseDouble(tas.getText().toString()),
                        useGlobalUnits ? "" : this.getClass().getSimpleName());
                double windDir = Double.parseDouble(windDirection.getText().toString());
                double windSpeedV = appPreferences.WindSpeed(prefs, Double.parseDouble(windSpeed.getText().toString()),
                        useGlobalUnits ? "" : this.getClass().getSimpleName());

                //perform the calculation
                double deltaWind = windDir - trueCourse;
                // deltaWind may be negative or above 180, and sin and cos accept either. A TAS of
                // zero, or a crosswind above the TAS (no heading holds the track), gives NaN below
                // instead of an exception. NaN fails every heading range test below, so the
                // heading text is left as it was.
                double sin_wca = windSpeedV / trueAirSpeed * (Math.sin(Math.toRadians(deltaWind)));
                // The angle between heading and wind is the wind angle less the correction angle.
                double groundVector = Math.sqrt(Math.pow(trueAirSpeed, 2) + Math.pow(windSpeedV, 2) - (2 * trueAirSpeed * windSpeedV) * Math.cos(Math.toRadians(deltaWind) - Math.asin(sin_wca))) - trueAirSpeed;
                // The arcsine in degrees. Example: wind 20 at 90° to the track at TAS 100 gives
                // sin_wca 0.2, wca about 11.54° and a ground speed of 97.98.
                double wca = 180 / Math.PI * Math.asin(sin_wca);
                double convertedGroundSpeed = appPreferences.convertSpeed(prefs, trueAirSpeed + groundVector,
                        useGlobalUnits ? "" : groundSpeedUnits.getId()+"");
                double heading = trueCourse + wca;

                // If statement for checking the TRUECOURSE error checker
                if(trueCourse > 360 | windDir > 360){
                    Toast.makeText(HdgGS.this, "Error:Check that Track and Wind Direction values are less than 360°", Toast.LENGTH_SHORT).show();
                    this.heading.setText("");
                    groundSpeed.setText("");}

                // Else statement for checking HEADING error checker
                else {
                    // Only one wrap of 360 is applied. For example, track 10 with wca -15 gives
                    // -5, which is shown as 355. A heading of exactly 360 is shown as 360, not 0.
                    if (heading >= 0 && heading <= 360) {
                        this.heading.setText(CommonMethods.applyCalculationAccuracy(prefs, heading));}
                    // if zero degrees or less than zero, add 360 to make sure that it falls within the correct range.
                    else if (heading < 0) {
                        this.heading.setText(CommonMethods.applyCalculationAccuracy(prefs, heading + 360));}
                    //if greater than 360 degrees, subtract 360 to make sre that it falls within the correct range
                    else if (heading > 360) {
                        this.heading.setText(CommonMethods.applyCalculationAccuracy(prefs, heading - 360));}

                    //Set text to "convertedGroundSpeed"
                    groundSpeed.setText(CommonMethods.applyCalculationAccuracy(prefs, convertedGroundSpeed));
                }
            }
            catch (NumberFormatException nfe) {
                //if the user doesn't enter a proper value, show zero in the outputs
                heading.setText("0");
                // Empty or partial input such as "" or "." makes parseDouble throw, so any
                // keystroke that leaves a field unparseable shows 0 in both outputs.
                groundSpeed.setText("0");
            }
        }
    }
}
