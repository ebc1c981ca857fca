/*
 * Converts a station GraphQL fragment between Apollo response readers and Kotlin data classes, in
 * both directions. Each class's companion invoke reads fields in the order of its RESPONSE_FIELDS
 * array, and its marshaller writes them back with the same descriptors. The station reads its own
 * fields, then a nested logo and a list of EPG nodes that each delegate to EpgFragment, and
 * finally an optional EntityFragment. Fragment wrappers read from and write to the parent's own
 * reader or writer rather than a nested object, so their fields sit alongside the parent's.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class StationFragment(
  val __typename: String,
  val scalableLogo: ScalableLogo?,
  val epgEntries: EpgEntries?,
  val free: Boolean?,
  val fragments: Fragments
) {
  /**
   * Writes the four own fields by index into RESPONSE_FIELDS, then passes the same writer to the
   * fragments marshaller, so the entity fragment's fields are written at this level instead of
   * under a nested key.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], this@StationFragment.__typename)
    // When the logo or EPG entries are absent, the null-safe call passes a null marshaller; both
    // fields are declared nullable in RESPONSE_FIELDS.
    it.writeObject(RESPONSE_FIELDS[1], this@StationFragment.scalableLogo?.marshaller())
    it.writeObject(RESPONSE_FIELDS[2], this@StationFragment.epgEntries?.marshaller())
    it.writeBoolean(RESPONSE_FIELDS[3], this@StationFragment.free)
    this@StationFragment.fragments.marshaller().marshal(it)
  }

  data class ScalableLogo(
    val __typename: String,
    val regular: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this@ScalableLogo.__typename)
      it.writeString(RESPONSE_FIELDS[1], this@ScalableLogo.regular)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("regular", "regular", null, true, null)
      )

      /**
       * __typename is declared non-nullable, so the !! throws NullPointerException if the reader
       * yields null, while a missing regular stays null.
       */
      operator fun invoke(reader: ResponseReader): ScalableLogo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val regular = readString(RESPONSE_FIELDS[1])
        ScalableLogo(__typename, regular)
      }
    }
  }

  data class EpgEntries(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this@EpgEntries.__typename)
      // Each item is written as an object, and a null node passes a null marshaller, so [a, null,
      // b] still writes three entries in their original order.
      it.writeList(RESPONSE_FIELDS[1], this@EpgEntries.nodes, { list, listItemWriter ->
        list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      })
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): EpgEntries = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as an object and built into a Node, so the list may contain nulls
        // and is itself null when the field is absent.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node> { nodeReader ->
            Node(nodeReader)
          }
        }
        EpgEntries(__typename, nodes)
      }
    }
  }

  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // The EPG fragment writes into the same writer right after the type name.
      this@Node.fragments.marshaller().marshal(it)
    }

    data class Fragments(
      val epgFragment: EpgFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(this@Fragments.epgFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * This fragment field has no type condition, and the !! throws if readFragment returns
         * null, so a Node cannot be built without an EpgFragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val epgFragment = readFragment<EpgFragment>(RESPONSE_FIELDS[0]) { fragmentReader ->
            EpgFragment(fragmentReader)
          }!!
          Fragments(epgFragment)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Reads the fragment from the node's own reader, after its __typename.
        val fragments = Fragments(reader)
        Node(__typename, fragments)
      }
    }
  }

  data class Fragments(
    val entityFragment: EntityFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeFragment(this@Fragments.entityFragment?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Movie",
         "Episode", "Series", "SportingEvent", "Station"))))
      )

      operator fun invoke(reader: ResponseReader): Fragments = reader.run {
        // Unlike Node.Fragments there is no !!, so a missing entity fragment yields
        // Fragments(null).
        val entityFragment = readFragment<EntityFragment>(RESPONSE_FIELDS[0]) { fragmentReader ->
          EntityFragment(fragmentReader)
        }
        Fragments(entityFragment)
      }
    }
  }

  companion object {
    /**
     * Indices 0 to 3 are used by both invoke and marshaller, so reordering entries means updating
     * both.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("scalableLogo", "scalableLogo", null, true, null),
      ResponseField.forObject("epgEntries", "epgEntries", null, true, null),
      ResponseField.forBoolean("free", "free", null, true, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): StationFragment = reader.run {
      // __typename is required, and !! throws if it is null; the logo, the EPG entries and the
      // free flag may each come back null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val scalableLogo = readObject<ScalableLogo>(RESPONSE_FIELDS[1]) { logoReader ->
        ScalableLogo(logoReader)
      }
      val epgEntries = readObject<EpgEntries>(RESPONSE_FIELDS[2]) { entriesReader ->
        EpgEntries(entriesReader)
      }
      val free = readBoolean(RESPONSE_FIELDS[3])
      // Reads the entity fragment from the same reader once the own fields have been read.
      val fragments = Fragments(reader)
      StationFragment(__typename, scalableLogo, epgEntries, free, fragments)
    }
  }
}
