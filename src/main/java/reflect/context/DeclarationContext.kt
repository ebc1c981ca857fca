/*
 * Pairs a declaration descriptor with a receiver type and an optional TypeRef.
 */
package reflect.context

import app.naming.TypeRef
import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.types.B_2

class DeclarationContext(
    val declarationDescriptor: a_2,
    receiverType: B_2,
    private val receiverContext: TypeRef?,
    owner: ContextOwner?,
) : BaseContext(receiverType, owner), Context2 {

    /**
     * Returns the receiver context passed in, which may be null.
     */
    override fun getContext(): TypeRef? {
        return receiverContext
    }

    /**
     * Prints only the declaration descriptor, not the type.
     */
    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
