/*
 * Decodes a structure object whose content depends on its __typename into a
 * StructureExtendedFragment. fromJson first finds __typename and then, for each type-specific
 * fragment whose type condition matches, rewinds the reader and lets that fragment's adapter read
 * the whole object again. The common StructureFragmentResponseAdapter part is always read last,
 * after one more rewind. toJson writes __typename and then lets every non-null fragment, and
 * finally the common part, add its fields to the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

/**
 * The shape of a structure object depends on __typename. There is one optional fragment per
 * matching type, plus the StructureFragmentResponseAdapter part, which is read for every type.
 */
object StructureExtendedAdapter : Adapter<StructureExtendedFragment> {
  /**
   * Only __typename is matched here, because all other keys are read by the fragment adapters
   * after a rewind.
   */
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      StructureExtendedFragment {
    var typename: String? = null

    // Each fragment check below needs the typename, so the loop must run first and fill it.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Without a __typename no type condition can be evaluated, so this throws
    // IllegalStateException instead of returning a partly filled result.
    check(typename != null) { "__typename was not found" }

    // Each matching fragment re-reads the same object from its start
    var alleRexStructureFragment: AlleRexStructureFragment? = null

    // possibleTypes(...).evaluate is true when typename is one of the listed types. For example,
    // with typename "StackPanelStructure" only the StackPanelStructure branch matches, so that
    // fragment is filled and the other type-specific ones stay null.
    if (possibleTypes("AlleRexStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      alleRexStructureFragment = ScreenStyleAdapter.fromJson(reader, customScalarAdapters)
    } else {
      alleRexStructureFragment = null
    }

    var stackPanelStructureFragment: StackPanelStructureFragment? = null

    if (possibleTypes("StackPanelStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      stackPanelStructureFragment = LinkAdapter.fromJson(reader, customScalarAdapters)
    } else {
      stackPanelStructureFragment = null
    }

    var categoryNavigationDeckStructureFragment: CategoryNavigationDeckStructureFragment? = null

    if (possibleTypes("CategoryNavigationDeckStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      categoryNavigationDeckStructureFragment =
          CategoryNavigationDeckStructureAdapter.fromJson(reader, customScalarAdapters)
    } else {
      categoryNavigationDeckStructureFragment = null
    }

    var channelNavigationStructureFragment: ChannelNavigationStructureFragment? = null

    // This branch tests the type name "ChannelNavigationDeckStructure" and stores its result in
    // channelNavigationStructureFragment.
    if (possibleTypes("ChannelNavigationDeckStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      channelNavigationStructureFragment =
          ChannelNavigationStructureAdapter.fromJson(reader, customScalarAdapters)
    } else {
      channelNavigationStructureFragment = null
    }

    var continueWatchingStructureFragment: ContinueWatchingStructureFragment? = null

    if (possibleTypes("ContinueWatchingStructure").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      continueWatchingStructureFragment =
          ContinueWatchingStructureAdapter.fromJson(reader, customScalarAdapters)
    } else {
      continueWatchingStructureFragment = null
    }

    var continueWatchingStructureForKidsFragment: ContinueWatchingStructureForKidsFragment? = null

    // If this test fails, continueWatchingStructureForKidsFragment keeps the null it was declared
    // with.
    if (possibleTypes("ContinueWatchingStructureForKids").evaluate(
        customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      continueWatchingStructureForKidsFragment =
          EntitiesAdapter.fromJson(reader, customScalarAdapters)
    }
    // The common fragment is read for every typename, so this rewind runs even when no branch
    // above matched, and structureFragment is never null.
    reader.rewind()
    val structureFragment = StructureFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    return StructureExtendedFragment(
      __typename = typename,
      alleRexStructureFragment = alleRexStructureFragment,
      stackPanelStructureFragment = stackPanelStructureFragment,
      categoryNavigationDeckStructureFragment = categoryNavigationDeckStructureFragment,
      continueWatchingStructureFragment = continueWatchingStructureFragment,
      channelNavigationStructureFragment = channelNavigationStructureFragment,
      continueWatchingStructureForKidsFragment = continueWatchingStructureForKidsFragment,
      structureFragment = structureFragment
    )
  }

  /**
   * Writes no beginObject or endObject; every adapter called here adds its fields to the object
   * the caller has open.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructureExtendedFragment,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // A null fragment adds nothing, so only the fragments that matched during reading show up in
    // the output.
    if (value.alleRexStructureFragment != null) {
      ScreenStyleAdapter.toJson(writer, customScalarAdapters, value.alleRexStructureFragment)
    }

    if (value.stackPanelStructureFragment != null) {
      LinkAdapter.toJson(writer, customScalarAdapters, value.stackPanelStructureFragment)
    }

    if (value.categoryNavigationDeckStructureFragment != null) {
      CategoryNavigationDeckStructureAdapter.toJson(writer, customScalarAdapters,
          value.categoryNavigationDeckStructureFragment)
    }

    if (value.channelNavigationStructureFragment != null) {
      ChannelNavigationStructureAdapter.toJson(writer, customScalarAdapters,
          value.channelNavigationStructureFragment)
    }

    if (value.continueWatchingStructureFragment != null) {
      ContinueWatchingStructureAdapter.toJson(writer, customScalarAdapters,
          value.continueWatchingStructureFragment)
    }

    if (value.continueWatchingStructureForKidsFragment != null) {
      EntitiesAdapter.toJson(writer, customScalarAdapters,
          value.continueWatchingStructureForKidsFragment)
    }
    // The common part is written without a null check, since the model declares structureFragment
    // as non-null.
    StructureFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.structureFragment)
  }
}
