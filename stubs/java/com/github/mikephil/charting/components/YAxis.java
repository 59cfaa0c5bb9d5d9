// Stand-in for MPAndroidChart 2.x's YAxis (MPAndroidChart 2.x is not served): the fixed minimum and
// maximum of the y axis, when set, and the granularity flag.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private Float mAxisMinValue;
    private Float mAxisMaxValue;
    private boolean mGranularityEnabled;

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /** Stand-in only: the minimum set, or null when it follows the data. */
    public Float getAxisMinValue() {
        return mAxisMinValue;
    }

    /** Stand-in only: the maximum set, or null when it follows the data. */
    public Float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }
}
