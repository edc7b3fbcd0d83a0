/*
 * Activity that only shows the activity_memberdetails layout; it binds no views and sets no
 * listeners.
 */
package com.app.triad.tclpromoter.activities;

import android.app.Activity;
import android.os.Bundle;

import com.app.triad.tclpromoter.R;

public class RegistrationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberdetails);
	}
}
