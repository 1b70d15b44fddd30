/*
 * Holds the address of one picture in a server list, exposed through a getter only.
 */
package com.calvetra.itrytryc.bean;

/** A picture as the server lists it. */
public class PictureBean {
	String fileUrl;

	public String getFileUrl() { return fileUrl; }
}
