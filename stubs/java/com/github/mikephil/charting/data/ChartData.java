// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet> {
    protected List<T> mDataSets = new ArrayList<>();
    private float mYMin;
    private float mYMax;

    public List<T> getDataSets() { return mDataSets; }

    @SuppressWarnings("unchecked")
    public void addDataSet(IDataSet d) {
        if (d == null) return;
        mDataSets.add((T) d);
        notifyDataChanged();
    }

    public boolean removeDataSet(int index) {
        if (index < 0 || index >= mDataSets.size()) return false;
        mDataSets.remove(index);
        notifyDataChanged();
        return true;
    }

    public int getDataSetCount() { return mDataSets.size(); }

    /** Recomputes the value range of all sets. */
    public void notifyDataChanged() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getYValueAt(i));
                max = Math.max(max, set.getYValueAt(i));
            }
        }
        // Empty data gives 0 for both here; MPAndroidChart leaves them at the float extremes.
        mYMin = min == Float.MAX_VALUE ? 0f : min;
        mYMax = max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }
}
