package app.device

/**
 * Holds whether the main menu (the browse headers) is open, as the main screen reports it.
 */
class MainMenuState {

    var isMenuOpen: Boolean = false
        private set

    fun onHeadersTransitionToHeaders(toHeaders: Boolean) {
        isMenuOpen = toHeaders
    }
}
