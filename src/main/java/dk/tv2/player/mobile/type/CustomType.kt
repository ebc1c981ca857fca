/*
 * Declares Apollo's mapping of the GraphQL ID scalar to kotlin.String.
 */
package dk.tv2.player.mobile.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun className() = "kotlin.String"
        override fun typeName() = "ID"
    };
}
