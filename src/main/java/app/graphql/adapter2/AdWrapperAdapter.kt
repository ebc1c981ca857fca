/*
 * Converts the data of an AdQuery between JSON and AdQuery.Data. The single nullable "ad" field is
 * an object whose contents AdQueryAdAdapter reads and writes.
 */
package app.graphql.adapter2

import app.query.AdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AdWrapperAdapter : Adapter<AdQuery.Data> {
  private val RESPONSE_NAMES = listOf<String>(
    "ad"
  );

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AdQuery.Data {
    var ad: AdQuery.Ad? = null;
    while (true) {
      // RESPONSE_NAMES has one entry, so 0 is the only match. Any other result ends the loop, and
      // if "ad" never appears, ad stays null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> ad = AdQueryAdAdapter.obj().nullable().fromJson(reader, customScalarAdapters);
        else -> break;
      }
    }
    return AdQuery.Data(ad);
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AdQuery.Data,
  ) {
    writer.name("ad");
    AdQueryAdAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.ad);
  }
}
