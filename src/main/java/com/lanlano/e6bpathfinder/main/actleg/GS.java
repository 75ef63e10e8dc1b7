/*
 * Works out ground speed from a distance and a duration in hours, minutes and seconds, and shows
 * it live. Edits to the four inputs and changes to either unit spinner run calculateValues. That
 * method converts the distance to a base unit, divides it by the decimal hours, converts the
 * result to the chosen speed unit, and formats it. Unit choices are saved per spinner id, or under
 * a shared key when useGlobalUnits is set, and setUnits restores them before the listeners are
 * attached. Focus moves through hours, minutes, seconds and then distance once each two-digit
 * field is full.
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

public class GS extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private EditText                    hours;
    private EditText                    minutes;
    private EditText                    seconds;

    /**
     * Here distance is an input and ground_speed is the output, the reverse of the distance-flown
     * screen.
     */
    private EditText                    distance;
    private TextView                    ground_speed;
    private Button                      clear;

    private AppCompatSpinner            groundSpeedUnits;
    private AppCompatSpinner            distanceUnits;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_actleg_gs);

        hours           =   findViewById(R.id.hours);
        minutes         =   findViewById(R.id.minutes);
        seconds         =   findViewById(R.id.seconds);
        distance        =   findViewById(R.id.distance);
        clear           =   findViewById(R.id.clear);
        ground_speed    =   findViewById(R.id.groundSpeed);
        distanceUnits   =   findViewById(R.id.distanceUnits);
        groundSpeedUnits=   findViewById(R.id.groundSpeedUnits);
        mAdViewContainer= findViewById(R.id.adViewContainer);

        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // set filters
        hours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        minutes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Two characters per time field, matching the length the key listeners test before moving
        // focus on.
        seconds.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        // Restored before the listeners are registered, so setting the saved positions does not
        // write them straight back.
        setUnits();

        distanceUnits.setOnItemSelectedListener(this);
        groundSpeedUnits.setOnItemSelectedListener(this);


        hours.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(hours.getText().length() == 2){
                    minutes.requestFocus();
                }
                // Returning false leaves the keystroke for the EditText to handle.
                return false;
            }
        });

        minutes.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(minutes.getText().length() == 2){
                    seconds.requestFocus();
                }
                return false;
            }
        });

        seconds.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(seconds.getText().length() == 2){
                    // The last time field hands focus to distance, which completes the entry
                    // order.
                    distance.requestFocus();
                }
                return false;
            }
        });


        TextWatcher watcher = new TextWatcher(){

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                calculateValues();
            }


        };

        // ground_speed is not watched because calculateValues writes to it.
        hours.addTextChangedListener(watcher);
        minutes.addTextChangedListener(watcher);
        seconds.addTextChangedListener(watcher);
        distance.addTextChangedListener(watcher);

        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each cleared input fires the watcher, which writes "0" to ground_speed whenever
                // a field cannot be parsed.
                if (hours.getText().toString() != null && minutes.getText().toString() != null && ground_speed.getText().toString() != null && distance.getText().toString() != null) {
                    try {
                        hours.setText("");
                        minutes.setText("");
                        seconds.setText("");
                        ground_speed.setText("");
                        distance.setText("");

                        // Focus returns to hours and the soft keyboard is raised for a new entry.
                        hours.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(hours, 0);
                    } catch (NumberFormatException e) {
                        Toast.makeText(GS.this, "Cleared", Toast.LENGTH_SHORT).show();
                        hours.setText("");
                        minutes.setText("");
                        seconds.setText("");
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

        // Only the distance field's keyboard follows useNumberKeyboard; this is reapplied on each
        // resume.
        distance.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Each spinner is set to the index of its saved value in the matching values array. The
     * preference key prefix is empty for global units and the spinner id otherwise.
     */
    private void setUnits(){
        distanceUnits.setSelection(new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.unitsDistanceValues))).indexOf(appPreferences.getDistance(prefs, (useGlobalUnits ? "" : ""+distanceUnits.getId()))));
        groundSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, (useGlobalUnits ? "" : ""+groundSpeedUnits.getId()))));
    };

    /**
     * The saved value comes from the same array that setUnits searches, so the choice can be found
     * again on the next start.
     */
    public void onItemSelected(AdapterView<?> adapter, View view, int pos,
                               long id) {

        // unit preference is stored per spinner unless global units are used
        if (adapter.getId() == distanceUnits.getId())
            editor.putString((useGlobalUnits ? "" : ""+adapter.getId()) + GetPreferences.PREFS_DISTANCE, getResources().getStringArray(R.array.unitsDistanceValues)[pos]);
        if (adapter.getId() == groundSpeedUnits.getId())
            editor.putString((useGlobalUnits ? "" : ""+adapter.getId()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[pos]);
        // Committed before recalculating so the conversion helpers read the newly chosen unit from
        // prefs.
        editor.commit();
        calculateValues();
    }

    public void onNothingSelected(AdapterView<?> adapter) {

    }

    /**
     * Shows a dialog that explains the calculation; OK dismisses it.
     */
    protected void actionInfo(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Ground Speed");
        TextView dialogText = dialog.findViewById(R.id.Dialog);
        dialogText.setText("This calculation takes the Duration flown and the Distance and outputs the Ground Speed flown for that duration.");
        dialog.show();

        Button OK_BTN = dialog.findViewById(R.id.Dialog_OKBtn);
        OK_BTN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Duration is hours + minutes/60 + seconds/3600. For 0 h 45 min 0 s and a distance of 90, that
     * is 90 / 0.75 = 120 before unit conversion.
     */
    public void calculateValues() {
        if (hours.getText().toString() != null && minutes.getText().toString() != null && seconds.getText().toString() != null && ground_speed.getText().toString() != null && distance.getText().toString() != null) {
            try {
                // These locals shadow the view fields, so the views are reached through this.hours
                // and the like.
                double groundSpeed, distance, hours, minutes, seconds;
                hours = Double.parseDouble(this.hours.getText().toString());
                minutes = Double.parseDouble(this.minutes.getText().toString());
                seconds = Double.parseDouble(this.seconds.getText().toString());
                // The distance is first turned into the base unit, using the unit saved for the
                // distance spinner.
                distance = appPreferences.Distance(prefs, Double.parseDouble(this.distance.getText().toString()),(useGlobalUnits ? "" : ""+distanceUnits.getId()));
                // An all-zero duration is a double division by zero, which gives Infinity, or NaN
                // when the distance is also zero. No exception is thrown, so the catch below does
                // not handle that case.
                groundSpeed = distance/(hours+minutes/60+seconds/3600);
                // The base-unit speed is converted into the unit chosen on the ground speed
                // spinner.
                groundSpeed = appPreferences.convertSpeed(prefs, groundSpeed, (useGlobalUnits ? "" : ""+groundSpeedUnits.getId()));
                String result = CommonMethods.applyCalculationAccuracy(prefs, groundSpeed);
                ground_speed.setText(result);
            } catch (NumberFormatException e) {
                // Any empty or non-numeric field makes parseDouble throw, so the output shows "0".
                ground_speed.setText("0");
            }
        }
    }
}
