/*
 * Converts a true heading into the compass heading to steer by adding signed variation and
 * deviation, with positive values meaning west and negative meaning east. onCreate connects three
 * length-limited inputs to one shared TextWatcher. Any edit re-labels both directions and
 * recomputes the result from all three fields. The clear button resets every field and the output,
 * and onResume sets the keyboard type each time the screen returns.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;

public class CompassHeading extends BaseActivity {
	/**
	 * The direction labels show only "W", "E" or nothing, taken from the sign of the matching
	 * input.
	 */
	private TextView variationDirection, deviationDirection, compass_heading;
	private Button clear;
	private TextInputEditText true_heading;
	private TextInputEditText variation;
	private TextInputEditText deviation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calculations_planleg_compass_heading);

		// Initialise Input fields
		true_heading = findViewById(R.id.trueHeading);
		variation = findViewById(R.id.variation);
		variationDirection = findViewById(R.id.variationDirection);
		deviation = findViewById(R.id.deviation);
		deviationDirection = findViewById(R.id.deviationDirection);
		compass_heading = findViewById(R.id.compassHeading);
		clear = findViewById(R.id.clear);

		mAdViewContainer = findViewById(R.id.adViewContainer);
		// Posting to the container's queue runs the banner load after onCreate has finished
		// setting up the views, not during it.
		mAdViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		// Three characters allow entries such as "359", "-9" or "+5", so a signed entry has at
		// most two digits.
		true_heading.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		variation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		deviation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

		TextWatcher afterTextChangedListener = new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs for an edit in any of the three fields and reads all three each time, so the
			// result does not depend on which field changed.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (variation.getText().toString() != null) {
					try {
						// Integer.parseInt accepts a leading "+" or "-". An empty field or a lone
						// sign throws, and the catch blanks the label.
						int variationDirectionInput = Integer.parseInt(variation.getText().toString());
						if (variationDirectionInput > 0) {
							variationDirection.setText("W");
						} else if (variationDirectionInput < 0) {
							variationDirection.setText("E");
						} else {
							variationDirection.setText(null);
						}
					} catch (NumberFormatException e) {

						variationDirection.setText(null);
					}
				}
				if (deviation.getText().toString() != null) {
					try {
						int deviationDirectionInput = Integer.parseInt(deviation.getText().toString());
						if (deviationDirectionInput > 0) {
							deviationDirection.setText("W");
						} else if (deviationDirectionInput < 0) {
							deviationDirection.setText("E");
						} else {
							deviationDirection.setText(null);
						}
					} catch (NumberFormatException e) {
						deviationDirection.setText(null);
					}
				}
				if (true_heading.getText().toString() != null && variation.getText().toString() != null && deviation.getText().toString() != null ) {
					if (compass_heading.getText().toString() != null) {

						try {
							// If any field is empty or holds only a sign, parsing fails and the
							// catch shows "0" instead of a heading.
							int true_heading_value = Integer.parseInt(true_heading.getText().toString());
							int variation_value = Integer.parseInt(variation.getText().toString());
							int deviation_value = Integer.parseInt(deviation.getText().toString());
							int tempValue = true_heading_value + variation_value + deviation_value;

							// The non-short-circuit | evaluates all three comparisons. Only the
							// upper limit is checked here, and negative sums go to the wrap below.
							if (true_heading_value > 360 | variation_value > 360 | deviation_value > 360) {
								Toast.makeText(CompassHeading.this, "Error:Check that values are less than 360°", Toast.LENGTH_SHORT).show();
								compass_heading.setText("");
							} else {
								// The sum is brought back toward 0 to 360 with a single wrap: 350
								// + 10 + 5 = 365 shows 5, and 10 + (-20) + 0 = -10 shows 350.
								if (tempValue >= 0 && tempValue <= 360) {
									compass_heading.setText(String.valueOf(tempValue));
								} else if (tempValue < 0) {
									tempValue = tempValue + 360;
									compass_heading.setText(String.valueOf(tempValue));
								} else if (tempValue > 360) {
									tempValue = tempValue - 360;
									compass_heading.setText(String.valueOf(tempValue));
								}
							}

						} catch (NumberFormatException e) {
							compass_heading.setText("0");
						}

					}
				}
			}
		};

		true_heading.addTextChangedListener(afterTextChangedListener);
		variation.addTextChangedListener(afterTextChangedListener);
		deviation.addTextChangedListener(afterTextChangedListener);

		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (true_heading.getText().toString() != null && variation.getText().toString() != null && deviation.getText().toString() != null ) {
					if (compass_heading.getText().toString() != null) {
						try {
							// Each setText("") fires the shared watcher, whose failed parse writes
							// "0" into the result. compass_heading must therefore be cleared after
							// the three inputs, or the "0" would stay on screen.
							true_heading.setText("");
							variation.setText("");
							deviation.setText("");
							compass_heading.setText("");
							true_heading.requestFocus();
							// Focus returns to the first field and the soft keyboard opens, so a
							// new calculation can be typed straight away.
							InputMethodManager keyboard = (InputMethodManager)
									getSystemService(Context.INPUT_METHOD_SERVICE);
							keyboard.showSoftInput(true_heading, 0);

						} catch (NumberFormatException e) {
							Toast.makeText(CompassHeading.this, "Cleared", Toast.LENGTH_SHORT).show();
							true_heading.setText("");
							variation.setText("");
							deviation.setText("");
							compass_heading.setText("");
						}

					}
				}
			}
		});

	}


	@Override
	protected void onResume() {
		super.onResume();
		// When BaseActivity's useNumberKeyboard flag is set, the phone keypad is used because it
		// offers "+" and "-" for signed entries. Otherwise a normal text keyboard is used. The
		// flag is read again on every resume.
		true_heading.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_NORMAL);
		variation.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_NORMAL);
		deviation.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_NORMAL);
	}

	protected void actionInfo() {
		final Dialog dialog = new Dialog(CompassHeading.this);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Compass Heading");
		// text
		TextView text = dialog.findViewById(R.id.Dialog);
		// The help text states the sign convention the watcher relies on: westerly values
		// positive, easterly values negative.
		text.setText("This calculation takes aircraft True Heading, Area or Aircraft Variation and known Compass Deviation and outputs the Compass Heading to steer to maintain that True Heading\n\nNOTE: For Westerly Variation and Deviation positive numbers should be input e.g 3, 4 or +3, +4.\nFor Easterly Variation and Deviation negative numbers should be input e.g -3, -4.");
		dialog.show();
		Button dialogok = dialog.findViewById(R.id.Dialog_OKBtn);
		// if button is clicked, close the custom dialog
		dialogok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
