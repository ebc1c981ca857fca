/*
 * Maps a GraphQL episode selection to and from Kotlin values for the Apollo client. Each companion
 * invoke reads fields from a ResponseReader in the order given by that type's responseFields array
 * and builds an immutable data class. Each marshaller writes the same fields back through a writer
 * in the same order. Object fields go to nested types: Series, ParentalGuidance, Channel and
 * Progress each wrap a named fragment held in their own Fragments class. After all direct fields,
 * the top-level Fragments class adds an EntityFragment read under a type condition.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Holds one parsed episode; only __typename and fragments are non-null, and every other field may
 * be absent from the response and is then stored as null.
 */
data class EpisodeFragment(
  val __typename: String,
  val series: Series?,
  val genres: Genres?,
  val categories: Categories?,
  val synopsis: String?,
  val seriesGuid: String?,
  val seriesTitle: String?,
  val seasonNumber: Int?,
  val episodeNumber: Int?,
  val parentalGuidance: ParentalGuidance?,
  val channel: Channel?,
  val firstPublicationDate: Double?,
  val progress: Progress?,
  val free: Boolean?,
  val watched: Boolean?,
  val teaser: Teaser?,
  val fragments: Fragments
) {
  /**
   * Writes the sixteen direct fields by the same indices that invoke reads them with, so
   * responseFields[i] and the property beside it must stay paired; a null nested object reaches
   * the writer as a null marshaller through ?. rather than being skipped.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      writer.writeObject(responseFields[1], series?.marshaller())
      writer.writeObject(responseFields[2], genres?.marshaller())
      writer.writeObject(responseFields[3], categories?.marshaller())
      writer.writeString(responseFields[4], synopsis)
      writer.writeString(responseFields[5], seriesGuid)
      writer.writeString(responseFields[6], seriesTitle)
      writer.writeInt(responseFields[7], seasonNumber)
      writer.writeInt(responseFields[8], episodeNumber)
      writer.writeObject(responseFields[9], parentalGuidance?.marshaller())
      writer.writeObject(responseFields[10], channel?.marshaller())
      writer.writeDouble(responseFields[11], firstPublicationDate)
      writer.writeObject(responseFields[12], progress?.marshaller())
      writer.writeBoolean(responseFields[13], free)
      writer.writeBoolean(responseFields[14], watched)
      writer.writeObject(responseFields[15], teaser?.marshaller())
      // Fragment data is written last, after every direct field, matching the final read step in
      // invoke.
      fragments.marshaller().marshal(writer)
    }

  /**
   * Series keeps no fields of its own besides __typename; its content comes wholly from the
   * wrapped SeriesFragment.
   */
  data class Series(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        fragments.marshaller().marshal(writer)
      }

    /**
     * Holds the one named fragment spread on this object; its marshaller hands the fragment's own
     * marshaller to writeFragment instead of writing a field.
     */
    data class Fragments(
      val seriesFragment: SeriesFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(seriesFragment.marshaller())
        }

      companion object {
        /**
         * The conditions argument is null, so this fragment read is not limited to any listed
         * typename.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun invoke(reader: ResponseReader): Fragments {
          // The !! makes parsing throw a NullPointerException when the reader returns no
          // SeriesFragment, since the property is declared non-null.
          val seriesFragment = reader.readFragment(responseFields[0]) { reader ->
            SeriesFragment.invoke(reader) }!!
          return Fragments(seriesFragment)
        }
      }
    }

    companion object {
      /**
       * invoke reads only index 0 of this array; the wrapped fragment is read by Fragments.invoke
       * through its own array.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun invoke(reader: ResponseReader): Series {
        // The false passed to forString marks __typename as required, and !! turns a missing value
        // into a NullPointerException.
        val __typename = reader.readString(responseFields[0])!!
        // Fragments.invoke reads from this same reader, so the fragment data comes from the series
        // object itself and not from a child field.
        val fragments = Fragments.invoke(reader)
        return Series(__typename, fragments)
      }
    }
  }

  data class Genres(
    val __typename: String,
    val nodes: List<String?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // Inside the lambda the outer nodes is the list being written and the inner nodes is each
        // item. A null list skips the loop via ?., and a null item goes to writeString as null;
        // for example ["Drama", null] writes two entries, the second null.
        writer.writeList(responseFields[1], nodes) { nodes, listItemWriter ->
          nodes?.forEach { nodes ->
            listItemWriter.writeString(nodes)
          }
        }
      }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun invoke(reader: ResponseReader): Genres {
        val __typename = reader.readString(responseFields[0])!!
        // readList runs the item lambda once per element, and each element becomes the nullable
        // result of readString; the list itself is nullable because the field is declared optional
        // (true).
        val nodes = reader.readList(responseFields[1]) { reader ->
          reader.readString()
        }
        return Genres(__typename, nodes)
      }
    }
  }

  /**
   * Same shape and the same read and write steps as Genres, but with its own responseFields array,
   * so a change to one does not carry over to the other.
   */
  data class Categories(
    val __typename: String,
    val nodes: List<String?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeList(responseFields[1], nodes) { nodes, listItemWriter ->
          nodes?.forEach { nodes ->
            listItemWriter.writeString(nodes)
          }
        }
      }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun invoke(reader: ResponseReader): Categories {
        val __typename = reader.readString(responseFields[0])!!
        val nodes = reader.readList(responseFields[1]) { reader ->
          reader.readString()
        }
        return Categories(__typename, nodes)
      }
    }
  }

  /**
   * Follows the Series pattern: a required __typename plus a wrapped ParentalGuidanceFragment.
   */
  data class ParentalGuidance(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        fragments.marshaller().marshal(writer)
      }

    data class Fragments(
      val parentalGuidanceFragment: ParentalGuidanceFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(parentalGuidanceFragment.marshaller())
        }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun invoke(reader: ResponseReader): Fragments {
          // As with Series, !! turns a missing ParentalGuidanceFragment into a
          // NullPointerException during parsing.
          val parentalGuidanceFragment =
              reader.readFragment(responseFields[0]) { reader ->
            ParentalGuidanceFragment.invoke(reader) }!!
          return Fragments(parentalGuidanceFragment)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun invoke(reader: ResponseReader): ParentalGuidance {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.invoke(reader)
        return ParentalGuidance(__typename, fragments)
      }
    }
  }

  /**
   * Follows the Series pattern, wrapping a ChannelFragment.
   */
  data class Channel(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        fragments.marshaller().marshal(writer)
      }

    data class Fragments(
      val channelFragment: ChannelFragment
    ) {
      /**
       * channelFragment.marshaller is read without a call, so ChannelFragment exposes its
       * marshaller as a property rather than a function.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(channelFragment.marshaller)
        }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun invoke(reader: ResponseReader): Fragments {
          val channelFragment = reader.readFragment(responseFields[0]) { reader ->
            ChannelFragment.invoke(reader) }!!
          return Fragments(channelFragment)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun invoke(reader: ResponseReader): Channel {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.invoke(reader)
        return Channel(__typename, fragments)
      }
    }
  }

  /**
   * Follows the Series pattern, wrapping a ProgressFragment.
   */
  data class Progress(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        fragments.marshaller().marshal(writer)
      }

    data class Fragments(
      val progressFragment: ProgressFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(progressFragment.marshaller())
        }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun invoke(reader: ResponseReader): Fragments {
          val progressFragment = reader.readFragment(responseFields[0]) { reader ->
            ProgressFragment.invoke(reader) }!!
          return Fragments(progressFragment)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun invoke(reader: ResponseReader): Progress {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.invoke(reader)
        return Progress(__typename, fragments)
      }
    }
  }

  /**
   * Teaser wraps no fragment; it reads and writes its two plain string fields directly.
   */
  data class Teaser(
    val __typename: String,
    val watermark: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], watermark)
      }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("watermark", "watermark", null, true, null)
      )

      fun invoke(reader: ResponseReader): Teaser {
        val __typename = reader.readString(responseFields[0])!!
        // watermark is optional, so there is no !! and a missing value stays null.
        val watermark = reader.readString(responseFields[1])
        return Teaser(__typename, watermark)
      }
    }
  }

  /**
   * Unlike the nested holders, entityFragment is nullable and read without !!, so it can be null
   * after parsing, and the marshaller then passes null to writeFragment.
   */
  data class Fragments(
    val entityFragment: EntityFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(entityFragment?.marshaller())
      }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Movie" , "Episode" ,
            "Series" , "SportingEvent" , "Station"))
        ))
      )

      fun invoke(reader: ResponseReader): Fragments {
        val entityFragment = reader.readFragment(responseFields[0]) { reader ->
          EntityFragment.invoke(reader) }
        return Fragments(entityFragment)
      }
    }
  }

  companion object {
    /**
     * Entry order is shared by invoke and marshaller, which use indices 0 to 15, each paired with
     * one direct property. For example, inserting a field at index 5 would move seriesGuid to 6
     * and shift every later index by one, so both functions must be renumbered together.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("series", "series", null, true, null),
      ResponseField.forObject("genres", "genres", null, true, null),
      ResponseField.forObject("categories", "categories", null, true, null),
      ResponseField.forString("synopsis", "synopsis", null, true, null),
      ResponseField.forString("seriesGuid", "seriesGuid", null, true, null),
      ResponseField.forString("seriesTitle", "seriesTitle", null, true, null),
      ResponseField.forInt("seasonNumber", "seasonNumber", null, true, null),
      ResponseField.forInt("episodeNumber", "episodeNumber", null, true, null),
      ResponseField.forObject("parentalGuidance", "parentalGuidance", null, true, null),
      ResponseField.forObject("channel", "channel", null, true, null),
      ResponseField.forDouble("firstPublicationDate", "firstPublicationDate", null, true, null),
      ResponseField.forObject("progress", "progress", null, true, null),
      ResponseField.forBoolean("free", "free", null, true, null),
      ResponseField.forBoolean("watched", "watched", null, true, null),
      ResponseField.forObject("teaser", "teaser", null, true, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    /**
     * operator lets callers write EpisodeFragment(reader). Reads run strictly in array order, and
     * each object field is built by its nested companion invoke; readObject's result is nullable,
     * matching the optional fields.
     */
    operator fun invoke(reader: ResponseReader): EpisodeFragment {
      val __typename = reader.readString(responseFields[0])!!
      val series = reader.readObject<Series>(responseFields[1]) { reader ->
        Series.invoke(reader) }
      val genres = reader.readObject<Genres>(responseFields[2]) { reader ->
        Genres.invoke(reader) }
      val categories = reader.readObject<Categories>(responseFields[3]) { reader ->
        Categories.invoke(reader) }
      val synopsis = reader.readString(responseFields[4])
      val seriesGuid = reader.readString(responseFields[5])
      val seriesTitle = reader.readString(responseFields[6])
      val seasonNumber = reader.readInt(responseFields[7])
      val episodeNumber = reader.readInt(responseFields[8])
      val parentalGuidance = reader.readObject<ParentalGuidance>(responseFields[9]) { reader ->
        ParentalGuidance.invoke(reader) }
      val channel = reader.readObject<Channel>(responseFields[10]) { reader ->
        Channel.invoke(reader) }
      val firstPublicationDate = reader.readDouble(responseFields[11])
      val progress = reader.readObject<Progress>(responseFields[12]) { reader ->
        Progress.invoke(reader) }
      val free = reader.readBoolean(responseFields[13])
      val watched = reader.readBoolean(responseFields[14])
      val teaser = reader.readObject<Teaser>(responseFields[15]) { reader ->
        Teaser.invoke(reader) }
      // Reads from the same reader after all direct fields, so the EntityFragment is parsed from
      // the episode object itself.
      val fragments = Fragments.invoke(reader)
      // Arguments are positional and follow the constructor order; swapping two values of the same
      // type, such as seasonNumber and episodeNumber, would still compile.
      return EpisodeFragment(__typename, series, genres, categories, synopsis, seriesGuid,
          seriesTitle, seasonNumber, episodeNumber, parentalGuidance, channel, firstPublicationDate,
          progress, free, watched, teaser, fragments)
    }
  }
}
