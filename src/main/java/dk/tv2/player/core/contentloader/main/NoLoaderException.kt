/*
 * Signals that no content loader accepted the given request.
 */
package dk.tv2.player.core.contentloader.main

class NoLoaderException(private val request: Any) :
    IllegalStateException("No content loader found to handle $request")
