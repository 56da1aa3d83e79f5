package com.melbenix.awesomealarmclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher screen: the analog clock, the calendar, and buttons for the alarm screen and the
 * settings.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.alarms).setOnClickListener(v -> new AlarmSettingsOpener(this).openAlarmSettings());
        findViewById(R.id.settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The views read their size setting when first measured and drawn, so a changed setting
        // needs them built again.
        recreate();
    }
}
