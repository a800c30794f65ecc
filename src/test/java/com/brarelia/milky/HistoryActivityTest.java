/*
 * Checks the History screen under Robolectric. Each test runs calculations on a real MainActivity,
 * follows its History button to build HistoryActivity from the started intent, and then reads rows
 * from the laid-out RecyclerView and the JSON stored under "history" in HistoryPrefs. The last
 * adapter position holds the totals row, so an empty history still shows one row. Delete, clear
 * and share are each checked against both the screen and the stored or shared text.
 */
package com.brarelia.milky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own MainActivity, and the
     * history starts empty, as emptyHistoryShowsTotalRowAlone asserts.
     */
    private final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void calculate(String qty, String fat, String clr, String rate) {
        MainActivityTest.enter(main, qty, fat, clr, rate);
        // Each successful click adds one entry to the stored history that the History screen later
        // reads.
        main.findViewById(R.id.buttonCalculate).performClick();
    }

    /** Opens the History screen with the intent that MainActivity's History button starts. */
    private Activity openHistory() {
        main.findViewById(R.id.buttonHistory).performClick();
        // Robolectric records started activities instead of launching them, so the intent is
        // captured here and the screen is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private String row(Activity history, int position) {
        RecyclerView list = history.findViewById(R.id.recyclerViewHistory);
        // Runs work posted to the main looper, so adapter changes such as a delete reach the list
        // before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        // A fixed 1000 by 2000 box lets the RecyclerView bind holders. Without a layout there is
        // no holder, and this helper returns null.
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The last position is the totals row, read from totalText. Other positions are entries,
        // read from historyEntryText. For example, with two entries position 2 is the totals row.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(
                position == list.getAdapter().getItemCount() - 1 ? R.id.totalText : R.id.historyEntryText)).getText().toString();
    }

    private String stored() {
        return main.getSharedPreferences("HistoryPrefs", Activity.MODE_PRIVATE).getString("history", null);
    }

    @Test
    public void listShowsNumberedEntriesAndTotals() {
        // Totals are the sums of the entries: qty 100 + 10 = 110.0, fat kg 6.5 + 0.4 = 6.9, SNF kg
        // 8.44 + 0.79 = 9.23, amount 4537.09 + 386.29 = 4923.38.
        calculate("100", "6.5", "28", "7");
        calculate("10", "4", "28", "8");
        Activity history = openHistory();

        assertEquals("1. Qty- 100 | Fat- 6.5 | CLR- 28 | Rate- 7 | Fat Kg- 6.5 | SNF Kg- 8.44 | Amount- 4537.09", row(history, 0));
        assertEquals("2. Qty- 10 | Fat- 4 | CLR- 28 | Rate- 8 | Fat Kg- 0.4 | SNF Kg- 0.79 | Amount- 386.29", row(history, 1));
        assertEquals("Total:\nQty - 110.0 Kg\nFat Kg - 6.9 Kg\nSNF Kg - 9.23 Kg\nAmount - ₹4923.38", row(history, 2));
    }

    @Test
    public void emptyHistoryShowsTotalRowAlone() {
        Activity history = openHistory();

        assertEquals(1, ((RecyclerView) history.findViewById(R.id.recyclerViewHistory)).getAdapter().getItemCount());
        // With no entries, qty shows one decimal place while the other totals show a bare 0.
        assertEquals("Total:\nQty - 0.0 Kg\nFat Kg - 0 Kg\nSNF Kg - 0 Kg\nAmount - ₹0", row(history, 0));
    }

    @Test
    public void deleteRemovesEntryRenumbersAndStores() throws Exception {
        calculate("100", "6.5", "28", "7");
        calculate("10", "4", "28", "8");
        Activity history = openHistory();
        // Called only to lay out the list, so that the holder at position 0 exists for the click
        // below.
        row(history, 0);
        RecyclerView list = history.findViewById(R.id.recyclerViewHistory);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonDeleteEntry).performClick();

        assertEquals("1. Qty- 10 | Fat- 4 | CLR- 28 | Rate- 8 | Fat Kg- 0.4 | SNF Kg- 0.79 | Amount- 386.29", row(history, 0));
        assertEquals("Total:\nQty - 10.0 Kg\nFat Kg - 0.4 Kg\nSNF Kg - 0.79 Kg\nAmount - ₹386.29", row(history, 1));
        // Stored fields keep the Kg units, rupee sign and thousands comma of the calculator's
        // results, which the rows drop.
        assertEquals("[{\"qty\":\"10\",\"fat\":\"4\",\"clr\":\"28\",\"rate\":\"8\",\"fatKg\":\"0.4 Kg\","
                + "\"snfKg\":\"0.79 Kg\",\"amount\":\"₹ 386.29\"}]", stored());
        assertTrue(share(history).startsWith("1. Qty - 10 | Fat - 4 | CLR - 28 | Rate - 8 | Fat Kg - 0.4 Kg | SNF Kg - 0.79 Kg | Amount - ₹ 386.29\n\n\nTotal:\nQty - 10.0 Kg"));
    }

    @Test
    public void clearLeavesTotalRowAndStoresEmptyHistory() {
        calculate("100", "6.5", "28", "7");
        Activity history = openHistory();
        history.findViewById(R.id.buttonClearHistory).performClick();

        assertEquals(1, ((RecyclerView) history.findViewById(R.id.recyclerViewHistory)).getAdapter().getItemCount());
        assertEquals("Total:\nQty - 0.0 Kg\nFat Kg - 0 Kg\nSNF Kg - 0 Kg\nAmount - ₹0", row(history, 0));
        // Clearing writes an empty JSON array instead of removing the key, so stored returns "[]"
        // and not null.
        assertEquals("[]", stored());
    }

    /** Lets an app take shared text, taps Share and returns the text that the chooser offers. */
    private String share(Activity history) throws Exception {
        // Registers a made-up activity that accepts plain-text sends, so that Share has a target
        // and starts a chooser.
        ComponentName sharer = new ComponentName("org.example.sharer", "org.example.sharer.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(history.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(history.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        history.findViewById(R.id.buttonShareHistory).performClick();

        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and its text extra is what the chosen app receives.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsEntriesAndTotalsWhenAnAppTakesText() throws Exception {
        calculate("100", "6.5", "28", "7");
        Activity history = openHistory();
        history.findViewById(R.id.buttonShareHistory).performClick();
        // When no app can take text, Share starts nothing. The helper then registers one and taps
        // again.
        assertNull(shadowOf(history).getNextStartedActivity());

        // Entry lines keep the stored amount with its comma, while the total is printed without
        // one. Each total line ends in two spaces.
        assertEquals("1. Qty - 100 | Fat - 6.5 | CLR - 28 | Rate - 7 | Fat Kg - 6.5 Kg | SNF Kg - 8.44 Kg | Amount - ₹ 4,537.09\n\n"
                + "\nTotal:\nQty - 100.0 Kg  \nFat Kg - 6.5 Kg  \nSNF Kg - 8.44 Kg  \nAmount - ₹ 4537.09  \n\n"
                + "Download Milky: https://play.google.com/store/apps/details?id=com.brarelia.milky", share(history));
    }

    @Test
    public void aboutOpensFromMenuAndShowsItsText() {
        main.findViewById(R.id.menuIcon).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.nav_about, 0);
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Reads the first content child as the About text, so the text must stay first in that
        // layout.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("payment for milk"));
    }
}
