/*
 * Works out the distance flown from a duration in hours and minutes and a ground speed, and shows
 * it as the user types. Each text change in the three inputs and each unit spinner selection runs
 * calculateValues. That method parses the fields, multiplies the decimal hours by the speed after
 * appPreferences.Speed converts it, converts the product to the chosen distance unit, and formats
 * it. Unit choices are written to preferences, keyed by spinner id unless useGlobalUnits is set.
 * setUnits restores those choices in onCreate before the spinner listeners are attached.
 */
package com.lanlano.e6bpathfinder.main.actleg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class DistFlown extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private EditText                    hours;
    private EditText                    minutes;
    private EditText                    ground_speed;

    /**
     * Output only; the watcher is not attached to it, so writing the result does not trigger
     * another calculation.
     */
    private TextView                    distance;
    private Button                      clear;
    private AppCompatSpinner            groundSpeedUnits;
    private AppCompatSpinner            distanceUnits;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.calculations_actleg_dist_flown);



        hours           =   findViewById(R.id.hours);
        minutes         =   findViewById(R.id.minutes);
        ground_speed    =   findViewById(R.id.groundSpeed);
        clear           =   findViewById(R.id.clear);
        distance        =   findViewById(R.id.distance);
        groundSpeedUnits=   findViewById(R.id.groundSpeedUnits);
        distanceUnits   =   findViewById(R.id.distanceUnits);
        // mAdViewContainer is inherited from BaseActivity; the banner load is posted so it runs
        // from the UI queue after onCreate instead of inside it.
        mAdViewContainer=   findViewById(R.id.adViewContainer);

        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // set filters
        hours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // The two-character cap is also the length the key listeners test before moving focus on.
        // Minutes are not capped at 59, so 90 minutes simply adds 1.5 hours.
        minutes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        // Runs before the listeners below are registered, so restoring the saved positions does
        // not write them straight back to preferences.
        setUnits();

        groundSpeedUnits.setOnItemSelectedListener(this);
        distanceUnits.setOnItemSelectedListener(this);

        hours.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(hours.getText().length() == 2){
                    minutes.requestFocus();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // the keystroke.
                return false;
            }
        });

        minutes.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (minutes.getText().length() == 2) {
                    ground_speed.requestFocus();
                }
                return false;
            }
        });



        // One watcher is shared by all three inputs, so any edit recomputes the whole result.
        TextWatcher watcher = new TextWatcher(){

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                calculateValues();
            }


        };

        hours.addTextChangedListener(watcher);
        minutes.addTextChangedListener(watcher);
        ground_speed.addTextChangedListener(watcher);


        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hours.getText().toString() != null && minutes.getText().toString() != null && ground_speed.getText().toString() != null && distance.getText().toString() != null) {
                    try {
                        // Each setText("") fires the watcher, and calculateValues then fails to
                        // parse the empty field and writes "0" to distance. Distance is therefore
                        // cleared last, so the output ends up empty.
                        hours.setText("");
                        minutes.setText("");
                        ground_speed.setText("");
                        distance.setText("");

                        // Focus returns to hours and the soft keyboard is raised so a new entry
                        // can start at once.
                        hours.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(hours, 0);
                    } catch (NumberFormatException e) {
                        Toast.makeText(DistFlown.this, "Cleared", Toast.LENGTH_SHORT).show();
                        hours.setText("");
                        minutes.setText("");
                        ground_speed.setText("");
                        distance.setText("");
                    }
                }

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume so the ground speed keyboard follows the current
        // useNumberKeyboard value. TYPE_CLASS_PHONE gives a dial-pad keyboard; otherwise a full
        // text keyboard is used.
        ground_speed.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Reads the stored unit value for each spinner, using an empty prefix when units are global
     * and the spinner id otherwise. It finds that value's index in the matching values array and
     * selects that position.
     */
    private void setUnits(){
        groundSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, (useGlobalUnits ? "" : ""+groundSpeedUnits.getId()))));
        distanceUnits.setSelection(new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.unitsDistanceValues))).indexOf(appPreferences.getDistance(prefs, (useGlobalUnits ? "" : ""+distanceUnits.getId()))));
    };

    /**
     * The position maps to a value string in the same array setUnits searches, so whatever is
     * saved here can be found again on the next launch.
     */
    public void onItemSelected(AdapterView<?> adapter, View view, int pos,
                               long id) {

        // unit preference is stored per spinner unless global units are used
        if (adapter.getId() == groundSpeedUnits.getId())
            editor.putString((useGlobalUnits ? "" : ""+adapter.getId()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[pos]);
        if (adapter.getId() == distanceUnits.getId())
            editor.putString((useGlobalUnits ? "" : ""+adapter.getId()) + GetPreferences.PREFS_DISTANCE, getResources().getStringArray(R.array.unitsDistanceValues)[pos]);
        // The commit happens before calculateValues so the conversion helpers, which read units
        // from prefs with the same prefix, see the new choice.
        editor.commit();
        calculateValues();
    }

    public void onNothingSelected(AdapterView<?> adapter) {

    }

    /**
     * Shows a one-off explanatory dialog; its OK button only dismisses it.
     */
    protected void actionInfo(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Distance Flown");
        TextView dialogText = dialog.findViewById(R.id.Dialog);
        dialogText.setText("This calculation takes the Duration flown and the average Ground Speed and outputs this Distance flown for that duration.");
        dialog.show();

        Button OK_BTN = dialog.findViewById(R.id.Dialog_OKBtn);
        OK_BTN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Decimal hours are hours + minutes/60. For 1 h 30 min at 120, that is 1.5 × 120 = 180 before
     * the output unit conversion.
     */
    public void calculateValues() {
        if (hours.getText().toString() != null && minutes.getText().toString() != null && ground_speed.getText().toString() != null && distance.getText().toString() != null) {
            try {
                // This local shadows the distance field, so the TextView is reached through
                // this.distance below.
                double distance;
                distance = (Double.parseDouble(hours.getText().toString())+Double.parseDouble(minutes.getText().toString())/60)*
                        appPreferences.Speed(prefs, Double.parseDouble(ground_speed.getText().toString()), (useGlobalUnits ? "" : ""+groundSpeedUnits.getId()));
                // The product is in the base unit returned by Speed; convertDistance turns it into
                // the unit chosen on the distance spinner.
                distance = appPreferences.convertDistance(prefs, distance, (useGlobalUnits ? "" : ""+distanceUnits.getId()));
                String result = CommonMethods.applyCalculationAccuracy(prefs, distance);
                this.distance.setText(result);
            } catch (NumberFormatException e) {
                // Double.parseDouble throws on an empty or non-numeric field, so any incomplete
                // input shows "0".
                this.distance.setText("0");
            }
        }
    }
}
