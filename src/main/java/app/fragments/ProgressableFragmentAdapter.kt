/*
 * Reads and writes the object holding an optional progress member and passes that member to
 * ProgressAdapter. This adapter never rewinds, but ProgressAdapter does, which is why the member
 * is read through a buffered obj(true) wrapper.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProgressableFragmentAdapter : Adapter<ProgressableFragment> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "progress"
  )

  /**
   * If "progress" is absent or JSON null, progress stays null and ProgressAdapter is never called.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressableFragment {
    var progress: ProgressableFragment.Progress2? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> progress = ProgressAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ProgressableFragment(
      progress = progress
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProgressableFragment,
  ) {
    // A null progress is written as "progress": null rather than left out.
    writer.name("progress")
    ProgressAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.progress)
  }
}
