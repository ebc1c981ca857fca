/*
 * Reads a StructureFragment by first collecting its __typename, type and entities. It then tests
 * __typename against ten single-type conditions and, for each match, rewinds the reader so a
 * dedicated adapter can parse the whole object into that branch's model. Branches that do not
 * match stay null, so a given object fills at most one of them. toJson writes the three common
 * fields and then lets every non-null branch adapter add its fields to the same open object.
 */
package app.fragments

import app.graphql.scalar.StructureTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import dk.tv2.tv2playtv.type.StructureType

object StructureFragmentResponseAdapter : Adapter<StructureFragment> {
  /**
   * The first pass captures only these three keys; branch-specific fields are left to the branch
   * adapters.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
    "type",
    "entities"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructureFragment {
    var __typename: String? = null
    var type: StructureType? = null
    var entities: StructureFragment.Entities? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        // type and entities are both nullable, so a missing key or a JSON null leaves them null.
        // entities goes through obj(), which opens and closes the nested object around
        // StructureListAdapter.
        1 -> type = StructureTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        2 -> entities = StructureListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Unlike the other fields, a missing __typename fails with an IllegalStateException carrying
    // the message below, because the branch tests need it. After the check, the compiler treats it
    // as a non-null String.
    check(__typename != null) {
      "__typename was not found"
    }
    // Each matching type condition re-reads the same object for its fragment
    var onChannelNavigationDeckStructure:
        StructureFragment.OnChannelNavigationDeckStructure? = null
    // evaluate is true only when __typename is the named type. For example, __typename
    // "TileViewStructure" passes only the TileViewStructure test, so onTileViewStructure is the
    // only branch filled.
    if (possibleTypes("ChannelNavigationDeckStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      // The first pass stopped at the end of the object, so each branch must rewind before its
      // adapter reads. Because every branch rewinds for itself, the order of these tests does not
      // change the result.
      reader.rewind()
      onChannelNavigationDeckStructure = PersonalizedShelfAltAdapter.fromJson(reader, customScalarAdapters)
    }

    var onCategoryNavigationDeckStructure:
        StructureFragment.OnCategoryNavigationDeckStructure? = null
    if (possibleTypes("CategoryNavigationDeckStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onCategoryNavigationDeckStructure =
          PersonalizedShelfAdapter.fromJson(reader, customScalarAdapters)
    }

    var onStackPanelStructure: StructureFragment.OnStackPanelStructure? = null
    if (possibleTypes("StackPanelStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onStackPanelStructure = EntityPageAdapter.fromJson(reader, customScalarAdapters)
    }

    var onTileViewStructure: StructureFragment.OnTileViewStructure? = null
    if (possibleTypes("TileViewStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onTileViewStructure = TileViewAdapter.fromJson(reader, customScalarAdapters)
    }

    var onAlleRexStructure: StructureFragment.OnAlleRexStructure? = null
    if (possibleTypes("AlleRexStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onAlleRexStructure = FeedEntityItemAdapter.fromJson(reader, customScalarAdapters)
    }

    var onContinueWatchingStructure: StructureFragment.OnContinueWatchingStructure? = null
    if (possibleTypes("ContinueWatchingStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onContinueWatchingStructure = ContainerAdapter.fromJson(reader, customScalarAdapters)
    }

    var onContinueWatchingStructureForKids: StructureFragment.OnContinueWatchingStructureForKids? =
        null
    if (possibleTypes("ContinueWatchingStructureForKids").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onContinueWatchingStructureForKids = FeedEntityAdapter.fromJson(reader, customScalarAdapters)
    }

    var onFavoritePanelStructure: StructureFragment.OnFavoritePanelStructure? = null
    if (possibleTypes("FavoritePanelStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onFavoritePanelStructure = FeedEntityListAdapter.fromJson(reader, customScalarAdapters)
    }

    var onSearchPanelStructure: StructureFragment.OnSearchPanelStructure? = null
    if (possibleTypes("SearchPanelStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      // StructureFragmentOnSearchPanelStructureAdapter fails with a NullPointerException if the
      // object has no id, so that failure surfaces here for search panels.
      onSearchPanelStructure = StructureFragmentOnSearchPanelStructureAdapter.fromJson(reader, customScalarAdapters)
    }

    var onLivePanelStructure: StructureFragment.OnLivePanelStructure? = null
    if (possibleTypes("LivePanelStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), __typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onLivePanelStructure = EntityAdapter.fromJson(reader, customScalarAdapters)
    }

    // An unknown __typename matches none of the tests, so the result carries only __typename, type
    // and entities, with every branch null.
    return StructureFragment(
      __typename = __typename,
      type = type,
      entities = entities,
      onChannelNavigationDeckStructure = onChannelNavigationDeckStructure,
      onCategoryNavigationDeckStructure = onCategoryNavigationDeckStructure,
      onStackPanelStructure = onStackPanelStructure,
      onTileViewStructure = onTileViewStructure,
      onAlleRexStructure = onAlleRexStructure,
      onContinueWatchingStructure = onContinueWatchingStructure,
      onContinueWatchingStructureForKids = onContinueWatchingStructureForKids,
      onFavoritePanelStructure = onFavoritePanelStructure,
      onSearchPanelStructure = onSearchPanelStructure,
      onLivePanelStructure = onLivePanelStructure
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: StructureFragment) {
    // Writes into an object the caller has begun. The three common keys always appear, with type
    // and entities as JSON null when absent.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("type")
    StructureTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
    writer.name("entities")
    StructureListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.entities)
    // Each branch adapter writes its own keys straight into the same object, so the output is one
    // flat object, matching the single object the branches were read from.
    if (value.onChannelNavigationDeckStructure != null) {
      PersonalizedShelfAltAdapter.toJson(writer, customScalarAdapters,
          value.onChannelNavigationDeckStructure)
    }
    if (value.onCategoryNavigationDeckStructure != null) {
      PersonalizedShelfAdapter.toJson(writer, customScalarAdapters,
          value.onCategoryNavigationDeckStructure)
    }
    if (value.onStackPanelStructure != null) {
      EntityPageAdapter.toJson(writer, customScalarAdapters, value.onStackPanelStructure)
    }
    if (value.onTileViewStructure != null) {
      TileViewAdapter.toJson(writer, customScalarAdapters, value.onTileViewStructure)
    }
    if (value.onAlleRexStructure != null) {
      FeedEntityItemAdapter.toJson(writer, customScalarAdapters, value.onAlleRexStructure)
    }
    if (value.onContinueWatchingStructure != null) {
      ContainerAdapter.toJson(writer, customScalarAdapters, value.onContinueWatchingStructure)
    }
    if (value.onContinueWatchingStructureForKids != null) {
      FeedEntityAdapter.toJson(writer, customScalarAdapters,
          value.onContinueWatchingStructureForKids)
    }
    if (value.onFavoritePanelStructure != null) {
      FeedEntityListAdapter.toJson(writer, customScalarAdapters, value.onFavoritePanelStructure)
    }
    if (value.onSearchPanelStructure != null) {
      StructureFragmentOnSearchPanelStructureAdapter.toJson(writer, customScalarAdapters, value.onSearchPanelStructure)
    }
    // Adding a new type condition needs a branch variable and test in fromJson, a constructor
    // argument, and a matching check here.
    if (value.onLivePanelStructure != null) {
      EntityAdapter.toJson(writer, customScalarAdapters, value.onLivePanelStructure)
    }
  }
}
