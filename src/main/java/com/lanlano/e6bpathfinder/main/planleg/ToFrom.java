/*
 * Gives the reciprocal of a direction of up to three digits as it is typed: 180 is added, and a
 * sum above 360 is brought back by subtracting 360. One TextWatcher on the input does all the
 * work. It writes the result with a degree sign into fromTo, or clears it and shows a toast when
 * the input is above 360. The clear button empties both fields, and onResume chooses the keyboard
 * type from the useNumberKeyboard setting inherited from BaseActivity.
 */
package com.lanlano.e6bpathfinder.main.planleg;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;

/***************************************
 * TO FROM
 *
 *      Scenario:
 *          - Need to know the reciprocal or a tracking.
 *
 *
 *       Electronic E6B:
 *          - @input Enter FROM/TO value
 *          - @output To/From (value + 180)
 *
 ****************************************/

public class ToFrom extends BaseActivity {

    //Views
    private TextView fromTo;
    /**
     * Input limited to three characters by the filter set in onCreate; fromTo is the read-only
     * result.
     */
    private TextInputEditText toFrom;
    private Button clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculations_planleg_tofrom);

        toFrom = findViewById(R.id.toFrom);
        clear = findViewById(R.id.clear);
        fromTo = findViewById(R.id.fromTo);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        //Set input filter to only allow text box of 3 values
        final InputFilter[] FilterArray = new InputFilter[1];
        // LengthFilter caps the text at three characters, so the largest value that can be typed
        // is 999, and the range check in the watcher turns away 361 to 999.
        FilterArray[0] = new InputFilter.LengthFilter(3);
        toFrom.setFilters(FilterArray);

        //Text Watchers
        TextWatcher afterTextChanged = new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count){

                if (toFrom.getText().toString() != null && fromTo.getText().toString() != null) {

                    try {
                        // Blank or non-numeric text throws here and shows 0° through the catch.
                        int toFrom_value = Integer.parseInt(toFrom.getText().toString());

                        //If FROM/TO is greater than 360
                        if (toFrom_value > 360){
                            // 360 itself passes the check and maps to 180°. When the check fails,
                            // the previous result is cleared.
                            Toast.makeText(ToFrom.this, "Error: ensure FROM/TO value is less than 360", Toast.LENGTH_SHORT).show();
                            fromTo.setText("");
                        }
                        else {
                            // Examples: 030 gives 210°; 200 gives 380 and then 20°; 180 gives 360,
                            // which is not above 360 and is shown as 360°.
                            toFrom_value += 180;

                            //If output value is greater than 360
                            if (toFrom_value > 360) {
                                fromTo.setText(String.valueOf((toFrom_value - 360) + "°"));
                            } else {
                                fromTo.setText(String.valueOf(toFrom_value + "°"));
                            }
                        }
                    }
                    catch (NumberFormatException e){
                        // Also covers deleting the last digit, so an empty input shows 0° instead
                        // of a stale result.
                        fromTo.setText("0°");
                    }
                }
            }
        };

        toFrom.addTextChangedListener(afterTextChanged);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toFrom.getText().toString() != null && fromTo.getText().toString() != null) {

                    try {
                        // Clearing toFrom fires the watcher, which writes 0°, so fromTo is cleared
                        // after it to end up empty.
                        toFrom.setText("");
                        fromTo.setText("");
                    }
                    catch (NumberFormatException e){
                        Toast.makeText(ToFrom.this, "Field cleared", Toast.LENGTH_SHORT).show();
                        toFrom.setText("");
                        fromTo.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The keyboard type is applied again on every resume so a changed useNumberKeyboard
        // setting takes effect; TYPE_CLASS_PHONE gives a dial-pad keyboard.
        super.onResume();

        //Set text boxes according to user preference
        toFrom.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);

    }



    /**
     *    APP INFO - DIALOG
     * ***************************************/
    protected void actionInfo(){

        //Display App Info
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Fom/To - To/From");

        TextView dialog_text = dialog.findViewById(R.id.Dialog);
        dialog_text.setText("This calculation simply gets the reciprocal of the input value. " +
            "The value could be a Heading, Track, Bearing or Radial.\n\n" +
            "Example: Tracking 030 degrees From a station = 210 degrees to the station ");
        dialog.show();

        // The OK button comes from the dialog's own layout and only dismisses it.
        Button dialog_button = dialog.findViewById(R.id.Dialog_OKBtn);
        dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
