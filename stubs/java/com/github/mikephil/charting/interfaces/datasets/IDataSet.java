// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;

public interface IDataSet {
    int getEntryCount();
    float getYValueAt(int index);
    float getXValueAt(int index);
    int getColor(int index);
    String getLabel();
    YAxis.AxisDependency getAxisDependency();
}
