/*
 * Filled by RQ.parse, which leaves success false and totalPage 0 when the reply lacks them.
 */
package com.calvetra.itrytryc.bean;

/** A server reply; data is its data object as JSON text, or null. */
public class RQBean {
	public boolean success;
	public String data;
	public int totalPage;
}
