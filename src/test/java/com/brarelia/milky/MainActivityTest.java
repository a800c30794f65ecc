/*
 * Drives the milk calculator screen under Robolectric. Tests type the four inputs, press Calculate
 * or the keyboard's Done action, and then check the formatted result views, the toast and the JSON
 * array stored under "history" in HistoryPrefs. The same input of qty 100, fat 6.5, CLR 28 and
 * rate 7 recurs, so its amount of ₹ 4,537.09 can be compared across rate forms and languages.
 * Other tests walk the popup menu, the drawer and the language switch, which restarts the
 * activity.
 */
package com.brarelia.milky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Not final, because the language test replaces it with each restarted activity.
     */
    private Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Types the four inputs into a calculator screen; the plain screen's and History's tests use it too. */
    public static void enter(Activity activity, String qty, String fat, String clr, String rate) {
        ((EditText) activity.findViewById(R.id.editTextNumberDecimalQty)).setText(qty);
        ((EditText) activity.findViewById(R.id.editTextNumberDecimalFat)).setText(fat);
        ((EditText) activity.findViewById(R.id.editTextNumberDecimalClr)).setText(clr);
        ((EditText) activity.findViewById(R.id.editTextNumberDecimalRate)).setText(rate);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONArray history() throws Exception {
        // Falls back to "[]", so the length is 0 before the first calculation is stored.
        return new JSONArray(activity.getSharedPreferences("HistoryPrefs", Activity.MODE_PRIVATE).getString("history", "[]"));
    }

    @Test
    public void calculateShowsResultsAndStoresHistory() throws Exception {
        enter(activity, "100", "6.5", "28", "7");
        activity.findViewById(R.id.buttonCalculate).performClick();

        // The per-Kg rate is amount over qty: 4537.09 / 100 = 45.37. The message shows the other
        // rate form, 4,550, for the rate 7 that was entered.
        assertEquals("8.44 %", text(R.id.textViewSnfResult));
        assertEquals("6.5 Kg", text(R.id.textViewFatKgResult));
        assertEquals("8.44 Kg", text(R.id.textViewSnfKgResult));
        assertEquals("₹ 4,537.09", text(R.id.textViewAmtResult));
        assertEquals("₹ 45.37 /Kg", text(R.id.textViewRateResult));
        assertEquals("SNF Rate: 4,550", text(R.id.textViewMessage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewMessage).getVisibility());
        assertEquals("{\"qty\":\"100\",\"fat\":\"6.5\",\"clr\":\"28\",\"rate\":\"7\",\"fatKg\":\"6.5 Kg\","
                + "\"snfKg\":\"8.44 Kg\",\"amount\":\"₹ 4,537.09\"}", history().getJSONObject(0).toString());

        ((EditText) activity.findViewById(R.id.editTextNumberDecimalRate)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done on the rate field runs the calculation again, so one more entry is stored.
        assertEquals(2, history().length());
    }

    @Test
    public void emptyFieldOrLonePointShowsErrorAndChangesNothing() throws Exception {
        enter(activity, "100", "6.5", "", "7");
        activity.findViewById(R.id.buttonCalculate).performClick();

        // Only the toast changes: results keep "0.00", the message stays hidden and nothing is
        // stored.
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(R.id.textViewAmtResult));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewMessage).getVisibility());
        assertEquals(0, history().length());

        ShadowToast.reset();
        // A lone decimal point is rejected like an empty field.
        enter(activity, ".", "6.5", "28", "7");
        activity.findViewById(R.id.buttonCalculate).performClick();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().length());
    }

    @Test
    public void resetClearsInputsAndResults() {
        enter(activity, "100", "6.5", "28", "7");
        activity.findViewById(R.id.buttonCalculate).performClick();
        activity.findViewById(R.id.buttonReset).performClick();

        assertEquals("", text(R.id.editTextNumberDecimalQty));
        assertEquals("", text(R.id.editTextNumberDecimalRate));
        assertEquals("0.00", text(R.id.textViewAmtResult));
        assertEquals("0.00", text(R.id.textViewSnfResult));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewMessage).getVisibility());
    }

    @Test
    public void rateOf100OrMoreIsUsedAsEnteredAndShownAsFatRate() {
        // Entering 4550 gives the same amount as entering 7 did, and the message then shows the
        // matching rate of 7.
        enter(activity, "100", "6.5", "28", "4550");
        activity.findViewById(R.id.buttonCalculate).performClick();

        assertEquals("₹ 4,537.09", text(R.id.textViewAmtResult));
        assertEquals("FAT Rate: 7", text(R.id.textViewMessage));
    }

    @Test
    public void quantityBelow100UsesUnroundedWeights() {
        // The weights are not rounded for qty below 100, so the amount is 386.29. History's totals
        // are built on this value.
        enter(activity, "10", "4", "28", "8");
        activity.findViewById(R.id.buttonCalculate).performClick();

        assertEquals("0.79 Kg", text(R.id.textViewSnfKgResult));
        assertEquals("₹ 386.29", text(R.id.textViewAmtResult));
    }

    @Test
    public void menuOffersLanguageHistoryAboutAndShare() {
        activity.findViewById(R.id.menuIcon).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Four top-level items: language, history, about and share.
        assertEquals(4, menu.size());

        menu.performIdentifierAction(R.id.nav_language, 0);
        // Choosing the language item opens a second popup, which now becomes the latest.
        Menu languages = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(3, languages.size());
        assertTrue(languages.findItem(R.id.language_punjabi) != null);

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // History is also reachable from the drawer's NavigationView menu, and it starts
        // HistoryActivity.
        navigation.getMenu().performIdentifierAction(R.id.nav_history, 0);
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks a language from the menu and returns the MainActivity that setLocale restarts. */
    private Activity chooseLanguage(int language) {
        activity.findViewById(R.id.menuIcon).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.nav_language, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(language, 0);
        // Changing the language finishes the current activity and starts a new one, which must be
        // built from the captured intent.
        assertTrue(activity.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void languageMenuRestartsInChosenLanguage() {
        activity = chooseLanguage(R.id.language_hindi);
        // The hint and button text come from the chosen locale's resources.
        assertEquals("मात्रा", ((EditText) activity.findViewById(R.id.editTextNumberDecimalQty)).getHint().toString());
        assertEquals("गणना करें", text(R.id.buttonCalculate));

        activity = chooseLanguage(R.id.language_punjabi);
        assertEquals("ਮਾਤਰਾ", ((EditText) activity.findViewById(R.id.editTextNumberDecimalQty)).getHint().toString());
        enter(activity, "100", "6.5", "28", "7");
        activity.findViewById(R.id.buttonCalculate).performClick();
        // The amount keeps the same digits and grouping in each language.
        assertEquals("₹ 4,537.09", text(R.id.textViewAmtResult));

        // The choice outlasts a restart of the app in the system's language.
        RuntimeEnvironment.setQualifiers("en");
        Locale.setDefault(Locale.ENGLISH);
        // A fresh launch with no intent still shows Punjabi, so the choice is stored and not taken
        // from the system locale.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ਮਾਤਰਾ", ((EditText) activity.findViewById(R.id.editTextNumberDecimalQty)).getHint().toString());

        activity = chooseLanguage(R.id.language_english);
        assertEquals("Qty", ((EditText) activity.findViewById(R.id.editTextNumberDecimalQty)).getHint().toString());
        enter(activity, "100", "6.5", "28", "7");
        activity.findViewById(R.id.buttonCalculate).performClick();
        assertEquals("₹ 4,537.09", text(R.id.textViewAmtResult));
    }

    @Test
    public void backClosesOpenDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer starts fully open.
        drawer.openDrawer(GravityCompat.START, false);
        // Back closes the open drawer instead of finishing the activity, which is checked below.
        activity.onBackPressed();
        // The drawer slides shut frame by frame as it is drawn.
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames of 16 ms, about 960 ms in total. computeScroll advances the drawer's
            // scroller, because nothing draws frames here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareStartsChooserWithLink() {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The drawer's share item sends a fixed message with the store link through a chooser.
        assertEquals("Check out this link: https://play.google.com/store/apps/details?id=com.brarelia.milky",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
