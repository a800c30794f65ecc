/*
 * Binds the history JSON array to a list with one row per entry plus a final total row at position
 * length. Each entry row shows numbered field text and a delete button. The delete button removes
 * the entry from the shared array, refreshes the rows, and writes the array back under the same
 * preferences key the history screen reads. The total row sums qty, fatKg, snfKg and amount over
 * all entries each time it is bound.
 */
package com.brarelia.milky;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_TOTAL = 1;
    /**
     * The same array object the activity passes in; deleteEntry changes it in place.
     */
    private JSONArray historyArray;
    private Context context;

    public HistoryAdapter(JSONArray historyArray, Context context) {
        this.historyArray = historyArray;
        this.context = context;
    }

    /**
     * Replaces the array and rebinds every row, including the total.
     */
    public void updateHistory(JSONArray updatedHistory) {
        this.historyArray = updatedHistory;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last entry is the total row; e.g. with 3 entries, positions
        // 0–2 are items and 3 is the total.
        if (position == historyArray.length()) {
            return VIEW_TYPE_TOTAL;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout that matches the view type chosen by getItemViewType.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_entry, parent, false);
            return new HistoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_total, parent, false);
            return new TotalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            try {
                JSONObject historyItem = historyArray.getJSONObject(position);
                String qty = historyItem.getString("qty");
                // The weights and amount are shown with everything but digits and dots removed,
                // while qty, fat, clr and rate are shown as stored.
                String fatKg = extractNumericValue(historyItem.getString("fatKg"));
                String snfKg = extractNumericValue(historyItem.getString("snfKg"));
                String amount = extractNumericValue(historyItem.getString("amount"));

                String text = (position + 1) + ". " + context.getString(R.string.qty) + "- " + qty + " | "
                        + context.getString(R.string.fat) + "- " + historyItem.getString("fat") + " | "
                        + context.getString(R.string.clr) + "- " + historyItem.getString("clr") + " | "
                        + context.getString(R.string.rate) + "- " + historyItem.getString("rate") + " | "
                        + context.getString(R.string.fat_kg) + "- " + fatKg + " | "
                        + context.getString(R.string.snf_kg) + "- " + snfKg + " | "
                        + context.getString(R.string.amount) + "- " + amount;

                historyHolder.historyEntryText.setText(text);

                historyHolder.buttonDeleteEntry.setOnClickListener(v -> deleteEntry(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof TotalViewHolder) {
            TotalViewHolder totalHolder = (TotalViewHolder) holder;
            double totalQty = 0;
            double totalFatKg = 0;
            double totalSnfKg = 0;
            double totalAmount = 0;

            try {
                // The try wraps the whole loop, so a JSONException on any entry, such as a
                // non-numeric qty, leaves this row's text unchanged.
                for (int i = 0; i < historyArray.length(); i++) {
                    JSONObject historyItem = historyArray.getJSONObject(i);
                    totalQty += historyItem.getDouble("qty");
                    totalFatKg += parseDoubleOrDefault(historyItem.getString("fatKg"));
                    totalSnfKg += parseDoubleOrDefault(historyItem.getString("snfKg"));
                    totalAmount += parseDoubleOrDefault(historyItem.getString("amount"));
                }

                // The same two-decimal format as the shared text, e.g. 193.313 shows as "193.31".
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                String formattedFatKg = decimalFormat.format(totalFatKg);
                String formattedSnfKg = decimalFormat.format(totalSnfKg);
                String formattedAmount = decimalFormat.format(totalAmount);

                // Quantity is shown as a raw double, e.g. "10.0 Kg"; with no entries, every total
                // in the row reads zero.
                String totalText = context.getString(R.string.total) + ":\n" + context.getString(R.string.qty) + " - " + totalQty + " Kg\n" +
                        context.getString(R.string.fat_kg) + " - " + formattedFatKg + " Kg\n" +
                        context.getString(R.string.snf_kg) + " - " + formattedSnfKg + " Kg\n" +
                        context.getString(R.string.amount) + " - ₹" + formattedAmount;
                totalHolder.totalText.setText(totalText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String extractNumericValue(String input) {
        // Strips all but digits and dots, e.g. "0.79 Kg" becomes "0.79".
        return input.replaceAll("[^0-9.]", "");
    }

    private double parseDoubleOrDefault(String input) {
        try {
            // Empty or malformed stripped text, such as "" or "1.2.3", gives 0.0 instead of an
            // exception.
            return Double.parseDouble(extractNumericValue(input));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    @Override
    public int getItemCount() {
        return historyArray.length() + 1; // Add 1 for the total field
    }

    /**
     * Holds the views of one history_entry row, looked up once when the row is inflated.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView historyEntryText;
        ImageButton buttonDeleteEntry;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            historyEntryText = itemView.findViewById(R.id.historyEntryText);
            buttonDeleteEntry = itemView.findViewById(R.id.buttonDeleteEntry);
        }
    }

    /**
     * Holds the single text view of the history_total row.
     */
    public class TotalViewHolder extends RecyclerView.ViewHolder {
        TextView totalText;

        public TotalViewHolder(View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.totalText);
        }
    }

    /**
     * The range change rebinds later rows, so their numbers, delete positions and the total
     * refresh. The entry leaves the array that HistoryActivity also holds and shares, which is then
     * persisted.
     */
    private void deleteEntry(int position) {
        // JSONArray.remove shifts later entries down by one, which matches the removal notified
        // next.
        historyArray.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        saveHistory();
    }

    /**
     * Writes the whole array under the same preferences name and key that HistoryActivity loads,
     * so the deletion survives a restart; apply saves in the background.
     */
    private void saveHistory() {
        SharedPreferences preferences = context.getSharedPreferences("HistoryPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("history", historyArray.toString());
        editor.apply();
    }
}
