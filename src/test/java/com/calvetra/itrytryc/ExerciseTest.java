/*
 * Drives ExerciseActivity under Robolectric against FakeServer. The tests check row texts and
 * backgrounds, opening the detail screen, paging, reloading on restart, and the failure and
 * no-data states. Each test except the failure test starts the activity through start(), then
 * waits with waitFor for the expected rows or texts.
 */
package com.calvetra.itrytryc;

import static com.calvetra.itrytryc.Launch.countdown;
import static com.calvetra.itrytryc.Launch.texts;
import static com.calvetra.itrytryc.Launch.timeLeft;
import static com.calvetra.itrytryc.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calvetra.itrytryc.configure.U;
import com.calvetra.itrytryc.exercise.ExerciseActivity;
import com.calvetra.itrytryc.refresh.SListViewLayout;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The activity list, ExerciseActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
	/**
	 * The rule starts the server before each test and rewrites U.HOST, so an activity built
	 * afterwards reaches it.
	 */
	@Rule
	public FakeServer server = new FakeServer();
	ActivityController<ExerciseActivity> controller;

	/** ExerciseActivity's list, started against pages of activities: downLine 1 to 4, hour 10 to 12, in turn. */
	SListViewLayout<?> start() {
		// Every page is the same 10 items, whatever the body asks. Item i has activityId 200+i and
		// winNumberCount i, except item 2, which lacks it; item 5, for example, has id 205,
		// downLine 2 and 12:00.
		server.replies.put(U.Exercise, body -> FakeServer.page(true, 2, 10, i -> "{\"activityId\":" + (200 + i)
				+ ",\"goodsName\":\"a" + i + "\",\"goodsPrice\":\"99\",\"downLine\":" + (i % 4 + 1) + ","
				+ "\"activityStartTime\":\"2099-01-01 1" + i % 3 + ":00\"," + (i == 2 ? "" : "\"winNumberCount\":" + i + ",")
				+ "\"filePath\":\"img/a.png\"}"));
		controller = Robolectric.buildActivity(ExerciseActivity.class).setup();
		SListViewLayout<?> layout = controller.get().findViewById(R.id.listview);
		waitFor(() -> layout.getListView().getCount() == 10);
		return layout;
	}

	@Test
	public void listShowsStatesPagesAndReloadsOnStart() {
		ListView list = start().getListView();
		assertEquals("活动 | 返回", texts(controller.get().getWindow().getDecorView()));
		String[] rows = { "已参与人数：0 位 | 进行中 | 马上参与", "已参与人数：1 位 | countdown | 即将上线",
				"已参与人数：0  位 | 等待中 | 等待开奖", "已参与人数：3 位 | 已结束 | 中奖信息" };
		int[] backgrounds = { R.drawable.itry_time_back, R.drawable.itry_time_back, R.drawable.itry_time_back,
				R.drawable.itry_time_back_gray };
		// Items 5 and 1 both have downLine 2 and show countdowns. Item 5 starts at 12:00 against
		// 11:00, so it has more time left.
		assertTrue(timeLeft(list, 5).compareTo(timeLeft(list, 1)) > 0);
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("a" + i + " | 市场价99元 | " + rows[i], countdown(texts(row)));
			// Only the fourth state, downLine 4, expects the gray background.
			assertEquals(backgrounds[i], shadowOf(row.findViewById(R.id.goods_last_time).getBackground()).getCreatedFromResId());
		}
		list.getChildAt(0).findViewById(R.id.goods_img).performClick();
		Intent detail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(".exercise.ExerciseDetailActivity", detail.getComponent().getShortClassName());
		// The id travels as a String extra, so the string "200" is compared.
		assertEquals("200", detail.getStringExtra("lineID"));

		// Jumping to the last row triggers load-more, and the same 10 items bring the list to 20
		// rows.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 20);
		// A restart must reload from page 1, replacing the 20 rows with 10.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> list.getCount() == 10);
		assertEquals("exercise/list?showCount=10&currentPage=1", server.requests.get(server.requests.size() - 1));
	}

	@Test
	public void unsuccessfulLoadMoreKeepsRows() {
		ListView list = start().getListView();
		server.replies.put(U.Exercise, body -> FakeServer.page(false, 0, 0, null));
		list.setSelection(9);
		// The page-2 request shows that load-more ran, and the empty-text check waits until the
		// unsuccessful reply has been handled.
		waitFor(() -> server.requests.contains("exercise/list?showCount=10&currentPage=2") && texts(list.getParent()).isEmpty());
		assertEquals(10, list.getCount());
	}

	@Test
	public void reusedCountdownRowKeepsItsText() {
		ListView list = start().getListView();
		// Rebinds row 1's view, a countdown row, to item 0. Its old countdown must not keep
		// ticking over the new text.
		View row = list.getAdapter().getView(0, list.getChildAt(1), list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("a0 | 市场价99元 | 已参与人数：0 位 | 进行中 | 马上参与", texts(row));
	}

	@Test
	public void failureShowsRetryAndUnsuccessfulReplyShowsNoData() throws Exception {
		// Stopping the server makes the first load fail before any status arrives.
		server.after();
		SListViewLayout<?> layout = Robolectric.buildActivity(ExerciseActivity.class).setup().get().findViewById(R.id.listview);
		waitFor(() -> texts(layout).contains("加载失败"));
		assertEquals("暂无活动 | 加载失败，点击重试", texts(layout));

		server.before();
		server.replies.put(U.Exercise, body -> FakeServer.page(false, 0, 0, null));
		// Child 2 is the status bar, the third view SListViewLayout adds. With no rows, the tap
		// refreshes.
		layout.getChildAt(2).performClick();
		waitFor(() -> !texts(layout).contains("加载"));
		assertEquals("暂无活动", texts(layout));
	}
}
