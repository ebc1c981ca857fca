/*
 * Turns a button's action object into ButtonFields.Action and back. fromJson first scans only for
 * __typename. Then, for each of the three action types whose type condition matches, it rewinds
 * the reader and lets that type's adapter read the same object again. Rewinding needs a buffered
 * reader, which ButtonFieldsAdapter supplies through ActionAdapter.obj(true). toJson writes
 * __typename and then the fields of every non-null variant flat into the same object, with no
 * nesting.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes

object ActionAdapter: Adapter<ButtonFields.Action> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ButtonFields.Action {
    var __typename: String? = null
    while (true) {
      // selectName gives 0 for __typename, and any other result ends the loop, so the variant keys
      // are not read on this pass but after a rewind.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without __typename no variant can be chosen, so a missing one throws IllegalStateException
    // with this message.
    check(__typename != null) {
      "__typename was not found"
    }

    // Each matching fragment re-reads the object from its start
    val onDetailsPageInternalLinkAction: ButtonFields.OnDetailsPageInternalLinkAction?
    if (possibleTypes("DetailsPageInternalLinkAction").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // rewind returns to the start of the buffered action object, so the variant adapter sees
      // every key again, including those already passed by the first scan.
      reader.rewind()
      onDetailsPageInternalLinkAction = OnDetailsPageInternalLinkActionAdapter.fromJson(reader, customScalarAdapters)
    } else {
      onDetailsPageInternalLinkAction = null
    }

    val onDetailsPageMyListAction: ButtonFields.OnDetailsPageMyListAction?
    if (possibleTypes("DetailsPageMyListAction").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onDetailsPageMyListAction = OnDetailsPageMyListActionAdapter.fromJson(reader, customScalarAdapters)
    } else {
      onDetailsPageMyListAction = null
    }

    val onDetailsPageLoginAction: ButtonFields.OnDetailsPageLoginAction?
    if (possibleTypes("DetailsPageLoginAction").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onDetailsPageLoginAction = OnDetailsPageLoginActionAdapter.fromJson(reader, customScalarAdapters)
    } else {
      onDetailsPageLoginAction = null
    }

    // For example, __typename "DetailsPageMyListAction" with contentId "c1" and isInMyList true
    // gives onDetailsPageMyListAction = (c1, true) and the other two null, and a __typename
    // matching no condition leaves all three null.
    return ButtonFields.Action(
      __typename = __typename,
      onDetailsPageInternalLinkAction = onDetailsPageInternalLinkAction,
      onDetailsPageMyListAction = onDetailsPageMyListAction,
      onDetailsPageLoginAction = onDetailsPageLoginAction
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ButtonFields.Action
  ) {
    // There is no beginObject here, because the obj wrapper that calls this opens and closes the
    // object, and each variant adapter appends its keys after __typename.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    if (value.onDetailsPageInternalLinkAction != null) {
      OnDetailsPageInternalLinkActionAdapter.toJson(writer, customScalarAdapters, value.onDetailsPageInternalLinkAction)
    }
    if (value.onDetailsPageMyListAction != null) {
      OnDetailsPageMyListActionAdapter.toJson(writer, customScalarAdapters, value.onDetailsPageMyListAction)
    }
    if (value.onDetailsPageLoginAction != null) {
      OnDetailsPageLoginActionAdapter.toJson(writer, customScalarAdapters, value.onDetailsPageLoginAction)
    }
  }

  val RESPONSE_NAMES: List<String> = listOf("__typename")
}
