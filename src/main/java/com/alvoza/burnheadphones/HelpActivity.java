package com.alvoza.burnheadphones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows how to use the app. MainActivity finishes itself when it opens this screen, so back starts
 * it again, as SettingsActivity does.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(HelpActivity.this, MainActivity.class));
		HelpActivity.this.finish();
	}
}
