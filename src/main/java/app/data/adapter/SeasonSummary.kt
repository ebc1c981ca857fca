/*
 * A plain value holder for a season's optional id, title and seasonNumber, with equality and
 * hashing based on those three fields.
 */
package app.data.adapter

class SeasonSummary(
  val id: String?,
  val title: String?,
  val seasonNumber: Int?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SeasonSummary) return false
    if (this.id != other.id) return false
    if (this.title != other.title) return false
    if (this.seasonNumber != other.seasonNumber) return false
    return true
  }

  /**
   * A null field adds 0 before the multiply step. For example, id "a" and nothing else gives
   * "a".hashCode() * 31 * 31, which is 97 * 961 = 93217.
   */
  override fun hashCode(): Int {
    var result = id?.hashCode() ?: 0
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (seasonNumber?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "SeasonWithoutEpisodesFragment(id=$id, title=$title, seasonNumber=$seasonNumber)"

}
