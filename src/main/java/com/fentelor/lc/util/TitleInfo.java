/*
 * A serializable holder of title-bar settings: the caption, whether back shows, and the right-side
 * text with its visibility. The fields are set once in the constructor and have no setters.
 */
package com.fentelor.lc.util;

import java.io.Serializable;

/**
 * TitleFragment的初始设置（参数TitleFragment.INIT_PARAM）
 */
public class TitleInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds that leave the
	 * fields unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String caption;
	private boolean backVisible;
	private String rightText;
	private boolean rightVisible;

	public TitleInfo(String caption, boolean backVisible, String rightText, boolean rightVisible) {
		this.caption = caption;
		this.backVisible = backVisible;
		this.rightText = rightText;
		this.rightVisible = rightVisible;
	}

	public String getCaption() {
		return caption;
	}

	public boolean isBackVisible() {
		return backVisible;
	}

	public String getRightText() {
		return rightText;
	}

	public boolean isRightVisible() {
		return rightVisible;
	}
}
