/*
 * Maps a GraphQL channel object to and from Apollo's response reader and writer. The companion
 * invoke reads typename, guid, title and an optional station in FIELDS order, and marshaller
 * writes them back through the same array positions. A station is read by Station.parse, which
 * reads its typename and then hands the same reader to Fragments.parse to build a StationFragment.
 * Each nested level keeps its own private FIELDS array, and equals and hashCode cover every
 * property.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

class ChannelFragment(
    val typename: String,
    val guid: String?,
    val title: String?,
    val station: Station?
) {
    /**
     * Writes the four fields by their position in FIELDS; a null station is written as a null
     * object and its marshaller is never built.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer: ResponseWriter ->
            writer.writeString(FIELDS[0], typename)
            writer.writeString(FIELDS[1], guid)
            writer.writeString(FIELDS[2], title)
            writer.writeObject(FIELDS[3], station?.marshaller())
        }
    }


    class Station(
        val typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer: ResponseWriter ->
                writer.writeString(FIELDS[0], typename)
                // The fragment data goes into the same writer, not into a nested object, which
                // mirrors how parse reads it from the same reader.
                fragments.marshaller().marshal(writer)
            }
        }


        class Fragments(
            val stationFragment: StationFragment
        ) {
            /**
             * Delegates to StationFragment's marshaller through writeFragment, so the fragment's
             * fields are written at the station level.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer: ResponseWriter ->
                    writer.writeFragment(stationFragment.marshaller())
                }
            }


            override fun toString(): String {
                return "Fragments(stationFragment=$stationFragment)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (stationFragment != other.stationFragment) return false
                return true
            }

            override fun hashCode(): Int {
                return stationFragment.hashCode()
            }

            companion object {
                private val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun parse(reader: ResponseReader): Fragments {
                    // The !! turns a null fragment into a NullPointerException, so a parsed
                    // Fragments always holds a StationFragment.
                    val stationFragment = reader.readFragment<StationFragment>(FIELDS[0]) { reader1 -> StationFragment(reader1) }!!
                    return Fragments(stationFragment)
                }
            }
        }

        override fun toString(): String {
            return "Station(__typename=$typename, fragments=$fragments)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Station) return false
            if (typename != other.typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the two hashes with the multiplier 31; for example, hashes 2 and 5 give 2 *
            // 31 + 5 = 67.
            return (typename.hashCode() * 31) + fragments.hashCode()
        }

        companion object StationParser {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun parse(reader: ResponseReader): Station {
                // The typename is required, so a missing value throws from !! before any fragment
                // data is read.
                val typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.parse(reader)
                return Station(typename, fragments)
            }
        }
    }

    override fun toString(): String {
        return "ChannelFragment(__typename=$typename, guid=$guid, title=$title, station=$station)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelFragment) return false
        if (typename != other.typename) return false
        if (guid != other.guid) return false
        if (title != other.title) return false
        if (station != other.station) return false
        return true
    }

    override fun hashCode(): Int {
        var result = typename.hashCode()
        // Null properties add 0; for example, a typename hash of 1 with every other property null
        // gives 1, then 31, 961 and 29791.
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (station?.hashCode() ?: 0)
        return result
    }

    companion object {
        private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("guid", "guid", null, true, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forObject("station", "station", null, true, null)
        )

        /**
         * As an invoke operator this lets callers write ChannelFragment(reader); guid, title and
         * station may be null, but typename is forced non-null.
         */
        operator fun invoke(reader: ResponseReader): ChannelFragment {
            val typename = reader.readString(FIELDS[0])!!
            val guid = reader.readString(FIELDS[1])
            val title = reader.readString(FIELDS[2])
            // readObject passes the nested object's reader to Station.parse and gives null when
            // the station value is null.
            val station = reader.readObject<Station>(FIELDS[3]) { reader1 -> Station.parse(reader1) }
            return ChannelFragment(typename, guid, title, station)
        }
    }
}
