/*
 * Shows a detail screen with a back button, whose only content is the received line id as text.
 */
package com.calvetra.itrytryc.exercise;

import android.os.Bundle;
import android.widget.TextView;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;

/** The detail of the activity whose id comes as the extra "lineID". */
public class ExerciseDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabTitleBar.setTitle(R.string.exercise_detail);
		mTabTitleBar.showLeft();
		TextView lineId = new TextView(this);
		// getStringExtra gives null when the extra is missing or is not a String, and the text
		// then ends in "null".
		lineId.setText("lineID: " + getIntent().getStringExtra("lineID"));
		setContentView(lineId);
	}
}
