/*
 * Converts a GraphQL movie selection between Apollo response data and immutable Kotlin values, in
 * both directions. Each type's companion invoke reads a ResponseReader through its private FIELDS
 * descriptors and builds nested objects by calling the nested type's invoke. Each marshaller
 * property writes the same descriptors back to a ResponseWriter. Every Fragments holder wraps a
 * shared fragment type: art, progress, parental guidance, channel or entity. A holder is read from
 * its parent's reader and written to its parent's writer, so the fragment's fields sit on the
 * parent object rather than under a child key.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only __typename and fragments are non-null here, matching the descriptors: __typename is the
 * single entry built with optional set to false, and fragments is always constructed by invoke.
 */
data class MovieFragment(
  val __typename: String,
  val synopsis: String?,
  val genres: Genres?,
  val categories: Categories?,
  val channel: Channel?,
  val firstPublicationDate: Double?,
  val parentalGuidance: ParentalGuidance?,
  val progress: Progress?,
  val imageArt: ImageArt?,
  val posterArt: PosterArt?,
  val free: Boolean?,
  val teaser: Teaser?,
  val fragments: Fragments
) {
  /**
   * A getter, so each access builds a new marshaller whose lambda reads this instance's
   * properties. A null nested object passes a null marshaller for its field instead of skipping
   * the write.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], this.synopsis)
      writer.writeObject(FIELDS[2], this.genres?.marshaller)
      writer.writeObject(FIELDS[3], this.categories?.marshaller)
      writer.writeObject(FIELDS[4], this.channel?.marshaller)
      writer.writeDouble(FIELDS[5], this.firstPublicationDate)
      writer.writeObject(FIELDS[6], this.parentalGuidance?.marshaller)
      writer.writeObject(FIELDS[7], this.progress?.marshaller)
      writer.writeObject(FIELDS[8], this.imageArt?.marshaller)
      writer.writeObject(FIELDS[9], this.posterArt?.marshaller)
      writer.writeBoolean(FIELDS[10], this.free)
      writer.writeObject(FIELDS[11], this.teaser?.marshaller)
      // Handing over this same writer, rather than calling writeObject, is what places the entity
      // fragment's fields at the movie's own level.
      this.fragments.marshaller.marshal(writer)
    }

  /**
   * One entry of the imageArt node list. It keeps its typename plus the art fragment parsed from
   * the same object.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The fragment's fields are written beside __typename on this node's writer, mirroring how
        // invoke reads them from this node's reader.
        this.fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val artFragment: ArtFragment
    ) {
      /**
       * Delegates entirely to the art fragment's own marshaller, so the node's output depends on
       * that fragment's field set.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(this.artFragment.marshaller())
        }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a missing art fragment into an immediate NullPointerException, so every
          // Node that gets built holds a non-null artFragment.
          val artFragment = reader.readFragment(FIELDS[0]) { ArtFragment(it) }!!
          return Fragments(artFragment)
        }
      }
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads the typename first, then passes the same reader to Fragments, so the art fragment is
       * parsed from this node's own fields.
       */
      operator fun invoke(reader: ResponseReader): Node {
        val typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return Node(typename, fragments)
      }
    }
  }

  /**
   * Holds the result of the schema field art requested with ratio r16x9, which the top-level
   * descriptors expose under the response key imageArt.
   */
  data class ImageArt(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // When nodes is null the callback writes no items. A null entry inside the list is passed
        // on as a null marshaller, so list positions are kept.
        writer.writeList(FIELDS[1], this.nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it?.marshaller) }
        }
      }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ImageArt {
        val typename = reader.readString(FIELDS[0])!!
        // Each item is read as an object and turned into a Node. Both the list and its items may
        // be null, matching List<Node?>?.
        val nodes = reader.readList(FIELDS[1]) { itemReader ->
          itemReader.readObject {
            Node(it)
          }
        }
        return ImageArt(typename, nodes)
      }
    }
  }

  /**
   * Same shape and parsing as Node, but a separate type, so it is used only for the poster list.
   */
  data class Node1(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // As in Node, the art fragment is merged into this node's writer rather than nested under
        // a key.
        this.fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val artFragment: ArtFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(this.artFragment.marshaller())
        }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A missing art fragment throws here, just as it does for Node.
          val artFragment = reader.readFragment(FIELDS[0]) { ArtFragment(it) }!!
          return Fragments(artFragment)
        }
      }
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The typename read must succeed before the fragment is parsed, so a node without __typename
       * fails before any art data is read.
       */
      operator fun invoke(reader: ResponseReader): Node1 {
        val typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return Node1(typename, fragments)
      }
    }
  }

  /**
   * Holds the result of the same schema field art, requested with ratio r7x10 and exposed under
   * the response key posterArt.
   */
  data class PosterArt(
    val __typename: String,
    val nodes: List<Node1?>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // Mirrors ImageArt: a null list writes no items, and null items are written as null
        // marshallers.
        writer.writeList(FIELDS[1], this.nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it?.marshaller) }
        }
      }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PosterArt {
        val typename = reader.readString(FIELDS[0])!!
        // Items become Node1 rather than Node, so poster entries and image entries stay distinct
        // types even though their fields are the same.
        val nodes = reader.readList(FIELDS[1]) { itemReader ->
          itemReader.readObject {
            Node1(it)
          }
        }
        return PosterArt(typename, nodes)
      }
    }
  }

  /**
   * Only the watermark is selected from the teaser. It is optional, while __typename is required.
   */
  data class Teaser(
    val __typename: String,
    val watermark: String?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], watermark)
      }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("watermark", "watermark", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Teaser {
        val typename = reader.readString(FIELDS[0])!!
        // A missing watermark simply yields null, unlike the typename read just above, which
        // throws.
        val watermark = reader.readString(FIELDS[1])
        return Teaser(typename, watermark)
      }
    }
  }

  /**
   * Wraps the shared progress fragment. The movie-level progress property is nullable, but once
   * present it always carries a ProgressFragment.
   */
  data class Progress(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        this.fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val progressFragment: ProgressFragment
    ) {
      /**
       * Unlike the art holders, this one delegates to the progress fragment's marshaller() output.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(this.progressFragment.marshaller())
        }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes a Progress object without a parsable progress fragment fail at read time
          // rather than later.
          val progressFragment = reader.readFragment(FIELDS[0]) { ProgressFragment(it) }!!
          return Fragments(progressFragment)
        }
      }
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Progress {
        val typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return Progress(typename, fragments)
      }
    }
  }

  /**
   * Wraps the shared parental guidance fragment, read from and written to the same object level as
   * its typename.
   */
  data class ParentalGuidance(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        this.fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val parentalGuidanceFragment: ParentalGuidanceFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(this.parentalGuidanceFragment.marshaller())
        }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null result from readFragment throws here, so ParentalGuidance never holds an absent
          // fragment.
          val parentalGuidanceFragment = reader.readFragment(FIELDS[0]) { ParentalGuidanceFragment(it) }!!
          return Fragments(parentalGuidanceFragment)
        }
      }
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ParentalGuidance {
        val typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return ParentalGuidance(typename, fragments)
      }
    }
  }

  /**
   * Wraps the shared channel fragment in the same typename-plus-fragment pattern as Progress and
   * ParentalGuidance.
   */
  data class Channel(
    val __typename: String,
    val fragments: Fragments
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        this.fragments.marshaller.marshal(writer)
      }

    data class Fragments(
      val channelFragment: ChannelFragment
    ) {
      /**
       * ChannelFragment exposes marshaller as a property, whereas the other fragments in this code
       * are written through a marshaller() call.
       */
      val marshaller: ResponseFieldMarshaller
        get() = ResponseFieldMarshaller { writer ->
          writer.writeFragment(this.channelFragment.marshaller)
        }

      companion object {
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Fails with NullPointerException if the channel fragment cannot be read.
          val channelFragment = reader.readFragment(FIELDS[0]) { ChannelFragment(it) }!!
          return Fragments(channelFragment)
        }
      }
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Channel {
        val typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments(reader)
        return Channel(typename, fragments)
      }
    }
  }

  /**
   * A plain list of strings. The list may be null and so may each entry.
   */
  data class Categories(
    val __typename: String,
    val nodes: List<String?>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // Each string is written as a list item. A null entry is passed through as null rather
        // than dropped.
        writer.writeList(FIELDS[1], this.nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeString(it) }
        }
      }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Categories {
        val typename = reader.readString(FIELDS[0])!!
        // Each item is read with readString, so a null entry stays null in the resulting list.
        val nodes = reader.readList(FIELDS[1]) { it.readString() }
        return Categories(typename, nodes)
      }
    }
  }

  /**
   * Same shape and handling as Categories, kept as its own type for the genres field.
   */
  data class Genres(
    val __typename: String,
    val nodes: List<String?>?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // Same writing rule as Categories: a null list writes no items, and null strings are
        // written in place.
        writer.writeList(FIELDS[1], this.nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeString(it) }
        }
      }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Genres {
        val typename = reader.readString(FIELDS[0])!!
        val nodes = reader.readList(FIELDS[1]) { it.readString() }
        return Genres(typename, nodes)
      }
    }
  }

  /**
   * Unlike the nested holders, entityFragment is nullable: no !! follows readFragment, so a null
   * result is stored as is.
   */
  data class Fragments(
    val entityFragment: EntityFragment?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this.entityFragment?.marshaller())
      }

    companion object {
      // The entity fragment is only read for these concrete types
      private val FIELDS = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Movie", "Episode", "Series", "SportingEvent", "Station"))))
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // The type condition on the descriptor limits which typenames the entity fragment applies
        // to. A null return leaves entityFragment null instead of failing.
        val entityFragment = reader.readFragment(FIELDS[0]) { EntityFragment(it) }
        return Fragments(entityFragment)
      }
    }
  }

  companion object {
    /**
     * Indices 0 to 11 line up with the constructor parameters and with the write calls in
     * marshaller, so inserting a descriptor shifts every later index in both invoke and
     * marshaller. Entries 8 and 9 both query the schema field art, with ratio r16x9 and r7x10,
     * under different response keys.
     */
    private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("synopsis", "synopsis", null, true, null),
      ResponseField.forObject("genres", "genres", null, true, null),
      ResponseField.forObject("categories", "categories", null, true, null),
      ResponseField.forObject("channel", "channel", null, true, null),
      ResponseField.forDouble("firstPublicationDate", "firstPublicationDate", null, true, null),
      ResponseField.forObject("parentalGuidance", "parentalGuidance", null, true, null),
      ResponseField.forObject("progress", "progress", null, true, null),
      ResponseField.forObject("imageArt", "art", mapOf("ratio" to "r16x9"), true, null),
      ResponseField.forObject("posterArt", "art", mapOf("ratio" to "r7x10"), true, null),
      ResponseField.forBoolean("free", "free", null, true, null),
      ResponseField.forObject("teaser", "teaser", null, true, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    /**
     * Reads the movie fields in descriptor order, then reads the entity fragment from the same
     * reader and assembles the result.
     */
    operator fun invoke(reader: ResponseReader): MovieFragment {
      // Only the typename is forced non-null, so a missing value throws before any other field is
      // read.
      val typename = reader.readString(FIELDS[0])!!
      val synopsis = reader.readString(FIELDS[1])
      // Each nested object is parsed by its own companion invoke. When the reader returns null for
      // an optional object, the property is simply null.
      val genres = reader.readObject(FIELDS[2]) { Genres(it) }
      val categories = reader.readObject(FIELDS[3]) { Categories(it) }
      val channel = reader.readObject(FIELDS[4]) { Channel(it) }
      // The value is kept exactly as the reader returns it, with no conversion.
      val firstPublicationDate = reader.readDouble(FIELDS[5])
      val parentalGuidance = reader.readObject(FIELDS[6]) { ParentalGuidance(it) }
      val progress = reader.readObject(FIELDS[7]) { Progress(it) }
      // The reader tells imageArt and posterArt apart by response key. For example, a response
      // with imageArt set to an object and posterArt set to null yields a non-null imageArt and a
      // null posterArt.
      val imageArt = reader.readObject(FIELDS[8]) { ImageArt(it) }
      val posterArt = reader.readObject(FIELDS[9]) { PosterArt(it) }
      val free = reader.readBoolean(FIELDS[10])
      val teaser = reader.readObject(FIELDS[11]) { Teaser(it) }
      // Fragments reuses this reader, so entity fields come from the same object as the movie's
      // own fields.
      val fragments = Fragments(reader)
      return MovieFragment(
        typename,
        synopsis,
        genres,
        categories,
        channel,
        firstPublicationDate,
        parentalGuidance,
        progress,
        imageArt,
        posterArt,
        free,
        teaser,
        fragments
      )
    }
  }
}
