/*
 * Converts one progressFragment object of an Apollo response into this data class and back, with
 * FIELDS used by the same index in the marshaller and in invoke.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The progressFragment selection on Progress.
 */
data class ProgressFragment(
  val __typename: String,
  val position: Int?,
  val duration: Int?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    writer.writeInt(FIELDS[1], position)
    writer.writeInt(FIELDS[2], duration)
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forInt("position", "position", null, true, null),
      ResponseField.forInt("duration", "duration", null, true, null)
    )

    /**
     * position and duration are optional and read as null when absent, so callers must handle both
     * before doing arithmetic with them; a missing __typename fails at !!.
     */
    operator fun invoke(reader: ResponseReader): ProgressFragment = ProgressFragment(
      __typename = reader.readString(FIELDS[0])!!,
      position = reader.readInt(FIELDS[1]),
      duration = reader.readInt(FIELDS[2])
    )
  }
}
