package dk.tv2.tv2playtv.type

import com.apollographql.apollo.api.o_2

enum class CustomType : o_2 {
    /**
     * Maps the GraphQL ID scalar to kotlin.String.
     */
    ID {
        override fun b(): String = "kotlin.String"

        override fun a(): String = "ID"
    }
}
