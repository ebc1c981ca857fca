/*
 * A Throwable that keeps both an ErrorMessage and its cause, and takes its message text from that
 * ErrorMessage.
 */
package dk.tv2.player.core.promoter

import error.ErrorMessage

class PlayerErrorException(val errorMessage: ErrorMessage, val origin: Throwable) : Throwable(
    errorMessage.message,
    origin
)
