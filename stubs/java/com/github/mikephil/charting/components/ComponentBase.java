// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the debug charts call.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected int mTextColor = Color.BLACK;
    protected boolean mEnabled = true;

    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
}
