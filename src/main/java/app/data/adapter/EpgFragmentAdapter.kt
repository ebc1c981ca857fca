package app.data.adapter

import app.data.adapter.EpgFragment.Entity
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

object EpgFragmentAdapter : b_2<EpgFragment> {

  /**
   * Position in this list is the branch number in the when below; keep both in the same order.
   */
  private val FIELD_NAMES: List<String> = listOf("entity", "title", "start", "stop")

  override fun a(reader: JsonReader, customScalarAdapters: n_2): EpgFragment {
    var entity: Entity? = null
    var title: String? = null
    var start: Int? = null
    var stop: Int? = null

    while (true) {
      when (reader.M0(FIELD_NAMES)) {
        0 -> entity = d_2.b(d_2.c(EntityAdapter4, true)).a(reader, customScalarAdapters)
        1 -> title = d_2.i.a(reader, customScalarAdapters)
        // start and stop use the same Int adapter, and neither is checked against the other.
        2 -> start = d_2.k.a(reader, customScalarAdapters)
        3 -> stop = d_2.k.a(reader, customScalarAdapters)
        else -> break
      }
    }

    // Nothing is required here: a missing key leaves its field null, so an empty object gives all
    // four null.
    return EpgFragment(
      entity = entity,
      title = title,
      start = start,
      stop = stop
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: EpgFragment
  ) {
    writer.W0("entity")
    d_2.b(d_2.c(EntityAdapter4, true)).b(writer, customScalarAdapters,
        value.entity)
    writer.W0("title")
    d_2.i.b(writer, customScalarAdapters, value.title)
    writer.W0("start")
    d_2.k.b(writer, customScalarAdapters, value.start)
    writer.W0("stop")
    d_2.k.b(writer, customScalarAdapters, value.stop)
  }
}
