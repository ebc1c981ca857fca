/*
 * Parses a broadcast Node in two passes over one JSON object: first its own listed fields, then,
 * after a rewind, the entity fragment's fields, and builds Node from both. Nested fields go to
 * RegularAdapter, EpgEntriesAdapter and TypenameMediaFragmentAdapter with the wrappers each
 * field's nullability needs. toJson writes the same five fields and then hands the same writer to
 * the fragment adapter.
 */
package app.graphql.adapter2

import app.fragments.EntityFragmentResponseAdapter
import app.query.TvBroadcastsQuery.Node
import app.query.TvBroadcastsQuery.EpgEntries
import app.query.TvBroadcastsQuery.ScalableLogo2
import app.query.TvBroadcastsQuery.Teaser
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * A broadcast node with two required fields, __typename and scalableLogo. epgEntries, teaser and
 * free may be absent or null. The whole object is also read by EntityFragmentResponseAdapter.
 */
public object ItemAdapter : Adapter<Node> {
  /**
   * The position of each name here is the index selectName returns, so the order must match the
   * numbered branches in fromJson.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
    "scalableLogo",
    "epgEntries",
    "teaser",
    "free",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var _typename: String? = null
    var _scalableLogo: ScalableLogo2? = null
    var _epgEntries: EpgEntries? = null
    var _teaser: Teaser? = null
    var _free: Boolean? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> _scalableLogo = RegularAdapter.obj().fromJson(reader, customScalarAdapters)
        2 -> _epgEntries = EpgEntriesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        3 -> _teaser = TypenameMediaFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        4 -> _free = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    // These required checks run only after the fragment has been parsed, so a missing __typename
    // or scalableLogo throws NullPointerException once that second pass has already run.
    val typename = _typename!!
    val scalableLogo = _scalableLogo!!

    return Node(
      __typename = typename,
      scalableLogo = scalableLogo,
      epgEntries = _epgEntries,
      teaser = _teaser,
      free = _free,
      entityFragment = entityFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("scalableLogo")
    RegularAdapter.obj().toJson(writer, customScalarAdapters, value.scalableLogo)
    writer.name("epgEntries")
    EpgEntriesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.epgEntries)
    writer.name("teaser")
    TypenameMediaFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.teaser)
    writer.name("free")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.free)
    // The fragment adapter gets the same writer right after the five fields above, with no
    // beginObject call made here in between.
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
