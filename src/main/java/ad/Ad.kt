package ad

/**
 * The ad of an entity: the url of its ad request. empty stands for "no ad".
 */
data class Ad(val url: String) {
    companion object {
        val empty = Ad("")
    }
}
