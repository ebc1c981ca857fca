package ui

/**
 * The main screen as its fragments see it: the progress overlay and the menu headers.
 */
interface MainView {
    fun showProgress()

    fun hideProgress()

    fun setHeadersVisible(isHeadersVisible: Boolean)
}
