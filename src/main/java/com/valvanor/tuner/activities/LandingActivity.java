/*
 * Entry screen that sends returning users straight to tuning and offers first-time users an
 * auto-tune button or a tips screen. A boolean in the TunerPrefs shared preferences decides which
 * path onCreate takes. The boolean stays unset until goToTuning writes false.
 */
package com.valvanor.tuner.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.valvanor.tuner.R;
import com.valvanor.tuner.utils.AnalyticsHelper;
import com.segment.analytics.Analytics;

public class LandingActivity extends AppCompatActivity {

	private SharedPreferences sharedPreferences;

	private static final String KEY = "TunerPrefs";
	private static final String KEY_IS_FIRST_TIME = "IsFirstTime";

	@Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode 0 is MODE_PRIVATE; the preferences must be loaded here before isFirstTime reads
		// them.
		sharedPreferences = getSharedPreferences(KEY, 0);
		// finish() inside goToTuning does not return from onCreate, so the layout and buttons
		// below are still set up on this closing instance.
		if (!isFirstTime()) {
			goToTuning();
		}

		setContentView(R.layout.activity_landing);

		final Button autoTune = findViewById(R.id.button_autoTune);
		autoTune.setOnClickListener(view -> goToTuning());

		final Button getTips = findViewById(R.id.button_get_tips);
		getTips.setOnClickListener( view -> {
			Intent intent = new Intent(getApplicationContext(), TipsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt( "Type", 0 );
			intent.putExtras(bundle);
			Analytics.with(getApplicationContext()).track("Launch Tips");
			startActivity(intent);
			AnalyticsHelper.trackEvent("Launch Tips");
		});
	}

	/**
	 * Defaults to true when the key has never been written, so a fresh install shows the landing
	 * screen.
	 */
	private boolean isFirstTime() {
		return sharedPreferences.getBoolean(KEY_IS_FIRST_TIME, true);
	}

	/**
	 * The flag is saved with apply(), which writes asynchronously, so later launches skip straight
	 * to TuneActivity; finish() removes this screen from the back stack.
	 */
	private void goToTuning() {
		startActivity(new Intent(this, TuneActivity.class));
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_TIME, false);
		editor.apply();
		finish();
	}
}
