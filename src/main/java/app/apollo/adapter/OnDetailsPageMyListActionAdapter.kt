/*
 * Reads and writes the My List action variant: the content id and whether that content is already
 * in the list. ActionAdapter calls fromJson on the rewound action object when __typename matches
 * DetailsPageMyListAction, and calls toJson to append these two keys after __typename.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object OnDetailsPageMyListActionAdapter: Adapter<ButtonFields.OnDetailsPageMyListAction> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ButtonFields.OnDetailsPageMyListAction {
    var contentId: String? = null
    var isInMyList: Boolean? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> contentId = StringAdapter.fromJson(reader, customScalarAdapters)
        // BooleanAdapter reads a JSON true or false into the nullable local.
        1 -> isInMyList = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both values are required. isInMyList = false passes !! because only a missing key leaves it
    // null, and a null there throws NullPointerException.
    return ButtonFields.OnDetailsPageMyListAction(
      contentId = contentId!!,
      isInMyList = isInMyList!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ButtonFields.OnDetailsPageMyListAction
  ) {
    // The keys are written flat into the action object that ActionAdapter has already opened.
    writer.name("contentId")
    StringAdapter.toJson(writer, customScalarAdapters, value.contentId)
    writer.name("isInMyList")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.isInMyList)
  }

  val RESPONSE_NAMES: List<String> = listOf("contentId", "isInMyList")
}
