package featureflag

/**
 * Fixed switches of this build. Programs are listed in search results and panels next to movies,
 * series and episodes.
 */
object AppConfig {
    fun showPrograms(): Boolean = true
}
