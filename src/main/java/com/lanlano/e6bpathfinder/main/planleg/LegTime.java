/*
 * Computes how long a leg takes from a distance and a ground speed, and recalculates on every
 * keystroke and every unit change. Both text fields share one TextWatcher that calls
 * calculateLegTime. That method converts the inputs through appPreferences using the stored units,
 * divides distance by speed and formats the result in seconds with timeConversion. Unit choices
 * are stored in SharedPreferences under a key prefixed with the class name, or with an empty
 * prefix when useGlobalUnits is set. So onItemSelected writes the same keys that setUnits and
 * calculateLegTime read. Fields such as prefs, editor, appPreferences, useGlobalUnits and
 * useNumberKeyboard are inherited from BaseActivity.
 */
package com.lanlano.e6bpathfinder.main.planleg;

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
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.Arrays;

/***************************************
 * Leg Time
 *
 *
 * Scenario:
 *  - Pilot needs to know how long it will take to get to his destination
 *
 *
 * Electronic E6B:
 *  - @input Enter Leg Distance (unit)
 *  - @input Enter Ground Speed (unit)
 *  - @output Leg Time (hh:mm:ss)
 *
 ****************************************/


public class LegTime extends BaseActivity implements AdapterView.OnItemSelectedListener{

    //Variables
    private AppCompatSpinner distanceUnits;
    /**
     * Unit pickers whose positions index the unitsDistanceValues and unitsSpeedValues arrays; the
     * string at the chosen position is the value stored as the unit preference.
     */
    private AppCompatSpinner groundSpeedUnits;

    //Views
    private TextInputEditText distance;
    private TextInputEditText groundSpeed;

    /**
     * Output only: calculateLegTime and the clear button write it, and nothing parses its text
     * back into a number.
     */
    private TextView legTime;

    private Button clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_planleg_leg_time);

        distance = findViewById(R.id.distance);
        groundSpeed = findViewById(R.id.groundSpeed);

        clear = findViewById(R.id.clear);

        legTime = findViewById(R.id.legTime);

        distanceUnits = findViewById(R.id.distanceUnits);
        groundSpeedUnits = findViewById(R.id.groundSpeedUnits);

        // The banner load is posted to the container's message queue, so it runs on the UI thread
        // after onCreate has returned rather than during it.
        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        //Unit Spinners
        distanceUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsDistanceValues)).indexOf(appPreferences.getDistance(prefs, (useGlobalUnits) ? "" :getClass().getSimpleName())));
        // Each spinner is positioned by looking up the stored unit string in its values array. The
        // key prefix is the class name unless useGlobalUnits is set, in which case it is empty and
        // the stored unit is shared with other screens that use the empty prefix. Both ternaries
        // yield the same prefix; they are only written in opposite order.
        groundSpeedUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)).indexOf(appPreferences.getSpeed(prefs, (!useGlobalUnits) ? getClass().getSimpleName() : "")));

        distanceUnits.setOnItemSelectedListener(this);
        groundSpeedUnits.setOnItemSelectedListener(this);

        //Text Watchers
        TextWatcher afterTextChanged = new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count){

                // Fires on every edit of either field, so the result follows partial input such as
                // "1" then "12". Text that does not parse yet shows 00:00:00.
                calculateLegTime();
            }
        };

        // One watcher instance serves both fields; it ignores which one changed and always
        // recomputes from both.
        distance.addTextChangedListener(afterTextChanged);
        groundSpeed.addTextChangedListener(afterTextChanged);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (distance.getText().toString() != null && groundSpeed.getText().toString() != null &&  legTime.getText().toString() != null) {

                    try {

                        // Each setText here fires the watcher, which writes 00:00:00 into legTime,
                        // so legTime has to be cleared last to end up empty.
                        distance.setText("");
                        groundSpeed.setText("");
                        legTime.setText("");

                        // Focus returns to the first input and the soft keyboard is shown so a new
                        // distance can be typed straight away.
                        distance.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(distance, 0);
                    }
                    catch (NumberFormatException e){
                        Toast.makeText(LegTime.this, "Cleared", Toast.LENGTH_SHORT).show();
                        distance.setText("");
                        groundSpeed.setText("");
                        legTime.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Units are re-read from preferences each time the activity resumes, so a unit stored
        // while it was paused is shown.
        super.onResume();

        //Unit Spinners
        setUnits();

        //Set text boxes according to user preference
        distance.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        // TYPE_CLASS_PHONE gives a dial-pad style keyboard when useNumberKeyboard is on, otherwise
        // a full text keyboard; both fields follow the same setting, with the ternary written the
        // other way round.
        groundSpeed.setInputType(!useNumberKeyboard ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
    }

    /**
     *      SET APP UNITS
     * ***************************************/
     private void setUnits(){
        // Same lookup as in onCreate; indexOf returns -1 when the stored string is not one of the
        // array's values.
        distanceUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsDistanceValues)).indexOf(appPreferences.getDistance(prefs, (useGlobalUnits) ? "" :getClass().getSimpleName())));
        groundSpeedUnits.setSelection(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues)).indexOf(appPreferences.getSpeed(prefs, (!useGlobalUnits) ? getClass().getSimpleName() : "")));
     }

    /**
     *  UNITS SPINNER - ON ITEM SELECTED
     * ***************************************/
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        //Get the ID of the changed spinner
        int spinnerID = parent.getId();

        // The spinner that changed is told apart by view ID, and the selected position maps back
        // to the value string in the same array setUnits searches.
        if (spinnerID == distanceUnits.getId()){
            editor.putString((useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_DISTANCE, getResources().getStringArray(R.array.unitsDistanceValues)[position]);
        }
        if (spinnerID == groundSpeedUnits.getId()){
            editor.putString((!useGlobalUnits ? getClass().getSimpleName() : "") + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[position]);
        }
       // The edit is committed before recalculating, because calculateLegTime converts the inputs
       // using the stored units.
       editor.commit();

        /*
         * Recalculate if any of the spinners change
         */
        calculateLegTime();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    /**
     * Splits a whole number of seconds into hours, minutes and seconds, padding each part under 10
     * with a leading zero. The seven branches cover every mix of one- and two-digit parts, and the
     * final return handles all three at 10 or more. Example: 37205 s is 10 h, 20 min, 5 s, which
     * pads only the seconds: "10:20:05". Hours are not capped, so 360000 s gives "100:00:00".
     */
    private String timeConversion(int totalSecs) {
        /**********************************************
         * TIME CONVERSION - SECOND -> HH:MM:SS
         **********************************************/
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;


        if (( (hours < 10) && (minutes < 10) && (seconds >= 10) )) {
            return "0" + hours + ":0" + minutes + ":" + seconds;
        }
        else if (( (hours < 10) && (minutes >= 10) && (seconds < 10) )) {
            return "0" + hours + ":" + minutes + ":0" + seconds;
        }
        else if (( (hours >= 10) && (minutes < 10) && (seconds < 10) )) {
            return hours + ":0" + minutes  + ":0" + seconds;
        }
        else if (( (hours < 10) && (minutes >= 10) && (seconds >= 10) )) {
            return "0" + hours + ":" + minutes  + ":" + seconds ;
        }
        else if (( (hours >= 10) && (minutes < 10) && (seconds >= 10) )) {
            return hours + ":0" + minutes  + ":" + seconds  ;
        }
        else if (( (hours >= 10) && (minutes >= 10) && (seconds < 10) )) {
            return hours + ":" + minutes  + ":0" + seconds  ;
        }
        else if (( (hours < 10) && (minutes < 10) && (seconds < 10) )) {
            return "0" + hours + ":0" + minutes  + ":0" + seconds  ;
        }
        return hours + ":" + minutes  + ":" + seconds  ;
    }

    /**
     *     APP INFO - DIALOG
     * ***************************************/
    protected void actionInfo(){

        //Display App Info
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Leg Time");

        TextView dialog_text = dialog.findViewById(R.id.Dialog);
        dialog_text.setText("This calculation takes Leg Distance and known aircraft Ground Speed and outputs the Leg Time in HH:mm:ss format");
        dialog.show();

        // The OK button is looked up in the dialog's own layout after show() and only dismisses
        // the dialog.
        Button dialog_button = dialog.findViewById(R.id.Dialog_OKBtn);
        dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * *********************************
     * CALCULATE LEG TIME
     * *********************************/
    private void calculateLegTime(){

        //Ensure calculator is in a suitable state before performing a calculation
         if (distance.getText().toString() != null && groundSpeed.getText().toString() != null && (legTime.getText().toString() != null)) {

             try {
                 // parseDouble throws NumberFormatException for blank text or anything that is not
                 // a number, such as a field left empty, and that falls to the catch below.
                 double distance_value = Double.parseDouble(distance.getText().toString());
                 double GS_value = Double.parseDouble(groundSpeed.getText().toString());

                 double GS_hours;
                 double convertedLegTime;

                 //Calculate leg time
                 //- Convert values to nm & knots
                 double distance_nm = appPreferences.Distance(prefs, distance_value, (useGlobalUnits) ? "" : getClass().getSimpleName());
                 // Each value is converted with the unit stored for its spinner, using the same
                 // key prefix rule as setUnits.
                 double GS_knotts = appPreferences.Speed(prefs, GS_value, (!useGlobalUnits) ?  getClass().getSimpleName() : "");
                 // Example: 120 nm at 100 kt is 1.2 h, or 4320 s, shown as "01:12:00". The time is
                 // rounded below to the nearest whole second.
                 GS_hours = distance_nm / GS_knotts;
                 // Hours times 3600 gives seconds. Math.rint sends exact halves to the even
                 // neighbour, so 2.5 s becomes 2 and 3.5 s becomes 4.
                 convertedLegTime = GS_hours * 3600;

                 // A zero ground speed makes the quotient infinite, and rounding keeps it so; the cast
                 // clamps it to Integer.MAX_VALUE, shown as 596523:14:07. Zero over zero is NaN,
                 // which casts to 0.
                 legTime.setText(timeConversion((int) Math.rint(convertedLegTime)));
             }
             //Catch when text is empty or not a number
             catch (NumberFormatException e){
                 // Any unparsable field shows zero time rather than leaving the previous result on
                 // screen.
                 legTime.setText("00:00:00");
             }
         }
    }

}
