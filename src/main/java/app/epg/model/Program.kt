/*
 * Holds one guide entry: a titled item on a station, with start and stop times, a duration, a
 * type, an ad flag and an ad position. A shared blank instance serves as a placeholder. isEmpty
 * finds it by value through equals, which, like hashCode, compares all nine fields.
 */
package app.epg.model

import java.util.Date

class Program(
        val id: String?,
        val title: String,
        val duration: Long,
        val station: String,
        val type: String,
        val ad: Boolean,
        val start: Long,
        val stop: Long,
        val adPosition: Long
) {

    companion object {
        /**
         * Uses an empty id rather than null, so a Program with a null id and otherwise blank
         * fields is not empty.
         */
        private val empty = Program("", "", 0, "", "", false, 0, 0, 0)

        fun getEmpty(): Program {
            return empty
        }
    }

    /**
     * Compares by value, so any Program built separately with the same blank values also counts as
     * empty.
     */
    val isEmpty: Boolean
        get() = this == empty

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Program) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (duration != other.duration) return false
        if (station != other.station) return false
        if (type != other.type) return false
        if (ad != other.ad) return false
        if (start != other.start) return false
        if (stop != other.stop) return false
        if (adPosition != other.adPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + title.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + station.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + ad.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + stop.hashCode()
        result = 31 * result + adPosition.hashCode()
        return result
    }

    override fun toString(): String {
        // start and stop are treated as epoch milliseconds, turned into dates only for display.
        val startDate = Date(start)
        val stopDate = Date(stop)
        return "\n{\nid = $id\ntitle = $title\nduration = $duration\nstation = $station\ntype = $type\nad = $ad\nstart = $startDate\nstop = $stopDate\nadPosition = $adPosition }\n"
    }
}
