/*
 * Carries the address of one picture, which TurnView loads through a NetImageView.
 */
package com.calvetra.itrytryc.bean;

/** A carousel picture. */
public class ImageBean {
	String imgurl;

	public String getImgurl() { return imgurl; }

	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
