/*
 * Computes the fuel used over a duration at a given hourly burn rate, updating as the user types;
 * the duration is entered in separate hours, minutes and seconds fields. Each duration field takes
 * at most two characters, and once full it moves focus to the next field, ending at the rate
 * field. One TextWatcher on all four inputs converts the duration to decimal hours and multiplies
 * it by the rate. The product passes through CommonMethods.applyCalculationAccuracy and is shown
 * with an x unit suffix. A clear button empties every view and puts focus back on the hours field.
 */
package com.lanlano.e6bpathfinder.main.fuel;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;

public class FuelBurn extends BaseActivity {
    /**
     * Hours, minutes and seconds of the duration are parsed separately, so all three need a value,
     * even 0.
     */
    private EditText duration_hours;
    private EditText duration_minutes;
    private EditText duration_seconds;
    private EditText burn_rate;
    private Button clear;
    /**
     * Holds the result; the watcher writes it, but it is not watched itself.
     */
    private TextView fuel_burn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_fuel_fuel_burn);

        duration_hours = findViewById(R.id.hours);
        duration_minutes = findViewById(R.id.minutes);
        duration_seconds = findViewById(R.id.seconds);
        burn_rate = findViewById(R.id.burnRate);
        clear = findViewById(R.id.clear);
        fuel_burn = findViewById(R.id.fuelBurn);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // LengthFilter caps each duration part at two characters, which is also the length the key
        // listeners check for.
        duration_hours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        duration_minutes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        duration_seconds.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // On each key event the field receives, focus jumps to the minutes field once this field
        // holds two characters. Returning false lets the field handle the key as usual.
        duration_hours.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (duration_hours.getText().length() == 2) {
                    duration_minutes.requestFocus();
                }
                return false;
            }
        });
        duration_minutes.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (duration_minutes.getText().length() == 2) {
                    duration_seconds.requestFocus();
                }
                return false;
            }
        });
        duration_seconds.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (duration_seconds.getText().length() == 2) {
                    burn_rate.requestFocus();
                }
                return false;
            }
        });

        final TextWatcher calc = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(duration_hours.getText().toString() == null || duration_minutes.getText().toString() == null
                        || duration_seconds.getText().toString() == null || burn_rate.getText().toString() == null || fuel_burn.getText().toString() == null)) {
                    try {
                        // If any of the four inputs is blank or not numeric, parseDouble throws
                        // and the catch shows 0.
                        double duration_h = Double.parseDouble(duration_hours.getText().toString());
                        double duration_m = Double.parseDouble(duration_minutes.getText().toString());
                        double duration_s = Double.parseDouble(duration_seconds.getText().toString());
                        double x2 = Double.parseDouble(burn_rate.getText().toString());
                        // Minutes and seconds become fractions of an hour and are not
                        // range-checked, so 90 in the minutes field counts as 1.5 hours. For
                        // 01:25:00 at rate 3: 1 + 25/60 = 1.41667 hours, and times 3 that is 4.25
                        // before the accuracy step.
                        duration_m = duration_m / 60; //duration minutes
                        duration_s = duration_s / 3600; //duration seconds
                        // The product is turned into a String and parsed back into a Double for
                        // applyCalculationAccuracy, which takes prefs and returns the string that
                        // is displayed.
                        String _fuel_burn_ = String.valueOf((duration_h + duration_m + duration_s) * x2);
                        _fuel_burn_ = CommonMethods.applyCalculationAccuracy(prefs, Double.valueOf(_fuel_burn_));
                        fuel_burn.setText(_fuel_burn_ + "x");
                    } catch (NumberFormatException e) {
                        fuel_burn.setText("0"); // in case text fields are empty or only partially filled
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // All four inputs share one watcher, so an edit to any of them recomputes from the current
        // text of all four.
        duration_hours.addTextChangedListener(calc);
        duration_minutes.addTextChangedListener(calc);
        duration_seconds.addTextChangedListener(calc);
        burn_rate.addTextChangedListener(calc);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(duration_hours.getText().toString() == null || duration_minutes.getText().toString() == null
                        || duration_seconds.getText().toString() == null || burn_rate.getText().toString() == null || fuel_burn.getText().toString() == null)) {
                    try {
                        // Clearing each input fires the watcher, which writes 0 into fuel_burn;
                        // fuel_burn is cleared last so that the result ends up empty.
                        duration_hours.setText("");
                        duration_minutes.setText("");
                        duration_seconds.setText("");
                        burn_rate.setText("");
                        fuel_burn.setText("");
                        // Focus and the soft keyboard go back to the hours field, where the input
                        // order starts.
                        duration_hours.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(duration_hours, 0);
                    } catch (NumberFormatException e) {
                        Toast.makeText(FuelBurn.this, "Cleared", Toast.LENGTH_SHORT).show();
                        duration_hours.setText("");
                        duration_minutes.setText("");
                        duration_seconds.setText("");
                        burn_rate.setText("");
                        fuel_burn.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the burn rate field gets its keyboard type here, taken from useNumberKeyboard on
        // each resume; the duration fields keep the type set in their layout.
        burn_rate.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Builds the help dialog from the shared dialog layout; its worked example uses the same
     * hours-times-rate formula as the watcher.
     */
    protected void actionInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Fuel Burn");
        TextView txt = dialog.findViewById(R.id.Dialog);
        txt.setText("This calculation takes duration (HH:mm:ss) and Burn Rate and outputs the amount of fuel burned for that duration. \n\n" +
                "Remember to fill in all the time fields, if duration is e.g. 10minutes it should be input as 00:10:00. \n\n" +
                "The *x* is any fuel unit e.g. Lbs, USG, Kg, etc.\n\n" +
                "Example: Duration - 01:25:00, Burn Rate - 3x/hr, \n" +
                "Fuel Burn = 4.2x ");
        dialog.show();

        Button dialogButton = dialog.findViewById(R.id.Dialog_OKBtn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
