/*
 * Reads and writes the internal-link action variant: url, pageType and contentId. ActionAdapter
 * calls fromJson on the rewound action object when __typename matches
 * DetailsPageInternalLinkAction, and calls toJson inside an object it has already begun.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import dk.tv2.tv2playtv.type.DetailsPageInternalLinkPageType
import app.graphql.scalar.DetailsPageInternalLinkPageTypeAdapter

object OnDetailsPageInternalLinkActionAdapter: Adapter<ButtonFields.OnDetailsPageInternalLinkAction>
    {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ButtonFields.OnDetailsPageInternalLinkAction {
    var url: String? = null
    var pageType: DetailsPageInternalLinkPageType? = null
    var contentId: String? = null
    while (true) {
      // Because matching is by name, keys in the order contentId, url, pageType come back as
      // indices 2, 0, 1 and fill the same three variables. __typename is not among these keys and
      // is not read here.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> pageType = DetailsPageInternalLinkPageTypeAdapter.fromJson(reader, customScalarAdapters)
        2 -> contentId = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // All three fields are required, so if any was absent !! throws NullPointerException, which
    // propagates out of ActionAdapter.fromJson.
    return ButtonFields.OnDetailsPageInternalLinkAction(
      url = url!!,
      pageType = pageType!!,
      contentId = contentId!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ButtonFields.OnDetailsPageInternalLinkAction
  ) {
    // Only the three fields are written, since ActionAdapter has already opened the object and
    // written __typename.
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("pageType")
    DetailsPageInternalLinkPageTypeAdapter.toJson(writer, customScalarAdapters, value.pageType)
    writer.name("contentId")
    StringAdapter.toJson(writer, customScalarAdapters, value.contentId)
  }

  val RESPONSE_NAMES: List<String> = listOf("url", "pageType", "contentId")
}
