// Stand-in for MPAndroidChart's Legend (library not served). The stand-in PieChart draws no
// legend, so turning it off has nothing to change.
package com.github.mikephil.charting.components;

public class Legend {

	public void setEnabled(boolean enabled) {
	}
}
