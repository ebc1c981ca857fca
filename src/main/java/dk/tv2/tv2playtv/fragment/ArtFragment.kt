/*
 * Converts one artFragment object of an Apollo response into this data class and back, with FIELDS
 * indexed identically by the marshaller and by invoke. Only __typename is required; every other
 * field may come back null.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.type.ArtRatioType

/**
 * The artFragment selection on Art. Some documents leave out ratio, which then reads as null.
 */
data class ArtFragment(
  val __typename: String,
  val url: String?,
  val type: String?,
  val ratio: ArtRatioType?,
  val watermarkParam: String?,
  val width: Int?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    writer.writeString(FIELDS[1], url)
    writer.writeString(FIELDS[2], type)
    // ratio travels as its raw string value, and a null ratio is written as null.
    writer.writeString(FIELDS[3], ratio?.rawValue)
    writer.writeString(FIELDS[4], watermarkParam)
    writer.writeInt(FIELDS[5], width)
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("url", "url", null, true, null),
      ResponseField.forString("type", "type", null, true, null),
      ResponseField.forEnum("ratio", "ratio", null, true, null),
      ResponseField.forString("watermarkParam", "watermarkParam", null, true, null),
      ResponseField.forInt("width", "width", null, true, null)
    )

    /**
     * ratio is read as a plain string and mapped back through ArtRatioType.fromRawValue only when
     * present; a missing __typename fails at !!.
     */
    operator fun invoke(reader: ResponseReader): ArtFragment = ArtFragment(
      __typename = reader.readString(FIELDS[0])!!,
      url = reader.readString(FIELDS[1]),
      type = reader.readString(FIELDS[2]),
      ratio = reader.readString(FIELDS[3])?.let { ArtRatioType.fromRawValue(it) },
      watermarkParam = reader.readString(FIELDS[4]),
      width = reader.readInt(FIELDS[5])
    )
  }
}
