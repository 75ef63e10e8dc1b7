package com.lanlano.e6bpathfinder.main.calculator.calculator;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanlano.e6bpathfinder.CommonMethods;
import com.lanlano.e6bpathfinder.R;
import com.lanlano.e6bpathfinder.main.BaseActivity;

/**
 * Arithmetic calculator. Operations apply in the order typed, so 2 + 3 × 4 = gives 20. Each key's
 * label is what it does.
 */
public class Calculator extends BaseActivity implements View.OnClickListener {
    private TextView display;
    /** The number being typed; empty once it has been applied. */
    private String entry = "";
    private double accumulator = 0;
    /** The operator waiting for the next number, or 0 for none. */
    private char operator = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras_calculator);

        display = findViewById(R.id.display);
        ViewGroup keypad = findViewById(R.id.keypad);
        for (int i = 0; i < keypad.getChildCount(); i++)
            keypad.getChildAt(i).setOnClickListener(this);

        mAdViewContainer = findViewById(R.id.adViewContainer);
        mAdViewContainer.post(new Runnable() {
            public void run() {
                loadBanner();
            }
        });
    }

    @Override
    public void onClick(View v) {
        char key = ((Button) v).getText().charAt(0);

        if (key == 'C') {
            entry = "";
            accumulator = 0;
            operator = 0;
            display.setText("0");
        } else if (Character.isDigit(key) || key == '.') {
            if (key == '.' && entry.contains("."))
                return;
            entry = (key == '.' && entry.isEmpty() ? "0" : entry) + key;
            display.setText(entry);
        } else {
            // An operator or '=': the typed number is applied to the running result first.
            if (!entry.isEmpty()) {
                double value = Double.parseDouble(entry);
                accumulator = operator == 0 ? value : apply(accumulator, operator, value);
                entry = "";
                display.setText(CommonMethods.applyCalculationAccuracy(prefs, accumulator));
            }
            operator = key == '=' ? 0 : key;
        }
    }

    private static double apply(double left, char operator, double right) {
        switch (operator) {
            case '+':
                return left + right;
            case '−':
                return left - right;
            case '×':
                return left * right;
            default:
                return left / right;
        }
    }
}
