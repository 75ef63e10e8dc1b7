/*
 * Works out glide distance from a typed height loss and glide ratio and shows it in a read-only
 * field. Typing in either input runs calculateValues through one shared text watcher. A unit
 * spinner change saves that unit to preferences before recalculating. Units load in onCreate and
 * again in onResume. Their preference key carries the class simple name as prefix unless
 * useGlobalUnits is set, when the unprefixed shared key is used.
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
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlideDist extends BaseActivity
		implements OnItemSelectedListener {
	private TextInputEditText heightLoss;
	private TextInputEditText glideRatio;
	private Button clear;
	private TextView glideDistance;
	private AppCompatSpinner heightLossUnits;
	private AppCompatSpinner glideDistanceUnits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculations_gliding_vnav_glide_dist);

		heightLoss = findViewById(R.id.heightLoss);
		glideRatio = findViewById(R.id.glideRatio);
		clear = findViewById(R.id.clear);
		glideDistance = findViewById(R.id.glideDistance);
		heightLossUnits = findViewById(R.id.heightLossUnits);
		glideDistanceUnits = findViewById(R.id.glideDistanceUnits);
		mAdViewContainer = findViewById(R.id.adViewContainer);

		// Queued on the container so loadBanner runs on the UI thread after onCreate finishes
		// instead of during it.
		mAdViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		// Stored units are applied to the spinners before the listeners below are attached.
		setUnits();

		heightLossUnits.setOnItemSelectedListener(this);
		glideDistanceUnits.setOnItemSelectedListener(this);

		// Shared by both inputs; only onTextChanged does work, recalculating on each keystroke, so
		// incomplete text like "" or "." reaches the parse fallback.
		TextWatcher vaLuesTextWatcher = new TextWatcher() {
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
		heightLoss.addTextChangedListener(vaLuesTextWatcher);
		glideRatio.addTextChangedListener(vaLuesTextWatcher);

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (heightLoss.getText().toString() != null && glideRatio.getText().toString() != null
						&& glideDistance.getText().toString() != null) {
					try {
						heightLoss.setText("");
						glideRatio.setText("");
						glideDistance.setText("");
						// The cursor and soft keyboard return to height loss, the first input,
						// ready for new values.
						heightLoss.requestFocus();
						InputMethodManager imgr = (InputMethodManager)
								GlideDist.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imgr.showSoftInput(heightLoss, 0);

					} catch (NumberFormatException e) {
						Toast.makeText(GlideDist.this, "Cleared", Toast.LENGTH_SHORT).show();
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

		// Re-applied on each resume so a changed useNumberKeyboard setting shows up;
		// TYPE_CLASS_PHONE gives a dial-style keypad, TYPE_CLASS_TEXT the full keyboard.
		heightLoss.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);

		glideRatio.setInputType(useNumberKeyboard ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
	}

	private void setUnits() {
		// getting units
		List<String> varsUnitsAltitude = new ArrayList<>(Arrays.asList(
				getResources().getStringArray(R.array.unitsAltitudeValues)));
		List<String> varsUnitsDistance  = new ArrayList<>(Arrays.asList(
				getResources().getStringArray(R.array.unitsDistanceValues)));
		// Each unit is read with the same prefix rule that onItemSelected writes with, the second
		// call just stating the condition inverted.
		String heightLossUnit = appPreferences.getAltitude(prefs,
				useGlobalUnits ? "" : getClass().getSimpleName());
		String distanceUnit = appPreferences.getDistance(prefs,
				!useGlobalUnits ? getClass().getSimpleName() : "");
		// The spinner position is the index of the stored string in the resource value array, so
		// stored units must match those array entries exactly.
		heightLossUnits.setSelection(varsUnitsAltitude.indexOf(heightLossUnit));
		glideDistanceUnits.setSelection(varsUnitsDistance.indexOf(distanceUnit));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// One callback serves both spinners; the parent's id selects the preference key, and
		// position indexes the value array setUnits searched.
		if (parent.getId() == heightLossUnits.getId()) {
			editor.putString(
					(useGlobalUnits ? "" : getClass().getSimpleName()) + GetPreferences.PREFS_ALTITUDE,
					getResources().getStringArray(R.array.unitsAltitudeValues)[position]);

		}
		if (parent.getId() == glideDistanceUnits.getId()) {
			editor.putString(
					(!useGlobalUnits ? getClass().getSimpleName() : "") + GetPreferences.PREFS_DISTANCE,
					getResources().getStringArray(R.array.unitsDistanceValues)[position]);

		}
		// The unit is saved first so that calculateValues, which passes prefs and the same prefix
		// to the conversions, uses the new selection.
		editor.commit();
		calculateValues();
	}

	@Override
	public void onNothingSelected(AdapterView<?> p1) {
	}

	private void calculateValues() {
		if (heightLoss.getText().toString() != null && glideRatio.getText().toString() != null
				&& glideDistance.getText().toString() != null) {
			try {
				// Worked example: if Altitude returns 3040 and the ratio is 10, then 3040 * 10 /
				// 6080 = 5, which convertDistance turns into the chosen distance unit.
				double glideDistanceFt = appPreferences.Altitude(prefs,
						Double.parseDouble(heightLoss.getText().toString()),
						useGlobalUnits ? "" : getClass().getSimpleName()) *
						Double.parseDouble(glideRatio.getText().toString()) / 6080;

				double glideDistanceValue = appPreferences.convertDistance(prefs,
						glideDistanceFt,
						!useGlobalUnits ? getClass().getSimpleName() : "");

				// Precision comes from prefs via CommonMethods, not from this screen.
				String glideDistanceStr = CommonMethods.applyCalculationAccuracy(prefs, glideDistanceValue);
				glideDistance.setText(glideDistanceStr);
			} catch (NumberFormatException e) {
				glideDistance.setText("0");
			}
		}
	}
}
