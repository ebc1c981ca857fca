/*
 * Reads and writes the teaserFragment selection for the Apollo GraphQL client. The companion
 * invoke of TeaserFragment reads __typename and then the conditional fragment. That fragment's
 * block builds AsPageTeaser, which in turn reads its nested page into Page. Each marshaller writes
 * the same fields back in the same order. TeaserFragment, AsPageTeaser and Page each index their
 * own private FIELDS array, so an index is only meaningful inside its own class.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The teaserFragment selection on Teaser. Only a PageTeaser carries fields beyond __typename;
 * for any other type asPageTeaser is null.
 */
data class TeaserFragment(
  val __typename: String,
  val asPageTeaser: AsPageTeaser?
) {
  /**
   * writeFragment takes no field key, so the PageTeaser fields are written at this object's level
   * and not under a name of their own.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    writer.writeFragment(asPageTeaser?.marshaller())
  }

  /**
   * Only __typename is required here: it is declared not optional in FIELDS and read with `!!`.
   * Every other field may be null.
   */
  data class AsPageTeaser(
    val __typename: String,
    val title: String?,
    val accessibilityTitle: String?,
    val page: Page?,
    val teaserImage: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], title)
      writer.writeString(FIELDS[2], accessibilityTitle)
      writer.writeObject(FIELDS[3], page?.marshaller())
      writer.writeString(FIELDS[4], teaserImage)
    }

    companion object {
      /**
       * The fourth argument of each forString or forObject is the optional flag. The index order
       * here must stay in step with both invoke and marshaller, so reordering the array would swap
       * values between fields.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("accessibilityTitle", "accessibilityTitle", null, true, null),
        ResponseField.forObject("page", "page", null, true, null),
        ResponseField.forString("teaserImage", "teaserImage", null, true, null)
      )

      /**
       * A response with no __typename makes the `!!` throw a NullPointerException. The page object
       * is handed to Page's own reader.
       */
      operator fun invoke(reader: ResponseReader): AsPageTeaser = AsPageTeaser(
        __typename = reader.readString(FIELDS[0])!!,
        title = reader.readString(FIELDS[1]),
        accessibilityTitle = reader.readString(FIELDS[2]),
        page = reader.readObject(FIELDS[3]) { Page(it) },
        teaserImage = reader.readString(FIELDS[4])
      )
    }
  }

  data class Page(
    val __typename: String,
    val path: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], path)
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("path", "path", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Page = Page(
        __typename = reader.readString(FIELDS[0])!!,
        path = reader.readString(FIELDS[1])
      )
    }
  }

  companion object {
    /**
     * The second entry is the fragment spread. Its type condition on PageTeaser decides whether
     * readFragment runs the AsPageTeaser block, which is why it reuses the __typename name and not
     * a field of its own.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(
        ResponseField.Condition.typeCondition(arrayOf("PageTeaser"))
      ))
    )

    /**
     * Fields are read in FIELDS order: __typename first, then the PageTeaser fragment.
     */
    operator fun invoke(reader: ResponseReader): TeaserFragment = TeaserFragment(
      __typename = reader.readString(FIELDS[0])!!,
      asPageTeaser = reader.readFragment(FIELDS[1]) { AsPageTeaser(it) }
    )
  }
}
