/*
 * Tests a separate calculator MainActivity that shares the milky package's R ids and its enter
 * helper. It checks results, reset, the alternate rate form and the English toast for invalid
 * input.
 */
package com.example.myapplication;

import static com.brarelia.milky.MainActivityTest.enter;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brarelia.milky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateAndReset() {
        enter(activity, "10", "4", "28", "8");
        ((EditText) activity.findViewById(R.id.editTextNumberDecimalRate)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("7.94 %", text(R.id.textViewSnfResult));
        assertEquals("0.4 Kg", text(R.id.textViewFatKgResult));
        assertEquals("0.79 Kg", text(R.id.textViewSnfKgResult));
        // The amount for the same qty 10, fat 4, CLR 28, rate 8 input is ₹ 385.31, and the per-Kg
        // rate is 385.31 / 10 = 38.53.
        assertEquals("₹ 385.31", text(R.id.textViewAmtResult));
        assertEquals("₹ 38.53 /Kg", text(R.id.textViewRateResult));
        // This screen's message has no space after the colon.
        assertEquals("SNF Rate:5,200", text(R.id.textViewMessage));

        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals("", text(R.id.editTextNumberDecimalQty));
        assertEquals("0.00", text(R.id.textViewAmtResult));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewMessage).getVisibility());
    }

    @Test
    public void rateOf100OrMoreShowsFatRate() {
        // A rate of 5200 gives the same amount as a rate of 8, and the message shows 8 as the fat
        // rate.
        enter(activity, "10", "4", "28", "5200");
        activity.findViewById(R.id.buttonCalculate).performClick();

        assertEquals("₹ 385.31", text(R.id.textViewAmtResult));
        assertEquals("FAT Rate:8", text(R.id.textViewMessage));
    }

    @Test
    public void emptyFieldOrLonePointShowsToastAndKeepsResults() {
        enter(activity, "10", "", "28", "8");
        activity.findViewById(R.id.buttonCalculate).performClick();

        assertEquals("Please Enter all Values.", ShadowToast.getTextOfLatestToast());
        // Results keep their initial "0.00", because the invalid input never reaches the
        // calculation.
        assertEquals("0.00", text(R.id.textViewAmtResult));

        ShadowToast.reset();
        // A lone decimal point in CLR is rejected like an empty field.
        enter(activity, "10", "4", ".", "8");
        activity.findViewById(R.id.buttonCalculate).performClick();
        assertEquals("Please Enter all Values.", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(R.id.textViewAmtResult));
    }
}
