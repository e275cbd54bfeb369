// Stand-in for MPAndroidChart's PieData (library not served): the one data set a PieChart draws
// (the stand-in draws no x labels).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
	private final PieDataSet dataSet;

	/**
	 * xVals is dropped here, while the library keeps them.
	 */
	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}
}
