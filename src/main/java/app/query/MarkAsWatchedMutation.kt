/*
 * Describes one GraphQL mutation that sends a guid and reads back a single nullable Boolean.
 * Apollo calls serializeVariables, which hands this instance to MarkAsWatchedVariablesAdapter to
 * write the variables. It then sends OPERATION_DOCUMENT or id() under name(), and adapter()
 * decodes the response object into Data.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.MarkAsWatchedVariablesAdapter
import app.graphql.adapter2.MarkAsWatchedAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class MarkAsWatchedMutation(
    val guid: String
) : Mutation<MarkAsWatchedMutation.Data> {
    companion object {
        /**
         * The backslashes stop Kotlin from treating $guid as a string template, so the literal
         * GraphQL variable reaches the server.
         */
        val OPERATION_DOCUMENT: String = "mutation play_android_tv_mark_as_watched(\$guid: String!) { markAsWatched(guid: \$guid) }"
    }

    override fun id() = "e2747a9d67f89100b7ef86eed0a4f65e0e6a6117fcb44445b49003fa31c7f26e"

    override fun document() = OPERATION_DOCUMENT

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    /**
     * Must match the operation name written inside OPERATION_DOCUMENT, since Apollo sends the two
     * together.
     */
    override fun name() = "play_android_tv_mark_as_watched"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        MarkAsWatchedVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        val adapter = MarkAsWatchedAdapter
        return adapter.obj()
    }

    override fun toString() = "Play_android_tv_mark_as_watchedMutation(guid=$guid)"

    data class Data(
        val markAsWatched: Boolean?
    ) : Mutation.Data
}
