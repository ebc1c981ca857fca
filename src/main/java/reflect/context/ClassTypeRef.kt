/*
 * Wraps a class descriptor and exposes its default type.
 */
package reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.H_2

open class ClassTypeRef(
    final override val classDescriptor: ClassDescriptor,
    enclosing: ClassTypeRef?
) : ContextOwner, TypeProvider {
    /**
     * A null enclosing class makes this instance its own enclosing.
     */
    private val enclosing: ClassTypeRef = enclosing ?: this
    private val descriptor: ClassDescriptor = classDescriptor

    override val type: H_2
        get() = classDescriptor.defaultType

    /**
     * Equality and the hash use only the class descriptor, so two refs with different enclosing
     * classes still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassTypeRef)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{$type}"
    }
}
