/*
 * Shows a two-button screen. The no button just closes it. The yes button calls
 * Splash_15_Activity.registerUiCallback, closes the activity held in
 * MainMenuActivity.currentActivity and then closes itself.
 */
package com.brararia.screenmirroring.screencast;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class AskExtActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askextactivity);

        LinearLayout noBtn = findViewById(R.id.no_button);
        LinearLayout yesBtn = findViewById(R.id.yes_button);

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception thrown by the registration is printed and swallowed, so the
                // screens are still closed either way.
                try {
                    Splash_15_Activity.registerUiCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The static reference may be null when no menu screen is held, so the check keeps
                // this click from throwing.
                if (MainMenuActivity.currentActivity != null) {
                    MainMenuActivity.currentActivity.finish();
                }
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
