/*
 * Adds a flight time in decimal hours to a departure time given as hours and minutes, and shows
 * the arrival time as HH:mm:ss. Key listeners move focus from hours to minutes to flight time once
 * a two-character field is full. One TextWatcher, shared by all three fields, recomputes on every
 * edit. It converts the total to whole seconds and passes them to its private timeConversion,
 * which splits and zero-pads the parts and takes 24 hours off a time past midnight.
 */
package com.lanlano.e6bpathfinder.main.planleg;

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

import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;

public class ETA extends BaseActivity {
	private TextView etaResult;
	private Button clear;
	private EditText hours;
	private EditText minutes;
	private EditText time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculations_planleg_eta);

		// Initialise Input Boxes
		hours = findViewById(R.id.hoursETA);
		minutes = findViewById(R.id.minutesETA);
		time = findViewById(R.id.timeETA);
		clear = findViewById(R.id.clear);
		etaResult = findViewById(R.id.etaETA);

		mAdViewContainer = findViewById(R.id.adViewContainer);
		mAdViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		// Hours and minutes are capped at two characters. The flight time field gets no filter
		// here, so decimals such as "1.25" fit.
		hours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		minutes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

		// Once hours holds two characters when a key event arrives, focus moves to minutes.
		// Returning false lets the field still handle the key itself.
		hours.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event){
				if (hours.getText().length() == 2){
					minutes.requestFocus();
				}
				return false;
			}
		});

		minutes.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event){
				if (minutes.getText().length() == 2){
					time.requestFocus();
				}
				return false;
			}
		});

		TextWatcher afterTextChangedListener = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (hours.getText().toString() != null && minutes.getText().toString() != null && time.getText().toString() != null) {
					if (etaResult.getText().toString() != null) {
						try {
							// Double parsing lets each field take decimals. An empty or
							// non-numeric field throws, and the catch shows "00:00:00".
							Double hrsETA = Double.parseDouble(hours.getText().toString());
							Double minsETA = Double.parseDouble(minutes.getText().toString());
							Double timeETA = Double.parseDouble(time.getText().toString());

							// hours, minutes & seconds calculation need to find progress from Departure to arrival is time
							Double tempValue = (hrsETA + (minsETA /60) + timeETA);
							// Needs to be in seconds, minutes and hours
							int seconds = (int) Math.rint(tempValue * 3600);

							etaResult.setText(timeConversion(seconds));
						} catch (NumberFormatException e) {
							etaResult.setText("00:00:00");
						}
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			// Splits the seconds by repeated division: 58500 gives 0 seconds and 975 minutes, and
			// 975 minutes gives 15 minutes and 16 hours.
			private String timeConversion(int seconds) {
				int secs = seconds % 60;
				int temp = seconds / 60;
				int mins = temp % 60;
				temp = temp / 60;
				int hrs = temp;
				String conversion = "";


				// A time at or past 24 hours has 24 taken off once. So 23:30 plus 1.5 hours gives
				// 90000 seconds, which is 25 hours and shows as 01:00:00.
				if (hrs >= 24) {
					hrs = hrs - 24;
					// The eight branches cover every mix of hours, minutes and seconds below 10,
					// and put a "0" before each single-digit part. For example, 16 h 15 min 0 s
					// becomes "16:15:00".
					if (hrs < 10 && mins < 10 && secs >= 10) {
						conversion = ("0" + hrs + ":0" + mins + ":" + secs);
					} else if (hrs < 10 && mins >= 10 && secs < 10) {
						conversion = ("0" + hrs + ":" + mins + ":0" + secs);
					} else if (hrs >= 10 && mins < 10 && secs < 10) {
						conversion = (hrs + ":0" + mins + ":0" + secs);
					} else if (hrs < 10 && mins >= 10 && secs >= 10) {
						conversion = ("0" + hrs + ":" + mins + ":" + secs);
					} else if (hrs >= 10 && mins < 10 && secs >= 10) {
						conversion = (hrs + ":0" + mins + ":" + secs);
					} else if (hrs >= 10 && mins >= 10 && secs < 10) {
						conversion = (hrs + ":" + mins + ":0" + secs);
					} else if (hrs < 10 && mins < 10 && secs < 10) {
						conversion = ("0" + hrs + ":0" + mins + ":0" + secs);
					} else {
						conversion = (hrs + ":" + mins + ":" + secs);
					}

				} else {
					// Applies the same padding as above to times before 24 hours.
					if (hrs < 10 && mins < 10 && secs >= 10) {
						conversion = ("0" + hrs + ":0" + mins + ":" + secs);
					} else if (hrs < 10 && mins >= 10 && secs < 10) {
						conversion = ("0" + hrs + ":" + mins + ":0" + secs);
					} else if (hrs >= 10 && mins < 10 && secs < 10) {
						conversion = (hrs + ":0" + mins + ":0" + secs);
					} else if (hrs < 10 && mins >= 10 && secs >= 10) {
						conversion = ("0" + hrs + ":" + mins + ":" + secs);
					} else if (hrs >= 10 && mins < 10 && secs >= 10) {
						conversion = (hrs + ":0" + mins + ":" + secs);
					} else if (hrs >= 10 && mins >= 10 && secs < 10) {
						conversion = (hrs + ":" + mins + ":0" + secs);
					} else if (hrs < 10 && mins < 10 && secs < 10) {
						conversion = ("0" + hrs + ":0" + mins + ":0" + secs);
					} else {
						conversion = (hrs + ":" + mins + ":" + secs);
					}
				}
				return conversion;
			}
		};

		hours.addTextChangedListener(afterTextChangedListener);
		minutes.addTextChangedListener(afterTextChangedListener);
		time.addTextChangedListener(afterTextChangedListener);

		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (hours.getText().toString() != null && minutes.getText().toString() != null && time.getText().toString() != null ) {
					if (etaResult.getText().toString() != null) {
						try {

							// Each setText("") fires the watcher, which writes "00:00:00" after
							// its failed parse. etaResult is cleared last so that text does not
							// stay visible.
							hours.setText("");
							minutes.setText("");
							time.setText("");
							etaResult.setText("");
							// Focus goes back to the hours field and the keyboard opens for the
							// next entry.
							hours.requestFocus();
							InputMethodManager keyboard = (InputMethodManager)
									getSystemService(Context.INPUT_METHOD_SERVICE);
							keyboard.showSoftInput(hours, 0);

						} catch (NumberFormatException e) {
							Toast.makeText(ETA.this, "Cleared", Toast.LENGTH_SHORT).show();
							hours.setText("");
							minutes.setText("");
							time.setText("");
							etaResult.setText("");
						}

					}

				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the flight time field follows useNumberKeyboard. The hours and minutes fields keep
		// the input type they already have.
		time.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_NORMAL);
	}

	protected void actionInfo() {
		final Dialog dialog = new Dialog(ETA.this);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Estimated Time of Arrival");
		// text
		TextView text = dialog.findViewById(R.id.Dialog);
		// The help text tells the user to enter flight time in decimal hours, which is the unit
		// the watcher adds it in.
		text.setText("This simple calculation get the Time of Departure and Estimated Flight Time (Note that Flight Time in decimal form i.e 1.5Hours is 1Hour 30mins) and outputs the Estimated Time of Arrival in Hours, Minutes & Seconds.\n\nThis calculation is to aid in quick conversion from decimal form to HH:mm:ss form");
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
