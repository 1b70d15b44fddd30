/*
 * Wraps Gson so that generic targets, such as a list of beans, keep their element type through the
 * TypeToken. A new Gson is made for each call.
 */
package com.peldevia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

	/** json read as the type that token names; null when it is no such JSON. */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		try {
			return new Gson().fromJson(json, token.getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
