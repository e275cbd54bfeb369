// Stand-in for MPAndroidChart's PieDataSet (library not served): the slices' values and how
// PieChart draws them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	private final List<Entry> yVals;
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace;
	private float selectionShift;
	private boolean drawValues = true;

	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		colors.add(0xFF8CEAFF);
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public float getYValueSum() {
		float sum = 0;
		for (Entry e : yVals) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** The colour of slice i; the colours repeat when there are fewer than slices. */
	public int getColor(int i) {
		return colors.get(i % colors.size());
	}

	/** Gap between slices, in degrees. */
	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** Room kept around the pie, in pixels. */
	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}
