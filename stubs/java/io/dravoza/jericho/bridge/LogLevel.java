// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the engine's log levels.
package io.dravoza.jericho.bridge;

public enum LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    CRITICAL,
    OFF
}
