/*
 * Wraps a ProtoBuf.TypeTable as an indexed list of types, built once in init. When v() holds,
 * every type from index r() onward is rebuilt with E(true).
 */
package app.metadata2

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class ProtoTypeTable(typeTable: ProtoBuf.TypeTable) {
    private val types: List<ProtoBuf.Type>

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    fun getType(i: Int): ProtoBuf.Type {
        return types[i]
    }

    init {
        var list: List<ProtoBuf.Type> = typeTable.u()
        if (typeTable.v()) {
            val firstNullable: Int = typeTable.r()
            val originalTypes: List<ProtoBuf.Type> = typeTable.u()
            val result = originalTypes.size
            val list2 = ArrayList<Any?>(result)
            var index = 0
            for (t in originalTypes) {
                var type = t
                // Example: with three types and r() returning 1, the types at indexes 1 and 2 are
                // rebuilt and index 0 is kept as it is.
                if (index >= firstNullable) {
                    type = type.toBuilder().E(true).build()
                }
                list2.add(type)
                index++
            }

            list = list2 as List<ProtoBuf.Type>
        }
        types = list
    }
}
