/*
 * A screen with only its title bar, showing the goods_type title and a back button.
 */
package com.calvetra.itrytryc.itry;

import android.os.Bundle;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;

public class GoodsTypeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabTitleBar.setTitle(R.string.goods_type);
		mTabTitleBar.showLeft();
	}
}
