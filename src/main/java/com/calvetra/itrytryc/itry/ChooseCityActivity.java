/*
 * Lists the cities from the cities array resource under a back button. Tapping one stores it in
 * preferences and closes the screen at once.
 */
package com.calvetra.itrytryc.itry;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetra.itrytryc.R;
import com.calvetra.itrytryc.base.BaseActivity;
import com.peldevia.utils.SharedUtil;

/** Lists the cities; a tap saves the city under "mCity", which the home title bar shows. */
public class ChooseCityActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabTitleBar.setTitle(R.string.choose_city);
		mTabTitleBar.showLeft();
		final String[] cities = getResources().getStringArray(R.array.cities);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the array directly because the list has no header rows. apply
				// writes in the background, but a later getString sees the value at once.
				SharedUtil.putString(mContext, "mCity", cities[position]);
				finish();
			}
		});
		setContentView(listView);
	}
}
