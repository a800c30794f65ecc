/*
 * Shows saved calculation entries and lets the user clear or share them. The entries are stored as
 * a JSON array string under one key in private preferences. loadHistory parses that string into
 * historyArray and hands the same array object to HistoryAdapter, so deletions made in the list
 * also change the array that shareHistory reads later. clearHistory writes an empty array and
 * swaps it into the adapter. shareHistory builds a numbered text with totals and offers it to any
 * app that accepts plain text.
 */
package com.brarelia.milky;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {

    private static final String TAG = "HistoryActivity";

    private LinearLayout historyContainer;
    private JSONArray historyArray;
    private Button buttonClearHistory;
    private Button buttonShareHistory;

    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.headerColor));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.headerColor2));

        buttonClearHistory = findViewById(R.id.buttonClearHistory);
        buttonShareHistory = findViewById(R.id.buttonShareHistory);

        buttonClearHistory.setOnClickListener(v -> clearHistory());
        buttonShareHistory.setOnClickListener(v -> shareHistory());


        recyclerView = findViewById(R.id.recyclerViewHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // loadHistory attaches the adapter to recyclerView, so it must run after the view is found
        // and given its layout manager.
        loadHistory();
    }

    private void loadHistory() {
        SharedPreferences preferences = getSharedPreferences("HistoryPrefs", Context.MODE_PRIVATE);
        // With nothing stored, the default "[]" yields an empty array, so the list shows only the
        // total row.
        String savedHistory = preferences.getString("history", "[]");

        try {
            historyArray = new JSONArray(savedHistory);
            historyAdapter = new HistoryAdapter(historyArray, this);
            recyclerView.setAdapter(historyAdapter);
            Log.d(TAG, "History loaded: " + historyArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clearHistory() {
        // A new empty array replaces the old one, and updateHistory gives it to the adapter, so
        // both again point at the same array.
        historyArray = new JSONArray();
        SharedPreferences preferences = getSharedPreferences("HistoryPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("history", historyArray.toString());
        editor.apply();

        historyAdapter.updateHistory(historyArray);
    }

  private void shareHistory() {

        // Each entry becomes one numbered line of "label - value" pairs joined by " | ", with the
        // stored strings used as they are, followed by a blank line.
        StringBuilder historyText = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        for (int i = 0; i < historyArray.length(); i++) {
            try {
                JSONObject historyItem = historyArray.getJSONObject(i);
                // Each getString is evaluated between appends, so a missing field stops the line
                // part way and whatever was already appended stays in the text.
                historyText.append((i + 1) + ". ")
                        .append(getString(R.string.qty)).append(" - ").append(historyItem.getString("qty")).append(" | ")
                        .append(getString(R.string.fat)).append(" - ").append(historyItem.getString("fat")).append(" | ")
                        .append(getString(R.string.clr)).append(" - ").append(historyItem.getString("clr")).append(" | ")
                        .append(getString(R.string.rate)).append(" - ").append(historyItem.getString("rate")).append(" | ")
                        .append(getString(R.string.fat_kg)).append(" - ").append(historyItem.getString("fatKg")).append(" | ")
                        .append(getString(R.string.snf_kg)).append(" - ").append(historyItem.getString("snfKg")).append(" | ")
                        .append(getString(R.string.amount)).append(" - ").append(historyItem.getString("amount")).append("\n\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
      
        double totalQty = 0;
        double totalFatKg = 0;
        double totalSnfKg = 0;
        double totalAmount = 0;

        // Totals are summed in a second pass: qty must read as a number through getDouble, while
        // the other three go through parseDoubleOrDefault, which tolerates units or symbols in the
        // stored text.
        for (int i = 0; i < historyArray.length(); i++) {
            try {
                JSONObject historyItem = historyArray.getJSONObject(i);
                totalQty += historyItem.getDouble("qty");
                totalFatKg += parseDoubleOrDefault(historyItem.getString("fatKg"));
                totalSnfKg += parseDoubleOrDefault(historyItem.getString("snfKg"));
                totalAmount += parseDoubleOrDefault(historyItem.getString("amount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 0.794 gives "0.79" and
        // 12.0 gives "12".
        String formattedTotalFatKg = decimalFormat.format(totalFatKg);
        String formattedTotalSnfKg = decimalFormat.format(totalSnfKg);
        String formattedTotalAmount = decimalFormat.format(totalAmount);

        historyText.append("\n" + getString(R.string.total) + ":\n");
        // totalQty is appended as a raw double, e.g. "10.0", not through decimalFormat.
        historyText.append(getString(R.string.qty)).append(" - ").append(totalQty).append(getString(R.string.kg)).append("  \n");
        historyText.append(getString(R.string.fat_kg)).append(" - ").append(formattedTotalFatKg).append(getString(R.string.kg)).append("  \n");
        historyText.append(getString(R.string.snf_kg)).append(" - ").append(formattedTotalSnfKg).append(getString(R.string.kg)).append("  \n");
        historyText.append(getString(R.string.amount)).append(" - ₹ ").append(formattedTotalAmount).append("  \n\n");
        historyText.append("Download Milky: https://play.google.com/store/apps/details?id=com.brarelia.milky");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, historyText.toString());

        Intent chooser = Intent.createChooser(shareIntent, "Share History via");
        // The chooser starts only when some app can take plain text; otherwise the tap does
        // nothing.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
    }


    /**
     * Keeps only digits and dots, e.g. "₹ 385.31" becomes "385.31"; a minus sign is dropped too.
     */
    private String extractNumericValue(String input) {
        return input.replaceAll("[^0-9.]", "");
    }

    /**
     * Returns 0.0 when the stripped text is empty or not a valid number, e.g. "" or "1.2.3", so
     * one bad entry does not stop the sums.
     */
    private double parseDoubleOrDefault(String input) {
        try {
            return Double.parseDouble(extractNumericValue(input));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }


}
