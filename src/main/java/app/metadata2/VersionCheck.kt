/*
 * Accepts a version whose a() is above 1, or whose a() is 1 with b() at least 4.
 */
package app.metadata2

import app.metadata2.a_2

fun isCompatible(version: a_2): Boolean {
    return version.a() == 1 && version.b() >= 4 || version.a() > 1
}

fun isSupported(version: a_2): Boolean {
    return isCompatible(version)
}
