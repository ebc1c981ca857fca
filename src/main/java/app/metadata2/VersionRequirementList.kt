/*
 * Holds the requirements read from a VersionRequirementTable. A table whose p() is zero maps to
 * one shared empty instance.
 */
package app.metadata2

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * The private constructor leaves create and empty as the only ways to get an instance.
 */
class VersionRequirementList private constructor(private val requirements: List<ProtoBuf.VersionRequirement>) {

    companion object {
        private val EMPTY = VersionRequirementList(emptyList())

        val empty: VersionRequirementList
            get() = EMPTY

        /**
         * When p() is not zero, the list from q() is wrapped as it is.
         */
        fun create(table: ProtoBuf.VersionRequirementTable): VersionRequirementList {
            return if (table.p() == 0) {
                empty
            } else {
                val list = table.q()
                VersionRequirementList(list)
            }
        }
    }

}
