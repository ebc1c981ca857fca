/*
 * Log scopes, each with a name and its precomputed bracketed tag, such as "[misc]".
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

enum class LogScope(val value: String) {
    MISC("misc");

    internal val bracketted = "[$value]"
}
