/*
 * Shows the about layout and paints the status and navigation bars with the header colors.
 */
package com.brarelia.milky;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Window window = this.getWindow();
        // Clearing the translucent flag and asking to draw bar backgrounds are both needed for the
        // bar colors set below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.headerColor));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.headerColor2));

    }
}
