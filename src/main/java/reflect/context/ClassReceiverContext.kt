/*
 * Pairs a class descriptor with a receiver type and an optional TypeRef.
 */
package reflect.context

import app.naming.TypeRef
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.B_2

class ClassReceiverContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: B_2,
    private val receiverContext: TypeRef?,
    owner: ContextOwner?
) : BaseContext(receiverType, owner), Context2 {

    /**
     * Returns the receiver context given at construction, which may be null.
     */
    override fun getContext(): TypeRef? {
        return receiverContext
    }

    /**
     * Prints the type and the class descriptor.
     */
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
