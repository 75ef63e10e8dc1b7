/*
 * Computes an hourly burn rate from a fuel quantity and the duration over which it was used,
 * updating as the user types; the duration is entered as hours, minutes and seconds. Each duration
 * field takes two characters and passes focus on when full, ending at the fuel field. One
 * TextWatcher on the three duration fields and the fuel field divides the fuel by the duration in
 * decimal hours. The result passes through CommonMethods.applyCalculationAccuracy and is shown
 * with an x/hr suffix. A clear button empties the views and puts focus back on the hours field.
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

public class FuelRate extends BaseActivity {
    private EditText duration_hours;
    private EditText duration_minutes;
    private EditText duration_seconds;
    /**
     * Despite its name, this field holds the fuel quantity used: it is the dividend of the rate.
     */
    private EditText fuel_burn;
    private Button clear;
    /**
     * Output view for the rate; the watcher writes it, but it is not watched itself.
     */
    private TextView burn_rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_fuel_fuel_rate);

        duration_hours = findViewById(R.id.hours);
        duration_minutes = findViewById(R.id.minutes);
        duration_seconds = findViewById(R.id.seconds);
        fuel_burn = findViewById(R.id.fuelBurn);
        clear = findViewById(R.id.clear);
        burn_rate = findViewById(R.id.burnRate);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // The two-character cap matches the length the key listeners check before they move focus.
        duration_hours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        duration_minutes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        duration_seconds.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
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
        // The seconds field passes focus to the fuel field, the last input.
        duration_seconds.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (duration_seconds.getText().length() == 2) {
                    fuel_burn.requestFocus();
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
                        double x = Double.parseDouble(fuel_burn.getText().toString()); //fuel quantity
                        // Minutes and seconds become fractions of an hour without range checks.
                        // For 01:25:00 and fuel 30: 1 + 25/60 = 1.41667 hours, and 30 / 1.41667 =
                        // 21.18 before the accuracy step.
                        duration_m = duration_m / 60; //duration minutes
                        duration_s = duration_s / 3600; //duration seconds
                        // A duration of 00:00:00 does not throw here: double division gives
                        // Infinity, or NaN when the fuel is also 0, and that value goes on to
                        // applyCalculationAccuracy.
                        String _fuel_rate_ = String.valueOf(x / (duration_h + duration_m + duration_s));
                        // applyCalculationAccuracy takes prefs and the rate parsed back from its
                        // String form, and returns the string that is displayed.
                        _fuel_rate_ = CommonMethods.applyCalculationAccuracy(prefs, Double.valueOf(_fuel_rate_));
                        burn_rate.setText(_fuel_rate_ + " x/hr");
                    } catch (NumberFormatException e) {
                        burn_rate.setText("0"); // in case text fields are empty or only partially filled
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // One watcher instance sits on all four inputs, so an edit to any of them recomputes from
        // the current text of every field.
        duration_hours.addTextChangedListener(calc);
        duration_minutes.addTextChangedListener(calc);
        duration_seconds.addTextChangedListener(calc);
        fuel_burn.addTextChangedListener(calc);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(duration_hours.getText().toString() == null || duration_minutes.getText().toString() == null
                        || duration_seconds.getText().toString() == null || burn_rate.getText().toString() == null || fuel_burn.getText().toString() == null)) {
                    try {
                        // Clearing each input fires the watcher, which writes 0 into burn_rate.
                        // Because burn_rate is cleared before fuel_burn, the last setText refills
                        // it, and the rate view ends up showing 0 rather than blank.
                        duration_hours.setText("");
                        duration_minutes.setText("");
                        duration_seconds.setText("");
                        burn_rate.setText("");
                        fuel_burn.setText("");
                        // Focus and the soft keyboard go back to the hours field.
                        duration_hours.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(duration_hours, 0);
                    } catch (NumberFormatException e) {
                        Toast.makeText(FuelRate.this, "Cleared", Toast.LENGTH_SHORT).show();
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
        // Only the fuel field's keyboard type follows useNumberKeyboard, read again on every
        // resume; the duration fields keep the type set in their layout.
        fuel_burn.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Shows the help dialog; its example, fuel 30 over 01:25:00, is the same division the watcher
     * performs.
     */
    protected void actionInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Fuel Rate");
        TextView txt = dialog.findViewById(R.id.Dialog);
        txt.setText("This calculation takes duration (HH:mm:ss) and Fuel (x) burned during that time and outputs the" +
                "fuel Burn Rate. \n\n" +
                "Remember to fill in all the time fields, if duration is e.g. 10minutes it should be input as 00:10:00. \n\n" +
                "The *x* is any fuel unit e.g. Lbs, USG, Kg, etc.\n\n" +
                "Example: Duration - 01:25:00, Fuel - 30x,\n" +
                "Burn Rate = 21.2x/hr ");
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
