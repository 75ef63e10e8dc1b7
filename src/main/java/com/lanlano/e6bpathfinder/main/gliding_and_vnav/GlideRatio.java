/*
 * Derives a glide ratio from a typed glide distance and height loss, shown as a whole number
 * followed by ":1". Both inputs feed one text watcher, so each edit recomputes the ratio. Choosing
 * a unit on either spinner saves it to preferences, then recomputes. Units are restored from
 * preferences in onCreate and onResume. The key is prefixed by the class simple name unless
 * useGlobalUnits is set.
 */
package com.lanlano.e6bpathfinder.main.gliding_and_vnav;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlideRatio extends BaseActivity implements OnItemSelectedListener {
	private TextInputEditText glideDistance;
	private TextInputEditText heightLoss;
	private Button clear;
	private TextView glideRatio;
	private AppCompatSpinner glideDistanceUnits;
	private AppCompatSpinner heightLossUnits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculations_gliding_vnav_glide_ratio);

		glideDistance = findViewById(R.id.glideDistance);
		heightLoss = findViewById(R.id.heightLoss);
		clear = findViewById(R.id.clear);
		glideRatio = findViewById(R.id.glideRatio);
		glideDistanceUnits = findViewById(R.id.glideDistanceUnits);
		heightLossUnits = findViewById(R.id.heightLossUnits);
		mAdViewContainer = findViewById(R.id.adViewContainer);

		// Posting runs loadBanner later on the UI thread, after onCreate has returned.
		mAdViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		// Spinners are set from stored units before their listeners are attached below.
		setUnits();

		glideDistanceUnits.setOnItemSelectedListener(this);
		heightLossUnits.setOnItemSelectedListener(this);

		// Serves both inputs and acts only in onTextChanged, so every keystroke, including one
		// leaving a field empty, reruns calculateValues.
		TextWatcher valuesTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calculateValues();
			}

			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
			}

			@Override
			public void afterTextChanged(Editable p1) {

			}
		};
		glideDistance.addTextChangedListener(valuesTextWatcher);
		heightLoss.addTextChangedListener(valuesTextWatcher);

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (glideDistance.getText().toString() != null && heightLoss.getText().toString() != null
						&& glideRatio.getText().toString() != null) {
					try {
						// Each watched input cleared here re-runs the calculation, and the failed
						// parse writes "0:0". The ratio is therefore cleared after both inputs.
						heightLoss.setText("");
						glideDistance.setText("");
						glideRatio.setText("");
						// Focus and the soft keyboard go back to glide distance so the user can
						// start again at once.
						glideDistance.requestFocus();
						InputMethodManager imgr = (InputMethodManager)
								GlideRatio.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imgr.showSoftInput(glideDistance, 0);

					} catch (NumberFormatException e) {
						Toast.makeText(GlideRatio.this, "Cleared", Toast.LENGTH_SHORT).show();
						heightLoss.setText("");
						glideRatio.setText("");
						glideDistance.setText("");
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUnits();

		// Applied on each resume so the present useNumberKeyboard value is used; TYPE_CLASS_PHONE
		// shows a dial-style keypad, TYPE_CLASS_TEXT the full keyboard.
		glideDistance.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);

		heightLoss.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
	}

	private void setUnits() {
		// getting units
		List<String> varsUnitsDistance = new ArrayList<>(Arrays.asList(
				getResources().getStringArray(R.array.unitsDistanceValues)));
		List<String> varsUnitsAltitude = new ArrayList<>(Arrays.asList(
				getResources().getStringArray(R.array.unitsAltitudeValues)));
		// Uses the same prefix rule as onItemSelected, an empty prefix for global units and the
		// class simple name otherwise, inverted in the second call.
		String distanceUnit = appPreferences.getDistance(prefs,
				useGlobalUnits ? "" : getClass().getSimpleName());
		String heightLossUnit = appPreferences.getAltitude(prefs,
				!useGlobalUnits ? getClass().getSimpleName() : "");
		// Positions are the stored strings' indexes in the resource value arrays, so the saved
		// units must be entries of those arrays.
		glideDistanceUnits.setSelection(varsUnitsDistance.indexOf(distanceUnit));
		heightLossUnits.setSelection(varsUnitsAltitude.indexOf(heightLossUnit));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Both spinners call here; the parent's id decides which key is written, and position
		// indexes the array that setUnits searched.
		if (parent.getId() == glideDistanceUnits.getId()) {
			editor.putString(
					(useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_DISTANCE,
					getResources().getStringArray(R.array.unitsDistanceValues)[position]);

		}
		if (parent.getId() == heightLossUnits.getId()) {
			editor.putString(
					(!useGlobalUnits ? getClass().getSimpleName() : "") + GetPreferences.PREFS_ALTITUDE,
					getResources().getStringArray(R.array.unitsAltitudeValues)[position]);

		}
		// Saved before recomputing so the conversions in calculateValues, given prefs and the same
		// prefix, pick up the new unit.
		editor.commit();
		calculateValues();
	}

	@Override
	public void onNothingSelected(AdapterView<?> p1) {
	}

	private void calculateValues() {
		if (glideDistance.getText().toString() != null && heightLoss.getText().toString() != null
				&& glideRatio.getText().toString() != null) {
			try {
				// The int cast truncates rather than rounds: if Distance returns 2 and Altitude
				// returns 1000, then 2 * 6080 / 1000 = 12.16, shown as "12:1".
				String glideRatioStr = String.valueOf(
						(int)(appPreferences.Distance(prefs,
								Double.parseDouble(glideDistance.getText().toString()),
								useGlobalUnits ? "" : getClass().getSimpleName()) * 6080 /
								appPreferences.Altitude(prefs,
								Double.parseDouble(heightLoss.getText().toString()),
								!useGlobalUnits ? getClass().getSimpleName() : "")));
				glideRatio.setText(glideRatioStr + ":1");
			} catch (NumberFormatException e) {
				// A blank or non-numeric input makes parseDouble throw; "0:0" keeps the ratio form
				// instead of leaving an old value.
				glideRatio.setText("0:0");
			}
		}
	}
}
