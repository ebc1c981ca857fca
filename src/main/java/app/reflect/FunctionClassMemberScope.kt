/*
 * Member scope over a FunctionClassDescriptor whose override builds invoke descriptors according
 * to that descriptor's function kind.
 */
package app.reflect

import app.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope

class FunctionClassMemberScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) : GivenFunctionsMemberScope(storageManager, containingClass) {
    override fun i(): List<InvokeFunctionDescriptor> {
        // Function gives one invoke descriptor created with false, SuspendFunction gives one
        // created with true, and every other kind gives an empty list.
        return when ((l() as FunctionClassDescriptor).functionKind) {
            FunctionClassKind.Function -> listOf(InvokeFunctionDescriptor.create(l() as FunctionClassDescriptor, false))
            FunctionClassKind.SuspendFunction -> listOf(InvokeFunctionDescriptor.create(l() as FunctionClassDescriptor, true))
            else -> emptyList()
        }
    }
}
