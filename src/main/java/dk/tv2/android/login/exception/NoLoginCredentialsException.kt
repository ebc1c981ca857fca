package dk.tv2.android.login.exception

/**
 * No valid login credentials could be had.
 */
class NoLoginCredentialsException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause)
