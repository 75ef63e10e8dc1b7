/*
 * Derives wind speed and direction from a known track, heading, true airspeed and ground speed.
 * One TextWatcher is attached to all four inputs, so every edit reruns calculateValues. That
 * method takes the vector difference between the air vector and the ground vector and writes the
 * formatted wind into two output TextViews. Unit choices are stored under a key prefixed by the
 * class's simple name, or by nothing when useGlobalUnits is set. setUnits loads those choices into
 * the spinners, and onItemSelected saves a new choice before recalculating.
 */
package com.lanlano.e6bpathfinder.main.actleg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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

public class UnknownWind extends BaseActivity implements android.widget.AdapterView.OnItemSelectedListener {

	/**
	 * The four editable fields are inputs; the two wind TextViews are outputs, written by
	 * calculateValues and the clear button.
	 */
	private TextInputEditText track, heading, trueAirspeed, groundSpeed;
    private TextView windDirection, windSpeed;
    /**
     * True airspeed and ground speed spinners share one preference key, so choosing a unit on
     * either moves both; the wind speed spinner has a key of its own.
     */
    private AppCompatSpinner trueAirSpeedUnits, groundSpeedUnits, windSpeedUnits;
	private Button clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculations_actleg_unknown_wind);
		
		track=findViewById(R.id.track);
		heading=findViewById(R.id.heading);
		trueAirspeed=findViewById(R.id.trueAirSpeed);
		groundSpeed=findViewById(R.id.groundSpeed);
		windDirection=findViewById(R.id.windDirection);
		windSpeed=findViewById(R.id.windSpeed);
		clear=findViewById(R.id.clear);

		mAdViewContainer = findViewById(R.id.adViewContainer);

		// Posting defers loadBanner until the container's message queue runs it, after onCreate
		// has returned.
		mAdViewContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBanner();
			}
		});

		//To limit input length to 3 in track, heading.
		track.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		// Three characters allow "360" but cut "360.5", so track and heading take whole degrees;
		// values above 360 are rejected later in calculateValues.
		heading.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		trueAirSpeedUnits=findViewById(R.id.trueAirSpeedUnits);
		groundSpeedUnits=findViewById(R.id.groundSpeedUnits);
		windSpeedUnits=findViewById(R.id.windSpeedUnits);
		setUnits();
		trueAirSpeedUnits.setOnItemSelectedListener(this);
		groundSpeedUnits.setOnItemSelectedListener(this);
		windSpeedUnits.setOnItemSelectedListener(this);

		TextWatcher textWatch=new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
				int before, int count) {
				// Fires on every keystroke, including empty or half-typed states, which
				// calculateValues turns into zeros through its NumberFormatException path.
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

		track.addTextChangedListener(textWatch);
		heading.addTextChangedListener(textWatch);
		trueAirspeed.addTextChangedListener(textWatch);
		groundSpeed.addTextChangedListener(textWatch);
		
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Each setText below fires the watcher on that field; once track is empty,
					// parsing fails and calculateValues writes "0" to both outputs, so the later
					// heading and ground speed clears leave the wind fields showing 0 rather than
					// empty.
					if(track.getText().toString()!=null&&trueAirspeed.getText().toString()!=null&&windDirection.getText().toString()!=null&&windSpeed.getText().toString()!=null&&heading.getText().toString()!=null&&groundSpeed.getText().toString()!=null){
						track.setText("");
						trueAirspeed.setText("");
						windDirection.setText("");
						windSpeed.setText("");
						heading.setText("");
						groundSpeed.setText("");
						// Focus returns to track and the soft keyboard is requested for it, so the
						// next entry starts at the first input.
						track.requestFocus();

						InputMethodManager mListInputManager = (InputMethodManager) UnknownWind.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						mListInputManager.showSoftInput(track, 0); 
					}
				}catch(NumberFormatException e){
					Toast.makeText(UnknownWind.this, "Cleared", Toast.LENGTH_SHORT).show();
					track.setText("");
					trueAirspeed.setText("");
					windDirection.setText("");
					windSpeed.setText("");
					heading.setText("");
					groundSpeed.setText("");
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
        // TYPE_CLASS_PHONE shows a dial-pad keyboard with digits, TYPE_CLASS_TEXT the full
        // keyboard; only the four inputs are switched.
        if (useNumberKeyboard) {
        	track.setInputType(InputType.TYPE_CLASS_PHONE);
            heading.setInputType(InputType.TYPE_CLASS_PHONE);
        	trueAirspeed.setInputType(InputType.TYPE_CLASS_PHONE);
        	groundSpeed.setInputType(InputType.TYPE_CLASS_PHONE);
        	
        	
        } else {
	    	track.setInputType(InputType.TYPE_CLASS_TEXT);
            heading.setInputType(InputType.TYPE_CLASS_TEXT);
        	trueAirspeed.setInputType(InputType.TYPE_CLASS_TEXT);
        	groundSpeed.setInputType(InputType.TYPE_CLASS_TEXT);
        }
	}

	// Set the Units from the values saved in the Settings menu.
	private void setUnits() {
		// Set the speed unit of the spinners.
		trueAirSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName())));
		// Each spinner is set to the index of the saved unit within unitsSpeedValues, the same
		// array onItemSelected indexes by position, so spinner position and stored value stay
		// aligned; ground speed reads the same key as true airspeed.
		groundSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName())));
		// Wind speed reads its unit through getWindSpeed, the key that only the wind speed spinner
		// writes.
		windSpeedUnits.setSelection(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.unitsSpeedValues))).indexOf(appPreferences.getWindSpeed(prefs, useGlobalUnits ? "" : this.getClass().getSimpleName())));
	}


	@Override
	public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Set the speed unit preferences.
		if ((arg0.getId() == trueAirSpeedUnits.getId()) || (arg0.getId() == groundSpeedUnits.getId())) {
			// The key is the prefix plus the constant, e.g. the simple class name followed by
			// PREFS_SPEED, or PREFS_SPEED alone with global units; arg2 is the selected position,
			// mapped through unitsSpeedValues.
			editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[arg2]);
		}
		// Set the wind speed unit preferences.
		if (arg0.getId() == windSpeedUnits.getId()) {
			editor.putString((useGlobalUnits ? "" : this.getClass().getSimpleName()) + GetPreferences.PREFS_WIND_SPEED, getResources().getStringArray(R.array.unitsSpeedValues)[arg2]);
		}

		// commit writes synchronously, so setUnits and calculateValues below read the new unit;
		// setUnits then moves the sibling speed spinner to the shared value.
		editor.commit();

		this.setUnits();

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
        Dialog dialog=new Dialog(UnknownWind.this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Wind Speed & Direction");
        TextView text=dialog.findViewById(R.id.Dialog);
        text.setText("This calculation takes known Track, aircraft Heading, True Airspeed & Ground Speed and outputs the unknown Wind Speed & Direction");
        dialog.show();
        Button button=dialog.findViewById(R.id.Dialog_OKBtn);
        button.setOnClickListener(new View.OnClickListener(){ 
        	@Override
		public void onClick(View v) {
        		dialog.dismiss();
        	}
        });
    }
    /**
     * Nothing is shown until all four inputs parse; any empty or non-numeric field lands in the
     * catch and shows 0 for both outputs.
     */
    private void calculateValues(){
    	/* Trigonometric given: 				
    	 * TrueHeading(TH)			
    	 * True Airspeed(TAS)				
    	 * True Track(TT)				
    	 * Ground Speed(GS)
    	 * 
    	 * Trigonometric sought:
    	 * Wind(W)
    	 * Angle Of Wind(AOW)
    	 * 
    	 * Method:
    	 * W=sqrt((TASsinTH-GSsinTT)^2+(TAScosTH-GScosTT)^2)
    	 * Angle of Wind=TAN^(-1)(TAS*sinTH-GS*sinTT/(TAS*cosTH-GS*cosTT))
    	 */
    	
    	if(track.getText().toString()!=null&& heading.getText().toString()!=null&&trueAirspeed.getText().toString()!=null&&groundSpeed.getText().toString()!=null&&windDirection.getText().toString()!=null&&windSpeed.getText().toString()!=null){
    		try{
    			// Track and heading are used in degrees as typed. Both speeds pass through
    			// appPreferences.Speed with the same prefix the spinners use, and the wind result
    			// goes back through convertWindSpeed, so TAS and GS share one unit while the wind
    			// may show in another.
    			double trueTrack=Double.parseDouble(track.getText().toString());
        		double trueHeading=Double.parseDouble(heading.getText().toString());
        		double trueAirSpeed=appPreferences.Speed(prefs, Double.parseDouble(trueAirspeed.getText().toString()), useGlobalUnits ? "" : this.getClass().getSimpleName());
				double gps=appPreferences.Speed(prefs, Double.parseDouble(groundSpeed.getText().toString()), useGlobalUnits ? "" : this.getClass().getSimpleName());
				// Worked: heading 000, track 000, TAS 100, GS 80 gives sine terms 0 and cosine
				// terms 100 - 80 = 20, so wind speed 20 and atan2(0, 20) = 0, a wind from 000.
				double calculatedWindSpeed=Math.sqrt(Math.pow((trueAirSpeed*Math.sin(Math.toRadians(trueHeading))-gps*Math.sin(Math.toRadians(trueTrack))), 2)+Math.pow((trueAirSpeed*Math.cos(Math.toRadians(trueHeading))-gps*Math.cos(Math.toRadians(trueTrack))), 2));
				Log.e("WindSpeed", String.valueOf(calculatedWindSpeed));
				double windSpeedResult=appPreferences.convertWindSpeed(prefs, calculatedWindSpeed, useGlobalUnits ? "" : this.getClass().getSimpleName());
				// Radians to degrees.
				double angleOfWind=(Math.atan2(trueAirSpeed*Math.sin(Math.toRadians(trueHeading))-gps*Math.sin(Math.toRadians(trueTrack)), trueAirSpeed*Math.cos(Math.toRadians(trueHeading))-gps*Math.cos(Math.toRadians(trueTrack))))*57.29577951308232;
				// The range check follows the arithmetic: 360 passes, 361 fails. On failure a
				// toast shows and track and heading are cleared, which fires the watcher again and
				// lands in the catch, writing 0 to both outputs.
				if(trueTrack>360|trueHeading>360){
					Toast.makeText(this, "Error:Check that Track, Heading and Wind Direction values are less than 360", Toast.LENGTH_SHORT).show();
					track.setText("");
					heading.setText("");
				}else{
					// Negative inputs are not rejected here. A negative track is the same
					// direction as that track plus 360.
					if(angleOfWind>=0.0){
						//No negative values in track input and output box.
						String angle=CommonMethods.applyCalculationAccuracy(prefs, angleOfWind);
						windDirection.setText(angle);
					}
					// atan2 yields -180 to 180 degrees, so negatives get 360 added. E.g. heading
					// 000, TAS 100, track 090, GS 100 gives sine term -100 and cosine term 100, so
					// atan2 is -45, shown as 315. Wind speed is sqrt(100² + 100²) ≈ 141.4.
					if(angleOfWind<0){
						String angle=CommonMethods.applyCalculationAccuracy(prefs, angleOfWind+360.0);
						windDirection.setText(angle);
					}

					String windSpd=CommonMethods.applyCalculationAccuracy(prefs, windSpeedResult);
					windSpeed.setText(windSpd);		
				}
    		}catch (NumberFormatException e){
    			// Reached when any input is empty or not a number, e.g. a field holding only "-"
    			// or "." mid-typing.
    			windDirection.setText("0");
				windSpeed.setText("0");
    		}
    	}
    }
}
