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
 * Screen that finds heading and true airspeed from track, ground speed, wind direction and wind
 * speed. It recalculates on every edit and on every unit change.
 */
public class HdgTAS extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private  AppCompatSpinner windSpeedUnits, tasUnits, groundSpeedUnits;
    private  TextInputEditText windSpeed, track, groundSpeed, windDirection;
    private  TextView heading, tas;
    private  Button clear;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_planleg_hdgtas);

        //Initialize EditText fields
        track = findViewById(R.id.track);
        groundSpeed = findViewById(R.id.groundSpeed);
        groundSpeedUnits = findViewById(R.id.groundSpeedUnits);
        windDirection = findViewById(R.id.windDirection);
        windSpeed = findViewById(R.id.windSpeed);
        windSpeedUnits = findViewById(R.id.windSpeedUnits);
        heading = findViewById(R.id.heading);
        tas = findViewById(R.id.trueAirSpeed);
        tasUnits = findViewById(R.id.trueAirSpeedUnits);
        clear = findViewById(R.id.clear);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        // Posting queues loadBanner on the UI thread after the current layout pass.
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }});

        //Limit track and wind direction to 3 characters
        track.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // Three characters fit "360" but also cap decimals such as "9.5". Values from 361 to 999
        // still reach the range check in calculateValues.
        windDirection.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});


        //Check the application preferences for units
        setUnits();

        groundSpeedUnits.setOnItemSelectedListener(this);
        windSpeedUnits.setOnItemSelectedListener(this);
        tasUnits.setOnItemSelectedListener(this);

        //set the TextWatchers
        TextWatcher fieldWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Every edit to any input field recalculates at once.
                calculateValues();}

			public void afterTextChanged(Editable arg0) { }
        };
        track.addTextChangedListener(fieldWatcher);
        groundSpeed.addTextChangedListener(fieldWatcher);
        windDirection.addTextChangedListener(fieldWatcher);
        windSpeed.addTextChangedListener(fieldWatcher);

        //Clear all fields
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(track.getText().toString() != null &&
                        tas.getText().toString()!= null &&
                        windDirection.getText().toString()!= null &&
                        windSpeed.getText().toString()!= null &&
                        heading.getText().toString() != null &&
                        groundSpeed.getText().toString()!= null) {
                    //then try to clear fields
                    try {
                        track.setText("");
                        groundSpeed.setText("");
                        windDirection.setText("");
                        windSpeed.setText("");
                        // The outputs are cleared after the inputs, whose watchers write "0" into
                        // them.
                        heading.setText("");
                        tas.setText("");
                        track.requestFocus();
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(track, 0);
                    }
                    catch (NumberFormatException nfe) {
                        Toast.makeText(HdgTAS.this, "Cleared", Toast.LENGTH_SHORT).show();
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

        // Set the InputType depending on the user preference
        track.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
        // TYPE_CLASS_PHONE brings up the numeric dial pad instead of the full text keyboard.
        groundSpeed.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
        windDirection.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
        windSpeed.setInputType(useNumberKeyboard?InputType.TYPE_CLASS_PHONE:InputType.TYPE_CLASS_TEXT);
    }

    private void setUnits(){
        // indexOf returns -1 when the stored unit is not one of unitsSpeedValues.
        groundSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)
                )).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName())));
        windSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)
                )).indexOf(appPreferences.getWindSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName())));
        tasUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)
                )).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : tasUnits.getId()+"")));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
        int id = parent.getId();
        if (id == groundSpeedUnits.getId()){
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);}
        if (id == windSpeedUnits.getId()){
            editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_WIND_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);}
        if (id == tasUnits.getId()){
            editor.putString((useGlobalUnits ? "" : tasUnits.getId()+"") + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);}
        // commit writes synchronously, so the recalculation below already reads the unit just
        // chosen.
        editor.commit();
        // With global units, spinners of one kind share a key, so the others are moved to match.
        setUnits();
        calculateValues();}

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    protected void actionInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Heading & TAS");

        TextView text = dialog.findViewById(R.id.Dialog);
        text.setText("This calculation takes known aircraft Track and Ground Speed, together " +
                "with known Wind Direction & Wind Speed and outputs the Heading and True Airspeed of the aircraft");

        dialog.show();

        Button OKBtn = dialog.findViewById(R.id.Dialog_OKBtn);
        OKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }




    //in this calculation we are looking to determine HEADING and TRUE AIR SPEED from known GS, wind, etc.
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
                // This local groundSpeed hides the input field, so the field is reached through
                // this.groundSpeed.
                double groundSpeed = appPreferences.Speed(prefs, Double.parseDouble(this.groundSpeed.getText().toString()),
                        useGlobalUnits ? "" : this.getClass().getSimpleName());
                double windDir = Double.parseDouble(windDirection.getText().toString());
                double windSpeedV = appPreferences.WindSpeed(prefs, Double.parseDouble(windSpeed.getText().toString()),
                        useGlobalUnits ? "" : this.getClass().getSimpleName());

                //perform the calculation
                double sqrGroundSpeedWindSpeed = Math.pow(groundSpeed, 2) + Math.pow(windSpeedV, 2);
                double deltaWind = windDir - trueCourse;
                double trueAirVector = Math.sqrt(sqrGroundSpeedWindSpeed - (2 * groundSpeed * windSpeedV) * Math.cos(Math.toRadians((180 - deltaWind)))) - groundSpeed;
                double trueAirSpeed = groundSpeed + trueAirVector;
                // The TAS output is converted with the key built from the tasUnits view id, while
                // ground speed and wind speed use the class name. The three spinners share one
                // prefix only when global units are on.
                double convertedTrueAirSpeed = appPreferences.convertSpeed(prefs, trueAirSpeed,
                        useGlobalUnits ? "" : tasUnits.getId()+"");
                // This uses the unconverted TAS, in the same internal units as windSpeedV.
                // convertedTrueAirSpeed is only for display. Example: TAS 100 with wind 20 at 90°
                // to the track gives sin_wca 0.2 and wca about 11.54°. If ground speed and wind are
                // both zero, TAS is 0 and this division gives NaN rather than an exception.
                double sin_wca = windSpeedV / trueAirSpeed * (Math.sin(Math.toRadians(deltaWind)));
                // The arcsine in degrees.
                double wca = 180 / Math.PI * Math.asin(sin_wca);
                double heading = trueCourse + wca;

                // If statement for checking the TRUECOURSE error checker
                if(trueCourse > 360 | windDir > 360){
                    Toast.makeText(HdgTAS.this, "Error:Check that Track and Wind Direction values are less than 360°", Toast.LENGTH_SHORT).show();
                    this.heading.setText("");
                    tas.setText("");}

                // Else statement for checking HEADING error checker
                else {
                    // Only one wrap of 360 is applied. For example, track 10 with wca -15 gives
                    // -5, which is shown as 355. A heading of exactly 360 is shown as 360, not 0.
                    // NaN fails all three tests, so the heading text is left as it was.
                    if (heading >= 0 && heading <= 360) {
                        this.heading.setText(CommonMethods.applyCalculationAccuracy(prefs, heading));}
                    // if zero degrees or less than zero, add 360 to make sure that it falls within the correct range.
                    else if (heading < 0) {
                        this.heading.setText(CommonMethods.applyCalculationAccuracy(prefs, heading + 360));}
                    //if greater than 360 degrees, subtract 360 to make sre that it falls within the correct range
                    else if (heading > 360) {
                        this.heading.setText(CommonMethods.applyCalculationAccuracy(prefs, heading - 360));}

                    //Set text to "convertedTrueAirSpeed"
                    tas.setText(CommonMethods.applyCalculationAccuracy(prefs, convertedTrueAirSpeed));
                }
            }
            catch (NumberFormatException nfe) {
                //if the user doesn't enter a proper value, show zero in the outputs
                heading.setText("0");
                tas.setText("0");
            }
        }
    }
}
