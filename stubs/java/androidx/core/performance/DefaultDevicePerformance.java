// Stand-in for androidx.core:core-performance, which is not served: only the members the app calls.
package androidx.core.performance;

import android.os.Build;

/** Reads the media performance class the device declares in its build properties. */
public final class DefaultDevicePerformance implements DevicePerformance {
    @Override
    public int getMediaPerformanceClass() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.VERSION.MEDIA_PERFORMANCE_CLASS : 0;
    }
}
