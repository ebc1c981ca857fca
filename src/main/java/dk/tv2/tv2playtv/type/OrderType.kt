/*
 * Maps the schema's lower-case OrderType strings to asc or desc, with UNKNOWN__ for anything else.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class OrderType(val rawValue: String) {
    asc("asc"),
    desc("desc"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("OrderType", listOf("asc", "desc"))

        /**
         * Because matching is exact, "ASC" returns UNKNOWN__, not asc.
         */
        fun fromRawValue(rawValue: String): OrderType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
