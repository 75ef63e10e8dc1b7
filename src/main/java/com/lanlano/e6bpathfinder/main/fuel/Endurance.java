/*
 * Computes how long a fuel quantity lasts at a given burn rate and shows the result as HH:mm:ss,
 * updating as the user types. One TextWatcher is attached to both input fields, so an edit in
 * either one recomputes the result from the current text of both. The watcher writes the endurance
 * TextView, but that view is not watched, so writing it does not trigger another calculation. A
 * clear button empties all three views and returns the keyboard to the first field, and onResume
 * picks the keyboard type for both inputs from the inherited useNumberKeyboard flag.
 */
package com.lanlano.e6bpathfinder.main.fuel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;

public class Endurance extends BaseActivity {
    /**
     * Despite its name, this field holds the fuel quantity: it is the dividend in the endurance
     * formula.
     */
    private TextInputEditText fuel_burn;
    private TextInputEditText burn_rate;
    private Button clear;
    private TextView endurance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_fuel_endurance);

        fuel_burn = findViewById(R.id.fuelBurn);
        burn_rate = findViewById(R.id.burnRate);
        clear = findViewById(R.id.clear);
        endurance = findViewById(R.id.endurance);

        // Posting delays loadBanner until the UI thread reaches it in its queue, which is after
        // onCreate returns, so it does not run during setup.
        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        final TextWatcher calc = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(fuel_burn.getText().toString() == null || burn_rate.getText().toString() == null || endurance.getText().toString() == null)) {
                    try {
                        // Both fields must hold a number that Double.parseDouble accepts; if
                        // either is blank or not numeric, the catch below runs. Fuel 30 at a rate
                        // of 12 per hour gives 30 / 12 * 3600 = 9000 seconds, shown as 02:30:00.
                        double x1 = Double.parseDouble(fuel_burn.getText().toString());
                        double x2 = Double.parseDouble(burn_rate.getText().toString());
                        Double _endurance_ = ((x1 / x2) * 3600); // _endurance_ is in seconds
                        // Rounded to the nearest whole second. A zero rate gives Infinity, which
                        // the cast turns into Integer.MAX_VALUE; 0/0 gives NaN, which becomes 0.
                        int endure = (int) Math.rint(_endurance_);
                        endurance.setText(timeConversion(endure));
                    } catch (NumberFormatException e) {
                        endurance.setText("00:00:00"); // in case text fields are empty or only partially filled set endurance
                    }
                }
            }

            // Formats a number of seconds as HH:mm:ss, zero-padding each part below 10
            private String timeConversion(int seconds) {
                // hr first holds whole minutes, then whole hours. For example, 5000 s gives sec
                // 20, min 23, hr 1, so the result is "01:23:20".
                Integer sec = seconds % 60;
                Integer hr = seconds / 60;
                Integer min = hr % 60;
                hr = hr / 60;
                // Each branch pads one combination of parts that are below 10. Hours of 100 or
                // more print at full width, so Integer.MAX_VALUE seconds shows as 596523:14:07.
                if (hr < 10 && min < 10 && sec >= 10) return "0" + hr + ":" + 0 + min + ":" + sec;
                else if (hr < 10 && min >= 10 && sec < 10) return "0" + hr + ":" + min + ":" + 0 + sec;
                else if (hr >= 10 && min < 10 && sec < 10) return hr + ":" + 0 + min + ":" + 0 + sec;
                else if (hr < 10 && min >= 10 && sec >= 10) return "0" + hr + ":" + min + ":" + sec;
                else if (hr >= 10 && min < 10 && sec >= 10) return hr + ":" + 0 + min + ":" + sec;
                else if (hr >= 10 && min >= 10 && sec < 10) return hr + ":" + min + ":" + 0 + sec;
                else if (hr < 10 && min < 10 && sec < 10) return "0" + hr + ":" + 0 + min + ":" + 0 + sec;
                else
                    return hr + ":" + min + ":" + sec;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Both inputs share one watcher instance, so the order in which the fields are filled does
        // not matter.
        fuel_burn.addTextChangedListener(calc);
        burn_rate.addTextChangedListener(calc);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(fuel_burn.getText().toString() == null || burn_rate.getText().toString() == null || endurance.getText().toString() == null)) {
                    try {
                        // Each setText on an input fires the watcher, which writes 00:00:00 into
                        // endurance; endurance is cleared last so that it ends up empty.
                        fuel_burn.setText("");
                        burn_rate.setText("");
                        endurance.setText("");
                        // Moves the cursor back to the first field and asks the input method to
                        // show the soft keyboard there.
                        fuel_burn.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(fuel_burn, 0);
                    } catch (NumberFormatException e) {
                        Toast.makeText(Endurance.this, "Cleared", Toast.LENGTH_SHORT).show();
                        fuel_burn.setText("");
                        burn_rate.setText("");
                        endurance.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on each resume, so the value of useNumberKeyboard at that time is used.
        // The phone class gives a dial-pad keyboard; the text class gives a full keyboard, which
        // lets non-numeric text reach the parse.
        fuel_burn.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        burn_rate.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Builds the help dialog from the shared dialog layout. Its text view and OK button are looked
     * up inside the dialog after setContentView, not in the activity.
     */
    protected void actionInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Endurance");
        TextView txt = dialog.findViewById(R.id.Dialog);
        txt.setText("In this calculation we take take Fuel Quantity and fuel Burn Rate and output Endurance in HH:mm:ss.\n\nEndurance is how long the aircraft will fly for on a specific amount of fuel.");
        dialog.show();

        // The OK button's only action is to dismiss the dialog.
        Button dialogButton = dialog.findViewById(R.id.Dialog_OKBtn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
