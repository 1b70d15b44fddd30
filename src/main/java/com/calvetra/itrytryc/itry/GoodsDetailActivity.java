/*
 * Shows the goods detail screen: a title, a back button and, as its only content, the line id it
 * was given.
 */
package com.calvetra.itrytryc.itry;

import android.os.Bundle;
import android.widget.TextView;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;

/** The detail of the goods item whose line id comes as the extra "lineID". */
public class GoodsDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabTitleBar.setTitle(R.string.goods_detail);
		mTabTitleBar.showLeft();
		TextView lineId = new TextView(this);
		lineId.setText("lineID: " + getIntent().getStringExtra("lineID"));
		setContentView(lineId);
	}
}
