/*
 * Countdown screen: the user types hours, minutes and seconds into three two-character boxes. The
 * floating action button starts, pauses and resumes a MyCount, an Android CountDownTimer that
 * ticks once a second. Each tick stores the remaining milliseconds in milliSecondsToGo and writes
 * them to the timer view as HH:MM:SS. Pausing cancels the count, and resuming builds a new MyCount
 * from that stored value. isStarted and isCounting decide what the button does; reset() clears
 * them, along with the boxes, the display and the blink animation, and runs both from the Reset
 * button and when the count finishes.
 */
package com.lanlano.e6bpathfinder.main;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanlano.e6bpathfinder.R;

public class CountdownTimer extends BaseActivity {

    private EditText duration_hours;
    private EditText duration_minutes;
    private EditText duration_seconds;
    private TextView timer;
    /**
     * Replaced on every start and every resume. A paused count is cancelled and is never restarted
     * itself.
     */
    private MyCount countDownTask;
    /**
     * Remaining time from the last tick. It is the only source used to resume after a pause.
     */
    private long milliSecondsToGo;
    private int seconds;
    private static final String FORMAT = "%02d:%02d:%02d";
    private Button reset;
    FloatingActionButton fab;
    boolean isCounting = false;
    boolean isStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras_countdown_timer);

        duration_hours = findViewById(R.id.hoursCD);
        duration_minutes = findViewById(R.id.minutesCD);
        duration_seconds = findViewById(R.id.secondsCD);
        timer = findViewById(R.id.timer);
        reset = findViewById(R.id.reset);
        fab = findViewById(R.id.fab);

        mAdViewContainer = findViewById(R.id.adViewContainer);

        mAdViewContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Caps each box at two characters, which the key listeners rely on to move focus.
        duration_hours.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
        duration_minutes.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
        duration_seconds.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});

        duration_hours.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // After any key event, a full box passes focus to the next box, and the seconds
                // box passes it to the timer display. Returning false lets the key still reach the
                // box as normal input.
                if (duration_hours.getText().length()==2)  {
                    duration_minutes.requestFocus();
                }
                return false;
            }
        });

        duration_minutes.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                if (duration_minutes.getText().length()==2)  {
                    duration_seconds.requestFocus();
                }
                return false;
            }
        });

        duration_seconds.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                if (duration_seconds.getText().length()==2)  {
                    timer.requestFocus();
                }
                return false;
            }
        });

        duration_hours.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // setFocusable(false) at start also clears focusable-in-touch-mode, and reset's
                // setFocusable(true) does not restore it. A touch restores it here, and returning
                // false leaves the touch to the box.
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        duration_minutes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        duration_seconds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters: a running count pauses, a count that has started
                // but is paused resumes, and only a fresh timer reads the boxes.
                if (isCounting) {
                    countDownTask.cancel();
                    isCounting = false;
                    fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play));
                    // The display blinks while paused and stops blinking while counting.
                    blinkAnimation(true);
                } else if (isStarted) {
                    countDownTask = new MyCount(milliSecondsToGo, 1000);
                    countDownTask.start();
                    isCounting = true;
                    fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause));
                    blinkAnimation(false);
                } else if (duration_hours.getText().toString() != null && duration_minutes.getText().toString() != null && duration_seconds.getText().toString() != null && timer.getText().toString() != null){
                    try {

                        // Example: boxes 1, 02 and 30 give 3,600,000 + 120,000 + 30,000 =
                        // 3,750,000 ms. An empty box makes parseLong throw, which lands in the
                        // toast below without starting anything.
                        long time = Long.parseLong(duration_hours.getText().toString()) * 60 * 60 * 1000 + Long.parseLong(duration_minutes.getText().toString()) * 60 * 1000 + Long.parseLong(duration_seconds.getText().toString()) * 1000;

                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        // Locks the boxes while a count exists; reset makes them focusable again.
                        duration_hours.setFocusable(false);
                        duration_minutes.setFocusable(false);
                        duration_seconds.setFocusable(false);

                        countDownTask = new MyCount(time, 1000);
                        countDownTask.start();
                        isStarted = true;
                        isCounting = true;
                        fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause));
                        blinkAnimation(false);
                    } catch (NumberFormatException e) {
                        Toast.makeText(CountdownTimer.this, "Fill in all time boxes", Toast.LENGTH_SHORT).show();
                        fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play));
                        blinkAnimation(false);
                    }
                }

            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                Toast.makeText(CountdownTimer.this, "Timer reset", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Quick and dirty animation to make text blink
    private void blinkAnimation(boolean isRunning) {
        // Fades from opaque to invisible over 500 ms and back again, so one blink cycle takes a
        // second and repeats until cleared.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        if (isRunning) {
            timer.startAnimation(anim);
        }

        if (!isRunning) {
            if(timer.getAnimation()!=null) {
                timer.clearAnimation();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A running countdown would otherwise go on and reset this closed screen.
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Also called from onFinish, so a finished count leaves the screen as if Reset had been
     * pressed.
     */
    private void reset() {
        isStarted = false;
        isCounting = false;
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        duration_hours.setText("");
        duration_minutes.setText("");
        duration_seconds.setText("");

        duration_hours.setFocusable(true);
        duration_minutes.setFocusable(true);
        duration_seconds.setFocusable(true);

        timer.setText("00:00:00");

        fab.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play));
        blinkAnimation(false);
    }

    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            reset();
            Toast.makeText(CountdownTimer.this, "Finished", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            milliSecondsToGo = millisUntilFinished;
            // Example: 3,749,000 ms gives 3749 s, shown as 3749 / 3600 = 1 h, (3749 % 3600) / 60 =
            // 2 min and 3749 % 60 = 29 s, i.e. "01:02:29". Any remainder below a second is
            // dropped.
            seconds = (int) (millisUntilFinished/1000);
            timer.setText(String.format(FORMAT, seconds / 3600, (seconds % 3600) / 60, seconds % 60));
        }
    }
}
