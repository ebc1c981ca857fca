/*
 * Converts one JSON object to a FocusPageQuery Node and back. fromJson finds __typename first,
 * then rewinds and gives the same object to StructureFragmentResponseAdapter. If the possibleTypes
 * check passes, it also gives the object to ScreenStyleAdapter, so one object feeds two fragments.
 * toJson writes __typename, then the structure fields, then any second fragment's fields, all into
 * the object the caller has opened.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.fragments.AlleRexStructureFragment
import app.fragments.StructureFragmentResponseAdapter
import app.fragments.ScreenStyleAdapter
import app.query.FocusPageQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads a focus page structure node: always the StructureFragmentResponseAdapter fragment, plus the
 * ScreenStyleAdapter fragment when the typename check passes.
 */
object AlleRexTypeAdapter : Adapter<Node> {
  /**
   * Only __typename is named here, because the fragment adapters read every other field after the
   * rewind.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var _typename: String? = null
    // The loop stops at the first selectName result other than 0. If __typename appears twice, the
    // later value replaces the earlier one.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    if (_typename == null) throw IllegalStateException(
        """__typename was not found""".trimMargin())
    // The scan above moved the reader past fields the fragments need, so rewind returns it to the
    // start of the object first.
    reader.rewind()
    val structureFragment = StructureFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    var alleRexStructureFragment: AlleRexStructureFragment? = null
    // The second fragment is read only when this check, given "AlleRexStructure" and _typename,
    // passes. Otherwise alleRexStructureFragment stays null.
    if (possibleTypes("AlleRexStructure").evaluate(customScalarAdapters.adapterContext.variables(),
        _typename, customScalarAdapters.adapterContext, null)) {
      // reader.rewind() runs again before the second fragment, as it does before the first.
      reader.rewind()
      alleRexStructureFragment = ScreenStyleAdapter.fromJson(reader, customScalarAdapters)
    }
    return Node(
      __typename = _typename,
      structureFragment = structureFragment,
      alleRexStructureFragment = alleRexStructureFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writeAlleRexType(writer, customScalarAdapters, value)
  }

  fun writeAlleRexType(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    StructureFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.structureFragment)
    // When the second fragment is null, nothing is written for it, and the object holds only
    // __typename and the structure fields.
    if (value.alleRexStructureFragment != null) {
      ScreenStyleAdapter.toJson(writer, customScalarAdapters, value.alleRexStructureFragment)
    }
  }
}
