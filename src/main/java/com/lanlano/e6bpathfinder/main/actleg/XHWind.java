/*
 * Splits a known wind into crosswind and head/tail components relative to a track. Track, wind
 * direction and wind speed share one TextWatcher that reruns calculateValues on each edit. That
 * method takes the angle between wind and track and writes each component's magnitude with a side
 * letter. Units are stored per spinner: wind speed under the class-name prefix and each output
 * component under a prefix built from its spinner's view id, or all three under one unprefixed key
 * when useGlobalUnits is set. setUnits loads those choices and onItemSelected saves them, then
 * recalculates.
 */
package com.lanlano.e6bpathfinder.main.actleg;

import android.annotation.SuppressLint;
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

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;
import com.lanlano.e6bpathfinder.preferences.GetPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class XHWind extends BaseActivity implements android.widget.AdapterView.OnItemSelectedListener {

	/**
	 * The three editable fields are inputs; the two TextViews receive the formatted components.
	 */
	private TextInputEditText track, windSpeed, windDirection;
    private TextView componentCrosswind, componentHTWind;
    private AppCompatSpinner windSpeedUnits, componentCrosswindUnits, componentHTWindUnits;

	private Button clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculations_actleg_xh_wind);
		
		track=findViewById(R.id.track);
		windSpeed=findViewById(R.id.windSpeed);
		windDirection=findViewById(R.id.windDirection);
		clear=findViewById(R.id.clear);
		componentCrosswind =findViewById(R.id.crosswind);
		componentHTWind =findViewById(R.id.hWindTWind);

		mAdViewContainer = findViewById(R.id.adViewContainer);

		mAdViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		//Limit input length
		track.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		// Three characters cap track and wind direction at whole degrees such as "030"; values
		// over 360 are rejected in calculateValues, and wind speed has no length limit.
		windDirection.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		windSpeedUnits=findViewById(R.id.windSpeedUnits);
		componentCrosswindUnits =findViewById(R.id.crosswindUnits);
		componentHTWindUnits =findViewById(R.id.hWindTWindUnits);
		setUnits();
		windSpeedUnits.setOnItemSelectedListener(this);
		componentCrosswindUnits.setOnItemSelectedListener(this);
		componentHTWindUnits.setOnItemSelectedListener(this);

		TextWatcher textWatch=new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
				int before, int count) {
				calculateValues();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};


		// Only inputs get the watcher, so writing results into the component TextViews never
		// triggers another calculation.
		track.addTextChangedListener(textWatch);
		windDirection.addTextChangedListener(textWatch);
		windSpeed.addTextChangedListener(textWatch);
		
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Each cleared input fires the watcher: once track empties, parsing fails and
					// both outputs get 0, but the component fields are cleared last, so they end
					// empty.
					if(track.getText().toString()!=null&&windSpeed.getText().toString()!=null&&windDirection.getText().toString()!=null&& componentCrosswind.getText().toString()!=null&& componentHTWind.getText().toString()!=null){
						track.setText("");
						windSpeed.setText("");
						windDirection.setText("");
						componentCrosswind.setText("");
						componentHTWind.setText("");
						track.requestFocus();
					
						InputMethodManager mListInputManager = (InputMethodManager) XHWind.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						mListInputManager.showSoftInput(track, 0); 
					}
				}catch(NumberFormatException e){
						Toast.makeText(XHWind.this, "Cleared", Toast.LENGTH_SHORT).show();
						track.setText("");
						windSpeed.setText("");
						windDirection.setText("");
						componentCrosswind.setText("");
						componentHTWind.setText("");
				}
			}
		});
	}

	// Update these settings even when the user has returned from the Settings screen.
	@Override
	protected void onResume() {
		super.onResume(); // Always call the superclass first.

		// Get the app's preferences
		this.setUnits();
        // Only the three inputs switch keyboards: TYPE_CLASS_PHONE gives a digit pad,
        // TYPE_CLASS_TEXT the full keyboard.
        if (useNumberKeyboard) {
        	track.setInputType(InputType.TYPE_CLASS_PHONE);
            windDirection.setInputType(InputType.TYPE_CLASS_PHONE);
        	windSpeed.setInputType(InputType.TYPE_CLASS_PHONE);
        	
        } else {
        	track.setInputType(InputType.TYPE_CLASS_TEXT);
            windDirection.setInputType(InputType.TYPE_CLASS_TEXT);
        	windSpeed.setInputType(InputType.TYPE_CLASS_TEXT);
        }
	}

	// Set the Units from the values saved in the Settings menu.
	private void setUnits() {
		// Set the speed unit of the spinners.
		windSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName())));
		// The component spinners use their own view id as key prefix, so their units stay apart
		// from the wind speed unit and from each other unless useGlobalUnits folds all three into
		// one key; calculateValues converts each output with the same id-based prefix.
		componentCrosswindUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : "" + componentCrosswindUnits.getId())));
		componentHTWindUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : "" + componentHTWindUnits.getId())));
	}


	@Override
	public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Set the speed unit preferences.
		if (arg0.getId() == windSpeedUnits.getId()) {
			editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[arg2]);
		}
		if (arg0.getId() == componentCrosswindUnits.getId()) {
			// arg0's id equals componentCrosswindUnits' id here, so this writes the same id-based
			// key that setUnits and calculateValues read back.
			editor.putString((useGlobalUnits ? "" : "" + arg0.getId()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[arg2]);
		}
		if (arg0.getId() == componentHTWindUnits.getId()) {
			editor.putString((useGlobalUnits ? "" : "" + arg0.getId()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[arg2]);
		}
		// Synchronous write, so calculateValues sees the new unit. With global units the three
		// spinners share a key, so the others are moved to match.
		editor.commit();
		setUnits();

		// Rerun so the components show in the newly chosen units without any new input.
		this.calculateValues();
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView<?> arg0) {
	}

	/**
	 * Shows an explanatory dialog; the OK button is found in the dialog's own layout and only
	 * dismisses it.
	 */
	protected void actionInfo(){
        Dialog dialog=new Dialog(XHWind.this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Headwind & Crosswind Component");
        TextView text=dialog.findViewById(R.id.Dialog);
        text.setText("This calculation takes the known Track, Wind Direction & Wind Speed and outputs the Crosswind and Headwind componentHTWind of that wind.\n\nNote:\n-''R'' on the componentCrosswind means the componentCrosswind is from right to left and vice versa for ''L''.");
        dialog.show();
        Button button=dialog.findViewById(R.id.Dialog_OKBtn);
        button.setOnClickListener(new View.OnClickListener(){ 
        	@Override
			public void onClick(View v) {
        		dialog.dismiss();
        	}
        });
    }

    @SuppressLint("SetTextI18n")
    private void calculateValues(){
    	/* Trigonometric given: 				
    	 * True track(TT)			
    	 * Wind Direction(W)				
    	 * Wind Speed(WS)				
    	 * 
    	 * Trigonometric sought:
    	 * Crosswind Component(CC)
    	 * Head/Tail Component(HCT)
    	 * 
    	 * Method:
    	 * CC=sin(W-TT)*WS
    	 * HCT=cos(W-TT)*WS
    	 */

    	if(track.getText().toString()!=null&& windSpeed.getText().toString()!=null&&windDirection.getText().toString()!=null&& componentCrosswind.getText().toString()!=null&& componentHTWind.getText().toString()!=null){
    		try{
    			double trackAngle=Double.parseDouble(track.getText().toString());
    			// Only wind speed goes through appPreferences.Speed, with the class-name prefix
    			// that the wind speed spinner writes; both angles stay in degrees as typed.
    			double windSpd=appPreferences.Speed(prefs, Double.parseDouble(windSpeed.getText().toString()), useGlobalUnits ? "" : this.getClass().getSimpleName());
    			double _windDirection=Double.parseDouble(windDirection.getText().toString());
    			// Checked before any trig: 360 passes, 361 does not; on failure only the outputs
    			// are blanked and the inputs stay for correction.
    			if(trackAngle>360|_windDirection>360){
    				Toast.makeText(this, "Error:Check that Track and Wind Direction values are less than 360°", Toast.LENGTH_SHORT).show();
    				componentCrosswind.setText("");
    				componentHTWind.setText("");
    			}else{
					// Worked: track 360, wind 030, speed 20 gives delta -330; sin(-330°) = 0.5
					// gives crosswind 10 (R) and cos(-330°) ≈ 0.866 gives 17.3 (H). Wind 270 on
					// track 360 gives delta -90, so crosswind -20 is shown as 20 (L).
					double deltaTrackWind = _windDirection-trackAngle;
					double crosswind = Math.sin(Math.toRadians(deltaTrackWind)) * windSpd;
					double headTailWind = windSpd * Math.cos(Math.toRadians(deltaTrackWind));
					// Each component is converted with its own spinner's id prefix, so crosswind
					// and head/tail can show in different units.
					double converted = appPreferences.convertSpeed(prefs, crosswind, useGlobalUnits ? "" : "" + componentCrosswindUnits.getId());
					double convertedHTWind= appPreferences.convertSpeed(prefs, headTailWind, useGlobalUnits ? "" : "" + componentHTWindUnits.getId());
					// The sign picks the side letter and is then dropped, so the field shows only
					// the magnitude; exactly 0 counts as (R).
					if(converted <0){
						Double _converted=converted*-1;
						String crossWindLeft=CommonMethods.applyCalculationAccuracy(prefs, _converted);
    					componentCrosswind.setText(crossWindLeft+" (L)");
    				}else{
    					String crossWindRight=CommonMethods.applyCalculationAccuracy(prefs, converted);
    					componentCrosswind.setText(crossWindRight+" (R)");
					}
					// A negative along-track component means the wind comes from behind and is
					// shown as (T); zero and positive values show (H).
					if(convertedHTWind <0){
						Double _convertedHTWind=convertedHTWind*-1;
						String tailWind=CommonMethods.applyCalculationAccuracy(prefs, _convertedHTWind);
						componentHTWind.setText(tailWind+" (T)");
					}else{
						String headWind=CommonMethods.applyCalculationAccuracy(prefs, convertedHTWind);
						componentHTWind.setText(headWind+" (H)");
					}
    			}
    		}catch (NumberFormatException e){
    			// Any empty or non-numeric input, including a mid-typing "-" or ".", lands here
    			// and shows 0 for both components.
    			componentCrosswind.setText("0");
				componentHTWind.setText("0");
    		}
    	}
    }
}
