/*
 * Robolectric tests that start MainActivity against a FakeServer rule and check the home list,
 * carousel, paging, pull-to-refresh and the screens its buttons open. Each test first puts reply
 * functions into server.replies, keyed by endpoint and computed from the request body, then starts
 * the activity through home(). Launch's helpers do the rest: waitFor runs the main looper until a
 * condition holds, texts flattens visible text, countdown masks running timers and find locates a
 * view by type. server.requests records each request path, and some tests assert on it.
 */
package com.calvetra.itrytryc;

import static com.calvetra.itrytryc.Launch.countdown;
import static com.calvetra.itrytryc.Launch.texts;
import static com.calvetra.itrytryc.Launch.timeLeft;
import static com.calvetra.itrytryc.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetra.itrytryc.configure.U;
import com.calvetra.itrytryc.itry.ChooseCityActivity;
import com.calvetra.itrytryc.itry.GoodsDetailActivity;
import com.calvetra.itrytryc.refresh.SListViewLayout;
import com.calvetra.itrytryc.views.TabTitleBar;
import com.calvetra.itrytryc.views.TurnView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen, ITryFragment, as MainActivity shows it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own server with its own
	 * replies and request log.
	 */
	@Rule
	public FakeServer server = new FakeServer();

	/** Goods item i: marks 0 to 3 in turn; even items end in the future, odd ones have ended; each at hour 10 + i % 4. */
	static String goods(int i) {
		// Worked example: goods(5) gives lineId 105, isMark 1, and lineEndTime "2001-01-01 11 00",
		// because "1" + 5 % 4 makes the hour 11. goods(2) ends "2099-01-01 12 00".
		return "{\"lineId\":" + (100 + i) + ",\"goodsName\":\"g" + i + "\",\"goodsDetailsSpec\":\"1kg\",\"goodsPrice\":\"9.5\","
				+ "\"goodsPoint\":20,\"goodsSurplusNum\":3,\"goodsLineNum\":10,\"isMark\":" + i % 4 + ",\"lineEndTime\":\""
				+ (i % 2 == 0 ? "2099" : "2001") + "-01-01 1" + i % 4 + " 00\",\"filePath\":\"img/" + i + ".png\"}";
	}

	/** MainActivity started, once its goods list holds rows rows with its two headers. */
	static ListView home(int rows) {
		// setup() runs the activity through create, start and resume, so the screen is live before
		// the wait.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = ((SListViewLayout<?>) activity.findViewById(R.id.itry_listview)).getListView();
		// The count includes the two header positions. Without this wait, replies posted to the
		// main looper would not have reached the adapter yet.
		waitFor(() -> list.getCount() == 2 + rows);
		return list;
	}

	@Test
	public void startShowsTitleBar() {
		// home(0) waits only for the two headers, so no goods reply is needed for this check.
		assertEquals("全国 | 商家 | 搜索", texts(Launch.find(home(0).getRootView(), TabTitleBar.class)));
	}

	@Test
	public void goodsListShowsRowsPagesAndRefreshes() {
		// The items are offset by 10 per requested page: page 1 gives goods(0..9) and page 2 gives
		// goods(10..19), so goods(13) is i = 3 on page 2.
		server.replies.put(U.ItryList, body -> FakeServer.page(true, 2, 10, i -> goods(i + 10 * FakeServer.currentPage(body) - 10)));
		ListView list = home(10);
		// Indexed by isMark. Marks 0 and 1 share the free icon.
		int[] marks = { R.drawable.content_icon_free_def, R.drawable.content_icon_free_def, R.drawable.content_icon_sale_def,
				R.drawable.content_icon_discout_def };
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(2 + i, null, list);
			// Even items end in 2099 and show their points. Odd items have ended and show the
			// expired text.
			assertEquals("g" + i + " | 1kg | 9.5元 | 3份/10份 | countdown | " + (i % 2 == 0 ? "20积分" : "已过期"), countdown(texts(row)));
			TextView name = row.findViewById(R.id.goods_name), price = row.findViewById(R.id.goods_price);
			// Index 0 of getCompoundDrawables() is the left drawable. The shadow reports the
			// resource it was inflated from.
			assertEquals(marks[i], shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId());
			// assertEquals demands exactly the strike-through flag, not merely that it is set.
			assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, price.getPaintFlags());
		}
		// Row 4 is goods(2) and row 2 is goods(0). Both end in 2099, but goods(2) ends two hours
		// later, so its countdown string compares higher.
		assertTrue(timeLeft(list, 4).compareTo(timeLeft(list, 2)) > 0);
		// Position 11 is the last of 2 headers plus 10 rows. Reaching it triggers loading of page
		// 2, which brings the count to 22.
		list.setSelection(11);
		waitFor(() -> list.getCount() == 22);
		list.setSelection(21);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(21, list.getLastVisiblePosition());
		// texts skips the ListView itself, so this reads only the loading/footer views beside it.
		// After the last page they show nothing.
		assertEquals("", texts(list.getParent()));

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Pulls down from y 10 to y 400 while the list is at the top. That is the gesture that
		// triggers a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
		// A refresh replaces the rows with page 1 only, so the count drops back to 12.
		waitFor(() -> list.getCount() == 12);
		assertEquals("itry/list?showCount=10&currentPage=1", server.requests.get(server.requests.size() - 1));
	}

	@Test
	public void loadMoreFailureShowsRetryAndUnsuccessfulReplyEndsLoadingWithNoRows() {
		// Page 1 reports 3 in its second argument, so more loading is expected. Any later page
		// gets an empty body, which the list treats as a failure.
		server.replies.put(U.ItryList, body -> FakeServer.currentPage(body) == 1 ? FakeServer.page(true, 3, 10, HomeTest::goods) : "");
		ListView list = home(10);
		list.setSelection(11);
		waitFor(() -> texts(list.getParent()).contains("失败"));
		assertEquals("加载失败，点击重试", texts(list.getParent()));
		// Swapped in before the retry click, so the retried request gets an unsuccessful reply
		// with no items.
		server.replies.put(U.ItryList, body -> FakeServer.page(false, 0, 0, null));
		((ViewGroup) list.getParent()).getChildAt(2).performClick();
		// The footer clearing and the count staying at 12 show that an unsuccessful reply ends
		// loading without adding rows.
		waitFor(() -> texts(list.getParent()).isEmpty());
		assertEquals("", texts(list.getParent()));
		assertEquals(12, list.getCount());
	}

	@Test
	public void carouselShowsPicturesAndTurns() {
		server.replies.put(U.turnPicture, body -> FakeServer.page(true, 1, 2, i -> "{\"fileUrl\":\"img/t" + i + ".png\"}"));
		TurnView turn = Launch.find(home(0).getRootView(), TurnView.class);
		// Waits until both picture requests have produced drawables, not just until the two
		// ImageViews exist.
		waitFor(() -> turn.getChildCount() == 2 && ((ImageView) turn.getChildAt(0)).getDrawable() != null
				&& ((ImageView) turn.getChildAt(1)).getDrawable() != null);
		assertTrue(server.requests.contains("picture/turn?type=9"));
		assertTrue(turn.isFlipping());
	}

	@Test
	public void navigationOpensEachScreen() {
		// A single goods row ensures that R.id.goods_img exists to be clicked.
		server.replies.put(U.ItryList, body -> FakeServer.page(true, 1, 1, HomeTest::goods));
		Activity activity = (Activity) home(1).getContext();
		List<String> opened = new ArrayList<>();
		// The three numeric ids are used as they stand. Their order matches the first three
		// screens expected below.
		for (int id : new int[] { 11101, 11102, 11100, R.id.bt_exercise, R.id.bt_will, R.id.help, R.id.bt_type, R.id.goods_img }) {
			activity.findViewById(id).performClick();
			// peek leaves the recorded intents in place. The detail step below relies on the next
			// intent taken being the goods row's.
			opened.add(shadowOf(activity).peekNextStartedActivity().getComponent().getShortClassName());
		}
		assertEquals("[.itry.ChooseCityActivity, .market.NearMarketsActivity, .itry.GoodsSearchActivity, "
				+ ".exercise.ExerciseActivity, .itry.FurtherGoodsActivity, .itry.TasteGuildActivity, .itry.GoodsTypeActivity, "
				+ ".itry.GoodsDetailActivity]", opened.toString());

		// Built from the intent the goods image started, so it carries lineID 100 from goods(0).
		Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("商品详情 | 返回 | lineID: 100", texts(detail.getWindow().getDecorView()));
		// Child 1 of the detail title bar is the back control, and clicking it finishes the
		// activity.
		Launch.find(detail.getWindow().getDecorView(), TabTitleBar.class).getChildAt(1).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void choosingCityShowsItOnHome() {
		// The controller is kept so the home activity can be driven back through its lifecycle
		// after the city is chosen.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(11101).performClick();
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup().get();
		shadowOf(Launch.find(choose.getWindow().getDecorView(), ListView.class)).performItemClick(4);
		assertTrue(choose.isFinishing());
		// Replays leaving and returning to home, so the city chosen on the other screen is shown
		// on resume.
		home.pause().stop().restart().start().resume();
		assertEquals("乌鲁木", ((TextView) home.get().findViewById(11101)).getText().toString());
	}
}
