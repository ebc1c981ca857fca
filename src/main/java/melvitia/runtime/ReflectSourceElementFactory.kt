/*
 * Creates source elements that wrap a given Java element, returning it from b() and the fixed
 * T_2.a from a().
 */
package melvitia.runtime

import kotlin.reflect.jvm.internal.impl.descriptors.T_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.n_2
import ua.a_2
import ua.b_2
import descriptors2.l_2

object ReflectSourceElementFactory: b_2 {
    internal class ReflectJavaSourceElement(private val javaElement: n_2) : a_2 {
        override fun a(): T_2 = T_2.a

        override fun b(): n_2 = javaElement

        override fun toString(): String {
            return "${ReflectJavaSourceElement::class.java.name}: ${b()}"
        }
    }

    override fun a(javaElement: l_2): a_2 {
        // Accepts only n_2 instances; any other l_2 makes the cast throw ClassCastException.
        return ReflectJavaSourceElement(javaElement as n_2)
    }
}
