/*
 * Maps a GraphQL object whose concrete type varies to and from Apollo response readers and
 * writers. Reading starts at the companion invoke, which requires __typename and then offers the
 * same reader to five type-conditioned fragment slots. Each slot is built by its As* class, which
 * reads __typename again and hands the reader to its Fragments holder for the named fragment
 * model. Writing runs the same path in reverse through the chained marshaller() methods. The
 * fields arrays are positional, so each index used in invoke and marshaller must match the entry
 * order, and inserting an entry shifts every index after it.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Holds the raw __typename plus one nullable slot per concrete type. The slot whose type condition
 * names the response's __typename is the one expected to be filled: for example, "Series" fills
 * asSeries and leaves the other four null.
 */
data class EntityReflected(
  val __typename: String,
  val asMovie: AsMovie?,
  val asStation: AsStation?,
  val asSeries: AsSeries?,
  val asEpisode: AsEpisode?,
  val asSportingEvent: AsSportingEvent?
) {
  /**
   * Returns a marshaller that writes nothing until marshal(writer) is called. It then writes
   * __typename first, followed by each variant in the same order as fields.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
    writer.writeString(EntityReflected.fields[0], this.__typename)
    // A null variant gives a null marshaller through the safe call, so writeFragment receives null
    // for every type that was not read.
    writer.writeFragment(this.asMovie?.marshaller())
    writer.writeFragment(this.asStation?.marshaller())
    writer.writeFragment(this.asSeries?.marshaller())
    writer.writeFragment(this.asEpisode?.marshaller())
    writer.writeFragment(this.asSportingEvent?.marshaller())
  }

  companion object {
    /**
     * Index 0 is the __typename string, declared non-optional by the false argument. Indices 1 to
     * 5 are fragment entries told apart only by their type condition, in the order Movie, Station,
     * Series, Episode, SportingEvent that invoke and marshaller rely on.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Movie"))
          )
        ),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Station"))
          )
        ),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Series"))
          )
        ),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("Episode"))
          )
        ),
      ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("SportingEvent"))
          )
        )
    )

    /**
     * Builds the model in one pass over the reader. The !! turns a missing __typename into a
     * NullPointerException, while each readFragment result may be null and is stored as it is.
     */
    operator fun invoke(reader: ResponseReader): EntityReflected = EntityReflected(
        reader.readString(EntityReflected.fields[0])!!,
        reader.readFragment(EntityReflected.fields[1]) { AsMovie.invoke(it) },
        reader.readFragment(EntityReflected.fields[2]) { AsStation.invoke(it) },
        reader.readFragment(EntityReflected.fields[3]) { AsSeries.invoke(it) },
        reader.readFragment(EntityReflected.fields[4]) { AsEpisode.invoke(it) },
        reader.readFragment(EntityReflected.fields[5]) { AsSportingEvent.invoke(it) }
    )
  }

  /**
   * Variant for the Movie type condition, holding the repeated __typename plus the Fragments
   * wrapper that carries the parsed MovieFragment.
   */
  data class AsMovie(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(EntityReflected.AsMovie.fields[0], this.__typename)
      // The Fragments marshaller is created and run at once on the same writer, so the fragment's
      // fields are written right after __typename.
      this.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then passes this same reader to Fragments.invoke, so the named fragment
       * is parsed from the same response object.
       */
      operator fun invoke(reader: ResponseReader): AsMovie = AsMovie(
          reader.readString(EntityReflected.AsMovie.fields[0])!!,
          EntityReflected.AsMovie.Fragments.invoke(reader)
      )
    }

    /**
     * Holds exactly one non-null named fragment. Its fields entry has no conditions, so reading it
     * is not filtered by type.
     */
    data class Fragments(
      val movieFragment: MovieFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
        writer.writeFragment(this.movieFragment.marshaller())
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        /**
         * The !! makes a null result fail with NullPointerException instead of producing a
         * Fragments without data.
         */
        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            reader.readFragment(EntityReflected.AsMovie.Fragments.fields[0]) { MovieFragment.invoke(it)}!!)
      }
    }
  }

  /**
   * Station variant, with the same read and write order as AsMovie and StationFragment as the
   * payload.
   */
  data class AsStation(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(EntityReflected.AsStation.fields[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename must be present here too, or the !! throws before the fragment is read.
       */
      operator fun invoke(reader: ResponseReader): AsStation = AsStation(
          reader.readString(EntityReflected.AsStation.fields[0])!!,
          EntityReflected.AsStation.Fragments.invoke(reader)
      )
    }

    data class Fragments(
      val stationFragment: StationFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
        writer.writeFragment(this.stationFragment.marshaller())
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        /**
         * A null StationFragment result raises NullPointerException, as in the Movie wrapper.
         */
        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            reader.readFragment(EntityReflected.AsStation.Fragments.fields[0]) { StationFragment.invoke(it) }!!)
      }
    }
  }

  /**
   * Series variant, shaped like AsMovie, with SeriesFragment as the payload.
   */
  data class AsSeries(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(EntityReflected.AsSeries.fields[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The reader is shared rather than scoped, so SeriesFragment sees the same fields that the
       * outer type-conditioned read matched.
       */
      operator fun invoke(reader: ResponseReader): AsSeries = AsSeries(
          reader.readString(EntityReflected.AsSeries.fields[0])!!,
          EntityReflected.AsSeries.Fragments.invoke(reader)
      )
    }

    data class Fragments(
      val seriesFragment: SeriesFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
        writer.writeFragment(this.seriesFragment.marshaller())
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            reader.readFragment(EntityReflected.AsSeries.Fragments.fields[0]) { SeriesFragment.invoke(it)
                }!!)
      }
    }
  }

  /**
   * Episode variant, shaped like AsMovie, with EpisodeFragment as the payload.
   */
  data class AsEpisode(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(EntityReflected.AsEpisode.fields[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Same order as the other variants: string first, then the fragment wrapper built from the
       * same reader.
       */
      operator fun invoke(reader: ResponseReader): AsEpisode = AsEpisode(
          reader.readString(EntityReflected.AsEpisode.fields[0])!!,
          EntityReflected.AsEpisode.Fragments.invoke(reader)
      )
    }

    data class Fragments(
      val episodeFragment: EpisodeFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
        writer.writeFragment(this.episodeFragment.marshaller)
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            reader.readFragment(EntityReflected.AsEpisode.Fragments.fields[0]) { EpisodeFragment.invoke(it)
                }!!)
      }
    }
  }

  /**
   * SportingEvent variant, shaped like AsMovie, with SportingEventFragment as the payload.
   */
  data class AsSportingEvent(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(EntityReflected.AsSportingEvent.fields[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read before the fragment so that a missing value fails fast through the !!.
       */
      operator fun invoke(reader: ResponseReader): AsSportingEvent = AsSportingEvent(
          reader.readString(EntityReflected.AsSportingEvent.fields[0])!!,
          EntityReflected.AsSportingEvent.Fragments.invoke(reader)
      )
    }

    /**
     * Wraps the single SportingEventFragment that this variant requires.
     */
    data class Fragments(
      val sportingEventFragment: SportingEventFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
        writer.writeFragment(this.sportingEventFragment.marshaller())
      }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            reader.readFragment(EntityReflected.AsSportingEvent.Fragments.fields[0]) {
                // The lambda builds SportingEventFragment from the reader that readFragment
                // supplies, and the trailing !! applies to the value readFragment returns.
                SportingEventFragment.invoke(it) }!!)
      }
    }
  }
}
