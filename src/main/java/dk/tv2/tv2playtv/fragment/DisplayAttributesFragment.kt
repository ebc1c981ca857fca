/*
 * Converts a GraphQL fragment between response data and Kotlin objects: a required type name plus
 * an optional nested object holding a nullable list of nullable strings. Each class pairs a
 * marshaller for writing with a companion invoke for reading, and both index the same companion
 * fields array by position.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class DisplayAttributesFragment(
  val __typename: kotlin.String,
  val displayAttributes: DisplayAttributes?
) {
  /**
   * Writes __typename, then displayAttributes, by index into the companion's fields, so that
   * array's order must not change; a null displayAttributes hands writeObject a null marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return object: ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], this@DisplayAttributesFragment.__typename)
        writer.writeObject(fields[1], this@DisplayAttributesFragment.displayAttributes?.marshaller())
      }
    }
  }

  data class DisplayAttributes(
    val __typename: kotlin.String,
    val nodes: List<kotlin.String?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object: ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@DisplayAttributes.__typename)
          // Each entry, null or not, goes to writeString; the null-safe forEach means a null nodes
          // list yields no items from this lambda.
          writer.writeList(fields[1], this@DisplayAttributes.nodes) { value, listItemWriter ->
            value?.forEach { value ->
              listItemWriter.writeString(value)
            }
          }
        }
      }
    }

    companion object {
      /**
       * Inside DisplayAttributes this array shadows the outer companion's, so index 1 here means
       * nodes, which the true flag marks as nullable.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      /**
       * A missing __typename makes the !! throw NullPointerException, while a missing nodes simply
       * gives null.
       */
      operator fun invoke(reader: ResponseReader): DisplayAttributes {
        return reader.run {
          DisplayAttributes(
            __typename = reader.readString(fields[0])!!,
            nodes = reader.readList(fields[1]) { reader -> reader.readString() }
          )
        }
      }
    }
  }

  companion object {
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("displayAttributes", "displayAttributes", null, true, null)
    )

    /**
     * The nested object is decoded through DisplayAttributes.invoke only when readObject finds it;
     * otherwise displayAttributes is null.
     */
    operator fun invoke(reader: ResponseReader): DisplayAttributesFragment {
      return reader.run {
        DisplayAttributesFragment(
          __typename = reader.readString(fields[0])!!,
          displayAttributes = reader.readObject(fields[1]) { reader ->
            DisplayAttributes(reader)
          }
        )
      }
    }
  }
}
