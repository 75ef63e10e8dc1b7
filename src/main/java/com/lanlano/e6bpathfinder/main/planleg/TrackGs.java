/*
 * Works out track and ground speed from heading, true airspeed, wind direction and wind speed, and
 * recalculates whenever any of the four inputs or the three unit spinners changes. A single
 * TextWatcher and the spinner listener both call calculateValues. That method converts TAS and
 * wind speed with their stored units and solves the wind triangle. It then converts ground speed
 * into the ground speed spinner's unit and writes both results through
 * CommonMethods.applyCalculationAccuracy. The TAS and wind speed keys take the class name as
 * prefix and the ground speed key takes that spinner's view ID; all prefixes are empty when
 * useGlobalUnits is set.
 */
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

import java.util.Arrays;

/***************************************
 * Track & Ground Speed
 *
 *
 * Scenario:
 *  - Pilot is flying along a particular heading and not on track
 *  - Wants to know if they are going off track at some point
 *
 *
 * Electronic E6B:
 *  - @input Heading                 (degrees)
 *  - @input True Airspeed           (unit)
 *  - @input Wind Direction          (degrees)
 *  - @input Wind Speed              (unit)
 *
 *  - @output Track                  (degrees)
 *  - @output Ground Speed           (unit)
 *
 ****************************************/

public class TrackGs extends BaseActivity implements AdapterView.OnItemSelectedListener{

   //Variables
   private AppCompatSpinner tasUnits;
   private AppCompatSpinner windSpeedUnits;
   /**
    * tasUnits and windSpeedUnits name the input units, while groundSpeedUnits names the unit the
    * result is shown in; all three use the unitsSpeedValues array.
    */
   private AppCompatSpinner groundSpeedUnits;

   //Views
   private TextInputEditText heading;
   private TextInputEditText tas;
   private TextInputEditText windDirection;
   private TextInputEditText windSpeed;

   /**
    * Outputs written only by calculateValues and the clear button.
    */
   private TextView track;
   private TextView groundSpeed;

   private Button clear;

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.calculations_planleg_trackgs);

      heading = findViewById(R.id.heading);
      tas = findViewById(R.id.trueAirSpeed);
      tasUnits = findViewById(R.id.trueAirSpeedUnits);

      windDirection = findViewById(R.id.windDirection);
      windSpeed = findViewById(R.id.windSpeed);
      windSpeedUnits = findViewById(R.id.windSpeedUnits);

      track = findViewById(R.id.track);
      groundSpeed = findViewById(R.id.groundSpeed);
      groundSpeedUnits = findViewById(R.id.groundSpeedUnits);

      clear = findViewById(R.id.clear);

      mAdViewContainer = findViewById(R.id.adViewContainer);
      mAdViewContainer.post(new Runnable() {
         @Override
         public void run() {
            loadBanner();
         }
      });

      //Set input filter to only allow text box of 3 values
      final InputFilter[] FilterArray = new InputFilter[1];
      // One three-character LengthFilter is shared by heading and wind direction, so either can be
      // at most 999, and the range check in calculateValues turns away 361 to 999.
      FilterArray[0] = new InputFilter.LengthFilter(3);

      heading.setFilters(FilterArray);
      windDirection.setFilters(FilterArray);

      //Unit Spinners
      setUnits();
      tasUnits.setOnItemSelectedListener(this);
      windSpeedUnits.setOnItemSelectedListener(this);
      groundSpeedUnits.setOnItemSelectedListener(this);


      //Text Watchers
      TextWatcher afterTextChanged = new TextWatcher() {

         public void afterTextChanged(Editable s) {}

         public void beforeTextChanged(CharSequence s, int start,
                                       int count, int after) { }

         public void onTextChanged(CharSequence s, int start, int before, int count){
            // Every edit of any of the four inputs recomputes; while any of them is blank or
            // partial, both outputs show 0.
            calculateValues();
         }
      };

      heading.addTextChangedListener(afterTextChanged);
      tas.addTextChangedListener(afterTextChanged);
      windDirection.addTextChangedListener(afterTextChanged);
      windSpeed.addTextChangedListener(afterTextChanged);

      clear.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (track.getText().toString() != null && tas.getText().toString() != null &&
                windDirection.getText().toString() != null && windSpeed.getText().toString() != null &&
                heading.getText().toString() != null && groundSpeed.getText().toString() != null) {

               try {

                  tas.setText("");
                  windDirection.setText("");
                  windSpeed.setText("");
                  heading.setText("");
                  // The outputs are cleared after the inputs, whose watchers write "0" into them.
                  track.setText("");
                  groundSpeed.setText("");

                  // Focus returns to heading, the first input, and the soft keyboard is shown.
                  heading.requestFocus();
                  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.showSoftInput(heading, 0);
               }
               catch (NumberFormatException e){
                  Toast.makeText(TrackGs.this, "Cleared", Toast.LENGTH_SHORT).show();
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
      // Spinners and keyboard types are read again on resume so settings stored while the activity
      // was paused are applied.
      super.onResume();

      //Unit Spinners
      setUnits();

      //Set text boxes according to user preference
      heading.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
      tas.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
      windDirection.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
      // Same rule as the other three fields, with the ternary written the other way round;
      // TYPE_CLASS_PHONE gives a dial-pad keyboard.
      windSpeed.setInputType(!useNumberKeyboard ?InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE );

   }


   /**
    *      SET APP UNITS
    * ***************************************/
   private void setUnits(){

      //Unit Spinners
      tasUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)).indexOf(appPreferences.getSpeed(prefs, (useGlobalUnits) ? "" : getClass().getSimpleName())));
      // Wind speed has its own key, PREFS_WIND_SPEED, so its unit can differ from the TAS unit
      // even under global units.
      windSpeedUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)).indexOf(appPreferences.getWindSpeed(prefs, (useGlobalUnits) ? "" : getClass().getSimpleName())));
      // This key's prefix is the spinner's view ID as text rather than the class name. Per screen
      // it is therefore kept apart from the TAS unit, while under global units both use the empty
      // prefix and hold one value.
      groundSpeedUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)).indexOf(appPreferences.getSpeed(prefs, (!useGlobalUnits) ?  groundSpeedUnits.getId()+"" : "")));

   }

   /**
    *  UNITS SPINNER - ON ITEM SELECTED
    * ***************************************/
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

      //Get the ID of the changed spinner
      int spinnerID = parent.getId();

      if (spinnerID == tasUnits.getId()){
         editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
      }
      if (spinnerID == windSpeedUnits.getId()){
         editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_WIND_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
      }
      if (spinnerID == groundSpeedUnits.getId()){
         // Written under the same view-ID prefix that setUnits and the ground speed conversion
         // read.
         editor.putString((!useGlobalUnits ? spinnerID+"" : "") + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
      }
      // Committed before setUnits and calculateValues so both see the new value.
      editor.commit();
      // With global units, spinners of one kind share a key, so the others are moved to match.
      setUnits();
      /*
       * Recalculate if any of the spinners change
       */
      calculateValues();
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) { }

   /**
    *    APP INFO - DIALOG
    * ***************************************/
   protected void actionInfo(){

      //Display App Info
      final Dialog dialog = new Dialog(this);
      dialog.setContentView(R.layout.dialog);
      dialog.setTitle("Track & Ground Speed");

      TextView dialog_text = dialog.findViewById(R.id.Dialog);
      dialog_text.setText("This calculation takes known aircraft Heading and True Airspeed (TAS), together with" +
       " the known Wind Direction & Wind Speed and outputs the Track and Ground Speed of the aircraft");
      dialog.show();

      Button dialog_button = dialog.findViewById(R.id.Dialog_OKBtn);
      dialog_button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
         }
      });
   }


   /**
    * *******************************************************
    * TRACK & GROUND SPEED
    * *******************************************************/
   private void calculateValues(){

      //Ensure calculator is in a suitable state before performing a calculation
      if (track.getText().toString() != null && tas.getText().toString() != null &&
       windDirection.getText().toString() != null && windSpeed.getText().toString() != null &&
       heading.getText().toString() != null && groundSpeed.getText().toString() != null) {

         try {

            // Any input that is blank or not a number throws here or in the parses below and lands
            // in the catch that shows 0.
            double heading_value = Double.parseDouble(heading.getText().toString());
            // TAS and wind speed are converted with the class-name key, so the formula works in
            // one common unit whatever the input spinners show.
            double TAS_value = appPreferences.Speed(prefs,
             Double.parseDouble(tas.getText().toString()),
             (useGlobalUnits) ? "" : getClass().getSimpleName()
            );

            double wind_direction_value = Double.parseDouble(windDirection.getText().toString());
            double wind_speed_value = appPreferences.WindSpeed(prefs,
             Double.parseDouble(windSpeed.getText().toString()),
             (useGlobalUnits) ? "" : getClass().getSimpleName()
            );

            double GS_output;
            double track_output;
            double windAngle;

            double windRatio = (wind_speed_value / TAS_value);
            // windRatio is wind over TAS, and the square root is the law of cosines scaled by TAS.
            // Example: TAS 100 with wind 20 from the heading gives sqrt(0.04 + 1 − 0.4) = 0.8, so
            // GS 80; wind 20 from behind gives sqrt(1.44) = 1.2, so GS 120.
            GS_output = TAS_value * Math.sqrt((Math.pow(windRatio, 2) + 1 - (2 * windRatio) * Math.cos(Math.toRadians(wind_direction_value - heading_value))));
            // The drift angle is the arcsine of (W / GS)·sin(WD − HDG), turned into degrees with
            // 180/π. Example: heading 000, TAS 100 and wind 20 from 090 give GS 101.98 and an
            // angle of 11.31°. Track is then −11.31, wrapped to 348.69.
            windAngle = Math.asin((wind_speed_value / GS_output) * Math.sin(Math.toRadians(wind_direction_value - heading_value))) * (180 / Math.PI);
            // Converted from the common unit into the ground speed spinner's unit, keyed the same
            // way setUnits reads that spinner.
            GS_output = appPreferences.convertSpeed(prefs, GS_output, (useGlobalUnits) ? "" : "" + groundSpeedUnits.getId());
            // Subtracting the drift angle can leave track below 0 or above 360; the branches below
            // wrap it once.
            track_output = heading_value - windAngle;

            //Check that user enters correct values before carrying through with the calculation
            if (heading_value > 360 | wind_direction_value > 360){
               // The range check runs after the maths, so out-of-range entries are still computed
               // but both outputs are cleared instead of shown.
               Toast.makeText(this, "Error:Check that Heading and Wind Direction values are less than 360°", Toast.LENGTH_SHORT).show();
               track.setText("");
               groundSpeed.setText("");
            }
            else {
               //Set track_output
               if (track_output >= 0 & track_output <= 360)
               {
                  // A track from 0 to 360 inclusive is shown as is, so a computed 360 stays 360
                  // rather than becoming 0.
                  String output_normal = CommonMethods.applyCalculationAccuracy(prefs, track_output);
                  track.setText(output_normal);
               }
               else if (track_output < 0){

                  String output_nonegative = CommonMethods.applyCalculationAccuracy(prefs, track_output + 360);
                  track.setText(output_nonegative);

               }
               else if (track_output > 360){

                  // Example: heading 355, TAS 100 and wind 20 from 265 give a drift angle of
                  // −11.31°, so a track of 366.31 is shown as 6.31.
                  String output_correct = CommonMethods.applyCalculationAccuracy(prefs, track_output - 360);
                  track.setText(output_correct);
               }
               //Set output
               String output = CommonMethods.applyCalculationAccuracy(prefs, GS_output);
               groundSpeed.setText(output);
            }
         }
         //Catch when text is empty or not a number
         catch (NumberFormatException e){
            // Blank or non-numeric input shows 0 in both outputs instead of leaving the last
            // results.
            track.setText("0");
            groundSpeed.setText("0");
         }
      }
   }

}
