// Stand-in for MPAndroidChart's Entry (library not served): one value at an x-index.
package com.github.mikephil.charting.data;

public class Entry {
	private final float val;

	/**
	 * xIndex is dropped here, while the library keeps it for getXIndex.
	 */
	public Entry(float val, int xIndex) {
		this.val = val;
	}

	public float getVal() {
		return val;
	}
}
