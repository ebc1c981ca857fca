package dk.tv2.player.core.delivery

/**
 * A delivery client that serves a stream under a URL of its own.
 */
interface DeliveryClient {
    fun start()
    fun stop()
    fun getUrl(): String
}
