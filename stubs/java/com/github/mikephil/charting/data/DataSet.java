// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {
    protected List<T> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() { return mEntries; }
    public T getEntryForIndex(int index) { return mEntries.get(index); }
    public boolean addEntry(T e) { return mEntries.add(e); }
    public boolean removeEntry(T e) { return mEntries.remove(e); }
    public void clear() { mEntries.clear(); }
    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public float getYValueAt(int index) { return mEntries.get(index).getY(); }
    @Override public float getXValueAt(int index) { return mEntries.get(index).getX(); }
    @Override public String getLabel() { return mLabel; }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }
    public List<Integer> getColors() { return mColors; }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }
    /**
     * Stored only: the stub charts draw no value text, which MPAndroidChart does when this is set.
     */
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
}
