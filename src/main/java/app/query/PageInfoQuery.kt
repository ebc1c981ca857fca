/*
 * Describes a GraphQL query that looks up a page by platform and path and reads only its title.
 * serializeVariables hands this instance to PlatformPathInputAdapter to write the variables.
 * adapter() wraps PageInfoDataAdapter with obj(), so the response object is read into Data. Both
 * Data.page and Page2.title are nullable, so callers must handle a missing page as well as a page
 * without a title.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.PageInfoDataAdapter
import app.graphql.adapter2.PlatformPathInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlatformType

data class PageInfoQuery(
    val platform: PlatformType,
    val path: String
) : Query<PageInfoQuery.Data> {
    companion object {
        /**
         * Both variables are declared non-null with !, so platform and path must always be sent.
         * The escaped dollar signs keep Kotlin from interpolating them.
         */
        val OPERATION_DOCUMENT: String = "query play_android_tv_page_info(\$platform: PlatformType!, \$path: String!) { page(platform: \$platform, path: \$path) { title } }"
    }

    override fun id() = "e6c92fdc3ea9129fcb27327128f18c53334d88761019a66ddf936331a4997fcf"

    override fun document() = OPERATION_DOCUMENT

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name() = "play_android_tv_page_info"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        PlatformPathInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        val adapter = PageInfoDataAdapter
        return adapter.obj()
    }

    override fun toString() = "Play_android_tv_page_infoQuery(platform=$platform, path=$path)"

    data class Data(
        val page: Page2?
    ) : Query.Data

    data class Page2(
        val title: String?
    )
}
