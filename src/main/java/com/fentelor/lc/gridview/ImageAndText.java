/*
 * An immutable pair of an image address and its caption, read by the grid adapter for each cell.
 */
package com.fentelor.lc.gridview;

/**
 * 一张项目证明图片：图片地址和说明文字
 */
public class ImageAndText {

	private String imageUrl;
	private String text;

	public ImageAndText(String imageUrl, String text) {
		this.imageUrl = imageUrl;
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getText() {
		return text;
	}
}
