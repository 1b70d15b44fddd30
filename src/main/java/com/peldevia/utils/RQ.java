/*
 * Reads the envelope of a server reply with org.json and keeps its data member as text.
 */
package com.peldevia.utils;

import com.calvetra.itrytryc.bean.RQBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RQ {

	/** A server reply read into an RQBean; null when t is not a JSON object. */
	public static RQBean parse(String t) {
		try {
			JSONObject json = new JSONObject(t);
			RQBean rq = new RQBean();
			rq.success = json.optBoolean("success");
			rq.totalPage = json.optInt("totalPage");
			// A missing key and a JSON null both give null. An object or array becomes its JSON
			// text, for example {"dataList":[...]}.
			rq.data = json.isNull("data") ? null : json.get("data").toString();
			return rq;
		} catch (JSONException e) {
			return null;
		}
	}
}
