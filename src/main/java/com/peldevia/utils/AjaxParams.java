/*
 * Collects form fields in insertion order and encodes them as an x-www-form-urlencoded body.
 */
package com.peldevia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of a form request, in the order they were put. */
public class AjaxParams extends LinkedHashMap<String, String> {

	/** The fields as a form body: name=value pairs, URL-encoded and joined by '&'. */
	public String getParamString() {
		// For example, showCount=10 put before currentPage=1 gives showCount=10&currentPage=1. A
		// null key or value makes URLEncoder throw.
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
