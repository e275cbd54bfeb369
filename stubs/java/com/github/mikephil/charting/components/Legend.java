// Stand-in for MPAndroidChart's Legend (library not served). The stand-in PieChart draws no
// legend; this keeps whether the app wants one.
package com.github.mikephil.charting.components;

public class Legend {
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
