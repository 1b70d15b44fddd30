/*
 * Holds one goods entry of the home list, read through getters only. The int fields stay 0 when
 * nothing sets them, so a missing count reads as zero.
 */
package com.calvetra.itrytryc.bean;

/** A goods item of the home list. */
public class GoodsBean {
	int lineId;
	String goodsName;
	String goodsDetailsSpec;
	String goodsPrice;
	int goodsPoint;
	int goodsSurplusNum;
	int goodsLineNum;
	int isMark;
	String lineEndTime;
	String filePath;

	public int getLineId() { return lineId; }

	public String getGoodsName() { return goodsName; }

	public String getGoodsDetailsSpec() { return goodsDetailsSpec; }

	public String getGoodsPrice() { return goodsPrice; }

	public int getGoodsPoint() { return goodsPoint; }

	public int getGoodsSurplusNum() { return goodsSurplusNum; }

	public int getGoodsLineNum() { return goodsLineNum; }

	public int getIsMark() { return isMark; }

	public String getLineEndTime() { return lineEndTime; }

	public String getFilePath() { return filePath; }
}
