/*
 * Opens the app by putting ITryFragment into the window's content area.
 */
package com.calvetra.itrytryc;

import android.app.Activity;
import android.os.Bundle;

import com.calvetra.itrytryc.itry.ITryFragment;

/** The launcher: shows the home screen, ITryFragment. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, because the fragment manager restores the fragment itself and
		// adding it again would stack a second copy.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(android.R.id.content, new ITryFragment()).commit();
	}
}
