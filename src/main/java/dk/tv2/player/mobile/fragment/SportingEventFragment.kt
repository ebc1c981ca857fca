/*
 * Reads and writes a sporting-event object made of __typename plus two optional fragments,
 * EntityFragment and DisplayAttributesFragment. invoke reads __typename first and then passes the
 * same reader to Fragments, which parses both fragments from that one object. Each fragment is
 * guarded by a type condition, and marshaller writes whichever fragments are present back into the
 * same writer.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class SportingEventFragment(
  val __typename: String,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    fragments.marshaller().marshal(writer)
  }

  companion object {
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): SportingEventFragment = reader.run {
      SportingEventFragment(
        __typename = readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments(reader)
      )
    }
  }
  data class Fragments(
    val entityFragment: EntityFragment?,
    val displayAttributesFragment: DisplayAttributesFragment?
  ) {
    /**
     * Absent fragments are passed to writeFragment as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeFragment(entityFragment?.marshaller())
      writer.writeFragment(displayAttributesFragment?.marshaller())
    }

    companion object {
      /**
       * Both entries list the same five type names, so the two fragments are read under the same
       * condition.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station"))
        )),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station"))
        ))
      )

      /**
       * Unlike the fragment holders in EpgFragment, this has no !!, so a fragment the reader skips
       * becomes null instead of throwing. For example, __typename "Station" meets both conditions
       * and both fragments are parsed. A type outside the five names leaves both null.
       */
      operator fun invoke(reader: ResponseReader): Fragments = reader.run {
        Fragments(
          entityFragment = readFragment(RESPONSE_FIELDS[0]) { reader2 ->
            EntityFragment(reader2)
          },
          displayAttributesFragment = readFragment(RESPONSE_FIELDS[1]) { reader2 ->
            DisplayAttributesFragment(reader2)
          }
        )
      }
    }
  }
}
