/*
 * Null-returning wrappers for reading protobuf message extensions: a single extension is read only
 * when it is present, and a repeated one only when the index is below its count.
 */
package app.metadata2

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T : Any> M.getExtensionOrNull(extension: GeneratedMessageLite.GeneratedExtension<M, T>): T? =
    if (hasExtension(extension)) {
        getExtension(extension)
    }
    else {
        null
    }

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T : Any> M.getRepeatedExtensionOrNull(extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>, index: Int): T? =
    when (index < getExtensionCount(extension)) {
        true -> getExtension(extension, index)
        else -> null
    }
