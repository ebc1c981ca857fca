package io.dravoza.lumen.delivery.client.core

/**
 * Lifecycle shared by all clients: start, read the local proxy url, then terminate.
 */
interface LumenDeliveryClientPublicInterfaceCommon {

    /**
     * Start Lumen client.
     */
    fun start()

    /**
     * Get the local Lumen proxy service url.
     * @return url of Lumen local proxy service.
     */
    fun localUrl(): String

    /**
     * Stop Lumen client.
     */
    fun terminate()
}
