/*
 * Maps one channel object from a GraphQL response to typed Kotlin values and writes it back out
 * again, using the Apollo reader and marshaller interfaces. Each class keeps a FIELDS array in its
 * companion, and its read function and its marshaller walk that array by index in the same order.
 * The nested Art and Station objects each hand their fragment data to a Fragments holder that
 * reads from the same reader as its parent, so the fragment's fields sit beside __typename rather
 * than in a sub-object.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ChannelFragment(
  val __typename: String,
  val guid: String?,
  val title: String?,
  val art: Art?,
  val station: Station?
) {
  /**
   * A new marshaller is built on each access, and it writes the current property values in the
   * same index order that invoke reads them; art and station are written as null when absent.
   */
  val marshaller: ResponseFieldMarshaller
    get() {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], guid)
        writer.writeString(FIELDS[2], title)
        writer.writeObject(FIELDS[3], art?.marshaller)
        writer.writeObject(FIELDS[4], station?.marshaller)
      }
    }

  data class Art(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(FIELDS[0], __typename)
          // A null nodes list writes no items, and a null entry inside the list is passed to
          // writeObject with a null marshaller.
          writer.writeList(FIELDS[1], nodes) { list, listItemWriter ->
            list?.forEach { node ->
              listItemWriter.writeObject(node?.marshaller) } }
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forList("nodes", "nodes", null, true, null))

      fun read(reader: ResponseReader): Art {
        // __typename is declared non-optional, so a missing value throws NullPointerException here
        // instead of producing an Art.
        val __typename = reader.readString(FIELDS[0])!!
        val nodes = reader.readList(FIELDS[1]) { listReader -> listReader.readObject {
            Node.read(it) } }
        return Art(__typename, nodes)
      }
    }
  }

  /**
   * One element of Art.nodes, holding its type name plus the fields supplied by the art fragment.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(FIELDS[0], __typename)
          // The fragment writes its own fields into the same object
          fragments.marshaller.marshal(writer)
        }
      }

    data class Fragments(
      val artFragment: ArtFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(artFragment.marshaller())
          }
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename",
            null))

        fun read(reader: ResponseReader): Fragments {
          // The fragment is built straight from this reader, and the result is asserted non-null,
          // so a null result throws instead of producing a Fragments.
          val artFragment = reader.readFragment(FIELDS[0]) {
            ArtFragment(it) }
          return Fragments(artFragment!!)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun read(reader: ResponseReader): Node {
        val __typename = reader.readString(FIELDS[0])!!
        // Fragments reads from the same reader after __typename, which matches the marshaller
        // writing the fragment into the same object.
        val fragments = Fragments.read(reader)
        return Node(__typename, fragments)
      }
    }
  }

  /**
   * Mirrors Node, but carries a station fragment, and is reached through ChannelFragment.station
   * instead of a list.
   */
  data class Station(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(FIELDS[0], __typename)
          // The fragment writes its own fields into the same object
          fragments.marshaller.marshal(writer)
        }
      }

    data class Fragments(
      val stationFragment: StationFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() {
          return ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(stationFragment.marshaller())
          }
        }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename",
            null))

        fun read(reader: ResponseReader): Fragments {
          val stationFragment = reader.readFragment(FIELDS[0]) {
            StationFragment(it) }
          return Fragments(stationFragment!!)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
          false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun read(reader: ResponseReader): Station {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.read(reader)
        return Station(__typename, fragments)
      }
    }
  }

  companion object {
    /**
     * Indices 0 to 4 line up with the constructor parameters; only __typename is marked
     * non-optional, and the other four accept null.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null,
        false, null), ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("title", "title", null, true, null), ResponseField.forObject("art", "art", null,
        true, null), ResponseField.forObject("station", "station", null, true, null))

    /**
     * Lets callers write ChannelFragment(reader) as if it were a constructor, reading each field
     * in FIELDS order, so reordering either side without the other mismatches fields.
     */
    operator fun invoke(reader: ResponseReader): ChannelFragment {
      val __typename = reader.readString(FIELDS[0])!!
      val guid = reader.readString(FIELDS[1])
      val title = reader.readString(FIELDS[2])
      val art = reader.readObject(FIELDS[3]) {
        Art.read(it) }
      val station = reader.readObject(FIELDS[4]) {
        Station.read(it) }
      return ChannelFragment(__typename, guid, title, art, station)
    }
  }
}
