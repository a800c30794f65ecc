/*
 * Computes a payment for one milk lot from four inputs: quantity, fat, clr and rate. The calculate
 * button checks that every input parses, scales a rate below 100 by 650 and derives the SNF
 * percentage, fat and SNF weights, per-component rates, the amount and the average per Kg. It
 * writes these to the result views along with a rate message. Done or Enter on the rate field also
 * fires the calculate button. Reset empties the inputs, sets every result to "0.00" and hides the
 * message.
 */
package com.example.myapplication;

import android.app.Service;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelia.milky.R;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {

    private TextView snfa;
    private TextView fatkga;
    private TextView snfkga;
    private TextView avra;
    private TextView amta;
    /**
     * Groups thousands and keeps at most two fraction digits, e.g. 5200 shows as "5,200" and 7.94
     * as "7.94".
     */
    DecimalFormat cur = new DecimalFormat("###,###.##");
    private EditText qtya;
    private EditText fata;
    private EditText clra;
    private EditText ratea;
    private Button calc;
    private Button shareButton;
    private Button resetButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        EditText qtya = findViewById(R.id.editTextNumberDecimalQty);
        EditText fata = findViewById(R.id.editTextNumberDecimalFat);
        EditText clra = findViewById(R.id.editTextNumberDecimalClr);
        EditText ratea = findViewById(R.id.editTextNumberDecimalRate);

        TextView snfa = findViewById(R.id.textViewSnfResult);
        TextView fatkga = findViewById(R.id.textViewFatKgResult);
        TextView snfkga = findViewById(R.id.textViewSnfKgResult);
        TextView avra = findViewById(R.id.textViewRateResult);
        TextView amta = findViewById(R.id.textViewAmtResult);
        TextView message = findViewById(R.id.textViewMessage);

        Button resetButton = findViewById(R.id.buttonReset);
        Button calc = findViewById(R.id.buttonCalculate);


        // Reset changes only the views, so the results show "0.00" until the next calculation.
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qtya.setText("");
                fata.setText("");
                clra.setText("");
                ratea.setText("");
                snfa.setText("0.00");
                fatkga.setText("0.00");
                snfkga.setText("0.00");
                avra.setText("0.00");
                amta.setText("0.00");
                message.setVisibility(View.GONE);
            }

        });

        ratea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, so it is checked before its key code is
                // read; the Enter case reacts only to the key press, not its release.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Trigger the calc button's onClick event
                    calc.performClick();
                    return true;
                }
                return false;
            }
        });

        calc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null when no view has focus; the resulting
                    // exception is swallowed so the calculation still runs.
                    imm.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                }

                String qtyText = qtya.getText().toString();
                String fatText = fata.getText().toString();
                String clrText = clra.getText().toString();
                String rateText = ratea.getText().toString();

                // isNumber accepts whatever Double.parseDouble accepts, so forms like "1e2" pass.
                boolean isQtyFilled = isNumber(qtyText);
                boolean isFatFilled = isNumber(fatText);
                boolean isClrFilled = isNumber(clrText);
                boolean isRateFilled = isNumber(rateText);

                // All four fields must hold a number, not only "." or nothing. Otherwise only the
                // toast shows and the results keep their old values.
                if (isQtyFilled && isFatFilled && isClrFilled && isRateFilled) {
                    
                    // Parsing cannot throw here, since each text already passed isNumber.
                    double qty = Double.parseDouble(qtyText);
                    double fat = Double.parseDouble(fatText);
                    double clr = Double.parseDouble(clrText);
                    double rate = Double.parseDouble(rateText);
                    // Keeps the rate as typed, because rate itself is scaled below and the message
                    // needs the original value.
                    double enteredRate = rate;
                    double rateFactor = 650;


                    // A rate below 100 is multiplied by rateFactor, e.g. 8 gives 5200. A rate of
                    // 100 or more is used as entered.
                    if (rate < 100) {
                        rate = rateFactor * rate;
                    }
                    if (enteredRate < 100) {
                        // E.g. an entered 8 shows "SNF Rate:5,200", while an entered 5200 instead
                        // shows "FAT Rate:8" (5200 / 650).
                        message.setText("SNF Rate:" + cur.format(Math.round(rateFactor * enteredRate)));
                        message.setVisibility(View.VISIBLE);
                    } else {
                        message.setText("FAT Rate:" + cur.format(enteredRate / rateFactor));
                        message.setVisibility(View.VISIBLE);
                    }


                    // With clr 28 and fat 4: (700 + 14 + 80) / 100 = 7.94, minus 0.004 is 7.936,
                    // so roundedSnf = 794 and the view shows "7.94 %".
                    double snf = ((clr * 25) + 14 + 2 * fat * 10) / 100;
                    // lowermrg is taken off snf, each weight and each rate before they are rounded
                    // to hundredths.
                    double lowermrg = 0.004;
                    snf = snf - lowermrg;
                    // Math.round gives a whole number of hundredths, kept as a double for the
                    // later products.
                    double roundedSnf = Math.round(snf * 100);
                    // roundedSnf is in hundredths of a percent. 794 × 10 Kg / 10000 = 0.794, minus
                    // 0.004 gives roundedSnfKg 79 (hundredths of a Kg).
                    double snfKg = (roundedSnf * qty) / 10000;
                    snfKg = snfKg - lowermrg;
                    double roundedSnfKg = Math.round(snfKg * 100);

                    // 10 × 4 / 100 = 0.4, minus 0.004 gives roundedFatKg 40.
                    double fatKg = (qty * fat) / 100;
                    fatKg = fatKg - lowermrg;
                    double roundedFatKg = Math.round(fatKg * 100);


                    double snfRate = ((rate * 4 / 85) - lowermrg);
                    // With rate 5200: 5200 × 4 / 85 − 0.004 ≈ 244.7019, so roundedSnfRate = 24470
                    // (hundredths).
                    double roundedSnfRate = Math.round(snfRate * 100);
                    double fatRate = ((rate * 6 / 65) - lowermrg);
                    // With rate 5200: 5200 × 6 / 65 − 0.004 = 479.996, so roundedFatRate = 48000.
                    double roundedFatRate = Math.round(fatRate * 100);


                    // With the figures above: 48000 × 40 / 10000 = 192 for fat and 24470 × 79 /
                    // 10000 = 193.313 for SNF, so amt = 385.313, shown as "₹ 385.31".
                    double fatAmount = (roundedFatRate * roundedFatKg) / 10000;
                    double amt = (((roundedSnfRate * roundedSnfKg) / 10000) + fatAmount);


                    // The rounded values are in hundredths, so each is divided by 100 for display,
                    // e.g. roundedFatKg 40 shows "0.4 Kg".
                    snfa.setText(cur.format(roundedSnf / 100) + " %");
                    fatkga.setText(cur.format(roundedFatKg / 100) + " Kg");
                    snfkga.setText(cur.format(roundedSnfKg / 100) + " Kg");
                    amta.setText("₹ " + cur.format(amt));
                    // 385.313 / 10 shows "38.53". A quantity of 0 gives an amount of 0, and its
                    // average rate shows 0 rather than NaN.
                    avra.setText("₹ " + cur.format(qty == 0 ? 0 : amt / qty) + " /Kg");
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter all Values.", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /** True when the text parses as a double, as the calculation parses it. */
    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
