// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] mYVals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    public void setVals(float[] vals) {
        setY(sum(vals));
        mYVals = vals;
    }

    public float[] getYVals() { return mYVals; }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) sum += v;
        }
        return sum;
    }
}
