/*
 * Tests ItryListAdapter on a plain ListView in a bare Activity, with no network. Position 0 is a
 * header holding the TurnView carousel and buttons, and goods rows follow. The test first builds
 * the header view, then gives the adapter pictures and rebinds that same view as convertView.
 * After more rows are added, it checks that rebinding leaves the carousel's child views untouched
 * and that a row's image opens the detail screen with its lineId.
 */
package com.calvetra.itrytryc;

import static com.calvetra.itrytryc.Launch.countdown;
import static com.calvetra.itrytryc.Launch.texts;
import static com.calvetra.itrytryc.Launch.timeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvetra.itrytryc.bean.GoodsBean;
import com.calvetra.itrytryc.bean.ImageBean;
import com.calvetra.itrytryc.views.TurnView;
import com.google.gson.reflect.TypeToken;
import com.peldevia.adapter.ItryListAdapter;
import com.peldevia.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItryListAdapterTest {

	static List<GoodsBean> goods(String json) {
		// Wraps comma-joined item objects in brackets so Gson parses them as a list.
		return JsonUtil.fromJson("[" + json + "]", new TypeToken<ArrayList<GoodsBean>>() {});
	}

	@Test
	public void showsHeaderThenGoodsRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		ItryListAdapter adapter = new ItryListAdapter(activity);
		list.setAdapter(adapter);
		adapter.appendList(goods(HomeTest.goods(0) + "," + HomeTest.goods(1) + "," + HomeTest.goods(2)));
		ImageBean picture = new ImageBean();
		picture.setImgurl("http://localhost/t.png");
		// Built before any pictures exist. It is rebound below as convertView to pick them up.
		View header = adapter.getView(0, null, list);
		adapter.setPictureList(Arrays.asList(picture, picture));
		// One header plus three rows, unlike MainActivity's list, which has two header positions.
		assertEquals(4, list.getCount());
		adapter.getView(0, header, list);
		TurnView turn = header.findViewById(R.id.turn_view);
		View first = turn.getChildAt(0);
		assertEquals(2, turn.getChildCount());
		List<String> opened = new ArrayList<>();
		for (int id : new int[] { R.id.bt_exercise, R.id.bt_will, R.id.help, R.id.bt_type }) {
			header.findViewById(id).performClick();
			opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
		}
		assertEquals("[.exercise.ExerciseActivity, .itry.FurtherGoodsActivity, .itry.TasteGuildActivity, .itry.GoodsTypeActivity]",
				opened.toString());

		// Positions 3 and 1 hold goods(2) and goods(0), which end two hours apart.
		assertTrue(timeLeft(list, 3).compareTo(timeLeft(list, 1)) > 0);
		for (int i = 0; i < 3; i++)
			assertEquals("g" + i + " | 1kg | 9.5元 | 3份/10份 | countdown | " + (i % 2 == 0 ? "20积分" : "已过期"),
					countdown(texts(adapter.getView(i + 1, null, list))));
		adapter.addList(goods(HomeTest.goods(3)));
		assertEquals(5, list.getCount());
		adapter.getView(0, header, list);
		// After addList, rebinding the header must keep the same first child. This shows the
		// carousel is not rebuilt when rows change.
		assertSame(first, turn.getChildAt(0));
		adapter.getView(4, null, list).findViewById(R.id.goods_img).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(".itry.GoodsDetailActivity", detail.getComponent().getShortClassName());
		// Position 4 is goods(3), whose lineId 103 is passed as a string extra.
		assertEquals("103", detail.getStringExtra("lineID"));
	}
}
