/*
 * Visibility named "protected_and_package". Its comparison gives 0 for an equal value and null for
 * d0_2.b_2.c, checked before the d0_2.a.b test; it gives 1 when that test accepts the value, and
 * -1 otherwise.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.d0_2
import kotlin.reflect.jvm.internal.impl.descriptors.e0_2

object ProtectedAndPackageVisibility : e0_2("protected_and_package", true) {
    override fun a(visibility: e0_2): Int? = when {
        this == visibility -> 0
        visibility === d0_2.b_2.c -> null
        d0_2.a.b(visibility) -> 1
        else -> -1
    }

    override fun d(): e0_2 = d0_2.g_2.c
    override fun b(): String = "protected/*protected and package*/"
}
