package navigation

/**
 * A screen that can open another top-level screen by its path.
 */
interface ScreenNavigator {
    fun navigateToScreen(url: String)
}
