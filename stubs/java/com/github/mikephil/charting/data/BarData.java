// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    public BarData(IBarDataSet... dataSets) {
        for (IBarDataSet set : dataSets) {
            mDataSets.add(set);
        }
        notifyDataChanged();
    }
}
