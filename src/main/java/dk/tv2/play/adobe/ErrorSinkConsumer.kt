package dk.tv2.play.adobe

import J9.e_2

/**
 * One shared stateless instance is used by every subscribe call.
 */
internal object ErrorSinkConsumer : e_2<Throwable> {
    // Errors are ignored.
    override fun accept(error: Throwable) {
    }
}
