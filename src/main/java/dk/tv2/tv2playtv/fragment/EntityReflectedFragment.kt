/*
 * Turns a GraphQL object that can be one of five content types into a data class with one nullable
 * wrapper per type, and writes it back out. Reading starts at the companion invoke, which reads
 * __typename and passes the same reader to each wrapper's read. Each wrapper reads __typename
 * again and hands off to its nested Fragments.read for the named fragment. Writing follows the
 * same path: marshaller writes __typename, each wrapper writes its own __typename, and its
 * Fragments marshaller writes the named fragment. Every class keeps its own private FIELDS array
 * addressed by position, so read and write order must stay in step with those arrays.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Holds the concrete type name in __typename and one wrapper per variant. After invoke, a wrapper
 * is null when its type condition was not met for the object.
 */
data class EntityReflectedFragment (
  val __typename: String,
  val asMovie: AsMovie?,
  val asStation: AsStation?,
  val asSeries: AsSeries?,
  val asEpisode: AsEpisode?,
  val asSportingEvent: AsSportingEvent?
) {
  /**
   * Writes __typename through FIELDS[0], then the five wrappers in the same order invoke reads
   * them. A null wrapper passes a null marshaller to writeFragment.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeFragment(asMovie?.marshaller())
      writer.writeFragment(asStation?.marshaller())
      writer.writeFragment(asSeries?.marshaller())
      writer.writeFragment(asEpisode?.marshaller())
      writer.writeFragment(asSportingEvent?.marshaller())
    }
  }

  /**
   * Wrapper for the Movie variant. Its __typename is read from the same object as the outer one,
   * so both carry the same type name.
   */
  data class AsMovie (
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The nested marshaller runs directly on this writer rather than through writeFragment, so
        // the fragment's fields are written into this wrapper's object.
        fragments.marshaller().marshal(writer)
      }
    }

    /**
     * Holds the single named fragment that was spread into the Movie variant.
     */
    data class Fragments (
      val movieFragment: MovieFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeFragment(movieFragment.marshaller)
        }
      }

      companion object {
        /**
         * This forFragment field has no conditions, so the named fragment is read from the current
         * object no matter its type.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.Companion.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          // The lambda builds MovieFragment from the reader. The !! below throws
          // NullPointerException if readFragment yields null.
          val movieFragment = reader.readFragment<MovieFragment>(FIELDS[0]) { MovieFragment(it) }

          return Fragments(
            movieFragment = movieFragment!!
          )
        }
      }
    }

    companion object {
      /**
       * FIELDS[0] declares __typename as a non-optional string (the false argument), read by read
       * and written by marshaller.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun read(reader: ResponseReader): AsMovie {
        // !! turns a missing or null __typename into a NullPointerException, which matches the
        // non-optional flag in FIELDS[0].
        val __typename = reader.readString(FIELDS[0])!!
        // Fragments.read must get this same reader so the named fragment is parsed from the same
        // object as __typename.
        val fragments = Fragments.read(reader)

        return AsMovie(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Same structure as AsMovie for the Station variant, delegating to StationFragment.
   */
  data class AsStation (
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments (
      val stationFragment: StationFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeFragment(stationFragment.marshaller())
        }
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.Companion.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          // The !! in the return below makes a null StationFragment fail the whole read instead of
          // yielding a wrapper without data.
          val stationFragment = reader.readFragment<StationFragment>(FIELDS[0]) { StationFragment(it) }

          return Fragments(
            stationFragment = stationFragment!!
          )
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun read(reader: ResponseReader): AsStation {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.read(reader)

        return AsStation(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Same structure as AsMovie for the Series variant, delegating to SeriesFragment.
   */
  data class AsSeries (
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments (
      val seriesFragment: SeriesFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeFragment(seriesFragment.marshaller())
        }
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.Companion.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          val seriesFragment = reader.readFragment<SeriesFragment>(FIELDS[0]) { SeriesFragment(it) }

          return Fragments(
            seriesFragment = seriesFragment!!
          )
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun read(reader: ResponseReader): AsSeries {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.read(reader)

        return AsSeries(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Same structure as AsMovie for the Episode variant, delegating to EpisodeFragment.
   */
  data class AsEpisode (
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments (
      val episodeFragment: EpisodeFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeFragment(episodeFragment.marshaller())
        }
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.Companion.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          val episodeFragment = reader.readFragment<EpisodeFragment>(FIELDS[0]) { EpisodeFragment(it) }

          return Fragments(
            episodeFragment = episodeFragment!!
          )
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun read(reader: ResponseReader): AsEpisode {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.read(reader)

        return AsEpisode(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Same structure as AsMovie for the SportingEvent variant, delegating to SportingEventFragment.
   */
  data class AsSportingEvent (
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments (
      val sportingEventFragment: SportingEventFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeFragment(sportingEventFragment.marshaller())
        }
      }

      companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.Companion.forFragment("__typename", "__typename", null)
        )

        fun read(reader: ResponseReader): Fragments {
          // Unlike the other four variants, this fragment is built through
          // SportingEventFragment.parse instead of a direct call on the reader.
          val sportingEventFragment =
              reader.readFragment<SportingEventFragment>(FIELDS[0]) { SportingEventFragment.parse(it) }

          return Fragments(
            sportingEventFragment = sportingEventFragment!!
          )
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * As in the other wrappers, __typename must be read before Fragments.read so the reads
       * follow the order of the FIELDS entries.
       */
      fun read(reader: ResponseReader): AsSportingEvent {
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.read(reader)

        return AsSportingEvent(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  companion object {
    // Each inline fragment is only read when the object's GraphQL type matches
    private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.Companion.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Movie")))),
        ResponseField.Companion.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Station")))),
        ResponseField.Companion.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Series")))),
        ResponseField.Companion.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Episode")))),
        ResponseField.Companion.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("SportingEvent"))))
    )

    /**
     * Reads in a fixed order: __typename first, then the conditional fragments at FIELDS[1] to
     * FIELDS[5]. For example, with __typename "Episode", only the condition at FIELDS[4] matches.
     * So asEpisode is built through AsEpisode.read, and the other four readFragment calls give
     * null.
     */
    operator fun invoke(reader: ResponseReader): EntityReflectedFragment {
      // A null __typename throws here before any fragment is read. The type conditions below are
      // checked against this value.
      val __typename = reader.readString(FIELDS[0])!!
      // The index passed here must match the array order (1 Movie, 2 Station, 3 Series, 4 Episode,
      // 5 SportingEvent), or a wrapper would be tried under another type's condition.
      val asMovie = reader.readFragment<AsMovie>(FIELDS[1]) { AsMovie.read(it) }
      val asStation = reader.readFragment<AsStation>(FIELDS[2]) { AsStation.read(it) }
      val asSeries = reader.readFragment<AsSeries>(FIELDS[3]) { AsSeries.read(it) }
      val asEpisode = reader.readFragment<AsEpisode>(FIELDS[4]) { AsEpisode.read(it) }
      val asSportingEvent = reader.readFragment<AsSportingEvent>(FIELDS[5]) { AsSportingEvent.read(it) }

      // If __typename names none of the five types, all five wrappers are null and only __typename
      // carries data.
      return EntityReflectedFragment(
        __typename = __typename,
        asMovie = asMovie,
        asStation = asStation,
        asSeries = asSeries,
        asEpisode = asEpisode,
        asSportingEvent = asSportingEvent
      )
    }
  }
}
