package app.theme

import theme.AppTheme

/**
 * Loads the app's one theme (AppTheme's colours and text styles) before a header that uses it is
 * laid out. Calling it again does nothing more.
 */
object ThemeInitializer {
    fun initialize() {
        AppTheme.colors
        AppTheme.typography
    }
}
