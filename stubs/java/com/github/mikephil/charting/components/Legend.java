// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private List<LegendEntry> mEntries = new ArrayList<>();

    public void setCustom(List<LegendEntry> entries) { mEntries = new ArrayList<>(entries); }
    public List<LegendEntry> getEntries() { return mEntries; }
}
