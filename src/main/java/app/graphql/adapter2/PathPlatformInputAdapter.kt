package app.graphql.adapter2

import app.query.BannersQuery
import com.apollographql.apollo3.api.A_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

/**
 * Adapter implementation for input type BannersQuery
 */
internal object PathPlatformInputAdapter : b_2<BannersQuery> {
  /**
   * This adapter is input-only, so reading always throws IllegalStateException.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2): BannersQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: BannersQuery,
  ) {
    writer.W0("path")
    d_2.a.b(writer, customScalarAdapters, value.path)
    // platform is written only when it is an A_2.c_2, and any other value leaves the key out. path
    // is always written.
    if (value.platform is A_2.c_2) {
      writer.W0("platform")
      d_2.e(d_2.i).d(writer, customScalarAdapters, value.platform)
    }
  }
}
