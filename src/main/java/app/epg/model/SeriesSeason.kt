/*
 * Holds a season's id, title and number, with value equality and hashing over all three fields.
 */
package app.epg.model

class SeriesSeason(
    val id: String,
    val title: String,
    val seasonNumber: Int)
{
    companion object {
        private val empty = SeriesSeason("", "", 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesSeason) return false

        // Fields are compared one by one, and the first mismatch returns false. For example, two
        // seasons with the same id and title but numbers 1 and 2 are unequal.
        if (id != other.id) return false
        if (title != other.title) return false
        if (seasonNumber != other.seasonNumber) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + seasonNumber.hashCode()
        return result
    }

    override fun toString(): String {
        // The text begins with "Season", not the class name.
        return "Season(id=$id, title=$title, seasonNumber=$seasonNumber)"
    }
}
