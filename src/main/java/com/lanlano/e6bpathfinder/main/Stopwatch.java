/*
 * Stopwatch screen around the app's own Chronometer view. The floating action button toggles it
 * between start and stop, and Reset stops it and sets its base to the current
 * SystemClock.elapsedRealtime(). isRunning tracks which action the button takes next and which
 * icon it shows. The display blinks after the button stops it and stops blinking when it is
 * started or reset. A banner ad loads once the container has been laid out.
 */
package com.lanlano.e6bpathfinder.main;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.utils.Chronometer;

public class Stopwatch extends BaseActivity{

    Chronometer mChronometer;
    Button reset;
    boolean isRunning = false;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras_stopwatch);
        mChronometer = findViewById(R.id.chronometer);
        fab = findViewById(R.id.fab);
        reset = findViewById(R.id.reset);

        mAdViewContainer = findViewById(R.id.adViewContainer);

        // Posted so that loadBanner runs after layout and can measure the container's width.
        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        // The tick listener is empty, so ticks do no extra work on this screen.
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer ch) {
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRunning has to stay in step with the chronometer, so each branch flips it
                // together with the start or stop call and the icon.
                if (isRunning) {
                    mChronometer.stop();
                    fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play));
                    isRunning = false;
                    blinkAnimation(true);
                } else {
                    mChronometer.start();
                    fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause));
                    isRunning = true;
                    blinkAnimation(false);
                }
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChronometer.stop();
                // Same base as in onCreate. The stopwatch is stopped, so the fab starts it again.
                mChronometer.setBase(SystemClock.elapsedRealtime());
                fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play));
                isRunning = false;
                blinkAnimation(false);
            }
        });
    }

    // Quick and dirty animation to make text blink
    private void blinkAnimation(boolean isRunning) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        if (isRunning) {
            mChronometer.startAnimation(anim);
        }

        if (!isRunning) {
            if(mChronometer.getAnimation()!=null) {
                mChronometer.clearAnimation();
            }
        }
    }
}
