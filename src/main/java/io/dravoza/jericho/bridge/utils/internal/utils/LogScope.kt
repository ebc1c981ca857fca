/*
 * Scope tags; bracketted is the "[misc]" form written into log lines.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

internal enum class LogScope(val value: String) {
    MISC("misc");

    internal val bracketted = "[$value]"
}
