// Stand-in for MPAndroidChart 2.x's LineChart (MPAndroidChart 2.x is not served): a view that keeps
// the data, axes and texts it is given and draws the lines plainly (points joined by straight
// segments, the description under them), or the no-data text when it has no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws only each data set's lines, its point circles and the description. Unlike the real chart,
 * it draws no axes, grid, legend or value labels, and it scales y to the raw data range or to the
 * left axis's set bounds.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private boolean mDrawGridBackground = true;
    private String mDescription = "Description";
    private int mDescriptionColor = Color.BLACK;
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /** The stand-in reads the data when drawing, so a change only needs a redraw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * The flag is stored but never read when drawing, whereas the real chart fills the grid area
     * while it is set.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public String getNoDataTextDescription() {
        return mNoDataTextDescription;
    }

    private boolean isEmpty() {
        if (mData == null || mData.getDataSets() == null) {
            return true;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        mPaint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
        if (isEmpty()) {
            mPaint.setColor(mDescriptionColor);
            // Only one text is drawn, left-aligned at x 10, whereas the real chart centres the
            // no-data text and draws the no-data description under it.
            String text = mNoDataText != null && !mNoDataText.isEmpty() ? mNoDataText : mNoDataTextDescription;
            if (text != null) {
                canvas.drawText(text, 10, height / 2, mPaint);
            }
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        int count = Math.max(1, mData.getXValCount());
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
                count = Math.max(count, entry.getXIndex() + 1);
            }
        }
        if (mAxisLeft.getAxisMinValue() != null) {
            min = mAxisLeft.getAxisMinValue();
        }
        if (mAxisLeft.getAxisMaxValue() != null) {
            max = mAxisLeft.getAxisMaxValue();
        }
        float span = max - min == 0 ? 1 : max - min;
        float pad = 10;
        for (ILineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            float lastX = -1;
            float lastY = -1;
            for (Entry entry : set.getYVals()) {
                float x = pad + (width - 2 * pad) * (count == 1 ? 0.5f : entry.getXIndex() / (float) (count - 1));
                float y = height - pad - (height - 2 * pad) * (entry.getVal() - min) / span;
                if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                lastX = x;
                lastY = y;
            }
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            mPaint.setColor(mDescriptionColor);
            canvas.drawText(mDescription, pad, height - 2, mPaint);
        }
    }
}
