/*
 * Holds one entry of the activity list, with fields named after the keys of the server's JSON
 * items and read through getters only.
 */
package com.calvetra.itrytryc.bean;

/** An activity of the activity list; winNumberCount is null when the reply leaves it out. */
public class ExerciseGoodsBean {
	int activityId;
	String goodsName;
	String goodsPrice;
	int downLine;
	String activityStartTime;
	/**
	 * Boxed, unlike the int fields, so a caller must check it for null before unboxing.
	 */
	Integer winNumberCount;
	String filePath;

	public int getActivityId() { return activityId; }

	public String getGoodsName() { return goodsName; }

	public String getGoodsPrice() { return goodsPrice; }

	public int getDownLine() { return downLine; }

	public String getActivityStartTime() { return activityStartTime; }

	public Integer getWinNumberCount() { return winNumberCount; }

	public String getFilePath() { return filePath; }
}
