/*
 * start() prints the home screen's title bar, carousel picture count and list rows, once the
 * screen has loaded. The static helpers below are shared by the other tests. waitFor drives the
 * main looper. texts, countdown and timeLeft turn views into comparable strings. find searches a
 * view tree by type.
 */
package com.calvetra.itrytryc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetra.itrytryc.refresh.SListViewLayout;
import com.calvetra.itrytryc.views.TurnView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start, run only when asked: prints what the home screen shows. Its helpers serve the tests. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = ((SListViewLayout<?>) activity.findViewById(R.id.itry_listview)).getListView();
		TurnView turn = find(activity.getWindow().getDecorView(), TurnView.class);
		// Requires both at least one goods row beyond the two headers and at least one carousel
		// picture.
		waitFor(() -> list.getCount() > 2 && turn.getChildCount() > 0);
		System.out.println("title bar: " + texts(list.getParent().getParent()));
		System.out.println("carousel pictures: " + turn.getChildCount());
		// Position 0 is skipped. Position 1 is printed as the header, and goods rows are numbered
		// from 1.
		for (int i = 1; i < list.getCount(); i++)
			System.out.println((i == 1 ? "header: " : "row " + (i - 1) + ": ") + texts(list.getAdapter().getView(i, null, list)));
	}

	/** Runs the main looper until condition holds, for 10 seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked before each sleep, so this returns at once when it already
		// holds. After 100 tries of 100 ms it returns silently, leaving the caller's assertion to
		// fail.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Runs tasks queued on the main thread, such as reply callbacks posted from background
			// work.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of the visible TextViews in view, outside lists, joined by " | ". */
	public static String texts(Object view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String texts = "";
		// Non-ViewGroups and ListViews skip the loop and give "". Hidden children count as empty,
		// and " | " is added only between non-empty texts: children "a", "", "b" give "a | b".
		for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			String text = child.getVisibility() == View.VISIBLE ? texts(child) : "";
			texts += texts.isEmpty() || text.isEmpty() ? text : " | " + text;
		}
		return texts;
	}

	/** text with each running countdown, such as 2天03:04:05, put as "countdown". */
	public static String countdown(String text) {
		// Needs a day count and two-digit hours, minutes and seconds, so a timer without days is
		// left as it is.
		return text.replaceAll("\\d+天\\d\\d:\\d\\d:\\d\\d", "countdown");
	}

	/** The countdown text of the given row of list. */
	public static String timeLeft(ListView list, int row) {
		// Builds a fresh row view for that position rather than reading one on screen.
		return texts(list.getAdapter().getView(row, null, list).findViewById(R.id.goods_last_time));
	}

	/**
	 * Depth-first, in child order. It returns view itself when it matches, else the first matching
	 * descendant, else null.
	 */
	public static <V> V find(View view, Class<V> type) {
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			V found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return type.isInstance(view) ? type.cast(view) : null;
	}
}
