// Stand-in for MPAndroidChart 2.x's LineData (MPAndroidChart 2.x is not served): the x labels and
// the line data sets of a chart, kept by reference as the real class does.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getXValCount() {
        return mXVals == null ? 0 : mXVals.size();
    }
}
