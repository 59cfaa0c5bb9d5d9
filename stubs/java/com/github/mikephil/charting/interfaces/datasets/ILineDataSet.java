// Stand-in for MPAndroidChart 2.x's ILineDataSet (MPAndroidChart 2.x is not served): what the chart
// reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getYVals();

    int getEntryCount();

    String getLabel();

    int getColor();

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();
}
