/*
 * A screen with only its title bar, showing the near_markets title and a back button.
 */
package com.calvetra.itrytryc.market;

import android.os.Bundle;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;

public class NearMarketsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabTitleBar.setTitle(R.string.near_markets);
		mTabTitleBar.showLeft();
	}
}
