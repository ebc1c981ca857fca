/*
 * Converts one seasonWithoutEpisodesFragment object of an Apollo response into this data class and
 * back, with FIELDS indexed the same way by the marshaller and by invoke. Only __typename and id
 * are required.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.player.mobile.type.CustomType

/**
 * The seasonWithoutEpisodesFragment selection on Season.
 */
data class SeasonWithoutEpisodesFragment(
  val __typename: String,
  val id: String,
  val title: String?,
  val seasonNumber: Int?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    // FIELDS is typed as plain ResponseField, so the id entry is cast back to the custom-type
    // field it was built as.
    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeString(FIELDS[2], title)
    writer.writeInt(FIELDS[3], seasonNumber)
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forInt("seasonNumber", "seasonNumber", null, true, null)
    )

    /**
     * id is read through the CustomType.ID scalar as a String; a null id or __typename fails at
     * !!.
     */
    operator fun invoke(reader: ResponseReader): SeasonWithoutEpisodesFragment = SeasonWithoutEpisodesFragment(
      __typename = reader.readString(FIELDS[0])!!,
      id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
      title = reader.readString(FIELDS[2]),
      seasonNumber = reader.readInt(FIELDS[3])
    )
  }
}
