/*
 * Maps the GraphQL ID scalar to Kotlin String for Apollo.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun className(): String = "kotlin.String"

        override fun typeName(): String = "ID"
    }
}
