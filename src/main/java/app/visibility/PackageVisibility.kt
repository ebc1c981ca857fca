/*
 * Visibility named "package". Its comparison gives 0 for itself, 1 when d0_2.a.b accepts the
 * argument, and -1 otherwise.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.d0_2
import kotlin.reflect.jvm.internal.impl.descriptors.e0_2

object PackageVisibility : e0_2("package", false) {
    override fun a(visibility: e0_2): Int? = when {
        this === visibility -> 0
        d0_2.a.b(visibility) -> 1
        else -> -1
    }

    override fun d(): e0_2 = d0_2.g_2.c
    override fun b(): String = "public/*package*/"
}
