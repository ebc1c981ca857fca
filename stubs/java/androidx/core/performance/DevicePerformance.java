// Stand-in for androidx.core:core-performance, which is not served: only the members the app calls.
package androidx.core.performance;

/** Reports the device's media performance class. */
public interface DevicePerformance {
    /** The media performance class (an Android SDK level), or 0 when the device declares none. */
    int getMediaPerformanceClass();
}
