/*
 * Checks how RQ.parse and JsonUtil.fromJson treat odd replies. Non-JSON parses to null, and null
 * data gives a null data field. A JSON object where a list is expected gives null.
 */
package com.calvetra.itrytryc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvetra.itrytryc.bean.GoodsBean;
import com.google.gson.reflect.TypeToken;
import com.peldevia.utils.JsonUtil;
import com.peldevia.utils.RQ;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the replies that the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void repliesThatAreNoSuchJsonGiveNull() {
		assertNull(RQ.parse("<html>"));
		assertNull(RQ.parse("{\"success\":true,\"data\":null}").data);
		// Object data comes back as its JSON text, not as a parsed object.
		assertEquals("{\"dataList\":[]}", RQ.parse("{\"success\":true,\"data\":{\"dataList\":[]}}").data);
		assertNull(JsonUtil.fromJson("{\"lineId\":1}", new TypeToken<ArrayList<GoodsBean>>() {}));
	}
}
