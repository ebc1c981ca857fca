package dk.tv2.android.login.consent

/**
 * The consent screen's outcome when the user logs out instead of accepting the terms.
 */
class LogoutError : Exception()
