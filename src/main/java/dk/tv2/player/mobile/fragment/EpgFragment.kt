/*
 * Converts an EPG entry between Apollo's response reader and writer and Kotlin data objects. Each
 * companion invoke reads fields by their index in its own RESPONSE_FIELDS array, and the matching
 * marshaller writes them back through the same indexes, so a field's read and write must stay at
 * the same slot. Entity and Tracking each read their own __typename and then pass the same reader
 * to a nested Fragments holder, which parses the remaining fields as an EntityFragment or a
 * TrackingFragment. Writing follows the same path in reverse.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class EpgFragment(
  val __typename: String,
  val entity: Entity?,
  val title: String?,
  val start: Int?,
  val stop: Int?,
  val tracking: Tracking?
) {
  /**
   * Writes the fields in the same order invoke reads them. A missing entity or tracking is written
   * as a null object rather than being left out.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeObject(RESPONSE_FIELDS[1], entity?.marshaller())
    writer.writeString(RESPONSE_FIELDS[2], title)
    writer.writeInt(RESPONSE_FIELDS[3], start)
    writer.writeInt(RESPONSE_FIELDS[4], stop)
    writer.writeObject(RESPONSE_FIELDS[5], tracking?.marshaller())
  }

  companion object {
    /**
     * The fourth argument is the optional flag, so only __typename is required here and every
     * other field may be null or absent.
     */
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("entity", "entity", null, true, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forInt("start", "start", null, true, null),
      ResponseField.forInt("stop", "stop", null, true, null),
      ResponseField.forObject("tracking", "tracking", null, true, null)
    )

    /**
     * The !! on __typename throws if the response lacks it, which matches its required flag. start
     * and stop stay nullable Ints.
     */
    operator fun invoke(reader: ResponseReader): EpgFragment = reader.run {
      EpgFragment(
        __typename = readString(RESPONSE_FIELDS[0])!!,
        entity = readObject(RESPONSE_FIELDS[1]) { reader2 -> Entity(reader2) },
        title = readString(RESPONSE_FIELDS[2]),
        start = readInt(RESPONSE_FIELDS[3]),
        stop = readInt(RESPONSE_FIELDS[4]),
        tracking = readObject(RESPONSE_FIELDS[5]) { reader2 -> Tracking(reader2) }
      )
    }
  }
  /**
   * Holds the entity's __typename plus its fields parsed as a shared fragment.
   */
  data class Entity(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment writes into the same writer, so its fields end up beside __typename in one
      // object rather than nested under a new key.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Entity = reader.run {
        // Passes the current reader rather than a child reader, so the fragment reads its fields
        // from this same JSON object.
        Entity(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
        )
      }
    }
    data class Fragments(
      val entityFragment: EntityFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(entityFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment field has no type condition, and the !! makes EntityFragment mandatory. A
         * null result from readFragment throws instead of producing an Entity.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            entityFragment = readFragment(RESPONSE_FIELDS[0]) { reader2 ->
              EntityFragment(reader2)
            }!!
          )
        }
      }
    }
  }
  /**
   * Mirrors Entity, with TrackingFragment in place of EntityFragment. The same rules apply for the
   * shared reader and the required fragment.
   */
  data class Tracking(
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

      operator fun invoke(reader: ResponseReader): Tracking = reader.run {
        Tracking(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
        )
      }
    }
    data class Fragments(
      val trackingFragment: TrackingFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(trackingFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * As in Entity.Fragments, the !! means a missing TrackingFragment throws while the
         * response is being read.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            trackingFragment = readFragment(RESPONSE_FIELDS[0]) { reader2 ->
              TrackingFragment(reader2)
            }!!
          )
        }
      }
    }
  }
}
