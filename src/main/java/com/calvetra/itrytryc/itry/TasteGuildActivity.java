/*
 * A screen with only its title bar, showing the taste_guild title and a back button.
 */
package com.calvetra.itrytryc.itry;

import android.os.Bundle;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;

public class TasteGuildActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabTitleBar.setTitle(R.string.taste_guild);
		mTabTitleBar.showLeft();
	}
}
