/*
 * Turns four typed numbers (quantity, fat, CLR, rate) into SNF, fat and SNF weights, a payment
 * amount and an average rate, and appends each result to a JSON list kept in shared preferences. A
 * tap on Calculate, or Done/Enter in the rate field, runs performCalculations, which checks that
 * all four texts parse as doubles before calculateResults derives the values, fills the result
 * views through calculateDrate and calculateTotalAmount, and saves the entry with addHistoryItem.
 * The drawer and the menu-icon popup both go through onNavigationItemSelected. A chosen language
 * is stored under "Settings" and reapplied in onCreate before the layout is inflated.
 */
package com.brarelia.milky;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "MainActivity";

    private EditText qtyInput, fatInput, clrInput, rateInput;
    private TextView snfResultText, fatKgResultText, snfKgResultText, rateResultText, amountResultText;
    private Button calc, resetButton, buttonHistory, shareButton;
    private ImageButton menuIcon;
    private DrawerLayout drawer;
    /**
     * Groups thousands and keeps at most two decimals, dropping trailing zeros: 600 / 100 shows as
     * "6" and 24604.2402 as "24,604.24".
     */
    private DecimalFormat cur = new DecimalFormat("###,###.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language that setLocale stored is applied again before the layout loads, so it
        // outlasts a rotation or a restart.
        String language = getSharedPreferences("Settings", MODE_PRIVATE).getString("language", null);
        if (language != null) {
            // Locale.setDefault changes the default for the whole process, and the copied
            // Configuration then takes that locale.
            Locale.setDefault(new Locale(language));
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(Locale.getDefault());
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_main);

        // Set the status bar and navigation bar colors
        Window window = getWindow();
        // Clearing translucency and asking to draw system bar backgrounds lets the two color calls
        // below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int statusBarColor = ContextCompat.getColor(this, R.color.headerColor);
        window.setStatusBarColor(statusBarColor);

        int navBarColor = ContextCompat.getColor(this, R.color.headerColor2);
        window.setNavigationBarColor(navBarColor);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        menuIcon = findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });

        buttonHistory = findViewById(R.id.buttonHistory);
        // Opens the history screen directly, just as the History menu item does.
        buttonHistory.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
            startActivity(intent);
        });

        qtyInput = findViewById(R.id.editTextNumberDecimalQty);
        fatInput = findViewById(R.id.editTextNumberDecimalFat);
        clrInput = findViewById(R.id.editTextNumberDecimalClr);
        rateInput = findViewById(R.id.editTextNumberDecimalRate);

        snfResultText = findViewById(R.id.textViewSnfResult);
        fatKgResultText = findViewById(R.id.textViewFatKgResult);
        snfKgResultText = findViewById(R.id.textViewSnfKgResult);
        rateResultText = findViewById(R.id.textViewRateResult);
        amountResultText = findViewById(R.id.textViewAmtResult);
        TextView showDRate = findViewById(R.id.textViewMessage);
        resetButton = findViewById(R.id.buttonReset);
        // The rate message view is a local, not a field, so it is captured here and passed to both
        // resetFields and performCalculations, which hide and show the same view.
        resetButton.setOnClickListener(view -> resetFields(showDRate));

        // The listener reads calc only when it fires, after onCreate has assigned it further down,
        // so this key path reuses the Calculate button's click handling.
        rateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's Done action or a hardware Enter key-down triggers a
                // calculation; returning true consumes it, and any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    calc.performClick();
                    return true;
                }
                return false;
            }
        });

        calc = findViewById(R.id.buttonCalculate);
        calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCalculations(showDRate);
            }
        });
    }

    /**
     * Inflates the same drawer_menu the drawer uses and forwards each click to
     * onNavigationItemSelected, so the popup and the drawer act alike.
     */
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.drawer_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onNavigationItemSelected(item);
            }
        });
        popupMenu.show();
    }

    /**
     * Reached from both the drawer and the popup; an unknown id does nothing, and true is returned
     * in every case so the item counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_language) {
            showLanguageMenu();
        } else if (id == R.id.nav_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_share) {
            shareLink();
        }
        // When the click came from the popup the drawer is already closed, so it is closed only if
        // open.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void showLanguageMenu() {
        // Anchored to the menu icon, so it opens there whether the request came from the drawer or
        // the popup.
        PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.menuIcon));
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.language_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.language_english) {
                    setLocale("en");
                } else if (id == R.id.language_hindi) {
                    setLocale("hi");
                } else if (id == R.id.language_punjabi) {
                    setLocale("pa");
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Saves the code under "language" in "Settings", where onCreate reads it back, updates the
     * default locale and resources, then starts a fresh MainActivity and finishes this one so the
     * layout is inflated again in the new language.
     */
    private void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        getSharedPreferences("Settings", MODE_PRIVATE).edit().putString("language", languageCode).apply();
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Sends a fixed plain-text message through the system chooser, so the user picks the receiving
     * app.
     */
    private void shareLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this link: https://play.google.com/store/apps/details?id=com.brarelia.milky");
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    /**
     * Clears the inputs, sets each result to "0.00", hides the rate message and focuses quantity
     * with the keyboard; the saved history is not touched.
     */
    private void resetFields(TextView showDRate) {
        qtyInput.setText("");
        fatInput.setText("");
        clrInput.setText("");
        rateInput.setText("");

        snfResultText.setText("0.00");
        fatKgResultText.setText("0.00");
        snfKgResultText.setText("0.00");
        rateResultText.setText("0.00");
        amountResultText.setText("0.00");

        qtyInput.requestFocus();
        showDRate.setVisibility(View.GONE);

        // show keyboard on qtyInput focus
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(qtyInput, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Hides the keyboard, then calculates only if every field parses; otherwise the results stay
     * as they were and the error string is shown as a short toast.
     */
    private void performCalculations(TextView showDRate) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            // Ignored, e.g. when no view has focus
        }

        String qtySt = qtyInput.getText().toString();
        String fatSt = fatInput.getText().toString();
        String clrSt = clrInput.getText().toString();
        String rateSt = rateInput.getText().toString();

        if (validateInputs(qtySt, fatSt, clrSt, rateSt)) {
            calculateResults(qtySt, fatSt, clrSt, rateSt, showDRate);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validateInputs(String qtySt, String fatSt, String clrSt, String rateSt) {
        // Each text must parse as a double, as calculateResults parses it; an empty field or a
        // lone "." does not.
        try {
            Double.parseDouble(qtySt);
            Double.parseDouble(fatSt);
            Double.parseDouble(clrSt);
            Double.parseDouble(rateSt);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void calculateResults(String qtySt, String fatSt, String clrSt, String rateSt, TextView showDRate) {
        double qty = Double.parseDouble(qtySt);
        double fat = Double.parseDouble(fatSt);
        double clr = Double.parseDouble(clrSt);
        double rate = Double.parseDouble(rateSt);
        // DRate keeps the rate as typed, so calculateDrate can show it in its other form.
        double DRate = rate;

        // A rate under 100 is multiplied by 650, so typing 40 or 26000 gives the same working rate
        // of 26000; a rate of 100 or more is used as typed.
        if (rate < 100) {
            rate = rate * 650;
        }

        calculateDrate(DRate, rate, showDRate);

        // SNF in hundredths of a percent
        double snf = clr * 25 + 14 + 2 * fat * 10;
        // Subtracting 0.004 before scaling makes Math.round go up only when the dropped part is
        // about 0.9 of a hundredth or more: an snf of 834.5 gives 834, while 834.9 gives 835.
        double roundedSnf = Math.round((snf / 100 - 0.004) * 100);
        // Built from the rounded SNF: with qty 100, 834 × 100 / 10000 = 8.34, which rounds to 834.
        double roundedSnfKg = Math.round((roundedSnf * qty / 10000 - 0.004) * 100);

        // fatKg is in hundredths of a kilogram: fat 6 with qty 100 gives 600, shown as 6 Kg.
        double fatKg = fat * qty;
        double roundedFatKg = Math.round((fatKg / 100 - 0.004) * 100);

        double snfKg = snf * qty / 100;

        // Quantities of 100 or more use the rounded values
        if (!(qty < 100)) {
            // Below 100 the raw products go on unchanged, e.g. qty 50 with fat 6 keeps fatKg at
            // 300.
            snf = roundedSnf;
            fatKg = roundedFatKg;
            snfKg = roundedSnfKg;
        }

        double amount = calculateTotalAmount(qty, rate, snfKg, fatKg, snf);

        // Each stored value is in hundredths, so it is divided by 100 only for display.
        snfResultText.setText(cur.format(snf / 100) + " %");
        fatKgResultText.setText(cur.format(fatKg / 100) + " Kg");
        snfKgResultText.setText(cur.format(snfKg / 100) + " Kg");
        amountResultText.setText("₹ " + cur.format(amount));
        // With qty 100 and amount 4537.09 this shows 45.37 /Kg. A quantity of 0 gives an amount of
        // 0, and its average rate shows 0 rather than NaN.
        double avgRate = qty == 0 ? 0 : amount / qty;
        rateResultText.setText("₹ " + cur.format(avgRate) + " /Kg");

        // Each calculation appends a new entry, even with the same inputs; inputs are stored as
        // typed and outputs as formatted text.
        addHistoryItem(qtySt, fatSt, clrSt, rateSt, cur.format(fatKg / 100) + " Kg", cur.format(snfKg / 100) + " Kg", "₹ " + cur.format(amount));
    }

    /**
     * Shows the typed rate in its other form: 40 shows "SNF Rate: 26,000" and 26000 shows "FAT
     * Rate: 40". It also makes the message visible, which resetFields hides again.
     */
    private double calculateDrate(double DRate, double rate, TextView showDRate) {
        if (DRate < 100) {
            DRate = Math.round(DRate * 650.0);
            showDRate.setText("SNF Rate: " + cur.format(DRate));
        } else {
            DRate = DRate / 650.0;
            showDRate.setText("FAT Rate: " + cur.format(DRate));
        }
        showDRate.setVisibility(View.VISIBLE);
        return DRate;
    }

    private double calculateTotalAmount(double qty, double rate, double snfKg, double fatKg, double snf) {
        // The fat price per kilogram is 6 × rate / 65, kept in hundredths: rate 26000 gives 2400,
        // stored as 240000, and dividing by 10000 undoes both hundredths scales, so fatKg 600
        // gives 14400.
        double fatAmount = Math.round((6 * rate / 65 - 0.004) * 100);
        fatAmount = fatKg * fatAmount / 10000;

        // The SNF price is rounded the same way: 26000 × 4 / 85 ≈ 1223.529 becomes 122353, and
        // 122353 × 834 / 10000 ≈ 10204.24, for a total of 24604.24.
        double snfAmount = (rate * 4 / 85) - 0.004;
        snfAmount = Math.round(snfAmount * 100);
        snfAmount = snfAmount * snfKg / 10000;

        return fatAmount + snfAmount;
    }

    /**
     * Reads the whole list, appends one object and writes the whole list back, so entries stay in
     * calculation order, oldest first. A missing key starts from "[]"; if the stored text is not a
     * JSON array, the exception is printed and this entry is not saved.
     */
    private void addHistoryItem(String qtySt, String fatSt, String clrSt, String rateSt, String fatKg, String snfKg, String amount) {
        SharedPreferences sharedPreferences = getSharedPreferences("HistoryPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String historyJson = sharedPreferences.getString("history", "[]");
        try {
            JSONArray historyArray = new JSONArray(historyJson);

            JSONObject newItem = new JSONObject();
            // All seven values are stored as strings; the outputs keep their units and the "₹ "
            // prefix, e.g. amount "₹ 24,604.24".
            newItem.put("qty", qtySt);
            newItem.put("fat", fatSt);
            newItem.put("clr", clrSt);
            newItem.put("rate", rateSt);
            newItem.put("fatKg", fatKg);
            newItem.put("snfKg", snfKg);
            newItem.put("amount", amount);

            historyArray.put(newItem);

            editor.putString("history", historyArray.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
